/*
 * Shows or hides the grid overlay, using the grid icon's selected state as the on/off flag.
 */
package com.ixletra.camera.photo

import com.selnorio.eidnk.photo.PhotoPickerActivity

import android.view.View
import android.widget.ImageView

import com.app.widget.GridChartView
import com.xy.weather.kimmai.R

class ToggleGridAction(private val activity: PhotoPickerActivity) : () -> Unit {
    override fun invoke() {
        // Selected means the grid is showing, so this branch hides it.
        if (activity.findViewById<ImageView>(R.id.iv_cameta_gril).isSelected) {
            activity.findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(R.mipmap.ic_camera_grid_hide)
            activity.findViewById<GridChartView>(R.id.gridview).visibility = View.GONE
        } else {
            activity.findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(R.mipmap.ic_camera_grid_show)
            activity.findViewById<GridChartView>(R.id.gridview).visibility = View.VISIBLE
        }
        // The flag is flipped after the views change, so it matches the grid's new visibility:
        // hiding leaves it false and showing sets it true.
        activity.findViewById<ImageView>(R.id.iv_cameta_gril).isSelected = !activity.findViewById<ImageView>(R.id.iv_cameta_gril).isSelected
    }
}
