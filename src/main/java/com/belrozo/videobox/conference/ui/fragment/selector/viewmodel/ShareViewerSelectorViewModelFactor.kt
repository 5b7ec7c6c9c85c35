/*
 * Builds the share viewer ViewModel from a chain of datasource, then repository, then use case.
 * Each link is created lazily on the first create call and then reused. Repeated create calls
 * therefore share one use case and one datasource bound to the given activity.
 */
package com.belrozo.videobox.conference.ui.fragment.selector.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.conference.ui.fragment.selector.datasource.ShareViewerSelectorDatasource
import us.zoom.proguard.ShareViewerRepository
import us.zoom.proguard.ShareViewerUseCase
import us.zoom.proguard.ShareViewerViewModel

class ShareViewerSelectorViewModelFactor(attachedActivity: FragmentActivity) : ViewModelProvider.Factory {
    /**
     * NONE mode does no locking, so the chain is built once only if every first access happens on
     * one thread.
     */
    private val shareViewerSelectorDatasource by lazy(LazyThreadSafetyMode.NONE) {
        ShareViewerSelectorDatasource(attachedActivity)
    }
    private val shareViewerSelectorRepository by lazy(LazyThreadSafetyMode.NONE) {
        ShareViewerRepository(shareViewerSelectorDatasource)
    }
    private val shareViewerSelectorUseCase by lazy(LazyThreadSafetyMode.NONE) {
        ShareViewerUseCase(shareViewerSelectorRepository)
    }
    /**
     * Ignores modelClass: every call returns a new ShareViewerViewModel, cast unchecked to T, over
     * the same shared use case.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ShareViewerViewModel(shareViewerSelectorUseCase) as T
    }
}
