package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.intent

/** What the share info label view model is asked to do: a [us.zoom.proguard.WaitingInfoIntent] or a [us.zoom.proguard.ShareUserInfoIntent]. */
interface IShareInfoLabelIntent
