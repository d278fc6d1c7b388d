// Stand-in for the three Anko helpers the app uses (org.jetbrains.anko:anko-commons / anko-sdk25 0.10.8,
// JCenter-only and deprecated): Context.startActivity<T>(), View.backgroundColor, TextView.textColor.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView

inline fun <reified T : Activity> Context.startActivity() {
    startActivity(Intent(this, T::class.java))
}

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
