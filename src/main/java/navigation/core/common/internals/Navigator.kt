/*
 * Opens an activity with key-value extras packed through bundleOf; a value type a Bundle cannot
 * hold throws IllegalArgumentException.
 */
package navigation.core.common.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf

object Navigator {
    /** Starts [activity] with the given extras. */
    fun launch(context: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        context.startActivity(Intent(context, activity).putExtras(bundleOf(*params)))
    }
}
