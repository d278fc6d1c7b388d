/*
 * Acts as a no-argument callback that shows the preview activity's watermark input dialog,
 * creating it the first time and keeping it on the activity for later calls.
 */
package com.selnorio.eidnk.photo

import app.camera.ui.InputDialog
import app.core.util.checkStoragePermission

class WatermarkDialogAction(private val activity: PhotoPreviewActivity) : () -> Unit {
    override fun invoke() {
        activity.run {
            if (watermarkDialog == null) {
                watermarkDialog = InputDialog(
                    activity ,
                    "添加水印",
                    "请输入30字以下水印内容"
                )
            }
            // The listener is set again on every call, replacing the earlier one; entered text
            // goes to WatermarkPhotosAction once the storage check passes.
            watermarkDialog!!.setOnInputListener(object : InputDialog.OnInputListener {
                override fun onInput(content: String) {
                    activity.checkStoragePermission(
                        WatermarkPhotosAction(
                            content,
                            activity
                        )
                    )
                }
            })
            watermarkDialog!!.show()
        }
    }

}
