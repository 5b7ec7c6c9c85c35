/*
 * Holds the meeting scene objects and the Mainboard. Each one is built lazily on first read of its
 * public property and then reused for as long as the container lives. Building MainBoardSceneImpl
 * first builds the Mainboard, and building ClosedCaptionSceneImpl first builds ZmMeetingInstHelper
 * through its getter. The other scenes take no arguments. The default lazy delegate is
 * synchronized, so each one is built once even when first read from several threads.
 */
package us.zoom.biz_wrraper.di

import com.belrozo.videobox.mainboard.Mainboard
import us.zoom.proguard.ClosedCaptionScene
import us.zoom.proguard.ClosedCaptionSceneImpl
import us.zoom.proguard.MainBoardScene
import us.zoom.proguard.MainBoardSceneImpl
import us.zoom.proguard.MeetingCommonScene
import us.zoom.proguard.MeetingCommonSceneImpl
import us.zoom.proguard.ZmAudioScene
import us.zoom.proguard.ZmAudioSceneImpl
import us.zoom.proguard.ZmChatScene
import us.zoom.proguard.ZmChatSceneImpl
import us.zoom.proguard.ZmMeetingInstHelper
import us.zoom.proguard.ZmRecordScene
import us.zoom.proguard.ZmRecordSceneImpl
import us.zoom.proguard.ZmSendShareScene
import us.zoom.proguard.ZmSendShareSceneImpl
import us.zoom.proguard.ZmVideoScene
import us.zoom.proguard.ZmVideoSceneImpl
import us.zoom.proguard.ZmViewShareScene
import us.zoom.proguard.ZmViewShareSceneImpl

class ZmBizMgrDIContainer {

    val mainboard: Mainboard by lazy {
        Mainboard()
    }

    /**
     * Exposed as the MainBoardScene interface through mainBoardScene, so callers do not depend on
     * the Impl type.
     */
    private val mMainBoardSceneImpl: MainBoardScene by lazy {
        MainBoardSceneImpl(mainboard)
    }

    val mainBoardScene: MainBoardScene
        get() = mMainBoardSceneImpl

    private val mClosedCaptionScene: ClosedCaptionScene by lazy {
        // Uses the container's own ZmMeetingInstHelper, so this scene shares the instance that
        // zmMeetingInstHelper returns.
        ClosedCaptionSceneImpl(zmMeetingInstHelper)
    }

    val closedCaptionScene: ClosedCaptionScene
        get() = mClosedCaptionScene

    private val mMeetingCommonScene: MeetingCommonScene by lazy {
        MeetingCommonSceneImpl()
    }

    val meetingCommonScene: MeetingCommonScene
        get() = mMeetingCommonScene

    private val mZmAudioSceneImpl: ZmAudioScene by lazy {
        ZmAudioSceneImpl()
    }

    val zmAudioScene: ZmAudioScene
        get() = mZmAudioSceneImpl

    private val mZmVideoSceneImpl: ZmVideoScene by lazy {
        ZmVideoSceneImpl()
    }

    val zmVideoScene: ZmVideoScene
        get() = mZmVideoSceneImpl

    private val mZmSendShareSceneImpl: ZmSendShareScene by lazy {
        ZmSendShareSceneImpl()
    }

    val zmSendShareScene: ZmSendShareScene
        get() = mZmSendShareSceneImpl

    private val mZmViewShareSceneImpl: ZmViewShareScene by lazy {
        ZmViewShareSceneImpl()
    }

    val zmViewShareScene: ZmViewShareScene
        get() = mZmViewShareSceneImpl

    private val mZmMeetingInstHelper: ZmMeetingInstHelper by lazy {
        ZmMeetingInstHelper()
    }

    val zmMeetingInstHelper: ZmMeetingInstHelper
        get() = mZmMeetingInstHelper

    private val mZmRecordScene: ZmRecordScene by lazy {
        ZmRecordSceneImpl()
    }

    val zmRecordScene: ZmRecordScene
        get() = mZmRecordScene

    private val mZmChatScene: ZmChatScene by lazy {
        ZmChatSceneImpl()
    }

    val zmChatScene: ZmChatScene
        get() = mZmChatScene
}
