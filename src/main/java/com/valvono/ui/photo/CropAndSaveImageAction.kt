/*
 * Crops the image in the crop view to the overlay's frame and writes the result as a new
 * timestamped JPEG. On a successful save, the current pager page is pointed at that file in the
 * photo lists.
 */
package com.valvono.ui.photo

import com.selnorio.eidnk.photo.PhotoPreviewActivity

import androidx.viewpager2.widget.ViewPager2
import app.ocr.auth.TextFileSaver
import app.core.util.saveBitmapAsJpeg
import com.baidu.ocr.ui.crop.CropView
import com.baidu.ocr.ui.crop.FrameOverlayView
import com.xy.weather.kimmai.R

class CropAndSaveImageAction(private val activity: PhotoPreviewActivity) : () -> Unit {
    override fun invoke() {
        val cropRect = activity.findViewById<FrameOverlayView>(R.id.overlay_view).frameRect
        val cropView = activity.findViewById<CropView>(R.id.crop_view)
        val cropThumbBitmap = cropView.crop(cropRect)
        val newFile = TextFileSaver.createFile(activity, "${System.currentTimeMillis()}.jpg")

        // Paths are swapped only after a successful save, so a failed write keeps the page's
        // previous image.
        if (saveBitmapAsJpeg(cropThumbBitmap, newFile)) {
            cropThumbBitmap.recycle()
            // When a secondary list exists, it is kept in step with the main list at the same page
            // index.
            if (activity.secondaryPhotos != null) {
                activity.secondaryPhotos!!.paths!!.set(
                    activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem,
                    newFile.absolutePath
                )
            }
            // update thumbnail imageview to show new cropped image
            activity.photos!!.paths!!.set(
                activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem,
                newFile.absolutePath
            )
            activity.photoAdapter.notifyItemChanged(activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
        }
        // The crop UI is hidden whether or not the save succeeded.
        activity.setCropVisible(false)
    }
}
