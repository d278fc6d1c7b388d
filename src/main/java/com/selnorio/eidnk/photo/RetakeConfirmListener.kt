/*
 * When photos is set, records the pager's current page in currentPosition. It then starts
 * PhotoPickerActivity for a result under request code 600, passing contentType, cardType and two
 * extras fixed at 1.
 */
package com.selnorio.eidnk.photo

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import app.camera.ui.TwoButtonConfirmDialog
import com.xy.weather.kimmai.R

class RetakeConfirmListener(private val activity: PhotoPreviewActivity) :
    TwoButtonConfirmDialog.OnConfirmListener {
    override fun onClick() {
        if (activity.photos != null) {
            // Skipped when photos is null, which leaves currentPosition at its previous value.
            activity.currentPosition = activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem
        }
        activity.startActivityForResult(
            Intent(activity, PhotoPickerActivity::class.java).putExtra(
                "contentType",
                activity.contentType,
            ).putExtra("isagin", 1).putExtra("isSelectorqNumber", 1)
                .putExtra("cardType", activity.cardType),
            600,
        )
    }
}
