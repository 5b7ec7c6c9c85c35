package us.zoom.uicommon.datasource

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A data source that reads through the screen it serves. It lets go of that screen when it is
 * destroyed, so a view model that outlives it keeps no dead activity, and the screen created in its
 * place (after a configuration change) is attached again.
 */
open class BaseLifecycleDataSource<T : LifecycleOwner>(owner: T) : DefaultLifecycleObserver {

    private var attachedOwner: T? = null

    init {
        attach(owner)
    }

    /** The screen served now; null once it is destroyed and until another is attached. */
    fun getAttachedActivity(): T? = attachedOwner

    fun attach(owner: T) {
        // Attaching the owner already held returns early, so this observer is never added twice to
        // one lifecycle.
        if (owner === attachedOwner) {
            return
        }
        // The old owner stops reporting to this source before the new owner starts, so only the
        // latest owner's destroy can clear it.
        attachedOwner?.lifecycle?.removeObserver(this)
        attachedOwner = owner
        owner.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        // A destroy from an owner that has since been replaced leaves the current owner attached.
        if (owner === attachedOwner) {
            attachedOwner = null
        }
    }
}
