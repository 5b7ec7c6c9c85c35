/*
 * An event action named SINK_REMINDER_MESSAGE that passes its type, texts and ids to a reminders
 * fragment.
 */
package com.belrozo.videobox.view.mm

import us.zoom.core.event.EventAction
import us.zoom.core.event.IUIElement

class ReminderMessageAction(
    private val type: Int,
    private val texts: Array<String?>,
    private val ids: IntArray
) : EventAction("SINK_REMINDER_MESSAGE") {

    /**
     * The safe cast skips any other UI element silently.
     */
    override fun run(ui: IUIElement) {
        (ui as? MMRemindersFragment)?.handleReminderMessage(type, texts, ids)
    }
}
