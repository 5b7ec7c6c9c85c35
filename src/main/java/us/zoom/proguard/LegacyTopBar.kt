package us.zoom.proguard

import android.content.Context
import com.belrozo.videobox.view.sip.voicemail.encryption.EncryptDataViewModel
import com.belrozo.videobox.view.sip.voicemail.encryption.ZMEncryptDataConfirmFragment
import us.zoom.videomeetings.R

/** Top bar of the page about data kept from before encryption. */
class LegacyTopBar(context: Context, fragment: ZMEncryptDataConfirmFragment, viewModel: EncryptDataViewModel) :
    BackTopBar(context, fragment, viewModel, R.string.zm_encrypt_data_title_legacy)
