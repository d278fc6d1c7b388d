/*
 * Keeps the capture use case's target rotation in step with how the device is held, turning sensor
 * degrees into one of four Surface rotations on each orientation change.
 */
package com.ixletra.camera.photo

import com.selnorio.eidnk.photo.PhotoPickerActivity

import android.view.OrientationEventListener
import android.view.Surface

class CaptureRotationListener(private val activity: PhotoPickerActivity) : OrientationEventListener(activity) {
    override fun onOrientationChanged(orientation: Int) {
        // No angle is reported, so the last target rotation is kept.
        if (orientation == ORIENTATION_UNKNOWN) {
            return
        }
        // Map the device orientation to the capture target rotation
        val rotation = if (orientation in 45..134) {
            Surface.ROTATION_270
        } else if (orientation in 135..224) {
            Surface.ROTATION_180
        } else if (orientation in 225..314) {
            Surface.ROTATION_90
        } else {
            Surface.ROTATION_0
        }

        if (activity.imageCapture != null) {
            activity.imageCapture!!.setTargetRotation(rotation)
        }
    }
}
