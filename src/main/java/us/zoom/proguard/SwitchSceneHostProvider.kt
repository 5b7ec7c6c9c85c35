/*
 * Looks up the ISwitchSceneHost service through ServiceManager; callers must handle a null result.
 */
package us.zoom.proguard

import us.zoom.module.api.meeting.ISwitchSceneHost

object SwitchSceneHostProvider {
    @JvmStatic
    fun getHost(): ISwitchSceneHost? = ServiceManager.getInstance().getService(ISwitchSceneHost::class.java)
}
