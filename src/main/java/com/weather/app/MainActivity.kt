/*
 * Hosts four tab screens in one container, R.id.framelayout, and switches between them by hiding
 * and showing fragments rather than replacing them, so a tab's fragment and its state live on once
 * created. Each fragment is held in a nullable field that is filled from restored fragments in
 * initView or created on the tab's first click. The isSelected flag of each ll_ layout records the
 * current tab: a click on the selected tab does nothing, and resetTabs clears every flag before
 * the new tab is marked. initView must run before showInitialTab, which relies on tab one already
 * existing.
 */
package com.weather.app

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentTransaction
import app.common.util.ToastUtils
import com.selnorio.eidnk.base.BaseActivity
import com.selnorio.eidnk.notebook.NotebookListFragment
import com.selnorio.eidnk.photo.CalculateFragment
import com.weather.app.ui.HomeFragment
import com.weather.app.cloud.CloudFragment
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import com.xy.weather.kimmai.R
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {

    // Any callbacks or messages still queued on this handler are dropped in onDestroy.
    val handler = Handler()

    // Each tab field stays null until its tab is first opened or its fragment is found among the
    // restored ones; hideAllFragments skips the null ones.
    var tabOneFragment: HomeFragment? = null
    var tabTwoFragment: NotebookListFragment? = null
    var tabThreeFragment: CloudFragment? = null
    var tabFourFragment: CalculateFragment? = null

    // Time in milliseconds of the last back press that showed the toast; starting at 0 makes the
    // first press always show it.
    var lastBackPressTime: Long = 0
    override fun initView(savedInstanceState: Bundle?) {
        // After a recreation the tabs' fragments come back restored: take them up instead of adding new ones
        for (fragment in supportFragmentManager.fragments) when (fragment) {
            is HomeFragment -> tabOneFragment = fragment
            is NotebookListFragment -> tabTwoFragment = fragment
            is CloudFragment -> tabThreeFragment = fragment
            is CalculateFragment -> tabFourFragment = fragment
        }
        // showInitialTab uses !! on this field, so tab one must exist before it is called.
        if (tabOneFragment == null) {
            tabOneFragment = HomeFragment()
        }
        showInitialTab()

        ll_one.setOnClickListener {onTabOneClick(it)}
        ll_two.setOnClickListener {onTabTwoClick(it)}
        ll_three.setOnClickListener {onTabThreeClick(it)}
        ll_four.setOnClickListener {onTabFourClick(it)}
    }

    fun showInitialTab() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        val transaction = supportFragmentManager.beginTransaction()
        // A restored tab one is already attached, so the other tabs are hidden and it is shown;
        // adding it again would attach a second copy.
        if (tabOneFragment!!.isAdded) {
            hideAllFragments(transaction)
            transaction.show(tabOneFragment!!)
        } else {
            transaction.add(R.id.framelayout, tabOneFragment!!)
        }
        transaction.commit()
        // Highlights tab one directly without resetTabs, and setting isSelected makes a later tap
        // on tab one a no-op.
        tv_one.setTextColor(resources.getColor(R.color.colorAccent))
        iv_one.setImageResource(R.mipmap.iconaa_hover)
        ll_one.isSelected = true

    }

    // Exit only when back is pressed twice within two seconds
    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        // For example, with the last toast at 10000 a press at 11500 gives 1500, which finishes; a
        // press at 12500 gives 2500, which shows the toast again and moves the mark. A gap of
        // exactly 2000 counts as the second press.
        if (currentTimeMillis - lastBackPressTime > 2000) {
            ToastUtils.show("再按一次退出程序")
            lastBackPressTime = currentTimeMillis
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun initListener() {

    }

    override fun getLayoutId(): Int = R.layout.activity_main
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    // Puts all four tabs into their unselected look and clears every isSelected flag; the click
    // handlers then highlight only the chosen tab.
    fun resetTabs() {
        ll_one.isSelected = false
        ll_two.isSelected = false
        ll_three.isSelected = false
        ll_four.isSelected = false

        ll_bot.setBackgroundColor(resources.getColor(R.color.colorff))
        tv_one.setTextColor(resources.getColor(R.color.color00))
        tv_two.setTextColor(resources.getColor(R.color.color00))
        tv_three.setTextColor(resources.getColor(R.color.color00))
        tv_four.setTextColor(resources.getColor(R.color.color00))

        iv_one.setImageResource(R.mipmap.iconaa_normal)
        iv_two.setImageResource(R.mipmap.iconbb_normal)
        iv_three.setImageResource(R.mipmap.iconcc_normal)
        iv_four.setImageResource(R.mipmap.icondd_normal)
    }

    // The hide calls are only queued on the transaction and take effect when the caller commits.
    fun hideAllFragments(transaction: FragmentTransaction) {
        tabOneFragment?.let { transaction.hide(it) }
        tabTwoFragment?.let { transaction.hide(it) }
        tabThreeFragment?.let { transaction.hide(it) }
        tabFourFragment?.let { transaction.hide(it) }
    }

    // All four tab handlers follow the same order: hide every tab, reset the bar, then add or show
    // this tab's fragment, and commit last so that the hides and the show apply together.
    fun onTabOneClick(view: View) {
        if (ll_one.isSelected) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)
        resetTabs()
        MobclickAgent.onEvent(this, "qlzq")
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        // Added on the first visit only; later visits just show the fragment that is already
        // attached.
        if (tabOneFragment == null) {
            tabOneFragment = HomeFragment()
            transaction.add(R.id.framelayout, tabOneFragment!!)
        } else {
            transaction.show(tabOneFragment!!)
        }
        tv_one.setTextColor(resources.getColor(R.color.colorAccent))
        iv_one.setImageResource(R.mipmap.iconaa_hover)
        ll_one.isSelected = true
        transaction.commit()
    }

    // Same steps as onTabOneClick, for the notebook tab, with no analytics event.
    fun onTabTwoClick(view: View) {
        if (ll_two.isSelected) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)
        resetTabs()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        if (tabTwoFragment == null) {
            tabTwoFragment = NotebookListFragment()
            transaction.add(R.id.framelayout, tabTwoFragment!!)
        } else {
            transaction.show(tabTwoFragment!!)
        }
        tv_two.setTextColor(resources.getColor(R.color.colorAccent))
        iv_two.setImageResource(R.mipmap.iconbb_hover)
        ll_two.isSelected = true
        transaction.commit()
    }

    // Same steps as onTabOneClick, for the cloud tab, with no analytics event.
    fun onTabThreeClick(view: View) {
        if (ll_three.isSelected) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)
        resetTabs()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        if (tabThreeFragment == null) {
            tabThreeFragment = CloudFragment()
            transaction.add(R.id.framelayout, tabThreeFragment!!)
        } else {
            transaction.show(tabThreeFragment!!)
        }
        tv_three.setTextColor(resources.getColor(R.color.colorAccent))
        iv_three.setImageResource(R.mipmap.iconcc_hover)
        ll_three.isSelected = true
        transaction.commit()
    }

    // Same steps as onTabOneClick, for the fourth tab, with its own analytics event.
    fun onTabFourClick(view: View) {
        if (ll_four.isSelected) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)
        resetTabs()
        MobclickAgent.onEvent(this, "ring")
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        if (tabFourFragment == null) {
            tabFourFragment = CalculateFragment()
            transaction.add(R.id.framelayout, tabFourFragment!!)
        } else {
            transaction.show(tabFourFragment!!)
        }
        tv_four.setTextColor(resources.getColor(R.color.colorAccent))
        iv_four.setImageResource(R.mipmap.icondd_hover)
        ll_four.isSelected = true
        transaction.commit()
    }

}
