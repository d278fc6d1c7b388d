/*
 * Advances the photo pager by one page through the ViewPager2 currentItem setter, which scrolls
 * smoothly to the new index.
 */
package com.valvono.ui.photo

import com.selnorio.eidnk.photo.PhotoPreviewActivity

import androidx.viewpager2.widget.ViewPager2
import com.xy.weather.kimmai.R

class NextPageAction(private val activity: PhotoPreviewActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem =
            activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem + 1
    }
}
