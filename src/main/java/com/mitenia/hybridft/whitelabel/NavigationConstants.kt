package com.mitenia.hybridft.whitelabel

class NavigationConstants {
    companion object {

        /*
        * Method to get package name for the application.
        */
        fun getPackageName(): String {
            // This returns a fixed literal and does not read the running app's package from a
            // Context.
            return "com.mitenia.hybridft"
        }
    }
}
