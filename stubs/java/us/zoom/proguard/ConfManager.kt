// Stand-in for the native meeting engine's conference manager. With no engine there is no running
// conference and so no status. It computes nothing of the engine's.
package us.zoom.proguard

import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus

class ConfManager private constructor() {

    fun getDefaultConfStatus(): IDefaultConfStatus? = null

    companion object {
        private val instance = ConfManager()

        @JvmStatic
        fun getInstance(): ConfManager = instance
    }
}
