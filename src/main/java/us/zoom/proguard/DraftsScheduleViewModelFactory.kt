/*
 * Builds the scheduled-messages view model from the three repositories passed in.
 */
package us.zoom.proguard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import us.zoom.zmsg.viewmodel.DraftsScheduleViewModel

/** Makes the scheduled-messages screen's view model over its repositories. */
class DraftsScheduleViewModelFactory(
    private val messengerRepository: MessengerRepository,
    private val draftsRepository: DraftsRepository,
    private val sessionRepository: SessionRepository,
) : ViewModelProvider.Factory {
    /**
     * modelClass is not read: each call makes a new DraftsScheduleViewModel and casts it to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        DraftsScheduleViewModel(messengerRepository, draftsRepository, sessionRepository) as T
}
