package us.zoom.proguard

/** The base of a fragment that hosts a tab or a popup of a larger screen. */
open class HostFragment : BaseFragment()
