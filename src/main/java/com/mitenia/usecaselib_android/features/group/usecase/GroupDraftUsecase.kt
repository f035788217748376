/*
 * Saves a new group from a draft by converting it through Group into SourceGroup and passing it to
 * the repository.
 */
package com.mitenia.usecaselib_android.features.group.usecase

import com.mitenia.usecaselib_android.features.group.model.GroupDraftWithState
import com.mitenia.usecaselib_android.features.group.repository.GroupRepositoryInterface
import io.reactivex.rxjava3.core.Observable

interface GroupDraftUsecaseInterface {
    /** Creates the drafted group; emits the new group's id. */
    fun saveDraft(groupDraftWithState: GroupDraftWithState): Observable<String>
}

class GroupDraftUsecase(private val groupRepository: GroupRepositoryInterface) : GroupDraftUsecaseInterface {
    /**
     * Unlike GroupUpdateUsecaseImpl.createGroup, this adds no "propertiesJson" attribute.
     */
    override fun saveDraft(groupDraftWithState: GroupDraftWithState): Observable<String> =
        groupRepository.createGroup(groupDraftWithState.toGroup().toSourceGroup())
}
