package us.zoom.proguard

import us.zoom.videomeetings.R

/** The spinner row shown while the identities are fetched. */
class EncryptVoicemailLoadingItem : EncryptVoicemailBaseItem(R.layout.zm_item_encrypt_data_loading_item)
