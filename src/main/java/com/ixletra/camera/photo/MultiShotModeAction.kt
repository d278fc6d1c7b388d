/*
 * Callable action that asks the picker activity to switch to mode 2.
 */
package com.ixletra.camera.photo

import com.selnorio.eidnk.photo.PhotoPickerActivity

class MultiShotModeAction(private val activity: PhotoPickerActivity) : () -> Unit {
    override fun invoke() {
        activity.switchMode(2)
    }
}
