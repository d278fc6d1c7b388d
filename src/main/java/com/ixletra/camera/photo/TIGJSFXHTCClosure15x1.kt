package com.ixletra.camera.photo

import android.content.Intent

import app.base.ext.withPermissions

class TIGJSFXHTCClosure15x1(private val activity: PhotoPickerActivity) : () -> Unit {
    override fun invoke() {
        activity.withPermissions {
            activity.startActivityForResult(Intent(activity, PhotoSelectActivity::class.java)
                    .putExtra("isagin", activity.isAgain)
                    .putExtra("isSelectorqNumber", activity.isSelectorNumber)
                    .putExtra("contentType", activity.contentType), 700)
        }
    }
}
