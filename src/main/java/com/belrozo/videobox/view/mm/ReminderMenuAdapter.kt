/*
 * A list adapter of ReminderItem entries whose one added behavior is looking up a chat app's
 * shortcut picture through ChatAppPictureHelper, using the app info from AppInfoProvider.
 */
package com.belrozo.videobox.view.mm

import android.content.Context
import us.zoom.proguard.AppInfoProvider
import us.zoom.proguard.BaseListAdapter
import us.zoom.proguard.ChatAppPictureHelper
import us.zoom.proguard.ReminderItem

class ReminderMenuAdapter(context: Context) :
    BaseListAdapter<ReminderItem>(context) {

    override fun getChatAppShortCutPicture(chatAppId: Any?): String {
        return ChatAppPictureHelper.getChatAppShortCutPicture(
            AppInfoProvider.getAppInfo(), chatAppId
        )
    }
}
