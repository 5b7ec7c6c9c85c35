/*
 * Base for a Compose screen that pairs a composable body with a ZmAbsComposePageController and
 * sits in a tree of pages. Window size and fold changes are stored in Compose state and passed
 * down to every entry of subPages. Activity and permission results go only to childPage. MainPage
 * ties the controller's lifecycle to the composition, and release tears down the sub pages before
 * clearing this page's controller.
 */
package us.zoom.component.clientbase.uicore.compose

import android.content.Intent
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import kotlinx.coroutines.launch
import us.zoom.component.clientbase.uicore.ScreenFoldMode
import us.zoom.proguard.AttachedPage
import us.zoom.proguard.Logger2

abstract class ZmAbsComposePage(
    private val controller: ZmAbsComposePageController,
    private val host: AttachedPage,
    private val parentPage: ZmAbsComposePage?
) {

    /**
     * Single page that receives forwarded activity and permission results; unlike subPages, this
     * class sends it no size or fold updates.
     */
    protected var childPage: ZmAbsComposePage? = null

    /**
     * Pages keyed by string that receive size and fold updates and are released together with this
     * page.
     */
    protected var subPages: Map<String, ZmAbsComposePage>? = null

    /**
     * Null until the first size update, or until init copies a parent's value; composables that
     * read it recompose when it changes.
     */
    val sizeClassState: MutableState<WindowSizeClass?> = mutableStateOf(null)

    val foldModeState: MutableState<ScreenFoldMode?> = mutableStateOf(null)

    open fun onWindowSizeChanged(sizeClass: WindowSizeClass) {
        logEvent("onWindowSizeChanged, with=" + sizeClass.widthSizeClass + ", height=" + sizeClass.heightSizeClass)
        sizeClassState.value = sizeClass
        // Forwarding is recursive, so every nested sub page stores the same size class.
        subPages?.values?.forEach { it.onWindowSizeChanged(sizeClass) }
    }

    open fun onScreenFoldModeChanged(foldMode: ScreenFoldMode) {
        logEvent("onScreenFoldModeChanged, mode=$foldMode")
        foldModeState.value = foldMode
        subPages?.values?.forEach { it.onScreenFoldModeChanged(foldMode) }
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logEvent("onActivityResult, requestCode=$requestCode, resultCode=$resultCode")
        childPage?.onActivityResult(requestCode, resultCode, data)
    }

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        logEvent("onRequestPermissionsResult, requestCode=$requestCode")
        childPage?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    protected open fun onAddToScreen() {
        logEvent("onAddToScreen")
    }

    protected open fun onRemoveFromScreen() {
        logEvent("onRemoveFromScreen")
    }

    /**
     * Runs after the state fields above are initialised and seeds them from the parent, so a page
     * created after a change starts with the current size class and fold mode instead of null.
     */
    init {
        foldModeState.value = parentPage?.foldModeState?.value
        sizeClassState.value = parentPage?.sizeClassState?.value
    }

    protected fun runWhenStarted(block: () -> Unit) {
        val activity = host.attachedActivity
        // The coroutine belongs to the activity's lifecycleScope, so it is cancelled with the
        // activity; withStarted runs block at once if the activity is already STARTED, and
        // otherwise waits.
        activity.lifecycleScope.launch {
            try {
                activity.withStarted {
                    block.invoke()
                }
            } catch (e: Exception) {
                // the lifecycle may be destroyed before it reaches STARTED
            }
        }
    }

    fun release() {
        subPages?.values?.forEach { it.release() }
        // Sub pages are released first; if this controller is still Activated, clear only marks
        // it, and the clearing happens on the next deactivate.
        controller.clear()
    }

    @Composable
    open fun MainPage()
    {
        // The true key makes each effect run once per entry into composition.
        if (LocalIsPreloadPage.current) {
            // preloaded pages are only loaded, not activated
            LaunchedEffect(true) {
                controller.load()
            }
        } else {
            // The order is activate then onAddToScreen, reversed on leaving composition, so
            // subclasses see an active controller in both callbacks.
            DisposableEffect(true) {
                controller.activate()
                onAddToScreen()
                onDispose {
                    onRemoveFromScreen()
                    controller.deactivate()
                }
            }
        }
    }

    private fun logEvent(event: String) {
        Logger2.d(TAG, "(${javaClass.simpleName})->$event")
    }

    companion object {

        private const val TAG = "ZmAbsComposePage"

        /**
         * Defaults to false, so a page composed without a provider is activated rather than
         * preloaded.
         */
        val LocalIsPreloadPage: ProvidableCompositionLocal<Boolean> = compositionLocalOf {
            false
        }
    }
}
