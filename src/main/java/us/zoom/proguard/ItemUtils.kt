package us.zoom.proguard

import android.net.Uri
import java.io.File

/** File helpers of the picker's items. */
object ItemUtils {

    /** A path is valid when it names a file that is there. */
    @JvmStatic
    fun isValidPath(path: String?): Boolean = !path.isNullOrEmpty() && File(path).isFile

    /**
     * Makes no check; the file need not exist.
     */
    @JvmStatic
    fun toFile(path: String): File = File(path)

    @JvmStatic
    fun toUri(file: File): Uri = Uri.fromFile(file)
}
