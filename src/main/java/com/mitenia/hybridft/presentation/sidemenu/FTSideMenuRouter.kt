/*
 * Side-menu navigation that passes a screen name to the base router's clearStackAndPushScreen.
 */
package com.mitenia.hybridft.presentation.sidemenu

import com.mitenia.hybridft.FTBaseRouter

class FTSideMenuRouter : FTBaseRouter() {

    fun gotoPushScreen (screenName : String) {
        clearStackAndPushScreen(screenName)
    }
}
