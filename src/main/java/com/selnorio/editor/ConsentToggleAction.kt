/*
 * Flips the selected state of HomeActivity's iv_check button and stores that new state as the
 * agreed flag in ConsentStore.
 */
package com.selnorio.editor

import android.widget.ImageButton
import app.prefs.store.ConsentStore
import com.xy.weather.kimmai.R

//切换选中状态
class ConsentToggleAction(val homeActivity: HomeActivity) : Function0<Unit> {
    override fun invoke() {
        homeActivity.findViewById<ImageButton>(R.id.iv_check).isSelected = !homeActivity.findViewById<ImageButton>(R.id.iv_check).isSelected
        // Reads the state back after the flip, so the stored flag matches the button.
        ConsentStore.instance.setAgreed(homeActivity.findViewById<ImageButton>(R.id.iv_check).isSelected)
    }
}
