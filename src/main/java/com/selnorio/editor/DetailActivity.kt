/*
 * Shows the about page. initView sets up the top bar through StatusBarHelper and writes the
 * version name from AppUtils after a "V " prefix. The back icon only finishes the activity.
 */
package com.selnorio.editor

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.util.StatusBarHelper
import app.common.util.AppUtils
import com.selnorio.eidnk.base.BaseActivity
import com.xy.weather.kimmai.R

/** 关于我们: app icon, name and version (opened from HomeActivity rl_about). */
class DetailActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_detail

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setupToolbar(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_version).text = "V " + AppUtils.getVersionName()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
