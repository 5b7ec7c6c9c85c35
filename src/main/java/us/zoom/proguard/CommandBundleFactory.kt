package us.zoom.proguard

import android.os.Bundle

/** Builds the argument bundle of a command sent to a business line's service. */
object CommandBundleFactory {

    /**
     * The bundle holds only the command type, under whatever key the caller names.
     */
    @JvmStatic
    fun create(commandTypeKey: String, commandType: Int): Bundle =
        Bundle().apply { putInt(commandTypeKey, commandType) }
}
