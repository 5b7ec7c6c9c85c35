/*
 * A label row of the encrypted-data review list.
 */
package us.zoom.proguard

import us.zoom.videomeetings.R

class EncryptVoicemailLabelItem(val label: String?) : EncryptVoicemailBaseItem(R.layout.zm_item_encrypt_data_label_item)
