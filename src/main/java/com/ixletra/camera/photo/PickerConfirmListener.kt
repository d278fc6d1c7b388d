/*
 * Confirm handler for the two-button dialog. Once the user agrees, it applies an action to the
 * picker chosen by type, with position naming the photo for deletions.
 */
package com.ixletra.camera.photo

import com.selnorio.eidnk.photo.PhotoPickerActivity

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton

import com.xy.weather.kimmai.R

import app.camera.ui.TwoButtonConfirmDialog
import app.common.util.ToastUtils

class PickerConfirmListener(private val type: Int, private val activity: PhotoPickerActivity, private val position: Int) : TwoButtonConfirmDialog.OnConfirmListener {
    override fun onClick() {
        // Type 4 closes the screen; the other types apply the confirmed action
        if (type == 4) {
            activity.finish()
        } else {
            activity.updateLayout()
            // Type 0 always takes this branch. Type 3 takes it only when contentType is 1, so type
            // 3 with any other content type falls through to the toast.
            if (type == 0 || activity.contentType == 1) {
                if (type == 0) {
                    activity.deletePhoto(position)
                    activity.deleteThumbnail(position)
                    activity.updatePhotoIndex(position)
                } else if (type == 3) {
                    activity.findViewById<RadioButton>(R.id.rb_take_more).isSelected = true
                    activity.findViewById<LinearLayout>(R.id.ly_camera).visibility = View.GONE
                }
            } else {
                // Type 1 shows the single-shot message, and types 2 and 3 show the multi-shot one.
                ToastUtils.show(
                    if (type == 1) {
                        "启用单张拍摄"
                    } else  {
                        "启用多张拍摄"
                    })
            }
        }
    }
}
