package com.mitenia.hybridft.presentation.devicelist

import com.mitenia.hybridft.FTBaseRouter

/**
 * Navigation of the favorites screens: pushScreen takes the screen's qualified class name and
 * popBackstack leaves a screen, both from FTBaseRouter.
 */
class FTFavouritesRouter : FTBaseRouter()
