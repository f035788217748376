/*
 * Plain holder pairing a menu title with the screen name it refers to.
 */
package com.mitenia.hybridft.model

class SettingMenu(var title: String, var screenName: String)
