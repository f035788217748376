/*
 * Declares the history child module. It exposes the charts use case, the history and robot use
 * cases, and the HistoryRobot that fills the local history store, with set-up steps for
 * dependencies, the use case and initial data.
 */
package com.mitenia.usecaselib_android.features.history

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.charts.domain.usecase.ChartsUseCaseInterface
import com.mitenia.usecaselib_android.features.history.data.robot.HistoryRobot
import com.mitenia.usecaselib_android.features.history.data.robot.HistoryRobotUseCaseInterface
import com.mitenia.usecaselib_android.features.history.usecase.HistoryUseCaseInterface

interface HistoryModuleInterface : ChildModuleInterface {
    val chartsUsecase: ChartsUseCaseInterface
    fun registerDependencies()
    fun getUsecase(): HistoryUseCaseInterface
    fun getRobotUsecase(): HistoryRobotUseCaseInterface
    fun getHistoryRobot(): HistoryRobot
    fun initializeUsecase()
    fun fetchInitialData()
}
