package com.belrozo.videobox.view.sip.voicemail.encryption

/** Which open review pages a global finish closes: update reviews, identity lists, or all. */
enum class GlobalFinishEventType { FINISH_REVIEW, FINISH_ACTIVITY, FINISH_ALL }
