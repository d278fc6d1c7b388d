/*
 * Creates the retake dialog once, keeps it in activity.exitDialog and reuses it on later calls.
 * Each call attaches a new RetakeConfirmListener, shows the dialog, then sets the title and
 * content again.
 */
package com.selnorio.eidnk.photo

import app.camera.ui.TwoButtonConfirmDialog

class ShowRetakeDialogAction(private val activity: PhotoPreviewActivity) : () -> Unit {
    override fun invoke() {
        if (activity.exitDialog == null) {
            activity.exitDialog =
                TwoButtonConfirmDialog(
                    activity,
                    "重拍替换",
                    "重拍替换将删除当前图片，确定重拍吗？"
                )
        }
        // Replaces any listener left from an earlier call.
        activity.exitDialog!!.setOnConfirmListener(RetakeConfirmListener(activity))
        activity.exitDialog!!.show()
        // Set on every call after show, using the same texts given to the constructor.
        activity.exitDialog!!.setTitleText("重拍替换")
        activity.exitDialog!!.setContent("重拍替换将删除当前图片，确定重拍吗？")
    }
}
