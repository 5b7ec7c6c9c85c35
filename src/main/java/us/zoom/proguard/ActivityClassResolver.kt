package us.zoom.proguard

import us.zoom.libtools.ZmBaseApplication

/** Finds the class of the app's launcher activity, the screen that stays when the others are closed. */
object ActivityClassResolver {

    @JvmStatic
    fun resolveClass(): Class<*>? {
        val context = ZmBaseApplication.getAppContext() ?: return null
        val name = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component?.className
            ?: return null
        // Null when there is no app context or the package has no launch intent. Class.forName
        // throws if the class cannot be loaded.
        return Class.forName(name)
    }
}
