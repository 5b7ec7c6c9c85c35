/*
 * A top bar for the share page with two buttons: cancel calls finishSelf(false) on the confirm
 * fragment, and approve calls the view model's approve. Pending counts go to the shared helper and
 * are not stored here. Observers tied to the fragment's view lifecycle drive the buttons: the
 * general loading state disables cancel and replaces approve with an animated spinner, and the
 * revoke-loading state disables approve.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import us.zoom.videomeetings.R
import us.zoom.proguard.EncryptDataTopBar
import us.zoom.proguard.EncryptDataTopBarHelper

class ShareTopBar(
    context: Context,
    override val confirmFragment: ZMEncryptDataConfirmFragment,
    override val viewModel: EncryptDataViewModel
) : FrameLayout(context), EncryptDataTopBar, View.OnClickListener {

    private val cancelButton: Button
    private val approveButton: Button
    private val loadingImage: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.zm_encrypt_data_share_top_bar, this)
        cancelButton = findViewById(R.id.btnCancel)
        cancelButton.setOnClickListener(this)
        approveButton = findViewById(R.id.btnApprove)
        approveButton.setOnClickListener(this)
        loadingImage = findViewById(R.id.ivReviewLoading)
        observeViewModel()
    }

    override fun setPendingCount(count: Int) {
        EncryptDataTopBarHelper.setPendingCount(this, count)
    }

    private fun observeViewModel() {
        viewModel.loadingState()
            .observe(confirmFragment.viewLifecycleOwner, { loading ->
                cancelButton.isEnabled = !loading
                if (loading) {
                    // Only the revoke-loading observer sets approve's enabled flag, so when
                    // loading ends the button reappears with whatever enabled state that observer
                    // last set.
                    approveButton.visibility = View.INVISIBLE
                    LoadingAnimator.start(loadingImage)
                } else {
                    approveButton.visibility = View.VISIBLE
                    LoadingAnimator.stop(loadingImage)
                }
            })
        viewModel.revokeLoading().observe(confirmFragment.viewLifecycleOwner, {
            approveButton.isEnabled = !it
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnCancel -> confirmFragment.finishSelf(false)
            R.id.btnApprove -> viewModel.approve()
        }
    }
}
