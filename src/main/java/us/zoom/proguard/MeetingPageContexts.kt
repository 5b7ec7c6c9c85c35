package us.zoom.proguard

import android.content.Context
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController

/** The controllers of the meeting screen's five pages, one set per meeting session. */
class MeetingPageContexts(context: Context) {
    /**
     * All five are made at once with the session and kept for its life, so each getter always
     * returns the same controller.
     */
    private val root = MeetingRootPageController(context)
    private val control = MeetingControlPageController(context)
    private val tip = MeetingTipPageController(context)
    private val popup = MeetingPopupPageController(context)
    private val alert = MeetingAlertPageController(context)

    /**
     * A new session builds a new set; controllers are not shared between sessions.
     */
    fun rootPageContext() = root
    fun controlPageContext() = control
    fun tipPageContext() = tip
    fun popupPageContext() = popup
    fun alertPageContext() = alert
}

/** Controller of the root page (the meeting's main content). */
class MeetingRootPageController(override val context: Context) : ZmAbsComposePageController()

/** Controller of the control page (the meeting's buttons). */
class MeetingControlPageController(override val context: Context) : ZmAbsComposePageController()

/** Controller of the tip page. */
class MeetingTipPageController(override val context: Context) : ZmAbsComposePageController()

/** Controller of the popup page. */
class MeetingPopupPageController(override val context: Context) : ZmAbsComposePageController()

/** Controller of the alert page. */
class MeetingAlertPageController(override val context: Context) : ZmAbsComposePageController()
