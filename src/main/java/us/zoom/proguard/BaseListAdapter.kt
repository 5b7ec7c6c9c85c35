package us.zoom.proguard

import android.content.Context

/**
 * The rows of a popup menu of a chat screen. Such a menu may offer chat apps' shortcuts, whose
 * pictures each screen reads from the app info it holds, hence the one member left to subclasses.
 */
abstract class BaseListAdapter<T : MenuItemModel>(context: Context) :
    MenuListAdapter<T>(context, AppInfoProvider.getInstance()) {

    /** The picture (its URL) of the shortcut of [chatApp], empty when it has none. */
    abstract fun getChatAppShortCutPicture(chatApp: Any?): String
}
