/*
 * Shows the retake confirmation dialog. On confirm, it records the current page and opens
 * PhotoPickerActivity for a result, passing the content type, card type and two flags.
 */
package com.selnorio.eidnk.photo

import android.content.Intent
import app.camera.ui.TwoButtonConfirmDialog

/**
 * [PhotoPreviewActivity] 里 “重拍替换” 的弹窗动作
 */
class ShowRetakeDialogInlineAction(private val activity: PhotoPreviewActivity) : () -> Unit {
    override fun invoke() {
        // The dialog is kept on the activity and reused across calls.
        if (activity.exitDialog == null) {
            activity.exitDialog = TwoButtonConfirmDialog(activity, "重拍替换",
                "重拍替换将删除当前图片，确定重拍吗？")
        }
        // The listener is replaced on every call, so only the latest one runs.
        activity.exitDialog!!.setOnConfirmListener(object : TwoButtonConfirmDialog.OnConfirmListener {
            override fun onClick() {
                if (activity.photos != null) {
                    activity.currentPosition = activity.imgsViewpager.currentItem
                }
                val intent = Intent(activity, PhotoPickerActivity::class.java)
                intent.putExtra("contentType", activity.contentType)
                    .putExtra("isagin", 1)
                    .putExtra("isSelectorqNumber", 1)
                    .putExtra("cardType", activity.cardType)

                // The picker's result returns to the activity with request code 600.
                activity.startActivityForResult(intent, 600)
            }
        })
        activity.exitDialog!!.show()
        // The title and text are reset after show, so a reused dialog always displays the retake
        // wording.
        activity.exitDialog!!.setTitleText("重拍替换")
        activity.exitDialog!!.setContent("重拍替换将删除当前图片，确定重拍吗？")
    }

}
