/*
 * Builds ShareInfoLabelViewModel for ViewModelProvider by wiring a data source from the given
 * activity into a repository and then into a use case. This chain is created on the first create
 * call, and later calls on the same factory reuse it.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.datasource.ShareInfoLabelDataSource
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.usecase.ShareInfoLabelUseCase
import kotlin.LazyThreadSafetyMode
import us.zoom.proguard.ShareInfoLabelRepository

class ShareInfoLabelViewModelFactory(fragmentActivity: FragmentActivity) : ViewModelProvider.Factory {
    /**
     * NONE mode skips locking, so the first access must not race across threads.
     */
    private val shareInfoLabelDataSource: ShareInfoLabelDataSource by lazy(LazyThreadSafetyMode.NONE) {
        ShareInfoLabelDataSource(activity = fragmentActivity)
    }

    private val shareInfoLabelRepository: ShareInfoLabelRepository by lazy(LazyThreadSafetyMode.NONE) {
        ShareInfoLabelRepository(shareInfoLabelDataSource = shareInfoLabelDataSource)
    }

    private val shareInfoLabelUseCase: ShareInfoLabelUseCase by lazy(LazyThreadSafetyMode.NONE) {
        ShareInfoLabelUseCase(shareInfoLabelRepository = shareInfoLabelRepository)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked: every call returns a ShareInfoLabelViewModel that shares one
        // use case.
        return ShareInfoLabelViewModel(shareInfoLabelUseCase = shareInfoLabelUseCase) as T
    }
}
