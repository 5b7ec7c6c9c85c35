/*
 * Shared base for effects-grid fragments: it inflates the effects binding, lays out its recycler
 * view as a vertical grid whose column count depends on screen shape, and logs each lifecycle
 * callback under the subclass's name. Each resume schedules one delayed redraw of the adapter, and
 * pause cancels any redraw still waiting. This class never sets the adapter, so a redraw does
 * nothing until a subclass attaches one.
 */
package us.zoom.feature.videoeffects.ui

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.DisplayUtil
import us.zoom.proguard.FragmentEffectsBinding
import us.zoom.proguard.HostFragment

/**
 * Base fragment for video effects fragments.
 * Provides common functionality including common FragmentEffectsBinding
 */
abstract class ZmAbsVideoEffectsFragment : HostFragment() {
    
    companion object {
        private const val TAG = "ZmAbsVideoEffectsFragment"
        private const val PORTRAIT_SPAN_COUNT = 3
        private const val LANDSCAPE_SPAN_COUNT = 4

        /**
         * Gap between onResume and the redraw; a pause within this window cancels the redraw.
         */
        private const val RESUME_REFRESH_DELAY_MS = 100L
    }
    
    /**
     * Assigned in onCreateView; reading it earlier throws, and refreshItems only reads it while
     * the fragment is resumed.
     */
    protected lateinit var binding: FragmentEffectsBinding

    // must cancel in pause to stop a coroutine
    private var refreshJob: Job? = null

    /**
     * Get the name used in log messages
     */
    protected abstract fun getFragmentName(): String

    /**
     * Refreshes the items shortly after resume; a pending refresh is cancelled first.
     */
    private fun delayRefreshWhenResume() {
        ZMLog.d(TAG, "${getFragmentName()}: delayRefreshWhenResume() called, delay time is ${RESUME_REFRESH_DELAY_MS}ms")
        // Cancelling the old job first keeps at most one refresh pending when resumes come in
        // quick succession.
        refreshJob?.cancel()
        // lifecycleScope also cancels this job when the fragment is destroyed.
        refreshJob = lifecycleScope.launch {
            try {
                delay(RESUME_REFRESH_DELAY_MS)
            } catch (e: Exception) {
                // Handle cancellation or other exceptions
                ZMLog.d(TAG, "${getFragmentName()}: delayRefreshWhenResume exception catched: $e")
                // Cancellation arrives here as an exception thrown from delay, so returning skips
                // the refresh for a job cancelled by onPause or by a newer resume.
                return@launch
            }
            refreshItems()
        }
    }

    fun refreshItems() {
        ZMLog.d(TAG, "${getFragmentName()}: refreshItems() called")
        // Calls made while not resumed are dropped, not queued; the next onResume schedules its
        // own refresh.
        if (isResumed) {
            // The whole grid is rebound because no changed positions are known here; a null
            // adapter makes this a no-op.
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun onAttach(context: Context) {
        ZMLog.d(TAG, "${getFragmentName()}: onAttach() called")
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ZMLog.d(TAG, "${getFragmentName()}: onCreate() called")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ZMLog.d(TAG, "${getFragmentName()}: onCreateView() called")
        binding = FragmentEffectsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        ZMLog.d(TAG, "${getFragmentName()}: onDestroy() called")
        super.onDestroy()
    }

    override fun onDestroyView() {
        ZMLog.d(TAG, "${getFragmentName()}: onDestroyView() called")
        super.onDestroyView()
    }

    override fun onDetach() {
        ZMLog.d(TAG, "${getFragmentName()}: onDetach() called")
        super.onDetach()
    }

    override fun onPause() {
        ZMLog.d(TAG, "${getFragmentName()}: onPause() called")
        // Stops a refresh scheduled during resume from firing after the fragment has paused.
        refreshJob?.cancel()
        super.onPause()
    }

    override fun onResume() {
        ZMLog.d(TAG, "${getFragmentName()}: onResume() called")
        super.onResume()
        // The redraw runs only if the fragment is still resumed about 100 ms from now.
        delayRefreshWhenResume()
    }

    override fun onStart() {
        ZMLog.d(TAG, "${getFragmentName()}: onStart() called")
        super.onStart()
    }

    override fun onStop() {
        ZMLog.d(TAG, "${getFragmentName()}: onStop() called")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ZMLog.d(TAG, "${getFragmentName()}: onViewCreated() called")
        // A null screen size falls back to Point(0, 0), and because 0 >= 0 that case picks the
        // landscape count of 4.
        val size = DisplayUtil.getScreenSize(view.context) ?: Point()
        // Example: a 1080x2340 screen gives 3 columns, 2340x1080 gives 4, and a square screen
        // counts as landscape.
        val spanCount = if (size.x >= size.y) LANDSCAPE_SPAN_COUNT else PORTRAIT_SPAN_COUNT
        val layoutManager = GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
    }
}
