package us.zoom.proguard

/** The base of the chat screens: a [BaseFragment] that can be dismissed as a whole screen. */
open class BaseChatFragment : BaseFragment() {

    /** Closes this page; [animType] is the system's default transition on this host. */
    fun finishFragment(animType: Int) = finishFragment(false)

    /** Closes the screen; a screen shown in a pane overrides how its pane closes. */
    open fun dismiss() = finishFragment(0)
}
