package us.zoom.proguard

import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage

/**
 * The meeting screen's top layer, for alerts over every other page. It draws nothing of its own
 * yet; as a page it gets the size class, fold mode and results like the other layers.
 */
class ZmMeetingAlertPage(
    controller: MeetingAlertPageController,
    host: AttachedPage,
    parentPage: ZmAbsComposePage?,
) : ZmAbsComposePage(controller, host, parentPage) {
    /**
     * Only the log tag lives here; the page's behaviour comes from ZmAbsComposePage and its
     * controller.
     */
    companion object {
        private const val TAG = "ZmMeetingAlertPage"
    }
}
