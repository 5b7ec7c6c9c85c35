package us.zoom.proguard

import us.zoom.videomeetings.R

/** The key fingerprint of the identity above it, to compare with the one its device shows. */
class EncryptDataFingerPrintItem(val fingerPrint: String) :
    EncryptVoicemailBaseItem(R.layout.zm_item_encrypt_data_fingerprint_item)
