package us.zoom.proguard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import us.zoom.videomeetings.R

/**
 * A popup that holds a stack of pages (tablets show a flow of pages in one window rather than one
 * activity each). The first page is named by class; later ones are pushed with [addFragment], and
 * a page that closes itself goes back to the one below.
 */
class ContainerFragment : DialogFragment() {

    companion object {
        private const val TAG = "ContainerFragment"
        private const val ARG_CLASS = "container_class"
        private const val ARG_ARGS = "container_args"

        /** Opens the page [className] with [args] in a new container in [manager]. */
        @JvmStatic
        fun show(manager: FragmentManager?, className: String, args: Bundle?, backEnabled: Boolean) {
            // A commit after the state is saved would throw, so the show is dropped and logged
            // instead.
            if (manager == null || manager.isStateSaved) {
                Logger2.e(TAG, "cannot show $className")
                return
            }
            val container = ContainerFragment()
            container.arguments = Bundle().apply {
                putString(ARG_CLASS, className)
                putBundle(ARG_ARGS, args)
            }
            // This flag decides whether back closes the whole container, not just one page.
            container.isCancelable = backEnabled
            // The page's class name is also the container's fragment tag.
            container.show(manager, className)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentContainerView(inflater.context).apply { id = R.id.containerFragmentContent }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child manager restores the pages itself; adding again would stack a
        // duplicate first page.
        if (savedInstanceState != null) return
        val args = requireArguments()
        // Without a class name there is nothing to show, so the empty popup closes.
        val name = args.getString(ARG_CLASS) ?: return dismiss()
        // The factory creates the page by name, so the page class needs a no-argument constructor.
        val page = childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, name)
        page.arguments = args.getBundle(ARG_ARGS)
        // commitNow puts the first page in place at once; it is not on the back stack, so it stays
        // the bottom page.
        childFragmentManager.beginTransaction().add(R.id.containerFragmentContent, page, name).commitNow()
    }

    /** Pushes [fragment] over the current page; when back is not enabled it cannot be left by back. */
    fun addFragment(fragment: Fragment, backEnabled: Boolean) {
        // This flag is for the whole container and holds until the next push sets it again.
        isCancelable = backEnabled
        // Added to the back stack, so popping brings back the page below.
        childFragmentManager.beginTransaction()
            .replace(R.id.containerFragmentContent, fragment)
            .addToBackStack(null)
            .commit()
    }
}
