/*
 * Rotates the photo on the current ViewPager2 page and writes the result to a new file. The file
 * is decoded, turned by its stored orientation, then turned by -90. The result is saved under a
 * timestamp name, and on success that path replaces the old one in photos, with the adapter told
 * to redraw that page. Nothing changes if photos is null or empty, or if decoding, rotation or
 * saving fails.
 */
package com.selnorio.eidnk.photo

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.viewpager2.widget.ViewPager2
import app.ocr.auth.TextFileSaver
import app.core.util.getImageRotation
import app.core.util.rotateBitmapIfNotNull
import app.core.util.rotateBitmap
import app.core.util.saveBitmapAsJpeg
import com.xy.weather.kimmai.R

class RotateAndSaveImageAction(private val activity: PhotoPreviewActivity) : () -> Unit {
    override fun invoke() {
        // An empty path list skips all work.
        if (activity.photos != null && activity.photos!!.paths!!.size > 0) {
            val options = BitmapFactory.Options()
            var bitmap: Bitmap? = BitmapFactory.decodeFile(
                activity.photos!!.paths!![activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem],
                options,
            )
            // Apply the stored orientation of the file before turning it by -90 degrees
            val rotation = getImageRotation(
                activity.photos!!.paths!![activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem],
            )
            // A stored rotation of 0 skips this step. For a stored value of 90, the bitmap is
            // first turned by 90 and then by -90 below.
            if (rotation != 0) {
                bitmap = rotateBitmapIfNotNull(bitmap, rotation)
            }
            if (bitmap != null) {
                val rotated = rotateBitmap(-90, bitmap)
                if (rotated != null) {
                    val outputFile = TextFileSaver.createFile(
                        activity,
                        System.currentTimeMillis().toString() + ".png",
                    )
                    // The path is swapped only after a successful save, so a failed write leaves
                    // the old path in place.
                    if (saveBitmapAsJpeg(rotated, outputFile)) {
                        rotated.recycle()
                        activity.photos!!.paths!!
                            .set(activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem, outputFile.absolutePath)
                        // Rebinds only the page at the same index, which now points at the new
                        // file.
                        activity.photoAdapter.notifyItemChanged(activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                    }
                }
            }
        }
    }
}
