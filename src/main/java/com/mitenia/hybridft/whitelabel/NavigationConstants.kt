package com.mitenia.hybridft.whitelabel

class NavigationConstants {
    companion object {

        /*
        * Package name of the application.
        */
        val packageName: String get() {
            // This returns a fixed literal and does not read the running app's package from a
            // Context.
            return "com.mitenia.hybridft"
        }
    }
}
