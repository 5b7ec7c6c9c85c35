/*
 * Fills its whole area with a cyan background and centers one button in it, after first composing
 * the base ZmAbsComposePage content. Like the control and popup pages, it forwards controller,
 * host and parent to the base class and adds only its own layout.
 */
package us.zoom.component.businessline.meeting.business.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.prism.compose.widgets.button.BasicButtonSize
import us.zoom.prism.compose.widgets.button.ZmBasicButton
import us.zoom.proguard.AttachedPage
import us.zoom.proguard.MeetingRootPageController

class ZmMeetingRootPage(
    private val controller: MeetingRootPageController,
    private val host: AttachedPage,
    private val parentPage: ZmAbsComposePage?
) : ZmAbsComposePage(
    controller = controller,
    host = host,
    parentPage = parentPage
) {
    companion object {
        private const val TAG = "ZmMeetingRootPage"
    }

    @Composable
    override fun MainPage() {
        super.MainPage()
        // The background modifier comes after fillMaxSize, so the cyan covers the full expanded
        // area rather than only the size of the content.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Cyan)
        ) {
            // Center aligns the button both horizontally and vertically within the cyan box.
            ZmBasicButton(
                modifier = Modifier
                    .align(Alignment.Center),
                size = BasicButtonSize.Medium,
                text = "Main Content",
                onClick = {}
            )
        }
    }
}
