package com.belrozo.videobox.conference.ui.fragment.presentmode.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import us.zoom.videomeetings.R

/** The share viewer for a share in present mode; the share viewer selector shows it. */
class PresentModeFragment : Fragment() {
    companion object {
        /**
         * The factory passes no arguments, so the fragment has no arguments bundle to read.
         */
        fun newInstance(): PresentModeFragment = PresentModeFragment()
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.zm_fragment_present_mode, container, false)
}
