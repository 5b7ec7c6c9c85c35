package us.zoom.proguard

import com.belrozo.videobox.sip.EncryptKeyServer
import com.belrozo.videobox.view.sip.voicemail.encryption.EncryptDataAlert

/** The key update alert: the identities that wait for approval now. */
object UpdateAlertHelper {

    /** Null when no identity waits. */
    @JvmStatic
    fun getCurrentAlert(): EncryptDataAlert? {
        // Only PENDING identities count; an identity in any other state never raises the alert.
        val waiting = EncryptKeyServer.identities().filter { it.state == EncryptKeyServer.State.PENDING }
        if (waiting.isEmpty()) return null
        // The alert lists the names of the waiting identities, in identities() order.
        return EncryptDataAlert(EncryptKeyServer.alertKey(), waiting.map { it.name })
    }
}
