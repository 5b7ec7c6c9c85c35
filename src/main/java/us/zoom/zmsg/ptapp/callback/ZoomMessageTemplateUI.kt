package us.zoom.zmsg.ptapp.callback

import com.belrozo.videobox.ptapp.IMProtos
import us.zoom.proguard.ListenerList

/**
 * The chat engine's callbacks about bot template messages (responses to their pickers, boxes and
 * selects; edits and revokes of bot and link-unfurl messages), handed to every listener.
 */
class ZoomMessageTemplateUI : ListenerList<ZoomMessageTemplateUI.SimpleZoomMessageTemplateUIListener>() {
    /** The callbacks with empty bodies; a listener overrides those it needs. */
    open class SimpleZoomMessageTemplateUIListener {
        /**
         * Every callback has an empty body, so a listener overrides only the ones it needs.
         */
        open fun notifyCheckBoxsCommandResponse(sessionId: String, messageId: String, key: String, id: String, responseRet: Boolean) {}
        open fun notifyDatepickerCommandResponse(sessionId: String, messageId: String, key: String, id: String, responseRet: Boolean) {}
        open fun notifyTimepickerCommandResponse(sessionId: String, messageId: String, key: String, id: String, responseRet: Boolean) {}
        open fun notifyTextAreaCommandResponse(sessionId: String, messageId: String, key: String, id: String, responseRet: Boolean) {}
        open fun notifyRadioButtonCommandResponse(sessionId: String, messageId: String, key: String, id: String, responseRet: Boolean) {}
        /**
         * A select response carries a nullable param object instead of the session, message and
         * key ids the picker responses carry.
         */
        open fun Notify_SelectCommandResponse(responseRet: Boolean, param: IMProtos.SelectParam?) {}
        open fun Notify_EditRobotMessage(sessionId: String?, messageID: String?) {}
        /**
         * The message ids may be null here, while ret never is.
         */
        open fun Notify_RevokeRobotMessage(sessionId: String?, messageID: String?, ret: String) {}
        open fun notify_EditLinkUnfuringMessage(sessionId: String, unfuringMsgID: String) {}
        open fun notify_RevokeLinkUnfuringMessage(sessionId: String?, unfuringMsgID: String?) {}
    }
}
