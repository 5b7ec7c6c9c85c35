package us.zoom.zimmsg.chatlist.panel.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Holds the options of the chat list's panel in memory. The panel's view model reads
 * [panelOptions] and reloads whenever [liveData] fires, which every new set of options does.
 */
object MMCLPanelRepository {

    private const val TAG = "MMCLPanelRepository"

    /**
     * Unit carries no data; observers read panelOptions again each time this fires.
     */
    private val changes = MutableLiveData<Unit>()

    /** Fires on the main thread after each change of [panelOptions]. */
    val liveData: LiveData<Unit> = changes

    /** The panel's options in the order they were given; the view model orders them for showing. */
    var panelOptions: List<MMChatPanelOptDef> = emptyList()
        set(value) {
            // The field is set before the post, so an observer woken by it sees the new list.
            // Several sets made before the main thread runs produce one notification.
            field = value
            // posted, so options set from any thread reach the observers on the main thread
            changes.postValue(Unit)
        }
}
