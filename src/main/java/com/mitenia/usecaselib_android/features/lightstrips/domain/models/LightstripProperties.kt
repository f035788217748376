/*
 * Names the state fields a strip reports, each paired with the key it is read under, and
 * classifies effect slots by name. isEffectSlot looks a constant up by its Kotlin name and then
 * tests it against ordinal ranges. It therefore depends on the declaration order of the st, dyn,
 * diy and mus blocks.
 */
package com.mitenia.usecaselib_android.features.lightstrips.domain.models

enum class LightstripProperties(private val property: String) {
    power("isOn"),
    mode("mode"),
    /**
     * version and white_select are reported but not editable, since LightstripEditableProperties
     * has no constants by those names.
     */
    version("fwVersion"),
    pause("pause"),
    brightness("brightness"),
    color_temp("temperature"),
    white_select("white_select"),
    color_select("colorSelect"),
    color_bright("colorBrightness"),
    color_saturation("saturation"),
    st_pat("staticPattern"),
    st00("staticPattern_0"),
    st01("staticPattern_1"),
    st02("staticPattern_2"),
    st03("staticPattern_3"),
    st04("staticPattern_4"),
    st05("staticPattern_5"),
    st06("staticPattern_6"),
    st07("staticPattern_7"),
    st08("staticPattern_8"),
    st09("staticPattern_9"),
    st10("staticPattern_10"),
    st11("staticPattern_11"),
    st12("staticPattern_12"),
    st13("staticPattern_13"),
    st14("staticPattern_14"),
    st15("staticPattern_15"),
    dyn_pat("dynamicPattern"),
    dyn00("dynamicPattern_0"),
    dyn01("dynamicPattern_1"),
    dyn02("dynamicPattern_2"),
    dyn03("dynamicPattern_3"),
    dyn04("dynamicPattern_4"),
    dyn05("dynamicPattern_5"),
    dyn06("dynamicPattern_6"),
    dyn07("dynamicPattern_7"),
    dyn08("dynamicPattern_8"),
    dyn09("dynamicPattern_9"),
    dyn10("dynamicPattern_10"),
    dyn11("dynamicPattern_11"),
    dyn12("dynamicPattern_12"),
    dyn13("dynamicPattern_13"),
    dyn14("dynamicPattern_14"),
    dyn15("dynamicPattern_15"),
    diy_pat("diyPattern"),
    diy00("diyPattern_0"),
    diy01("diyPattern_1"),
    diy02("diyPattern_2"),
    diy03("diyPattern_3"),
    diy04("diyPattern_4"),
    diy06("diyPattern_6"),
    diy07("diyPattern_7"),
    diy08("diyPattern_8"),
    diy10("diyPattern_10"),
    diy11("diyPattern_11"),
    diy12("diyPattern_12"),
    diy13("diyPattern_13"),
    diy14("diyPattern_14"),
    diy15("diyPattern_15"),
    mus_pat("musicPattern"),
    mus00("musicPattern_0"),
    mus01("musicPattern_1"),
    mus02("musicPattern_2"),
    mus03("musicPattern_3"),
    mus04("musicPattern_4"),
    mus05("musicPattern_5"),
    pic00("pic00"),
    pic01("pic01"),
    pic02("pic02"),
    pic03("pic03"),
    pic04("pic04"),
    per_ic_pat("per_ic_pat"),
    chroma_zone("chroma"),
    device_rename("rename"),
    no_of_rgbics("no_of_rgbics"),
    device_id(" device_id"),
    max_no_of_rgbics("max_no_of_rgbics"),
    factoryName("factory_name"),
    purchaseOrder("purchase_order"),
    none("none");
    /**
     * Returns the key, which differs from the constant name for many entries; for example, power
     * gives "isOn".
     */
    fun getProperty(): String {
        return property
    }

    companion object {
        /**
         * Whether [name] is a static, dynamic, DIY or music effect slot: an empty one is still
         * handed to LightstripState.setProperty, which gives it the bundled effect.
         */
        fun isEffectSlot(name: String?): Boolean = values().find { it.name == name }?.let {
            // The ranges compare ordinals, so any constant declared between st00 and st15 would
            // also count as a slot. For example, "dyn03" lies within dyn00..dyn15 and gives true,
            // while "st_pat" is declared before st00 and gives false. "staticPattern_0", which is
            // a key rather than a name, and null both find nothing, and null == true gives false.
            it in st00..st15 || it in dyn00..dyn15 || it in diy00..diy15 || it in mus00..mus05
        } == true
    }
}
