/*
 * Inflates the encrypt-data back bar into itself, sets its title from a string resource and wires
 * the back icon to the confirm fragment. As an EncryptDataTopBar, it passes the pending count to
 * EncryptDataTopBarHelper rather than showing the count itself.
 */
package us.zoom.proguard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.belrozo.videobox.view.sip.voicemail.encryption.EncryptDataViewModel
import com.belrozo.videobox.view.sip.voicemail.encryption.ZMEncryptDataConfirmFragment
import us.zoom.videomeetings.R

/** The top bar of a page that only informs: its title and a back icon. */
open class BackTopBar(
    context: Context,
    override val confirmFragment: ZMEncryptDataConfirmFragment,
    override val viewModel: EncryptDataViewModel,
    @StringRes title: Int,
) : FrameLayout(context), EncryptDataTopBar {

    init {
        LayoutInflater.from(context).inflate(R.layout.zm_encrypt_data_back_top_bar, this)
        findViewById<TextView>(R.id.tvTopBarTitle).setText(title)
        // The back icon calls the confirm fragment's finishSelf with false. The view model is not
        // used anywhere in this bar.
        findViewById<View>(R.id.icBack).setOnClickListener { confirmFragment.finishSelf(false) }
    }

    override fun setPendingCount(count: Int) {
        EncryptDataTopBarHelper.setPendingCount(this, count)
    }
}
