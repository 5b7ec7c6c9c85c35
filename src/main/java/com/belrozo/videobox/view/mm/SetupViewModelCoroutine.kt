/*
 * Launches the scroll, toast and reminder-dialog collectors as separate coroutines in the given
 * scope, since each collect suspends and would hold back the others.
 */
package com.belrozo.videobox.view.mm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun MMRemindersFragment.setupViewModelCoroutine(scope: CoroutineScope) {
    scope.let {
        it.launch { scrollToPositionCoroutine() }
        it.launch { toastMessageCoroutine() }
        it.launch { reminderDialogCoroutine() }
    }
}
