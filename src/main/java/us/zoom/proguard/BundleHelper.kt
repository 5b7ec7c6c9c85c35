package us.zoom.proguard

import android.os.Bundle

/** Builds the arguments of a screen. */
object BundleHelper {
    /** A bundle holding one string under [key]. */
    @JvmStatic
    fun create(key: String, value: String?): Bundle = Bundle().apply { putString(key, value) }
}
