/*
 * Chooses which saved draft text to restore for a session and posts it to lastDraftText. The
 * newest draft that has content wins, unless an empty draft is strictly newer, in which case
 * nothing is posted.
 */
package us.zoom.zmsg.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import us.zoom.proguard.DraftItem
import us.zoom.proguard.DraftLiveData
import us.zoom.proguard.DraftsRepository
import us.zoom.proguard.StringUtils

class ThreadDraftViewModel(private val draftsRepository: DraftsRepository) : ViewModel() {
    /**
     * Nothing is posted when the repository is unavailable or returns null or an empty list. For
     * example, content saved at time 100 with an empty draft at 150 posts nothing. An empty draft
     * also at 100 is not newer, so the content is posted.
     */
    fun loadLastDraft(sessionId : String) = viewModelScope.launch {
        if (!draftsRepository.isAvailable()) {
            return@launch
        }
        val list: List<DraftItem> = draftsRepository.loadDrafts(sessionId) ?: return@launch

        if (list.isEmpty()) {
            return@launch
        }
        var latestEmptyItem: DraftItem? = null
        var latestNotEmptyItem: DraftItem? = null
        for (item in list) {
            // 查找含有空内容的最新草稿
            if (StringUtils.isEmptyOrNull(item.content)) {
                if (latestEmptyItem == null || latestEmptyItem.time < item.time) {
                    latestEmptyItem = item
                }
            }
            // 查找最新的有内容的草稿
            if (latestNotEmptyItem == null) {
                if (StringUtils.isEmptyOrNull(item.content)) {
                    continue
                }
            } else {
                if (StringUtils.isEmptyOrNull(item.content)
                    || item.time <= latestNotEmptyItem.time
                ) {
                    continue
                }
            }
            latestNotEmptyItem = item
        }
        // The empty draft counts as newer only when its time is strictly later than the newest
        // content draft.
        if (latestEmptyItem != null && latestNotEmptyItem != null
            && latestEmptyItem.time > latestNotEmptyItem.time
        ) {
            return@launch
        }
        latestNotEmptyItem?.content?.let {
            getLastDraftText().postValue(it)
        }
    }
    /**
     * This is written only by loadLastDraft and read through getLastDraftText.
     */
    private val lastDraftText = DraftLiveData<String>()
    fun getLastDraftText() : DraftLiveData<String> {
        return lastDraftText
    }
}
