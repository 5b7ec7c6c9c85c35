package us.zoom.proguard

import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus

/**
 * The conference instances of the meeting. Their status objects come from the native engine,
 * which is not in this tree: with no engine there is no running conference and so no status.
 */
class ConfManager private constructor() {

    fun getDefaultConfStatus(): IDefaultConfStatus? = null

    companion object {
        private val instance = ConfManager()

        @JvmStatic
        fun getInstance(): ConfManager = instance
    }
}
