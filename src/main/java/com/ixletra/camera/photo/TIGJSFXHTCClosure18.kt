package com.ixletra.camera.photo

import app.camera.ui.ConfirmDialog2

class TIGJSFXHTCClosure18(private val type: Int) : ConfirmDialog2.OnCancelListener {
    override fun onClick() {
    }

}
