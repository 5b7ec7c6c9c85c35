package us.zoom.proguard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import us.zoom.videomeetings.R

/** The share viewer for a plain share; the share viewer selector shows it. */
class NormalShareFragment : Fragment() {
    companion object {
        /**
         * Takes no arguments; every instance is the same plain viewer.
         */
        fun create(): NormalShareFragment = NormalShareFragment()
    }

    /**
     * Inflated unattached; the fragment manager adds the view to container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.zm_fragment_normal_share, container, false)
}
