/*
 * Inflates its layout and shows how many items would be lost. Cancel closes the fragment. Revoke
 * calls the view model's confirm, which on a data-lost page runs the revoke of that page's names
 * without asking again. While a request runs, the loading observer disables cancel and swaps
 * revoke for the spinner.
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
import us.zoom.proguard.EncryptDataTopBarHelper
import us.zoom.videomeetings.R

/** Top bar of the data-lost page: what would be lost, cancel, and revoke all the same. */
class DataLostTopBar(
    context: Context,
    override val confirmFragment: ZMEncryptDataConfirmFragment,
    override val viewModel: EncryptDataViewModel,
    dataLostInfo: DataLostInfo?,
) : FrameLayout(context), EncryptDataTopBar {

    init {
        LayoutInflater.from(context).inflate(R.layout.zm_encrypt_data_data_lost_top_bar, this)
        findViewById<TextView>(R.id.tvDataLost).text =
            context.getString(R.string.zm_encrypt_data_lost_count, dataLostInfo?.count ?: 0)
        val cancelButton = findViewById<Button>(R.id.btnCancel)
        cancelButton.setOnClickListener { confirmFragment.finishSelf(false) }
        val revokeButton = findViewById<Button>(R.id.btnRevoke)
        revokeButton.setOnClickListener { viewModel.confirm() }
        val loadingImage = findViewById<ImageView>(R.id.ivReviewLoading)
        viewModel.loadingState().observe(confirmFragment.viewLifecycleOwner) { loading ->
            cancelButton.isEnabled = !loading
            revokeButton.visibility = if (loading) View.INVISIBLE else View.VISIBLE
            if (loading) LoadingAnimator.start(loadingImage) else LoadingAnimator.stop(loadingImage)
        }
    }

    override fun setPendingCount(count: Int) {
        // The shared helper handles the count here, since this bar has no selection of its own.
        EncryptDataTopBarHelper.setPendingCount(this, count)
    }
}
