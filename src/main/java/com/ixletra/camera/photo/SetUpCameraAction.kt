/*
 * Callable action that defers to the picker's setUpCamera when invoked.
 */
package com.ixletra.camera.photo

import com.selnorio.eidnk.photo.PhotoPickerActivity

class SetUpCameraAction(private val activity: PhotoPickerActivity) : () -> Unit {
    override fun invoke() {
        activity.setUpCamera()
    }
}
