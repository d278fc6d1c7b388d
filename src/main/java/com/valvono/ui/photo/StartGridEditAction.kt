package com.valvono.ui.photo

import com.selnorio.eidnk.photo.PhotoPreviewActivity

class StartGridEditAction(private val activity: PhotoPreviewActivity) : () -> Unit {
    override fun invoke() {
        if (activity.secondaryPhotos != null) {
            val prevPaths = ArrayList<String>()
            prevPaths.addAll(activity.secondaryPhotos!!.imagePaths!!)
            activity.combinedPhoto!!.imagePaths = prevPaths
        } else {
            val prevPaths = ArrayList<String>()
            prevPaths.addAll(activity.photos!!.imagePaths!!)
            activity.combinedPhoto!!.imagePaths = prevPaths
        }
        activity.photoAdapter.setNewInstance(activity.combinedPhoto!!.imagePaths)
        activity.onPhotoGridRequested()
    }
}
