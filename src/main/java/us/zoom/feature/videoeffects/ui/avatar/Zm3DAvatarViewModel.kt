package us.zoom.feature.videoeffects.ui.avatar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.AvatarCategoryEvent
import us.zoom.proguard.AvatarUiEvent
import us.zoom.proguard.AvatarUseCase
import us.zoom.proguard.CusAvatarUseCase
import us.zoom.proguard.VideoEffectsCallbackListener
import us.zoom.proguard.VideoEffectsCallbackSource
import us.zoom.proguard.VideoFilterEventEmitter
import us.zoom.proguard.VideoFilterEventListener

/**
 * 3D avatar video filter ViewModel
 */
internal class Zm3DAvatarViewModel(
    val callbackDataSource: VideoEffectsCallbackSource,
    val avatarUseCase: AvatarUseCase,
    val cusAvatarUseCase: CusAvatarUseCase,
    val emitter: VideoFilterEventEmitter
) : ViewModel(),
    VideoEffectsCallbackListener,
    VideoFilterEventListener {

    companion object {
        private const val TAG = "Zm3DAvatarViewModel"
    }

    /**
     * The flow has no replay or buffer, so each emit suspends until collectors take it and an
     * event sent while nothing collects is lost.
     */
    private val _events = MutableSharedFlow<AvatarUiEvent>()
    val events: SharedFlow<AvatarUiEvent> = _events

    private fun refreshUI() {
        viewModelScope.launch {
            _events.emit(
                AvatarUiEvent(
                    refreshItems = true,
                )
            )
        }
    }

    /**
     * dismiss the avatar actions bottom sheet
     */
    fun dismissAvatarActions() {
        // The dismiss event and the follow-up refresh run as two separate coroutines, so the sheet
        // close is emitted before the grid refresh.
        viewModelScope.launch {
            _events.emit(
                AvatarUiEvent(
                    showActionsBottomSheet = false,
                )
            )
        }
        refreshUI()
    }

    /**
     * Listeners are registered for the ViewModel's whole life and removed in onCleared, keeping
     * the sources from holding a cleared instance.
     */
    init {
        callbackDataSource.addListener(this)
        emitter.addListener(this)
    }

    // region Public APIs
    /**
     * Use specified custom avatar item
     *
     * @param item The avatar item to use
     *
     * @return the result of applying the custom avatar
     */
    fun useCustomAvatar(item: AvatarCategoryEvent): Boolean {
        val result = cusAvatarUseCase.applyAvatar(item)
        // The list is reloaded after applying, so the applied state shows before the UI refresh.
        avatarUseCase.reload()
        refreshUI()
        return result
    }

    /**
     * Edit specified avatar item
     *
     * @param item the item to edit
     *
     * @return the result reported by the avatar use case
     */
    fun editAvatar(item: AvatarCategoryEvent): Boolean {
        return avatarUseCase.editAvatar(item)
    }

    /**
     * Delete specified avatar item
     *
     * @param item the avatar item to delete
     *
     * @return the result reported by the avatar use case
     */
    fun deleteAvatar(item: AvatarCategoryEvent): Boolean {
        return avatarUseCase.deleteAvatar(item)
    }

    /**
     * whether show actions for the specified avatar item
     *
     * @param item the avatar item to show actions for
     *
     * @return true if actions can be shown, false otherwise
     */
    fun showAvatarActions(item: AvatarCategoryEvent): Boolean {
        // Only custom avatars get an actions sheet; the caller sees false and nothing is emitted.
        if (!item.isCustomAvatar()) return false
        val actions = mutableListOf<AvatarAction>()
        actions.add(
            AvatarAction.Edit {
                // The returned result is ignored; the sheet is dismissed whatever it is.
                editAvatar(it)
                dismissAvatarActions()
            }
        )
        // Use is offered only when the use case allows applying an avatar; Edit and Delete are
        // always offered.
        if (avatarUseCase.canUseAvatar()) {
            actions.add(
                AvatarAction.Use {
                    useCustomAvatar(it)
                    dismissAvatarActions()
                }
            )
        }
        actions.add(
            AvatarAction.Delete {
                deleteAvatar(it)
                dismissAvatarActions()
            }
        )
        // Edit and Delete are always added, so this check always passes.
        if (actions.isNotEmpty()) {
            viewModelScope.launch {
                _events.emit(
                    AvatarUiEvent(showActionsBottomSheet = true,
                        actionState = Zm3DAvaterActionState(targetItem = item, actions = actions,
                            onCancel = {
                                dismissAvatarActions()
                            }))
                )
            }
            return true
        }
        // This path cannot be reached, because the list never ends up empty.
        return true
    }
    // end region Public APIs

    // region Callback APIs Implementation

    override fun onCustom3DAvatarAllElementsInAvatarDownloaded(
        isSuccess: Boolean,
        componentType: Int,
        avatarIndex: Int
    ) {
        ZMLog.d(
            TAG,
            "onCustom3DAvatarAllElementsInDefaultComponentDownloaded() called, result=$isSuccess, type=$componentType, index=$avatarIndex"
        )
        // A failed download still refreshes the UI so any progress state is cleared; only success
        // marks the item downloaded.
        if (isSuccess) {
            avatarUseCase.onAvatarDownloaded(componentType, avatarIndex)
        }
        refreshUI()
    }

    override fun onCustom3DAvatarAllElementsInDefaultComponentDownloaded(isSuccess: Boolean) {
        ZMLog.d(
            TAG,
            "onCustom3DAvatarAllElementsInDefaultComponentDownloaded() called, result=$isSuccess"
        )

        // Only a full successful download of the default component triggers a reload.
        if (isSuccess) {
            avatarUseCase.reload()
        }
        refreshUI()
    }

    override fun onAvatarItemChanged(item: AvatarCategoryEvent) {
        refreshUI()
    }

    override fun launchCreateAvatarUI(avatar: AvatarCategoryEvent?) {
        ZMLog.d(TAG, "launchCreateAvatarUI(), item=$avatar")
        viewModelScope.launch {
            // Without an item the create screen opens with no preset component type or index.
            avatar?.let {
                _events.emit(AvatarUiEvent(showCreateAvatar = true,
                    componentType = it.componentType(), componentIndex = it.componentIndex()))
            } ?: run {
                _events.emit(AvatarUiEvent(showCreateAvatar = true))
            }
        }
    }

    override fun onAvatarItemUpdated(item: AvatarCategoryEvent) {
        refreshUI()
    }

    // endregion Callback APIs Implementation

    override fun onCleared() {
        // Unregister before super.onCleared so no callback arrives after viewModelScope is
        // cancelled.
        callbackDataSource.removeListener(this)
        emitter.removeListener(this)
        super.onCleared()
    }

    override fun onFaceMakeupDataDownloaded(isSuccess: Boolean, type: Int, index: Int, category: Int) {
        // Only category 5 is handled here; other makeup categories are ignored by this ViewModel.
        when (category) {
            5 -> {
                ZMLog.d(TAG, "onFaceMakeupDataDownloaded() called with: result = [$isSuccess]," +
                        " type = [$type], index = [$index], category = [$category]")
                if (isSuccess) {
                    avatarUseCase.onAvatarDownloaded(type, index)
                }
                refreshUI()
            }

            else -> {
                // Not supported.
            }
        }
    }

    class Factory(
        val callbackDataSource: VideoEffectsCallbackSource,
        val avatarUseCase: AvatarUseCase,
        val cusAvatarUseCase: CusAvatarUseCase,
        val emitter: VideoFilterEventEmitter
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The cast is unchecked: any requested class gets this ViewModel, so request only
            // Zm3DAvatarViewModel.
            return Zm3DAvatarViewModel(callbackDataSource, avatarUseCase, cusAvatarUseCase, emitter) as T
        }
    }
}
