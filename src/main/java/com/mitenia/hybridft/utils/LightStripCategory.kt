/*
 * Light strip categories, each tied to a string value such as "d16".
 */
package com.mitenia.hybridft.utils

enum class LightStripCategory(val value: String) {
    D16("d16"),
    D72("d72"),
    PostD72("PostD72"),
    NONE("none")
}
