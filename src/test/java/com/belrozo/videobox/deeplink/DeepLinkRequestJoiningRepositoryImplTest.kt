/*
 * Collects the repository's four flows on the main dispatcher, which Robolectric runs on the main
 * looper, and feeds events through the messenger's deep link manager and DeepLinkV2ManagerUI. seen
 * records every emission in order, so the final list shows what passed between init and release.
 */
package com.belrozo.videobox.deeplink

import android.os.Looper
import com.belrozo.videobox.ptapp.DeepLinkV2ManagerUI
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.ZmPTApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.zoom.proguard.AppInfoProvider

@RunWith(RobolectricTestRunner::class)
class DeepLinkRequestJoiningRepositoryImplTest {

    private fun request(msgId: String, tm: Long) = IMProtos.GroupCallBackInfo.newBuilder()
        .setGroupID("g-1").setMsgID(msgId).setTm(tm).build()

    /** The server's join requests reach the flows by type; an update keeps the time of its first request. */
    @Test
    fun joinRequestsReachTheirFlows() {
        val repo = DeepLinkRequestJoiningRepositoryImpl(AppInfoProvider.getInstance())
        val seen = ArrayList<String>()
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { repo.getJoinRequests().collect { seen += "new ${it.msgID} ${it.tm}" } }
        scope.launch { repo.getRequestUpdates().collect { seen += "update ${it.msgID} ${it.tm} ${it.actionOwner?.displayName}" } }
        scope.launch { repo.getRemovalRequests().collect { seen += "removed ${it.msgID}" } }
        scope.launch { repo.getCancelRequests().collect { seen += "cancel ${it.msgID}" } }
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        // Runs the launched coroutines, so all four collectors are subscribed before the first
        // event.
        idle()
        val deepLinks = ZmPTApp.getInstance().zoomMessenger.deepLinkManager

        // Sent before init, so no flow receives it.
        deepLinks.receiveJoinRequest(request("m-0", 50), 15)
        idle()
        repo.init()
        deepLinks.receiveJoinRequest(request("m-1", 100), 15)
        idle()
        // The update keeps 100, the time of m-1's first request, not the 999 or 1000 it carries.
        DeepLinkV2ManagerUI.getInstance().postUpdateJoinRequest("s-1", "g-1", "m-1", 999, 1000, 16, "jid-ann", "Ann")
        // No request for m-2 arrived, and this update adds nothing to seen.
        DeepLinkV2ManagerUI.getInstance().postUpdateJoinRequest("s-1", "g-1", "m-2", 999, 1000, 19, "jid-bob", "Bob")
        // The same request with 18 instead of 15 lands in the cancel flow.
        deepLinks.receiveJoinRequest(request("m-1", 100), 18)
        idle()
        repo.release()
        // After release the repository no longer emits.
        deepLinks.receiveJoinRequest(request("m-3", 300), 15)
        idle()
        scope.cancel()

        assertEquals(listOf("new m-1 100", "update m-1 100 Ann", "cancel m-1"), seen)
    }
}
