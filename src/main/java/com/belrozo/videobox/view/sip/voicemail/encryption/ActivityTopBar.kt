/*
 * Inflates its layout into itself and sends back and revoke taps to the fragment and view model.
 * The revoke button's enabled state depends on two inputs: the count given to setPendingCount and
 * the view model's loading LiveData. Both paths apply the same rule, so the button is right
 * whichever input changed last. The observer is tied to the fragment's view lifecycle.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import us.zoom.proguard.EncryptDataTopBar
import us.zoom.videomeetings.R

/**
 * Top bar of the identity list: back, how many identities are checked, and revoke for them,
 * which can be pressed once one is checked and no request runs.
 */
class ActivityTopBar(
    context: Context,
    override val confirmFragment: ZMEncryptDataConfirmFragment,
    override val viewModel: EncryptDataViewModel
) : FrameLayout(context), EncryptDataTopBar {

    private val revokeButton: Button
    private val countText: TextView
    private val loadingImage: ImageView
    /**
     * Kept because the loading observer only receives the loading flag and must still know the
     * count.
     */
    private var pendingCount = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.zm_encrypt_data_activity_top_bar, this)
        findViewById<View>(R.id.icBack).setOnClickListener { confirmFragment.finishSelf(false) }
        countText = findViewById(R.id.tvSelectedCount)
        loadingImage = findViewById(R.id.ivReviewLoading)
        revokeButton = findViewById(R.id.btnRevoke)
        // The names are read from the fragment at tap time. The view model ignores a null or empty
        // list.
        revokeButton.setOnClickListener { viewModel.revoke(confirmFragment.getSelectedNames()) }
        viewModel.loadingState().observe(confirmFragment.viewLifecycleOwner) { loading ->
            revokeButton.visibility = if (loading) View.INVISIBLE else View.VISIBLE
            if (loading) LoadingAnimator.start(loadingImage) else LoadingAnimator.stop(loadingImage)
            // With a count of 2, the button is disabled while loading is true and enabled again
            // once it turns false.
            revokeButton.isEnabled = pendingCount > 0 && !loading
        }
    }

    override fun setPendingCount(count: Int) {
        pendingCount = count
        countText.text = context.getString(R.string.zm_encrypt_data_selected_count, count)
        // `!= true` also treats an unset (null) loading value as not loading.
        revokeButton.isEnabled = count > 0 && viewModel.loadingState().value != true
    }
}
