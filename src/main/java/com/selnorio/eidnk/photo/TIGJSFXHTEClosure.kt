package com.selnorio.eidnk.photo

import app.common.util.ToastUtils

class TIGJSFXHTEClosure(private val activity: RecognitionResultActivity) : () -> Unit {
    override fun invoke() {
        ToastUtils.show("保存成功")
        activity.setResult(778)
        activity.finish()
    }
}
