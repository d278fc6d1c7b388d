/*
 * Rotates the combined-photo image at the current pager page and saves it as a new timestamped
 * JPEG. The image is decoded from its path and corrected by its stored rotation, then given a
 * fixed further turn of -90. On a successful save, the page's path is replaced with the new file
 * and the adapter is refreshed, while the earlier file stays on disk.
 */
package com.valvono.ui.photo

import com.selnorio.eidnk.photo.PhotoPreviewActivity

import android.graphics.BitmapFactory
import androidx.viewpager2.widget.ViewPager2
import app.ocr.auth.TextFileSaver
import app.core.util.getImageRotation
import app.core.util.rotateBitmap
import app.core.util.rotateBitmapIfNotNull
import app.core.util.saveBitmapAsJpeg
import com.xy.weather.kimmai.R

class RotateAndSaveCombinedImageAction(private val activity: PhotoPreviewActivity) : () -> Unit {
    override fun invoke() {
        if (activity.combinedPhoto != null && activity.combinedPhoto!!.paths!!.size > 0) {
            val o = BitmapFactory.Options()
            var rotated = BitmapFactory.decodeFile(
                activity.combinedPhoto!!.paths!![activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem],
                o
            )
            val rotation = getImageRotation(
                activity.combinedPhoto!!.paths!![activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem]
            )

            // A zero rotation means no correction is needed, so only the fixed -90 turn below is
            // applied.
            if (rotation != 0) {
                rotated = rotateBitmapIfNotNull(rotated, rotation)
            }

            if (rotated != null) {
                // If the fixed turn returns null, the action ends without writing a file.
                rotated = rotateBitmap(-90, rotated) ?: return

                // save rotated image to this file
                val newFile = TextFileSaver.createFile(activity, "${System.currentTimeMillis()}.jpg")

                // save file and update thumbnail
                if (saveBitmapAsJpeg(rotated, newFile)) {
                    rotated.recycle()
                    // set image to be combined
                    activity.combinedPhoto!!.paths!!
                        .set(activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem, newFile.absolutePath)
                    // The whole adapter is refreshed rather than a single item.
                    activity.photoAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
