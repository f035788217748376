/*
 * Forwards home navigation requests to its FTHomeRouter, passing the container view id through for
 * the device list.
 */
package com.mitenia.hybridft.presentation.home.presenter

import com.mitenia.hybridft.presentation.home.router.FTHomeRouter

class FTHomePresenter(private val ftHomeRouter: FTHomeRouter) {

    fun gotoDeviceListScreen(containerView: Int) {
        ftHomeRouter.gotoDeviceListScreen(containerView);
    }


    fun openOnboardScreen() {
        ftHomeRouter.pushOnBoardScreen();
    }
}
