/*
 * Compares two ActionItems by their action field, giving ascending order by that value.
 */
package com.belrozo.videobox.view.mm

import us.zoom.proguard.ActionItem

internal object ActionComparator : (ActionItem, ActionItem) -> Int {
    override fun invoke(first: ActionItem, second: ActionItem): Int = first.action - second.action
}
