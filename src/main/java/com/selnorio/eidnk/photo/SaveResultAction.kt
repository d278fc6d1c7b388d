/*
 * Shows a save toast, then finishes the given activity with result code 778.
 */
package com.selnorio.eidnk.photo

import app.common.util.ToastUtils

class SaveResultAction(private val activity: RecognitionResultActivity) : () -> Unit {
    override fun invoke() {
        ToastUtils.show("保存成功")
        activity.setResult(778)
        activity.finish()
    }
}
