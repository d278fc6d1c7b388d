/*
 * Cancel handler for the two-button confirm dialog; a click hands off to the picker's
 * cancelPending.
 */
package com.ixletra.camera.photo

import app.camera.ui.TwoButtonConfirmDialog
import com.selnorio.eidnk.photo.PhotoPickerActivity

class PickerCancelListener(private val type: Int, private val activity: PhotoPickerActivity) : TwoButtonConfirmDialog.OnCancelListener {
    override fun onClick() {
        activity.cancelPending()
    }

}
