// Stand-in for the key server behind the encrypted-data (voicemail key) review. It keeps in memory
// the identities (devices) that asked for the account's key, whether each is waiting, approved or
// revoked, and how many encrypted items are stored; it answers on the main thread, as the server's
// callbacks do, and tells its listeners when the identities change. It starts empty.
package com.belrozo.videobox.sip

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

object EncryptKeyServer {

    enum class State { PENDING, APPROVED, REVOKED }

    data class Identity(val name: String, val device: String, val fingerprint: String, val state: State)

    fun interface Listener {
        fun onIdentitiesChanged()
    }

    private val identities = LinkedHashMap<String, Identity>()
    private val listeners = CopyOnWriteArrayList<Listener>()
    private val main = Handler(Looper.getMainLooper())
    private var dataCount = 0
    private var alertSeq = 0

    /** A device signed in and asks for the key: it waits for approval. */
    @Synchronized
    fun addIdentity(name: String, device: String, fingerprint: String) {
        identities[name] = Identity(name, device, fingerprint, State.PENDING)
        alertSeq++
        changed()
    }

    /** An item encrypted with the account's key, readable while an approved identity holds it. */
    @Synchronized
    fun storeData() {
        dataCount++
    }

    @Synchronized
    fun identities(): List<Identity> = identities.values.toList()

    /** Changes whenever a new identity asks, so an answer to an older alert can be told apart. */
    @Synchronized
    fun alertKey(): String = "alert-$alertSeq"

    /** Items no approved identity could read once [names] are revoked. */
    @Synchronized
    fun unreadableAfterRevoke(names: List<String>): Int {
        val left = identities.values.any { it.state == State.APPROVED && it.name !in names }
        return if (left) 0 else dataCount
    }

    fun fetchIdentities(callback: (List<Identity>) -> Unit) {
        main.post { callback(identities()) }
    }

    /** Shares the key with waiting identities; an error names one that no longer waits. */
    fun approve(names: List<String>, callback: (String?) -> Unit) =
        update(names, State.APPROVED, { it == State.PENDING }, callback)

    /** Takes the key from identities; an error names one that is unknown or already revoked. */
    fun revoke(names: List<String>, callback: (String?) -> Unit) =
        update(names, State.REVOKED, { it != State.REVOKED }, callback)

    private fun update(names: List<String>, to: State, allowed: (State) -> Boolean, callback: (String?) -> Unit) {
        main.post {
            val error = synchronized(this) {
                val bad = names.firstOrNull { identities[it]?.state?.let(allowed) != true }
                if (bad == null) names.forEach { identities[it] = identities.getValue(it).copy(state = to) }
                bad
            }
            callback(error)
            if (error == null) changed()
        }
    }

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** Forgets everything, as a new account. */
    @Synchronized
    fun clear() {
        identities.clear()
        dataCount = 0
        alertSeq = 0
    }

    private fun changed() {
        main.post { listeners.forEach { it.onIdentitiesChanged() } }
    }
}
