package us.zoom.proguard

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

/**
 * Runs [block] as one transaction of this fragment's child fragments. Once the state is saved a
 * plain commit would throw, so it is committed allowing the loss; a fragment no longer added has
 * no child manager to commit to, so nothing runs.
 */
fun Fragment.startSafeTransaction(block: FragmentTransaction.() -> Unit) {
    if (!isAdded) {
        return
    }
    val manager = childFragmentManager
    // Both commits are scheduled rather than run at once, so the changes land on the manager's
    // next pass.
    val transaction = manager.beginTransaction()
    transaction.block()
    if (manager.isStateSaved) {
        transaction.commitAllowingStateLoss()
    } else {
        transaction.commit()
    }
}
