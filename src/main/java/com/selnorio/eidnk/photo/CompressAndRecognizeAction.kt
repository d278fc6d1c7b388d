/*
 * Runs compression and recognition for the current preview when the content type is 3, 7, 8, 9, 10
 * or 11; other types do nothing. It shows the activity's shared progress dialog, compresses the
 * first photo with Luban, and then initialises OcrAuth. Its callback Base64-encodes the compressed
 * file into an "image" parameter and passes that, with the callback string, to the view model
 * method chosen by contentType. The dialog is dismissed here on an empty string, an exception or a
 * compression error.
 */
package com.selnorio.eidnk.photo

import android.util.Base64
import app.ocr.auth.OcrAuth
import app.camera.ui.ConvertProgressDialog
import app.common.util.FileUtils
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

/**
 * [PhotoPreviewActivity] 里 “压缩 + 识别” 的动作
 */
class CompressAndRecognizeAction(private val activity: PhotoPreviewActivity) : () -> Unit {
    override fun invoke() {
        when (activity.contentType) {
            3, 7, 8, 9, 10, 11 -> {
                // The dialog is created lazily and kept on the activity, so repeated runs reuse
                // one instance.
                if (activity.progressDialog == null) {
                    activity.progressDialog = ConvertProgressDialog(activity)
                }
                activity.progressDialog!!.show()

                // 压缩第一张图片
                Luban.with(activity)
                    .load(activity.photos!!.paths!![0])
                    .ignoreBy(100)
                    .setCompressListener(object : OnCompressListener {
                        override fun onStart() {}
                        override fun onSuccess(file: File) {
                            OcrAuth.init(activity, null, object : OcrAuth.StringCallback {
                                override fun onResult(result: String) {
                                    try {
                                        // This reads the compressed output, not the original
                                        // photo. NO_WRAP yields one Base64 line with no line
                                        // breaks.
                                        val bytes = Base64.encode(FileUtils.readBytes(file.absolutePath), Base64.NO_WRAP)
                                        val urlString = String(bytes)
                                        val imgParam = HashMap<String, String>()
                                        imgParam["image"] = urlString
                                        // If the string is empty, no request is sent and the
                                        // dialog is closed.
                                        if (result != null && result.isNotEmpty()) {
                                            // contentType is read again when the callback fires.
                                            // For example, 9 calls carIdenty.
                                            when (activity.contentType) {
                                                3 -> activity.viewModel.redWine(result, imgParam)
                                                7 -> activity.viewModel.carQuality(result, imgParam)
                                                8 -> activity.viewModel.locationIdenty(result, imgParam)
                                                9 -> activity.viewModel.carIdenty(result, imgParam)
                                                10 -> activity.viewModel.sealIdenty(result, imgParam)
                                                11 -> activity.viewModel.businessLicense(result, imgParam)
                                            }
                                        } else activity.progressDialog?.dismiss()
                                    } catch (e: java.lang.Exception) {
                                        // Failures reading or encoding the file end here, and the
                                        // dialog is closed.
                                        e.printStackTrace()
                                        if (activity.progressDialog != null) {
                                            activity.progressDialog!!.dismiss()
                                        }
                                    }
                                }
                            })
                        }

                        // If compression fails, OcrAuth is never initialised and only the dialog
                        // is dismissed.
                        override fun onError(e: Throwable) { activity.progressDialog?.dismiss() }
                    }).launch()
            }
        }
    }
}
