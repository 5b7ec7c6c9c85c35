/*
 * Maps each of the four sheet states to a Prism string resource. Each call reads its string from
 * the held context, and nothing is cached.
 */
package us.zoom.proguard

import android.content.Context
import us.zoom.prism.R

/** The app's sheet state texts, in the context's language. */
class DefaultAccessibilityTextProvider(private val context: Context) : AccessibilityTextProvider {
    override fun getExpandedDescription(): String = context.getString(R.string.zm_prism_sheet_expanded)
    override fun getCollapsedDescription(): String = context.getString(R.string.zm_prism_sheet_collapsed)
    override fun getHiddenDescription(): String = context.getString(R.string.zm_prism_sheet_hidden)
    override fun getHalfExpandedDescription(): String = context.getString(R.string.zm_prism_sheet_half_expanded)
}
