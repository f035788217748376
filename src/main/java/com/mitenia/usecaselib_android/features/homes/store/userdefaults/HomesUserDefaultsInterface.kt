package com.mitenia.usecaselib_android.features.homes.store.userdefaults

/**
 * What the homes feature keeps on the phone between runs.
 */
interface HomesUserDefaultsInterface {
    /** The id of the home the user selected last; null when none was selected. */
    var selectedHomeId: String?
}
