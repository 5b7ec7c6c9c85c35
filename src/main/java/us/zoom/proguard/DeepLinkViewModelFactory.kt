package us.zoom.proguard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import us.zoom.zmsg.deeplink.DeepLinkViewModel

/** Makes the deep-link view model over the link reader and the messenger instance. */
class DeepLinkViewModelFactory(
    private val repository: DeepLinkRepository,
    private val holder: ZoomMessengerHolder,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DeepLinkViewModel(repository, holder) as T
}
