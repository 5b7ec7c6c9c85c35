package us.zoom.biz_wrraper.di

import com.belrozo.videobox.mainboard.Mainboard
import us.zoom.proguard.aq0
import us.zoom.proguard.bj4
import us.zoom.proguard.h26
import us.zoom.proguard.hi4
import us.zoom.proguard.hp0
import us.zoom.proguard.hq0
import us.zoom.proguard.jp0
import us.zoom.proguard.kc3
import us.zoom.proguard.ko0
import us.zoom.proguard.lo3
import us.zoom.proguard.ln3
import us.zoom.proguard.mg4
import us.zoom.proguard.mo0
import us.zoom.proguard.o16
import us.zoom.proguard.rq0
import us.zoom.proguard.tm5
import us.zoom.proguard.tq0
import us.zoom.proguard.xn0
import us.zoom.proguard.yg5

/**
 * Holds lazily created scene objects for a meeting; each is built on first access and reused
 * afterwards.
 */
class ZmBizMgrDIContainer {

    val mainboard: Mainboard by lazy {
        Mainboard()
    }

    /**
     * Depends on mainboard, so reading mainBoardScene also creates the Mainboard.
     */
    private val mMainBoardSceneImpl: hp0 by lazy {
        mg4(mainboard)
    }

    val mainBoardScene: hp0
        get() = mMainBoardSceneImpl

    /**
     * Reading closedCaptionScene forces zmMeetingInstHelper to be created first.
     */
    private val mClosedCaptionScene: mo0 by lazy {
        lo3(zmMeetingInstHelper)
    }

    val closedCaptionScene: mo0
        get() = mClosedCaptionScene

    private val mMeetingCommonScene: jp0 by lazy {
        hi4()
    }

    val meetingCommonScene: jp0
        get() = mMeetingCommonScene

    private val mZmAudioSceneImpl: xn0 by lazy {
        kc3()
    }

    val zmAudioScene: xn0
        get() = mZmAudioSceneImpl

    private val mZmVideoSceneImpl: rq0 by lazy {
        o16();
    }

    val zmVideoScene: rq0
        get() = mZmVideoSceneImpl

    private val mZmSendShareSceneImpl: hq0 by lazy {
        tm5();
    }

    val zmSendShareScene: hq0
        get() = mZmSendShareSceneImpl

    private val mZmViewShareSceneImpl: tq0 by lazy {
        h26();
    }

    val zmViewShareScene: tq0
        get() = mZmViewShareSceneImpl

    /**
     * Shared by closedCaptionScene; its initializer must not read closedCaptionScene, or the lazy
     * chain recurses.
     */
    private val mZmMeetingInstHelper: bj4 by lazy {
        bj4()
    }

    val zmMeetingInstHelper: bj4
        get() = mZmMeetingInstHelper

    private val mZmRecordScene: aq0 by lazy {
        yg5()
    }

    val zmRecordScene: aq0
        get() = mZmRecordScene

    private val mZmChatScene: ko0 by lazy {
        ln3()
    }

    val zmChatScene: ko0
        get() = mZmChatScene
}
