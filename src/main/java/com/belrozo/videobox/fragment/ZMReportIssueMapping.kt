package com.belrozo.videobox.fragment

import androidx.annotation.StringRes

/** A problem kind that can be reported, with the title it is listed under. */
data class ZMReportIssueMapping(val type: Int, @StringRes val textId: Int)
