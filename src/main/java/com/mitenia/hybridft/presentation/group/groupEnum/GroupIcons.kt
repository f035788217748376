/*
 * Maps each default group icon to a string key and its drawable resource id, as fourteen constants
 * ITEM0 to ITEM13. The constants carry nothing beyond value and icon.
 */
package com.mitenia.hybridft.presentation.group.groupEnum

import com.mitenia.hybridft.R

//GroupIcons provide drawable default group icon
enum class GroupIcons(val value:String, var icon:Int) {
    /**
     * Each value string equals the name of its drawable resource. Because icon is a var on a
     * shared enum constant, reassigning it changes it for every user.
     */
    ITEM0(value = "group_smart_bulb", icon = R.drawable.group_smart_bulb),
    ITEM1(value = "group_light_strip", icon = R.drawable.group_light_strip),
    ITEM2(value = "group_smart_plug", icon = R.drawable.group_smart_plug),
    ITEM3(value = "group_power_bar", icon = R.drawable.group_power_bar),
    ITEM4(value = "group_air_purifier", icon = R.drawable.group_air_purifier),
    ITEM5(value = "group_wall_plug", icon = R.drawable.group_wall_plug),
    ITEM6(value = "group_devkit", icon = R.drawable.group_devkit),
    ITEM7(value = "group_esp32", icon = R.drawable.group_esp32),
    ITEM8(value = "group_custom_1", icon = R.drawable.group_custom_1),
    ITEM9(value = "group_custom_2", icon = R.drawable.group_custom_2),
    ITEM10(value = "group_custom_3", icon = R.drawable.group_custom_3),
    ITEM11(value = "group_custom_4", icon = R.drawable.group_custom_4),
    ITEM12(value = "group_custom_5", icon = R.drawable.group_custom_5),
    ITEM13(value = "group_custom_6", icon = R.drawable.group_custom_6),
}
