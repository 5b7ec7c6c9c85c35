package us.zoom.proguard

import androidx.annotation.DrawableRes
import us.zoom.videomeetings.R

/**
 * An identity (a device holding or asking for the key). [name] is what the key server knows it by;
 * [checked] is null when the row cannot be selected.
 */
class EncryptVoicemailIdentityItem(
    val name: String,
    @DrawableRes val iconRes: Int,
    val title: String?,
    val subTitle: String?,
    val subTitle2: String?,
    var checked: Boolean?,
) : EncryptVoicemailBaseItem(R.layout.zm_item_encrypt_data_identity_item)
