/*
 * A prompt row of the encrypted-data review list.
 */
package us.zoom.proguard

import us.zoom.videomeetings.R

class EncryptVoicemailPromptItem(val prompt: String?) : EncryptVoicemailBaseItem(R.layout.zm_item_encrypt_data_prompt_item)
