/*
 * Shows the virtual background choices in a list and passes each tap to the view model's use case:
 * the add entry opens a photo picker, other entries are selected, and remove callbacks delete an
 * entry. Each change the use case accepts calls refreshItems, and so does each event from the view
 * model's uiEvents flow, which is collected only while the view is resumed. Picked images come
 * back through onActivityResult as URI strings for addImages. A permission result either reopens
 * the picker at once or, if the fragment is not resumed, sets pendingChoosePhoto so that onResume
 * opens it.
 */
package us.zoom.feature.videoeffects.ui.virtualbackground

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

import us.zoom.core.helper.ZMLog
import us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl
import us.zoom.feature.videoeffects.ui.ZmAbsVideoEffectsFragment
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.proguard.AvatarStateEvent
import us.zoom.proguard.ImagePermissionUtils
import us.zoom.proguard.PhotoPickerUtils
import us.zoom.proguard.ToastUtils
import us.zoom.videomeetings.R

class ZmVirtualBackgroundFragment : ZmAbsVideoEffectsFragment() {

    companion object {
        private const val TAG = "ZmVirtualBackgroundFragment"
        /**
         * The permission request and the picker launch both use this code, so the permission
         * callback and the activity result callback can each recognize this flow.
         */
        private const val REQUEST_CODE_CHOOSE_PICTURE = 1000
    }

    override fun getFragmentName(): String {
        return TAG
    }

    /**
     * Set in onCreate, which runs before onViewCreated, so registerEvents and every click handler
     * can read it.
     */
    private lateinit var viewModel: ZmVirtualBackgroundViewModel

    /**
     * Set only when the storage permission is granted while the fragment is not resumed; onResume
     * opens the picker and clears it.
     */
    private var pendingChoosePhoto = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val videoEffectsService = ZmVideoEffectsServiceImpl.getInstance()
        val factory = videoEffectsService.videoEffectsDiContainer.provideVirtualBackgroundViewModelFactory()
        // Scoped to this fragment, so the same view model is returned after a configuration
        // change; the factory supplies its use case and emitter.
        viewModel = ViewModelProvider(this, factory).get(ZmVirtualBackgroundViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerEvents()

        val videoEffectsService = ZmVideoEffectsServiceImpl.getInstance()
        val repository = videoEffectsService.videoEffectsDiContainer.provideVirtualBackgroundAdapterDependency()
        val adapter = VirtualBackgroundAdapter(repository)
        adapter.setListener(object : VirtualBackgroundAdapter.Listener {
            // The add entry is a list item marked by isAddButton, so one click callback serves
            // both picking and selecting.
            override fun onItemClick(item: AvatarStateEvent) {
                if (item.isAddButton()) {
                    onClickBtnAdd()
                } else {
                    onClickVBItem(item)
                }
            }

            override fun onItemRemove(item: AvatarStateEvent) {
                onClickRemoveItem(item)
            }
        })
        binding.recyclerView.adapter = adapter
    }

    private fun registerEvents() {
        // repeatOnLifecycle cancels collection when the view leaves RESUMED and starts it again on
        // return, so refreshes only run on a resumed view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(
                Lifecycle.State.RESUMED
            ) {
                viewModel.uiEvents.collect(RefreshCollector(this@ZmVirtualBackgroundFragment))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (pendingChoosePhoto) {
            onClickBtnAdd()
            pendingChoosePhoto = false
        }
    }

    private fun onClickVBItem(item: AvatarStateEvent) {
        ZMLog.d(TAG, "onClickVBItem() called, item=$item")
        // While the use case reports disabled, every tap is ignored.
        if (viewModel.vbUseCase.isDisabled()) {
            return
        }

        // Blocked items are never selected; only a blocked blur item shows a toast explaining why.
        if (viewModel.vbUseCase.isItemBlocked(item)) {
            if (item.isBlur()) {
                // Show tip when blur is not available
                ToastUtils.show(context?.getString(R.string.zm_video_effects_toast_blur_unavailable_with_avatars_210764), Toast.LENGTH_LONG)
            }
            return
        }
        // The list is redrawn only when selectItem reports a change.
        if (viewModel.vbUseCase.selectItem(item)) {
            refreshItems()
        }
    }

    private fun onClickBtnAdd() {
        ZMLog.d(TAG, "onClickBtnAdd() called")
        // The picker opens here only when the check returns true; otherwise the answer arrives in
        // onRequestPermissionsResult under the same request code.
        if (ImagePermissionUtils.checkAndRequestPermission(this, REQUEST_CODE_CHOOSE_PICTURE)) {
            // Launch failures are only logged, so the user gets no message.
            try {
                PhotoPickerUtils.choosePhoto(this, R.string.zm_select_a_image, REQUEST_CODE_CHOOSE_PICTURE)
            } catch (anfEx: ActivityNotFoundException) {
                ZMLog.e(TAG, anfEx, "onClickAddBtn, choosePhoto failed, no system photo picker")
            } catch (ex: Exception) {
                ZMLog.e(TAG, ex, "onClickAddBtn, choosePhoto failed")
            }
        }
    }

    private fun onClickRemoveItem(item: AvatarStateEvent) {
        ZMLog.d(TAG, "onClickRemoveItem() called, item=$item")
        if (viewModel.vbUseCase.removeItem(item)) {
            // Refresh items when removed ok
            refreshItems()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHOOSE_PICTURE && resultCode == Activity.RESULT_OK) {
            val imagePaths = mutableListOf<String>()
            // Multiple selections arrive as clip data, a single one as the intent's data
            val clipData = data?.clipData
            if (clipData != null) {
                // cnt is the last index, so the inclusive range 0..cnt visits every item: 3 items
                // give 0..2, and 0 items give cnt -1 and an empty range.
                val cnt = clipData.itemCount - 1
                for (i in 0..cnt) {
                    clipData.getItemAt(i)?.uri?.apply { imagePaths.add(this.toString()) }
                }
            } else {
                data?.data?.apply { imagePaths.add(this.toString()) }
            }
            // An empty result is skipped, and the list refreshes only if addImages accepts the
            // paths.
            if (imagePaths.isNotEmpty()) {
                if (viewModel.vbUseCase.addImages(imagePaths)) {
                    refreshItems()
                }
            }
        } else {
            ZMLog.i(TAG, "onActivityResult, requestCode != REQUEST_CODE_CHOOSE_PICTURE || resultCode != Activity.RESULT_OK")
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // On T and later the grant arrays are not read: hasImagePermission decides, and the early
        // return skips the storage loop below.
        if (requestCode == REQUEST_CODE_CHOOSE_PICTURE && ZmOsUtils.isAtLeastT()) {
            if (ImagePermissionUtils.hasImagePermission(this)) {
                PhotoPickerUtils.choosePhoto(this, R.string.zm_select_a_image, REQUEST_CODE_CHOOSE_PICTURE)
            } else {
                ImagePermissionUtils.showPermissionDenied(this, Manifest.permission.READ_MEDIA_IMAGES)
            }
            return
        }
        // On older versions only the WRITE_EXTERNAL_STORAGE entry counts; a missing grant result
        // at its index is treated as a denial.
        for (i in permissions.indices) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE == permissions[i]) {
                val grantResult = grantResults.getOrNull(i)
                if (grantResult != null && grantResult == PackageManager.PERMISSION_GRANTED) {
                    if (requestCode == REQUEST_CODE_CHOOSE_PICTURE) {
                        // Opening the picker from a fragment that is not resumed is deferred to
                        // onResume.
                        if (isResumed()) {
                            onClickBtnAdd()
                        } else {
                            // Record the state and wait for onResume().
                            pendingChoosePhoto = true
                        }
                    }
                } else {
                    ImagePermissionUtils.showPermissionDenied(this, permissions[i])
                }
            }
        }
    }

    /**
     * The emitted value is ignored; every event triggers a full refresh of the list.
     */
    private class RefreshCollector(val fragment: ZmVirtualBackgroundFragment) : FlowCollector<Any> {
        override suspend fun emit(value: Any) {
            fragment.refreshItems()
        }
    }
}
