/*
 * Swaps the flash icon whenever a property delegated to this object is assigned; afterChange runs
 * after each write, showing the on icon for 1 and the off icon for any other value.
 */
package com.ixletra.camera.photo

import com.selnorio.eidnk.photo.PhotoPickerActivity

import android.widget.ImageView

import com.xy.weather.kimmai.R

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class FlashIconProperty(initialValue: Int, private val activity: PhotoPickerActivity) : ObservableProperty<Int>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        activity.findViewById<ImageView>(R.id.iv_cameta_light)
                .setImageResource(if (newValue == 1) R.mipmap.ic_camera_flash_on else R.mipmap.ic_camera_flash_off)
    }
}
