/*
 * Groups a module id with two enums whose entries carry string values: dependency tag names and a
 * tag version string.
 */
package com.mitenia.hybridft.whitelabel

class ManageAccountConstants {
    companion object {
        const val MODULE_ID = "manage_account"
    }

    /**
     * Each entry's name matches its tagname string exactly.
     */
    enum class DependencyTag (val tagname: String){
        router              ("router"),
        presenter           ("presenter"),
        list                ("list"),
        profile             ("profile"),
        change_password     ("change_password")
    }

    enum class DependencyTagVersion(val tagversion: String) {
        HFT_1_0             ("hft-1.0")
    }
}
