/*
 * A top bar with an approve button and a "something is wrong" button that opens a revoke-request
 * page for the view model's selected record. Three view-model streams, observed on the fragment's
 * view lifecycle, drive it. General loading swaps approve for an animated spinner and disables the
 * second button, revoke-loading disables both buttons, and canRevoke shows the second button or
 * removes it. Both loading observers write somethingWrongButton.isEnabled, so the one that emits
 * last decides its state.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.videomeetings.R
import us.zoom.proguard.EncryptDataTopBar
import us.zoom.proguard.EncryptDataTopBarHelper

class UpdateAlertTopBar(
    context: Context,
    override val confirmFragment: ZMEncryptDataConfirmFragment,
    override val viewModel: EncryptDataViewModel
) : FrameLayout(context), EncryptDataTopBar, View.OnClickListener {
    private val approveButton: Button
    private val somethingWrongButton: Button
    private val loadingImage: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.zm_encrypt_data_update_alert_top_bar, this)
        approveButton = findViewById(R.id.btnApprove)
        approveButton.setOnClickListener(this)
        somethingWrongButton = findViewById(R.id.btnSomethingIsWrong)
        somethingWrongButton.setOnClickListener(this)
        loadingImage = findViewById(R.id.ivReviewLoading)
        observeViewModel()
    }

    override fun setPendingCount(count: Int) {
        EncryptDataTopBarHelper.setPendingCount(this, count)
    }

    private fun observeViewModel() {
        viewModel.loadingState()
            .observe(confirmFragment.viewLifecycleOwner, { loading ->
                somethingWrongButton.isEnabled = !loading
                if (loading) {
                    approveButton.visibility = View.INVISIBLE
                    LoadingAnimator.start(loadingImage)
                } else {
                    approveButton.visibility = View.VISIBLE
                    LoadingAnimator.stop(loadingImage)
                }
            })
        viewModel.revokeLoading().observe(confirmFragment.viewLifecycleOwner, {
            approveButton.isEnabled = !it
            somethingWrongButton.isEnabled = !it
        })
        // GONE, unlike INVISIBLE, frees the button's space in the layout when revoking is not
        // allowed.
        viewModel.canRevoke().observe(confirmFragment.viewLifecycleOwner,  { canRevoke ->
            somethingWrongButton.visibility = if (canRevoke) View.VISIBLE else View.GONE
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnApprove -> viewModel.approve()
            R.id.btnSomethingIsWrong -> {
                // If no record is selected, the tap returns early and no page opens.
                val selectedRecord = viewModel.selectedRecord() ?: return
                val destination = PageType.RevokeRequest(viewModel.requestKey(), selectedRecord)
                // On tablets the revoke-request page is shown from the fragment's parent, and on
                // other devices inside the current fragment. Both paths use the same destination,
                // built from the request key and the selected record.
                if (ZmDeviceUtils.isTabletNew(context)) {
                    ZMEncryptDataConfirmFragment.showInParent(confirmFragment, destination)
                } else {
                    ZMEncryptDataConfirmFragment.showInFragment(confirmFragment, destination)
                }
            }
        }
    }
}
