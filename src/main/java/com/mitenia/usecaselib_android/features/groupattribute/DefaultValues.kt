/*
 * Holds built-in seed data for the group-attribute feature as JSON text: predefined preset and
 * show lists, a default routine, and single custom preset and show objects for initial and
 * selected values. Nothing here is parsed, so a malformed string is not caught in this object. The
 * routine's nested Preset and Show use the names of the first preset and first show in the lists.
 */
package com.mitenia.usecaselib_android.features.groupattribute

object DefaultValues {
    /**
     * Array of two predefined presets, Summer and Relax, each with top-level PM, CB, B, CW, C and
     * WW plus a segments array of two entries that differ only in id; the segments use B 80 while
     * the top level uses B 100.
     */
    val defaultPresetsJson = "[{\"name\":\"Summer\", \"PM\":\"color\", \"CB\": 100, \"B\": 100, \"CW\": 0, \"C\": 65535,\"WW\": 0, \"type\":\"predefined\",\"enabled\": true, \"segments\": [\n" +
            "{\"CW\":0,\"WW\":0,\"id\":\"AC000W037250414:fix_000\",\"CB\":100,\"B\":80,\"C\":65535, \"PM\":\"color\"},\n" +
            "{\"CW\":0,\"WW\":0,\"id\":\"AC000W037250414:fix_001\",\"CB\":100,\"B\":80,\"C\":65535, \"PM\":\"color\"}\n" +
            "]},{\"name\":\"Relax\", \"PM\":\"color\", \"CB\": 100, \"B\": 100, \"CW\": 0, \"C\": 16711680, \"WW\": 0, \"type\":\"predefined\",\"enabled\": true, \"segments\": [\n" +
            "{\"CW\":0,\"WW\":0,\"id\":\"AC000W037250414:fix_000\",\"CB\":100,\"B\":80,\"C\":65535, \"PM\":\"color\"},\n" +
            "{\"CW\":0,\"WW\":0,\"id\":\"AC000W037250414:fix_001\",\"CB\":100,\"B\":80,\"C\":65535, \"PM\":\"color\"}\n" +
            "]}]"
    /**
     * Array of three predefined shows, each with S, CB and slots S1 to S3 carrying their own
     * enabled flag; S3 is disabled in Christmas and Halloween but enabled in Patriotic.
     */
    val defaultShowsJson = "[{\"name\":\"Christmas\",\"S\": 10,\"CB\": 100,\"type\":\"predefined\",\"enabled\":true,\n" +
            "\"S1\":{\"PM\":\"color\",\"C\": 16711680,\"CS\": 100,\"CB\": 100, \"CW\": 0, \"WW\": 0,\"enabled\": true},\n" +
            "\"S2\":{\"PM\":\"color\",\"C\": 65280,\"CS\": 100,\"CB\": 100, \"CW\": 0, \"WW\": 0,\"enabled\": true},\n" +
            "\"S3\":{\"PM\":\"color\",\"C\": 2675525,\"CS\": 100,\"CB\": 100, \"CW\": 0, \"WW\": 0,\"enabled\": false}},\n" +
            "{\"name\":\"Patriotic\",\"S\": 10,\"CB\": 100,\"type\":\"predefined\",\"enabled\": true,\n" +
            "\"S1\":{\"PM\":\"color\",\"C\": 16711680,\"CS\": 100,\"CB\": 100, \"CW\": 0, \"WW\": 0,\"enabled\": true},\n" +
            "\"S2\":{\"PM\":\"color\",\"C\": 16777215,\"CS\": 100,\"CB\": 100, \"CW\": 0, \"WW\": 0,\"enabled\": true},\n" +
            "\"S3\":{\"PM\":\"color\",\"C\": 255,\"CS\": 100,\"CB\": 100, \"CW\": 0, \"WW\": 0,\"enabled\": true}},\n" +
            "{\"name\":\"Halloween\",\"S\": 10,\"CB\": 100,\"type\":\"predefined\",\"enabled\": true,\n" +
            "\"S1\":{\"PM\":\"color\",\"C\": 16754176,\"CS\": 100,\"CB\": 100, \"CW\": 0, \"WW\": 0,\"enabled\": true},\n" +
            "\"S2\":{\"PM\":\"color\",\"C\": 8388736,\"CS\": 100,\"CB\": 100, \"CW\": 0, \"WW\": 0,\"enabled\": true},\n" +
            "\"S3\":{\"PM\":\"color\",\"C\": 7607473,\"CS\": 100,\"CB\": 100, \"CW\": 0, \"WW\": 0,\"enabled\": false}}]"
    /**
     * A single object, not an array, whose nested Preset and Show hold fewer fields than the full
     * entries; its Show S1 and S2 C values differ from the predefined Christmas show.
     */
    val defaultRoutineJson = "{\"Preset\":{\"CW\":0,\"B\":100,\"C\":65535,\"CB\":100,\"WW\":0,\"name\":\"Summer\"},\"BW\":100,\"CB\":91,\"Show\":{\"S3\":{\"WW\":0,\"CW\":0,\"C\":2675525},\"S\":10,\"name\":\"Christmas\",\"CB\":100,\"S2\":{\"C\":1761961,\"WW\":0,\"CW\":0},\"S1\":{\"C\":65535,\"CW\":0,\"WW\":0}},\"C\":16717568,\"CW\":85,\"M\":\"white\",\"WW\":171,\"P\":1}"
    val defaultRoutineTemp = "100"
    /**
     * Equals the WW value 171 in defaultRoutineJson.
     */
    val defaultRoutineK = "171"
    /**
     * An Int, unlike the string-valued routine defaults above.
     */
    val temprature = 34
    /**
     * Custom preset with CB 50, half the CB of the predefined presets.
     */
    val inistialPresetData= "{\"name\":\"InitialPreset\", \"PM\":\"color\", \"CB\": 50, \"B\": 100, \"CW\": 0,  \"WW\": 0, \"C\": 65535,\"type\":\"custom\",\"enabled\": true}"
    /**
     * Uses SB where the predefined shows use CB, and all three slots are enabled.
     */
    val initialShowData="{\"name\":\"InitailShow\",\"S\": 10,\"SB\": 10,\"type\":\"custom\",\"enabled\": true,\n" +
            "\"S1\":{\"PM\":\"color\",\"C\": 65535,\"CS\": 100,\"CB\": 100, \"CW\": 0, \"WW\": 0,\"enabled\": true},\n" +
            "\"S2\":{\"PM\":\"color\",\"C\": 1761961,\"CS\": 100,\"CB\": 100, \"CW\": 0, \"WW\": 0,\"enabled\": true},\n" +
            "\"S3\":{\"PM\":\"color\",\"C\": 2675525,\"CS\": 100,\"CB\": 100, \"CW\": 0, \"WW\": 0,\"enabled\": true}}"
    /**
     * Same as inistialPresetData except that name is Summer; type stays custom.
     */
    val defaultSelectedPreset =
        "{\"name\":\"Summer\", \"PM\":\"color\", \"CB\": 50, \"B\": 100, \"CW\": 0,  \"WW\": 0, \"C\": 65535,\"type\":\"custom\",\"enabled\": true}"
    /**
     * Same as initialShowData except that name is Christmas, so its slots do not match the
     * predefined Christmas show.
     */
    val defaultSelectedShow =
        "{\"name\":\"Christmas\",\"S\": 10,\"SB\": 10,\"type\":\"custom\",\"enabled\": true,\n" +
                "\"S1\":{\"PM\":\"color\",\"C\": 65535,\"CS\": 100,\"CB\": 100, \"CW\": 0, \"WW\": 0,\"enabled\": true},\n" +
                "\"S2\":{\"PM\":\"color\",\"C\": 1761961,\"CS\": 100,\"CB\": 100, \"CW\": 0, \"WW\": 0,\"enabled\": true},\n" +
                "\"S3\":{\"PM\":\"color\",\"C\": 2675525,\"CS\": 100,\"CB\": 100, \"CW\": 0, \"WW\": 0,\"enabled\": true}}"
}
