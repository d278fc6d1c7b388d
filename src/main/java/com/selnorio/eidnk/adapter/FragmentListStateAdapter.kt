/*
 * Feeds a fixed list of prebuilt fragments to a ViewPager2: the page count is the list size, and
 * each position returns the list's own fragment instance.
 */
package com.selnorio.eidnk.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentListStateAdapter(ac: FragmentActivity, fm: FragmentManager,
                               fragmentList: List<Fragment>) : FragmentStateAdapter(ac) {
    var fragments: List<Fragment> = ArrayList()
    init {
        fragments = fragmentList
    }

    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int) = fragments[position]
}
