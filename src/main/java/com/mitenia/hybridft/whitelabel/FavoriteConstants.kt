/*
 * Holds the "favorites" module id, its tag names and a single version tag, each enum carrying its
 * string in tagname or tagversion.
 */
package com.mitenia.hybridft.whitelabel

class FavoriteConstants {
    companion object {
        const val MODULE_ID = "favorites"
    }

    enum class DependencyTag(val tagname: String) {
        router("router"),
        presenter("presenter"),
        list("list"),
        manage_favorites("manage_favorites"),
        manage_favorites_list("manage_favorites_list")
    }

    enum class DependencyTagVersion(val tagversion: String) {
        HFT_1_0("hft-1.0"),
    }
}
