/*
 * Copies the paths held by activity.combinedPhoto into a new list and stores it on secondaryPhotos
 * when that is set, otherwise on photos. It then loads the first one or two of those paths into
 * iv_one and iv_two with Glide and calls showResultLayout. It runs as a no-argument function.
 */
package com.selnorio.eidnk.photo

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.xy.weather.kimmai.R

class FinishGridEditAction(private val activity: PhotoPreviewActivity) : () -> Unit {
    override fun invoke() {
        // Copy the combined paths into the secondary set if there is one, else into the primary set
        if (activity.secondaryPhotos != null) {
            // A new ArrayList is filled so the target set gets its own list object instead of
            // sharing the list held by combinedPhoto.
            val arrayList = ArrayList<String>()
            arrayList.addAll(activity.combinedPhoto!!.paths!!)
            activity.secondaryPhotos!!.paths = arrayList
            // Index 0 is read with no size check, so combinedPhoto must hold at least one path
            // here.
            Glide.with(activity).load(activity.secondaryPhotos!!.paths!![0])
                .into(activity.findViewById<ImageView>(R.id.iv_one))
            // With two or more paths only the first two are shown; with exactly one, iv_two is
            // hidden.
            if (activity.secondaryPhotos!!.paths!!.size >= 2) {
                Glide.with(activity).load(activity.secondaryPhotos!!.paths!![1])
                    .into(activity.findViewById<ImageView>(R.id.iv_two))
            } else {
                activity.findViewById<ImageView>(R.id.iv_two).visibility = View.GONE
            }
        } else {
            val arrayList2 = ArrayList<String>()
            arrayList2.addAll(activity.combinedPhoto!!.paths!!)
            activity.photos!!.paths = arrayList2
            Glide.with(activity).load(activity.photos!!.paths!![0])
                .into(activity.findViewById<ImageView>(R.id.iv_one))
            if (activity.photos!!.paths!!.size >= 2) {
                Glide.with(activity).load(activity.photos!!.paths!![1])
                    .into(activity.findViewById<ImageView>(R.id.iv_two))
            } else {
                activity.findViewById<ImageView>(R.id.iv_two).visibility = View.GONE
            }
        }
        // Runs after either branch, once the images have been queued.
        activity.showResultLayout()
    }
}
