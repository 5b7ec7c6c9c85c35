/*
 * Builds the drafts screen's view model from a drafts and a session repository.
 */
package us.zoom.proguard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import us.zoom.zmsg.viewmodel.DraftsViewModel

/** Makes the drafts screen's view model over its repositories. */
class DraftsViewModelFactory(
    private val draftsRepository: DraftsRepository,
    private val sessionRepository: SessionRepository,
) : ViewModelProvider.Factory {
    /**
     * modelClass is not read: each call makes a new DraftsViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        DraftsViewModel(draftsRepository, sessionRepository) as T
}
