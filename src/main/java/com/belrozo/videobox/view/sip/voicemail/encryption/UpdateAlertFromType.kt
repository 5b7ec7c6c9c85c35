package com.belrozo.videobox.view.sip.voicemail.encryption

/** Why an update alert is shown: the key server raised it, or it is shown again after a revoke. */
enum class UpdateAlertFromType { SERVER, REVOKE }
