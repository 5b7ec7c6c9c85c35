package us.zoom.proguard

import android.graphics.RectF

import androidx.recyclerview.widget.RecyclerView

import com.belrozo.videobox.scroller.HorizontalScrollInfo

class HorizontalScrollHelper : HorizontalScrollInfo {

    /**
     * Returns the thumb rectangle for a track [trackLength] long. A scaleX above 1 is treated as a
     * pixel length. For example, 0.25 on a 400 track gives a 100 long thumb.
     */
    override fun computeScaledRect(scaleX: Float, trackLength: Int, height: Int, recyclerView: RecyclerView?): RectF {
        var thumbLength = scaleX
        if (thumbLength <= 1.0) {
            // A value up to 1 is taken as a fraction of the track length
            thumbLength *= trackLength.toFloat()
        }
        // Content no wider than the view (range not above extent, a zero range included) has
        // nothing to scroll, so the division is skipped and the thumb pinned at 0.
        val left = if (recyclerView != null && getHorizontalScrollRange(recyclerView) > getHorizontalScrollExtent(recyclerView)) {
            (trackLength - thumbLength) * (getHorizontalScrollOffset(recyclerView).toFloat() /
                (getHorizontalScrollRange(recyclerView) - getHorizontalScrollExtent(recyclerView)))
        } else {
            0.0f
        }

        return RectF(
            left,
            0.0f,
            thumbLength + left,
            height.toFloat()
        )
    }

    override fun canScrollHorizontallyEitherWay(scrollView: RecyclerView?): Boolean {
        return (scrollView?.canScrollHorizontally(1) ?: false) or (scrollView?.canScrollHorizontally(-1) ?: false)
    }

    /**
     * Maps the scroll position onto a bar of the given width. For example, scrollX 300 of contentWidth
     * 1200 on a 200 wide bar gives left 50. A 600 wide view gives ratio 0.5, so the thumb is 100
     * wide.
     */
    override fun computeRect(contentWidth: Int, scrollX: Int, width: Int, height: Int, recyclerView: RecyclerView?): RectF {
        val left = if (contentWidth == 0) 0.0f else scrollX.toFloat() / contentWidth * width
        var viewWidth = 0.0f
        // A null view throws from !! and is caught, leaving the width at 0. That gives a
        // zero-width thumb unless contentWidth is 0.
        try {
            viewWidth = recyclerView!!.width.toFloat()
        } catch (e: Exception) {
            // the width stays 0 when there is no view
        }
        val visibleRatio = if (contentWidth == 0) 1.0f else viewWidth / contentWidth
        // The thumb is capped at the full bar width when the view is at least as wide as the
        // content.
        val scale = if (visibleRatio >= 1.0f) 1.0f else visibleRatio
        return RectF(
            left,
            0.0f,
            scale * width + left,
            height.toFloat(),
        )
    }

    override fun getHorizontalScrollRange(recyclerView: RecyclerView): Int {
        return recyclerView.computeHorizontalScrollRange()
    }

    override fun getHorizontalScrollExtent(recyclerView: RecyclerView): Int {
        return recyclerView.computeHorizontalScrollExtent()
    }

    override fun getHorizontalScrollOffset(recyclerView: RecyclerView): Int {
        return recyclerView.computeHorizontalScrollOffset()
    }
}
