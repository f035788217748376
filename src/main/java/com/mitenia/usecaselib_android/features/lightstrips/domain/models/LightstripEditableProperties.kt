/*
 * Lists the strip settings a user can change, each tied to the key string it is sent or stored
 * under, which getPropery reads back. Several constants share a name with LightstripProperties but
 * carry a different key: power is "power" here and "isOn" there, and color_temp is
 * "whiteColorTemperature" against "temperature". Mapping between the two enums therefore has to go
 * by constant name, not by key.
 */
package com.mitenia.usecaselib_android.features.lightstrips.domain.models

enum class LightstripEditableProperties(private val propery: String) {
    power("power"),
    mode("mode"),
    pause("pause"),
    brightness("brightness"),
    color_temp("whiteColorTemperature"),
    color_bright("colorBright"),
    /**
     * white_bright has no constant of the same name in LightstripProperties, so a lookup by name
     * there finds nothing.
     */
    white_bright("whiteBright"),
    color_saturation("colorSaturation"),
    color_select("color"),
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
    /**
     * The DIY slots have no diy05 or diy09 entry, the same as in LightstripProperties.
     */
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

    /**
     * The pic and per_ic_pat keys are the same as their constant names.
     */
    pic00("pic00"),
    pic01("pic01"),
    pic02("pic02"),
    pic03("pic03"),
    pic04("pic04"),
    per_ic_pat("per_ic_pat"),
    chroma_zone("chroma"),
    device_rename("device_rename"),
    /**
     * device_remove has no LightstripProperties counterpart either.
     */
    device_remove("device_remove"),
    no_of_rgbics("no_of_rgbics"),
    device_id(" device_id"),
    max_no_of_rgbics("max_no_of_rgbics"),
    factoryName("factory_name"),
    purchaseOrder("purchase_order"),
    /**
     * none carries an empty key here, whereas LightstripProperties.none carries "none".
     */
    none("");

    fun getPropery(): String {
        return propery
    }
}
