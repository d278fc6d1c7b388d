/*
 * Applies a tapped card type from the adapter list. It marks the item as the only selection,
 * passes its type id to the picker, refreshes the layout and reveals the camera and back views.
 */
package com.ixletra.camera.photo

import com.selnorio.eidnk.photo.PhotoPickerActivity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.xy.weather.kimmai.R

class SelectCardTypeAction(private val activity: PhotoPickerActivity, private val position: Int) : () -> Unit {
    override fun invoke() {
        // Taps do nothing unless isAgain is 0.
        if (activity.isAgain == 0) {
            activity.cardTypeAdapter.selectSingle(position)
            // Throws if the selected item has a null type.
            val id = activity.cardTypeAdapter.data[position].type!!
            activity.selectCardType(id)
            activity.updateLayout()
            activity.findViewById<LinearLayout>(R.id.ly_camera).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tv_card_back).visibility = View.VISIBLE
        }
    }
}
