package app.common.util

import android.app.Activity

/**
 * 已打开的 Activity 栈
 */
class ActivityStack private constructor() {
    /**
     * Holds strong references. An activity stays here until remove() or finishAll().
     */
    private val activities = ArrayList<Activity>()

    companion object {
        @JvmField
        val instance = ActivityStack()
    }

    /**
     * Pushing the same activity twice keeps a single entry.
     */
    fun push(activity: Activity) {
        if (!activities.contains(activity)) {
            activities.add(activity)
        }
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAll() {
        // Loops over a copy, so the list may change while activities finish.
        for (activity in ArrayList(activities)) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
        // The list is cleared even for activities that were already finishing.
        activities.clear()
    }
}
