/*
 * Flips the picker's flash mode and pushes it to the capture use case.
 */
package com.ixletra.camera.photo

import com.selnorio.eidnk.photo.PhotoPickerActivity

import androidx.camera.core.ImageCapture

class ToggleFlashAction(private val activity: PhotoPickerActivity) : () -> Unit {
    override fun invoke() {
        // Toggle the flash between off and on
        if (activity.flashMode == ImageCapture.FLASH_MODE_OFF) {
            activity.flashMode = ImageCapture.FLASH_MODE_ON
        } else {
            activity.flashMode = ImageCapture.FLASH_MODE_OFF
        }
        // With no capture use case, only the stored flashMode changes.
        activity.imageCapture?.setFlashMode(activity.flashMode)
    }
}
