/*
 * Opens a file in another app through a chooser. It builds a FileProvider content URI with read
 * access granted, and a MIME type taken from the extension, falling back to text/plain. If the
 * chooser cannot be started, the error is only printed.
 */
package app.ocr.auth.file

import android.app.Activity
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File

object FileOpener {

    fun openFile(activity: Activity, file: File) {
        val uri = FileProvider.getUriForFile(activity, "com.xy.weather.kimmai.fileprovider", file)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "text/plain"
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            activity.startActivity(Intent.createChooser(intent, "打开文件"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
