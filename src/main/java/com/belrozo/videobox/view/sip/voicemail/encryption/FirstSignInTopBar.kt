/*
 * A top bar for the encrypted-data confirm screen whose single OK button calls the shared view
 * model's confirm. It inflates its layout into itself and then observes the view model's loading
 * state with the fragment's view lifecycle owner, so that view lifecycle must already exist when
 * the bar is constructed. While loading, the button is hidden and the spinner image animates; when
 * loading ends, the button comes back and the animation stops.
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

class FirstSignInTopBar(
    context: Context,
    override val confirmFragment: ZMEncryptDataConfirmFragment,
    override val viewModel: EncryptDataViewModel
) : FrameLayout(context), EncryptDataTopBar, View.OnClickListener {
    private val okButton: Button
    private val loadingImage: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.zm_encrypt_data_first_sign_in_top_bar, this)
        okButton = findViewById(R.id.btnOkay)
        okButton.setOnClickListener(this)
        loadingImage = findViewById(R.id.ivReviewLoading)
        observeViewModel()
    }

    override fun setPendingCount(count: Int) {
        EncryptDataTopBarHelper.setPendingCount(this, count)
    }

    private fun observeViewModel() {
        viewModel.loadingState()
            .observe(confirmFragment.viewLifecycleOwner, { loading ->
                if (loading) {
                    // INVISIBLE rather than GONE keeps the button's space, so the bar's layout
                    // does not shift while the spinner shows.
                    okButton.visibility = View.INVISIBLE
                    LoadingAnimator.start(loadingImage)
                } else {
                    okButton.visibility = View.VISIBLE
                    LoadingAnimator.stop(loadingImage)
                }
            })
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.btnOkay) {
            viewModel.confirm()
        }
    }
}
