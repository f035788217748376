/*
 * Lists every property a light strip action can set. valueOf takes the constant name, not
 * rawValue, so it finds slots like "dyn03" whose name and rawValue match, but "color_temp" matches
 * no name and throws IllegalArgumentException. Slots run st00..st15, dyn00..dyn15, diy00..diy15,
 * mus00..mus05 and pic00..pic04, and any id outside these also makes valueOf throw.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

/**
 * What a light strip action sets. rawValue is the device property name; the effect slots
 * (st00, dyn00, diy00, mus00, pic00 ...) are named as their properties, so valueOf(effect id)
 * finds them.
 */
enum class LightstripPropertyType(val rawValue: String) {
    POWER("power"),
    MODE("mode"),
    PAUSE("pause"),
    BRIGHTNESS("brightness"),
    WHITE_COLOR_TEMPERATURE("color_temp"),
    COLOR("color"),
    COLOR_SELECT("color_select"),
    COLOR_BRIGHTNESS("color_bright"),
    COLOR_SATURATION("color_saturation"),
    STATIC_PATTERN("st_pat"),
    DYNAMIC_PATTERN("dyn_pat"),
    DIY_PATTERN("diy_pat"),
    MUSIC_PATTERN("mus_pat"),
    /**
     * STRING tags the generic scene and routine string actions rather than a device property.
     */
    STRING("string"),
    st00("st00"), st01("st01"), st02("st02"), st03("st03"), st04("st04"), st05("st05"), st06("st06"), st07("st07"),
    st08("st08"), st09("st09"), st10("st10"), st11("st11"), st12("st12"), st13("st13"), st14("st14"), st15("st15"),
    dyn00("dyn00"), dyn01("dyn01"), dyn02("dyn02"), dyn03("dyn03"), dyn04("dyn04"), dyn05("dyn05"), dyn06("dyn06"), dyn07("dyn07"),
    dyn08("dyn08"), dyn09("dyn09"), dyn10("dyn10"), dyn11("dyn11"), dyn12("dyn12"), dyn13("dyn13"), dyn14("dyn14"), dyn15("dyn15"),
    diy00("diy00"), diy01("diy01"), diy02("diy02"), diy03("diy03"), diy04("diy04"), diy05("diy05"), diy06("diy06"), diy07("diy07"),
    diy08("diy08"), diy09("diy09"), diy10("diy10"), diy11("diy11"), diy12("diy12"), diy13("diy13"), diy14("diy14"), diy15("diy15"),
    mus00("mus00"), mus01("mus01"), mus02("mus02"), mus03("mus03"), mus04("mus04"), mus05("mus05"),
    pic00("pic00"), pic01("pic01"), pic02("pic02"), pic03("pic03"), pic04("pic04");
}
