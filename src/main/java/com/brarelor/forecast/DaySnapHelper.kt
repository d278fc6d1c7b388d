package com.brarelor.forecast

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Snaps a horizontal list page by page: a page is [pageSize] items, and a fling moves
 * at most [maxFlingPages] pages. The first item of the page lines up with the list's start.
 */
class DaySnapHelper(private val pageSize: Int = 5, private val maxFlingPages: Int = 1) : SnapHelper() {

    private var helper: OrientationHelper? = null

    private fun helper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        val current = helper
        if (current != null && current.layoutManager === layoutManager) return current
        return OrientationHelper.createHorizontalHelper(layoutManager).also { helper = it }
    }

    /** Distance from the list's start to the start of [view]'s page (items of one width). */
    private fun pageStartDistance(layoutManager: RecyclerView.LayoutManager, view: View): Int {
        val h = helper(layoutManager)
        val before = layoutManager.getPosition(view) % pageSize
        return h.getDecoratedStart(view) - h.startAfterPadding - before * h.getDecoratedMeasurement(view)
    }

    /** Aligns the start of [targetView]'s page with the list's start. */
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        return intArrayOf(pageStartDistance(layoutManager, targetView), 0)
    }

    /** An item of the page whose start is nearest to the list's start: the current page or the next. */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val position = (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return null
        val first = layoutManager.findViewByPosition(position) ?: return null
        val behind = -pageStartDistance(layoutManager, first)
        if (behind < helper(layoutManager).getDecoratedMeasurement(first) * pageSize / 2) return first
        return layoutManager.findViewByPosition(position - position % pageSize + pageSize)
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val first = (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
        val count = layoutManager.itemCount
        if (first == RecyclerView.NO_POSITION || count == 0) return RecyclerView.NO_POSITION
        val page = first / pageSize
        // the first visible item lies in the page left behind when flinging forward, in the target page when flinging back
        val target = if (velocityX > 0) page + maxFlingPages else page - maxFlingPages + 1
        val lastPage = (count - 1) / pageSize
        return target.coerceIn(0, lastPage) * pageSize
    }
}
