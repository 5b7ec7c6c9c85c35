package com.belrozo.videobox.conference.jni.universalui.mgrs

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The managers' queries reach the engine's library, which answers that it knows of no one. */
@RunWith(RobolectricTestRunner::class)
class UniversalUIMgrsTest {

    @Test
    fun queriesReachTheEngine() {
        // The conference UI's library, which the meeting start loads.
        System.loadLibrary("zVideoUI")
        // The library must be loaded before any query; unknown nodes and ranks answer null, false
        // or 0.
        val ltt = ZmLttUniversalUIMgr()
        assertNull(ltt.getZRSpeakerName(1, "node-7"))
        assertNull(ltt.getZRSpeakerAvataPath(1, "node-7"))
        assertNull(ltt.getZRMsgScreenName(1, "node-7"))
        assertFalse(ltt.isSameZRSmartSpeakerUser(1, "node-7", "node-8"))
        assertFalse(ltt.shouldShowZRSpeakerAvatar(1, "node-7"))
        assertEquals(0, ZmRaiseHandUniversalUIMgr().getRaiseHandRankById(1, 0, 42L))
    }
}
