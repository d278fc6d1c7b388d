/*
 * Deletes the image at the ViewPager's current index from photos, and from combinedPhoto and
 * secondaryPhotos when they are long enough. It then refreshes the adapter, the page counter and
 * the two thumbnails. The activity finishes once no photos remain.
 */
package com.selnorio.eidnk.photo

import com.bumptech.glide.Glide

/**
 * [PhotoPreviewActivity] 里 “删除当前页图片” 的动作
 */
class DeletePageAction(private val activity: PhotoPreviewActivity) : () -> Unit {
    override fun invoke() {
        val photo = activity.photos ?: return

        // 当前图片数量
        val imgNumber = photo
            .paths!!.size

        // An index past the end of the list removes nothing.
        if (imgNumber <= activity.imgsViewpager.currentItem) {
            return
        }

        photo
            .paths!!
            .removeAt(activity.imgsViewpager.currentItem)

        // The parallel lists are trimmed only when they reach this index, so shorter ones are left
        // unchanged.
        if (activity.combinedPhoto != null) {
            if (activity.combinedPhoto!!
                    .paths!!.size > activity.imgsViewpager.currentItem
            ) {
                activity.combinedPhoto!!
                    .paths!!
                    .removeAt(activity.imgsViewpager.currentItem)
            }
        }

        if (activity.secondaryPhotos != null) {
            if (activity.secondaryPhotos!!
                    .paths!!.size > activity.imgsViewpager.currentItem
            ) {
                activity.secondaryPhotos!!
                    .paths!!
                    .removeAt(activity.imgsViewpager.currentItem)
            }
        }

        activity.photoAdapter.notifyDataSetChanged()

        // Deleting the last photo sets the counter to "0/0" and closes the screen.
        if (photo.paths!!.size == 0) {
            activity.tvPhotoNumber.text = "0/0"
            activity.finish()
        } else {
            // For example, at index 1 with 3 photos left, the counter shows "2/3".
            activity.tvPhotoNumber.text = (activity.imgsViewpager.currentItem + 1).toString() + "/" + photo.paths!!.size
            // Index 0 goes to ivOne, and every later path loads into ivTwo, so ivTwo ends up
            // showing the last photo.
            for (i in 0 until activity.photos!!.paths!!.size) {
                if (i == 0) {
                    Glide.with(activity).load(activity.photos!!.paths!![i])
                        .into(activity.ivOne)
                } else {
                    Glide.with(activity).load(activity.photos!!.paths!![i])
                        .into(activity.ivTwo)
                }
            }
        }
    }
}
