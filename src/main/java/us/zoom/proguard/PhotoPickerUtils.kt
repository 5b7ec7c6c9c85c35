package us.zoom.proguard

import android.content.Intent
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/** Opens the system's picture picker; the picked pictures come to the fragment's onActivityResult. */
object PhotoPickerUtils {

    /** Throws ActivityNotFoundException when the system has no picker. */
    @JvmStatic
    fun choosePhoto(fragment: Fragment, @StringRes title: Int, requestCode: Int) {
        // Multiple selection is allowed, so the result may hold several pictures. Openable only,
        // so each one can be read as a stream.
        val pick = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        @Suppress("DEPRECATION")
        fragment.startActivityForResult(Intent.createChooser(pick, fragment.getString(title)), requestCode)
    }
}
