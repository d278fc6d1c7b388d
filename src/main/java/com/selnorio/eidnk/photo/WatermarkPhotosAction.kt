/*
 * Applies a text watermark to the photos of a PhotoPreviewActivity and refreshes its preview,
 * working as a no-argument function object that the activity invokes. With no text, it shows the
 * activity's original photo paths. With text, it copies those paths into secondaryPhotos and
 * compresses each photo with Luban on a background thread. It then rotates and decodes each result
 * and hands it to the activity's replacePhotoBitmap, while driving the activity's progress dialog.
 * Everything it reads and writes lives on the activity: photos, secondaryPhotos, combinedPhoto,
 * cardType, contentType, tipDialog and photoAdapter.
 */
package com.selnorio.eidnk.photo

import android.graphics.BitmapFactory
import app.camera.ui.ConvertProgressDialog
import app.core.util.getImageRotation
import app.core.util.rotateBitmapIfNotNull
import com.bumptech.glide.Glide
import com.photodata.entity.Photo
import kotlinx.android.synthetic.main.activity_photo_preview.iv_one
import kotlinx.android.synthetic.main.activity_photo_preview.iv_two
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread

class WatermarkPhotosAction(
    private val content: String?,
    private val activity: PhotoPreviewActivity
): () -> Unit {

    override fun invoke() {
        // An empty or null text means no watermark, so any earlier watermarked set is dropped and
        // the preview goes back to activity.photos.
        if (content.isNullOrEmpty()) {
            activity.secondaryPhotos = null
            if (activity.contentType == 1) {
                // Double-sided cards show their two sides in the two preview images
                if (activity.cardType != null && (activity.cardType!!.contains("身份证") ||
                            activity.cardType!!.contains("户口本(双拼)") ||
                            activity.cardType!!.contains("卡证(双拼)"))) {

                    val tmpPath = mutableListOf<String>()
                    tmpPath.addAll(activity.photos!!.paths!!)
                    activity.combinedPhoto = Photo(tmpPath, activity.photos!!.type,
                        activity.photos!!.name, if (activity.cardType == null) "" else activity.cardType!!,
                        0, timestamp = activity.photos!!.timestamp)
                    // Index 0 goes to iv_one and every later index goes to iv_two, so with three
                    // paths the third image is the one left in iv_two.
                    for (i in activity.combinedPhoto!!.paths!!.indices) {
                        if (i == 0) {
                            Glide.with(activity).load(activity.combinedPhoto!!.paths!![i]).into(activity.iv_one)
                        } else {
                            Glide.with(activity).load(activity.combinedPhoto!!.paths!![i]).into(activity.iv_two)
                        }
                    }

                    activity.photoAdapter.setNewInstance(activity.combinedPhoto!!.paths)
                } else {

                    activity.photoAdapter.setNewInstance(activity.photos!!.paths)
                }
            } else {
                activity.photoAdapter.setNewInstance(activity.photos!!.paths)
            }
        } else {
            // The path list is copied, so secondaryPhotos does not share its list object with
            // activity.photos.
            val tmpPath = mutableListOf<String>()
            tmpPath.addAll(activity.photos!!.paths!!)
            activity.secondaryPhotos = Photo(tmpPath, activity.photos!!.type,
                activity.photos!!.name, if (activity.cardType == null) "" else activity.cardType!!,
                0, timestamp = activity.photos!!.timestamp)

            // Binds the just-created Photo to a non-null local so the callbacks below do not need
            // to re-check activity.secondaryPhotos.
            val photosNeedEdit = activity.secondaryPhotos ?: return
            val contentText = content
            // Number of photos processed so far, shown as progress
            var index = 0
            // One ConvertProgressDialog is created lazily and kept on the activity, so later
            // invocations reuse it.
            if (activity.tipDialog == null) {
                activity.tipDialog = ConvertProgressDialog(activity)
            }
            activity.tipDialog!!.show()
            activity.updateProgress(index)
            thread {
                for (i in photosNeedEdit.paths!!.indices) {
                    val position = i
                    // Each path starts its own Luban job, and ignoreBy(100) sets Luban's size
                    // threshold below which a file is not compressed.
                    Luban.with(activity).load(photosNeedEdit.paths!![i]).ignoreBy(100)
                        .setCompressListener(object : OnCompressListener {
                            override fun onSuccess(file: File) {
                                val options = BitmapFactory.Options()
                                // The rotation is read from the compressed file before decoding,
                                // and a non-zero angle yields a rotated copy, so the watermark is
                                // drawn on an upright image.
                                val orientation = getImageRotation(file.absolutePath)
                                var bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
                                if (orientation != 0) {
                                    bitmap = rotateBitmapIfNotNull(bitmap, orientation)
                                }
                                if (null != bitmap) {
                                    // position is the index in the copied list, so
                                    // replacePhotoBitmap works on the matching entry of
                                    // secondaryPhotos.
                                    activity.replacePhotoBitmap(bitmap, contentText, position)

                                    if (activity.contentType == 1) {
                                        if (activity.cardType != null && (activity.cardType!!.contains("身份证") ||
                                                    activity.cardType!!.contains("户口本(双拼)") ||
                                                    activity.cardType!!.contains("卡证(双拼)"))) {
                                            // Updates the same double-image preview as in the
                                            // no-text branch, but from secondaryPhotos, one side
                                            // per callback.
                                            if (position == 0) {
                                                Glide.with(activity).load(activity.secondaryPhotos!!.paths!![position]).into(activity.iv_one)
                                            } else {
                                                Glide.with(activity).load(activity.secondaryPhotos!!.paths!![position]).into(activity.iv_two)
                                            }

                                            val tmpPath = mutableListOf<String>()
                                            tmpPath.addAll(activity.secondaryPhotos!!.paths!!)
                                            // combinedPhoto is rebuilt after each success from the
                                            // current secondaryPhotos paths, so it ends up
                                            // reflecting the last processed photo.
                                            activity.combinedPhoto = Photo(tmpPath, activity.secondaryPhotos!!.type,
                                                activity.secondaryPhotos!!.name, if (activity.cardType == null) "" else activity.cardType!!,
                                                0, timestamp = activity.secondaryPhotos!!.timestamp)

                                            // With two paths, only the callback for position 1
                                            // posts this adapter update.
                                            if (position == photosNeedEdit.paths!!.size - 1) {
                                                activity.runOnUiThread {
                                                    activity.photoAdapter.setNewInstance(activity.combinedPhoto!!.paths)
                                                }
                                            }
                                        }
                                    }
                                    // The counter counts successful callbacks, so the progress
                                    // shown can stay below the total if any photo fails.
                                    index++
                                    activity.runOnUiThread {
                                        activity.updateProgress(index)
                                        // Completion is keyed to the last position, not to the
                                        // counter, so the dialog closes when the last path's
                                        // callback arrives. This adapter update is posted after
                                        // the combinedPhoto one, so the preview list finally shows
                                        // secondaryPhotos.
                                        if (position == photosNeedEdit.paths!!.size - 1) {
                                            activity.tipDialog?.dismiss()
                                            activity.photoAdapter.setNewInstance(activity.secondaryPhotos!!.paths)
                                        }
                                    }
                                } else onError(IOException("cannot decode ${file.absolutePath}"))
                            }

                            // Reached both from Luban failures and from a bitmap that cannot be
                            // decoded. A failed photo is skipped, and only the last position's
                            // failure closes the dialog and refreshes the list.
                            override fun onError(e: Throwable) {
                                if (position == photosNeedEdit.paths!!.size - 1) activity.runOnUiThread {
                                    activity.tipDialog?.dismiss()
                                    activity.photoAdapter.setNewInstance(activity.secondaryPhotos!!.paths)
                                }
                            }

                            // Nothing is needed when a job starts, because the dialog was already
                            // shown before the thread began.
                            override fun onStart() {
                            }

                        }).launch()
                }
            }
        }
    }
}
