/*
 * Runs document analysis over every photo of a PhotoPreviewActivity once OcrAuth reports its token
 * result, and gathers one text entry per page in the activity's wordsResults. onResult resets that
 * list and starts one OcrHelper.recognizeDoc call per path. Each callback turns its reply into
 * text, then on the UI thread advances the page counter shared with OcrStepAction and refreshes
 * progress. When the counter reaches the path count, the progress dialog closes and the word
 * editor opens.
 */
package com.selnorio.eidnk.photo

import app.common.util.ToastUtils
import app.ocr.auth.OcrHelper
import app.ocr.auth.OcrAuth
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weltetia.spxxmvtiw.DocAnalysisBean
import com.weltetia.spxxmvtiw.WordsResultBean
import java.util.concurrent.atomic.AtomicReference

class DocAnalysisListener(
    private val activity: PhotoPreviewActivity,
    private val index: AtomicReference<Int?>
) : OcrAuth.TokenCallback {

    /**
     * A false token result sends no request and only closes the progress dialog.
     */
    override fun onResult(b: Boolean?) {
        activity.wordsResults = ArrayList()
        if (b!!) {
            for (i in activity.photos!!.paths!!.indices) {
                OcrHelper.recognizeDoc(
                    activity,
                    activity.photos!!.paths!![i]
                ) { result -> handleDocAnalysisResult(activity, index, result) }
            }
        } else activity.progressDialog?.dismiss()
    }

    companion object {
        fun handleDocAnalysisResult(activity: PhotoPreviewActivity, index: AtomicReference<Int?>, doc: String?) {
            try {
                val docAnalysisType = object : TypeToken<DocAnalysisBean>() {}
                val docAnalysisBean = Gson().fromJson<DocAnalysisBean>(doc, docAnalysisType.type)
                // Each reply adds exactly one entry, an empty one when results are missing or
                // parsing throws, so every page is counted once.
                if (docAnalysisBean.results?.isNullOrEmpty() == false) {
                    val wordBuffer = StringBuffer()
                    for (i in docAnalysisBean.results!!.indices) {
                        // A null word still adds " \n", so words "A" and null give "A \n \n".
                        wordBuffer.append((docAnalysisBean.results!![i].words?.word ?: "") + " \n")
                    }
                    activity.wordsResults!!
                        .add(WordsResultBean(wordBuffer.toString()))
                } else {
                    activity.wordsResults!!.add(WordsResultBean(""))
                }
            } catch (e: Exception) {
                activity.wordsResults!!.add(WordsResultBean(""))
            }

            activity.runOnUiThread { onDocPageDone(index, activity) }
        }

        fun onDocPageDone(index: AtomicReference<Int?>, activity: PhotoPreviewActivity) {
            // With three paths the counter goes 1, 2, 3, and only the third call matches the size
            // and closes the dialog.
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
