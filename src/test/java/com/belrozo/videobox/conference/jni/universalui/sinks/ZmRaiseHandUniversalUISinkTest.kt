/*
 * Registers the test itself on the default EventBus around one call of the sink's raise-hand
 * callback, then checks the single ConfMsgEnvelope it collected.
 */
package com.belrozo.videobox.conference.jni.universalui.sinks

import com.belrozo.videobox.conference.model.message.ZmConfNativeMsgType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.proguard.ConfMsgEnvelope

@RunWith(RobolectricTestRunner::class)
class ZmRaiseHandUniversalUISinkTest {

    private val received = ArrayList<ConfMsgEnvelope<*>>()

    @Subscribe
    fun onConfMsg(envelope: ConfMsgEnvelope<*>) {
        received.add(envelope)
    }

    /** The native callback reaches the UI as a header-only message of its conference. */
    @Test
    fun raiseHandChangeIsDispatched() {
        // Subscribe handlers run on the posting thread by default, so delivery is over when the
        // call returns; unregistering in finally keeps a failing call from leaving this instance
        // subscribed.
        EventBus.getDefault().register(this)
        try {
            ZmRaiseHandUniversalUISink().OnRaiseHandIndexArrayChanged(2, 7)
        } finally {
            EventBus.getDefault().unregister(this)
        }
        assertEquals(1, received.size)
        // The first argument becomes the header's confInstType; the second appears in neither the
        // header nor the body.
        assertEquals(2, received[0].header.confInstType)
        assertEquals(ZmConfNativeMsgType.RAISE_HAND_INDEX_ARRAY_CHANGED, received[0].header.msgType)
        assertNull(received[0].body)
    }
}
