/*
 * Draws a full-size layer with two buttons pinned to opposite corners, composed after the base
 * page's own content. The class adds no state of its own. It passes its controller, host and
 * optional parent straight to ZmAbsComposePage, and only overrides the Compose entry point
 * MainPage.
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
import us.zoom.proguard.MeetingControlPageController

class ZmMeetingControlPage(
    private val controller: MeetingControlPageController,
    private val host: AttachedPage,
    private val parentPage: ZmAbsComposePage?
) : ZmAbsComposePage(
    controller = controller,
    host = host,
    parentPage = parentPage
) {
    companion object {
        private const val TAG = "ZmMeetingControlPage"
    }

    @Composable
    override fun MainPage() {
        // Composes the base page's content before this page's box, so removing it drops whatever
        // ZmAbsComposePage draws here.
        super.MainPage()
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // align works only because each button is a direct child of the Box scope. TopStart
            // and BottomEnd place the two buttons in diagonally opposite corners of the filled
            // area.
            ZmBasicButton(
                modifier = Modifier
                    .align(Alignment.TopStart),
                size = BasicButtonSize.Medium,
                text = "Control TopStart",
                onClick = {}
            )
            ZmBasicButton(
                modifier = Modifier
                    .align(Alignment.BottomEnd),
                size = BasicButtonSize.Medium,
                text = "Control BottomEnd",
                onClick = {}
            )
        }
    }
}
