package us.zoom.proguard

import com.belrozo.videobox.ptapp.SimpleZoomMessengerUIListener

/** The listeners of the messenger's UI callbacks (blocked users, revoked messages, stars, pins). */
class MessengerUIListenerMgr : ListenerList<SimpleZoomMessengerUIListener>()
