/*
 * Runs plain text OCR over every photo of a PhotoPreviewActivity after OcrAuth reports its token
 * result, and collects one text entry per page in the activity's wordsResults. onResult resets the
 * list and issues one OcrHelper.recognize call per path. Each callback joins the recognized lines,
 * then on the UI thread advances the counter shared with OcrStepAction and refreshes progress. The
 * call that brings the counter to the path count closes the progress dialog and opens the word
 * editor, or shows a toast if the list is empty.
 */
package com.selnorio.eidnk.photo

import app.common.util.ToastUtils
import app.ocr.auth.OcrHelper
import app.ocr.auth.OcrAuth
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weltetia.spxxmvtiw.SupScanBean
import com.weltetia.spxxmvtiw.WordsResultBean
import java.util.concurrent.atomic.AtomicReference

class PhotoOcrListener(
    private val activity: PhotoPreviewActivity,
    private val index: AtomicReference<Int?>
) : OcrAuth.TokenCallback {

    override fun onResult(b: Boolean?) {
        activity.wordsResults = ArrayList()
        // Without a valid token no request is sent and the dialog is simply closed.
        if (b!!) {
            for (i in activity.photos!!.paths!!.indices) {
                OcrHelper.recognize(
                    activity,
                    activity.photos!!.paths!![i]
                ) { result -> handleOcrResult(activity, index, result) }
            }
        } else activity.progressDialog?.dismiss()
    }

    companion object {
        fun handleOcrResult(activity: PhotoPreviewActivity, index: AtomicReference<Int?>, ocr: String?) {
            try {
                val supScanType = object : TypeToken<SupScanBean>() {}
                val supScanBean = Gson().fromJson<SupScanBean>(ocr, supScanType.type)
                // Missing, empty or unparsable replies still add an empty entry, so every page is
                // counted once.
                if (supScanBean.words_result?.isNullOrEmpty() == false) {
                    val wordBuffer = StringBuffer()
                    for (i in supScanBean.words_result!!.indices) {
                        // Lines are joined one per row, so "A" and "B" give "A\nB\n".
                        wordBuffer.append(supScanBean.words_result!![i].words).append("\n")
                    }
                    activity.wordsResults!!
                        .add(WordsResultBean(wordBuffer.toString()))
                } else {
                    activity.wordsResults!!.add(WordsResultBean(""))
                }
            } catch (e: Exception) {
                activity.wordsResults!!.add(WordsResultBean(""))
            }

            activity.runOnUiThread { onPageDone(index, activity) }
        }

        fun onPageDone(index: AtomicReference<Int?>, activity: PhotoPreviewActivity) {
            // The increment runs inside the runOnUiThread block, so the counter changes happen one
            // after another on the UI thread.
            index.set(index.get()!! + 1)
            activity.updateOcrProgress(index.get()!!)
            // Once every page has returned, show the results
            if (index.get() == activity.photos!!.paths!!.size) {
                activity.progressDialog?.dismiss()
                if (activity.wordsResults != null && activity.wordsResults!!.size > 0) {
                    activity.showWordEdit()
                } else {
                    ToastUtils.show("无识别结果")
                }
            }
        }
    }
}
