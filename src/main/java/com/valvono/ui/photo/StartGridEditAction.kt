/*
 * Seeds the combined photo with a copy of the secondary paths, or of the main paths when there is
 * no secondary set. It then hands that list to the adapter and requests the grid.
 */
package com.valvono.ui.photo

import com.selnorio.eidnk.photo.PhotoPreviewActivity

class StartGridEditAction(private val activity: PhotoPreviewActivity) : () -> Unit {
    override fun invoke() {
        if (activity.secondaryPhotos != null) {
            // Copying into a new list keeps later edits to the combined paths out of the source
            // list.
            val prevPaths = ArrayList<String>()
            prevPaths.addAll(activity.secondaryPhotos!!.paths!!)
            activity.combinedPhoto!!.paths = prevPaths
        } else {
            val prevPaths = ArrayList<String>()
            prevPaths.addAll(activity.photos!!.paths!!)
            activity.combinedPhoto!!.paths = prevPaths
        }
        activity.photoAdapter.setNewInstance(activity.combinedPhoto!!.paths)
        activity.onPhotoGridRequested()
    }
}
