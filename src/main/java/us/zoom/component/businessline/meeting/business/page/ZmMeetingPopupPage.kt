/*
 * Shows one button centered along the bottom edge of a full-size box, composed after the base
 * ZmAbsComposePage content. Construction only forwards the popup controller, host and optional
 * parent to the base class.
 */
package us.zoom.component.businessline.meeting.business.page

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.prism.compose.widgets.button.BasicButtonSize
import us.zoom.prism.compose.widgets.button.ZmBasicButton
import us.zoom.proguard.AttachedPage
import us.zoom.proguard.MeetingPopupPageController

class ZmMeetingPopupPage(
    private val controller: MeetingPopupPageController,
    private val host: AttachedPage,
    private val parentPage: ZmAbsComposePage?
) : ZmAbsComposePage(
    controller = controller,
    host = host,
    parentPage = parentPage
) {
    companion object {
        private const val TAG = "ZmMeetingPopupPage"
    }

    @Composable
    override fun MainPage() {
        // Runs the base page's content first, then composes this page's box.
        super.MainPage()
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // Because the Box fills its parent, BottomCenter puts the button at the middle of the
            // lower edge of the page's whole area, not just below the content.
            ZmBasicButton(
                modifier = Modifier
                    .align(Alignment.BottomCenter),
                size = BasicButtonSize.Medium,
                text = "Popup Bottom",
                onClick = {}
            )
        }
    }
}
