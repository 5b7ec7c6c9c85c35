package us.zoom.proguard

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** The base of the app's plain fragments: the managers its pages and popups go to, and closing. */
open class BaseFragment : Fragment() {

    /**
     * Type 1 is the manager of this fragment's own children (the containers in its layout); type 2
     * is the manager that holds this fragment. Null while it is not attached.
     */
    fun getFragmentManagerByType(type: Int): FragmentManager? {
        // parentFragmentManager and childFragmentManager throw while the fragment is not attached,
        // hence the isAdded check first.
        if (!isAdded) return null
        // Any type other than 2, not only 1, gets the child manager.
        return if (type == 2) parentFragmentManager else childFragmentManager
    }

    /**
     * Closes this page. With [finishAll], or when it is the activity's only page, the activity
     * finishes; else it goes back on its manager's back stack, or is removed when it is not on one.
     */
    fun finishFragment(finishAll: Boolean) {
        // Detached from an activity: there is nothing to close.
        val activity = activity ?: return
        val fm = parentFragmentManager
        // Only a top-level fragment with an empty back stack finishes the activity; a child
        // fragment is popped or removed instead.
        if (finishAll || (parentFragment == null && fm.backStackEntryCount == 0)) {
            activity.finish()
        } else if (fm.backStackEntryCount > 0) {
            fm.popBackStack()
        } else {
            // Allowing state loss lets the page close even after the state was saved; the removal
            // may then be lost when the activity is restored.
            fm.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
