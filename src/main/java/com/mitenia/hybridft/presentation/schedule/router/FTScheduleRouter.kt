/*
 * Navigates to the schedule list, new-schedule and timer screens. Each method reads the schedule
 * module from the application's app module and passes the matching screen to the base router's
 * pushScreen with true as the second argument.
 */
package com.mitenia.hybridft.presentation.schedule.router

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTBaseRouter
import com.mitenia.hybridft.HybridFTApplication

class FTScheduleRouter : FTBaseRouter() {

    fun pushSchedulesScreen() {
        val ftApp = AppContainer.application as HybridFTApplication
        val module = ftApp.appModule.scheduleModule
        // A null schedule module gives an empty screen name, which is still pushed, and the other
        // two methods do the same.
        val screen = module?.ftScheduleListScreen ?: ""
        pushScreen(screen, true)
    }

    fun pushAddScheduleScreen() {
        val ftApp = AppContainer.application as HybridFTApplication
        val module = ftApp.appModule.scheduleModule
        val screen = module?.ftNewScheduleScreen ?: ""
        pushScreen(screen, true)
    }

    fun pushTimerScreen() {
        val ftApp = AppContainer.application as HybridFTApplication
        val module = ftApp.appModule.scheduleModule
        val screen = module?.ftTimerScreen ?: ""
        pushScreen(screen, true)
    }
}
