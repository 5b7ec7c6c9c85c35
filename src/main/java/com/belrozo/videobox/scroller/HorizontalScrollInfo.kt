/*
 * Only declares these members; each implementation decides how the RectF results are found and
 * what a null RecyclerView gives.
 */
package com.belrozo.videobox.scroller

import android.graphics.RectF
import androidx.recyclerview.widget.RecyclerView

/** Where a horizontal scroll bar's thumb goes for a horizontally scrolling list. */
interface HorizontalScrollInfo {
    fun computeScaledRect(scaleX: Float, trackLength: Int, height: Int, recyclerView: RecyclerView?): RectF
    fun canScrollHorizontallyEitherWay(scrollView: RecyclerView?): Boolean
    fun computeRect(contentWidth: Int, scrollX: Int, width: Int, height: Int, recyclerView: RecyclerView?): RectF
    /**
     * These three getters need a non-null RecyclerView, while the RectF and check methods accept
     * null.
     */
    fun getHorizontalScrollRange(recyclerView: RecyclerView): Int
    fun getHorizontalScrollExtent(recyclerView: RecyclerView): Int
    fun getHorizontalScrollOffset(recyclerView: RecyclerView): Int
}
