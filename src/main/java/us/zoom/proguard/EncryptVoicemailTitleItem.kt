/*
 * A title row of the encrypted-data review list.
 */
package us.zoom.proguard

import us.zoom.videomeetings.R

class EncryptVoicemailTitleItem(val title: String?) : EncryptVoicemailBaseItem(R.layout.zm_item_encrypt_data_title_item)
