/*
 * Passes scene selection and the start and end of editing straight to the scenes repository. The
 * use case keeps no state of its own, so what the calls do in any order is up to the repository.
 */
package com.mitenia.usecaselib_android.features.scenes.domain.usecase

import com.mitenia.usecaselib_android.features.scenes.models.Scene
import com.mitenia.usecaselib_android.features.scenes.models.repositories.ScenesRepositoryInterface

/** Editing a scene as a draft: select it, start and end the edit. */
interface SceneDraftUsecaseInterface {
    fun selectScene(scene: Scene)
    fun startEdit()
    fun endEdit()
}

class SceneDraftUsecaseImpl(private val scenesRepository: ScenesRepositoryInterface) : SceneDraftUsecaseInterface {
    override fun selectScene(scene: Scene) = scenesRepository.selectScene(scene)
    override fun startEdit() = scenesRepository.startEdit()
    override fun endEdit() = scenesRepository.endEdit()
}
