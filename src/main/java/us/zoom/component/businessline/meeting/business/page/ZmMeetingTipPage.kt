package us.zoom.component.businessline.meeting.business.page

import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.AttachedPage
import us.zoom.proguard.MeetingTipPageController

/**
 * The meeting screen's tip layer, above the controls and below popups. It draws nothing of its
 * own yet; as a page it gets the size class, fold mode and results like the other layers.
 */
class ZmMeetingTipPage(
    controller: MeetingTipPageController,
    host: AttachedPage,
    parentPage: ZmAbsComposePage?,
) : ZmAbsComposePage(controller, host, parentPage) {
    companion object {
        /**
         * The only member, so all of the page's behaviour comes from ZmAbsComposePage.
         */
        private const val TAG = "ZmMeetingTipPage"
    }
}
