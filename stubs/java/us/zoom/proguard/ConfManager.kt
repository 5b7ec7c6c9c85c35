// Stand-in for the native meeting engine's conference manager. With no engine there is no running
// conference and so no status; its one conference instance keeps what a caller sets. It computes
// nothing of the engine's.
package us.zoom.proguard

import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus

class ConfManager private constructor() {

    private val confInstance = ConfInstance()

    fun getDefaultConfStatus(): IDefaultConfStatus? = null

    fun getConfInstance(): ConfInstance = confInstance

    companion object {
        private val instance = ConfManager()

        @JvmStatic
        fun getInstance(): ConfManager = instance
    }
}
