package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import java.util.WeakHashMap

/**
 * The share each meeting screen displays. The share-source use case saves it; the viewers of the
 * same screen (selector, info label, present-mode extension) read it. Weak keys, so a destroyed
 * screen's entry goes with it.
 */
class ShareSourceManager private constructor() {

    private val selections = WeakHashMap<FragmentActivity, ShareSourceSelection>()

    fun getShareSourceSelection(activity: FragmentActivity?): ShareSourceSelection? =
        activity?.let { selections[it] }

    fun setShareSourceSelection(activity: FragmentActivity, selection: ShareSourceSelection?) {
        // Null removes the entry, so a screen with no share reads null, as before any save.
        if (selection == null) {
            selections.remove(activity)
        } else {
            selections[activity] = selection
        }
    }

    /** The engine's record of the share that [activity] displays, read now. */
    fun getDisplayedShareSource(activity: FragmentActivity?): ConfShareSource? {
        // With no saved selection this returns null without asking the engine. Otherwise the
        // engine is asked by the sharer's user id.
        val userId = getShareSourceSelection(activity)?.shareSourceInfo?.userId ?: return null
        return ConfManager.getInstance().getConfInstance().getShareSource(userId)
    }

    companion object {
        val instance = ShareSourceManager()
    }
}
