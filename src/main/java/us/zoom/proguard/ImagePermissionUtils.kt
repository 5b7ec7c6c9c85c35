package us.zoom.proguard

import android.Manifest
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.videomeetings.R

/**
 * The permission to read the user's pictures: READ_MEDIA_IMAGES from Android 13, the storage
 * permission before.
 */
object ImagePermissionUtils {

    private const val TAG = "ImagePermissionUtils"

    /**
     * From Android 13 the storage permission no longer grants reading images, so the name must
     * match the running version. Before 13, the write permission also grants reading.
     */
    private fun imagePermission(): String =
        if (ZmOsUtils.isAtLeastT()) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.WRITE_EXTERNAL_STORAGE

    @JvmStatic
    fun hasImagePermission(fragment: Fragment): Boolean =
        ContextCompat.checkSelfPermission(fragment.requireContext(), imagePermission()) == PackageManager.PERMISSION_GRANTED

    /**
     * True when the permission is held; else asks for it, and the answer comes to the fragment's
     * onRequestPermissionsResult under [requestCode].
     */
    @JvmStatic
    fun checkAndRequestPermission(fragment: Fragment, requestCode: Int): Boolean {
        if (hasImagePermission(fragment)) return true
        // Deprecated in favour of the activity result API, but the answer still comes to the
        // fragment's onRequestPermissionsResult.
        @Suppress("DEPRECATION")
        fragment.requestPermissions(arrayOf(imagePermission()), requestCode)
        return false
    }

    /** Tells the user that pictures cannot be added without [permission]. */
    @JvmStatic
    fun showPermissionDenied(fragment: Fragment, permission: String) {
        Logger2.i(TAG, "showPermissionDenied: %s", permission)
        ToastUtils.show(fragment.getString(R.string.zm_video_effects_image_permission_denied), Toast.LENGTH_LONG)
    }
}
