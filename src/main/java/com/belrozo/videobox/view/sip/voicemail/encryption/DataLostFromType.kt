package com.belrozo.videobox.view.sip.voicemail.encryption

/** The page whose revoke would lose data: the identity list (activity) or an update review. */
enum class DataLostFromType { ACTIVITY, REVIEW }
