/*
 * A top bar for the revoke page: the back icon calls finishSelf(false) on the confirm fragment,
 * and the revoke button passes the fragment's selected names to the view model. The general
 * loading state disables back and swaps the button for an animated spinner. Whether revoke is
 * enabled depends on two inputs: the revoke-loading stream and the count pushed in through
 * setPendingCount.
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

class RevokeTopBar(
    context: Context,
    override val confirmFragment: ZMEncryptDataConfirmFragment,
    override val viewModel: EncryptDataViewModel
) : FrameLayout(context), EncryptDataTopBar, View.OnClickListener {

    private val backIcon: ImageView
    private val revokeButton: Button
    private val loadingImage: ImageView

    /**
     * Holds the last count given to setPendingCount. It starts at 0, so revoke stays disabled
     * until a positive count arrives.
     */
    private var pendingCount: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.zm_encrypt_data_revoke_top_bar, this)
        backIcon = findViewById(R.id.icBack)
        backIcon.setOnClickListener(this)
        revokeButton = findViewById(R.id.btnRevoke)
        revokeButton.setOnClickListener(this)
        loadingImage = findViewById(R.id.ivReviewLoading)
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.loadingState()
            .observe(confirmFragment.viewLifecycleOwner, { loading ->
                backIcon.isEnabled = !loading
                if (loading) {
                    revokeButton.visibility = View.INVISIBLE
                    LoadingAnimator.start(loadingImage)
                } else {
                    revokeButton.visibility = View.VISIBLE
                    LoadingAnimator.stop(loadingImage)
                }
            })
        viewModel.revokeLoading().observe(confirmFragment.viewLifecycleOwner, {
            updateRevokeButton(loading = it)
        })
    }

    private fun updateRevokeButton(loading: Boolean) {
        // For example, a count of 3 while not loading enables the button, and a count of 0 or
        // loading true disables it.
        revokeButton.isEnabled = pendingCount > 0 && !loading
    }

    override fun setPendingCount(count: Int) {
        pendingCount = count
        // A LiveData that has no value yet returns null, which is treated as not loading.
        val isLoading = viewModel.revokeLoading().getValue() ?: false
        updateRevokeButton(isLoading)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.icBack -> confirmFragment.finishSelf(false)
            R.id.btnRevoke -> viewModel.revoke(
                confirmFragment.getSelectedNames()
            )
        }
    }
}
