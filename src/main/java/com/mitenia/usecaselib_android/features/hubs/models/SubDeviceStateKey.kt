/*
 * Raw values are the short JSON keys, matching the @SerializedName names in
 * HubTablePropertyModel's routine classes.
 */
package com.mitenia.usecaselib_android.features.hubs.models

/**
 * Keys of a fixture's state JSON (fix_N_conf) and of its Preset and Show maps.
 */
enum class SubDeviceStateKey(val rawValue: String) {
    power("P"),
    mode("M"),
    color("C"),
    colorBrightness("CB"),
    colorSaturation("CS"),
    temperature("CW"),
    warmWhiteMode("WW"),
    brightnessWhite("BW"),
    /**
     * Shares "BW" with brightnessWhite; a rawValue search in declaration order finds
     * brightnessWhite first.
     */
    whiteBrightness("BW"),
    Preset("Preset"),
    Show("Show"),
    presetShowName("n"),
    presetShowMode("md"),
    PresetShowType("t"),
    PresetShowEnabled("e"),
    segmentID("id"),
    segmentName("sn"),
    segments("sg"),
    speed("sp"),
    s1("s1"),
    s2("s2"),
    s3("s3")
}
