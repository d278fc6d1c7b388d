/*
 * Sets up a screen of entry points: a transparent status bar under the toolbar, a complaints link
 * that opens the feedback screen, and four image tiles that each open the photo picker with a
 * different content type. Both kinds of entry wait for checkStoragePermission to run their block
 * before starting an activity. A stored "calculate" flag is set in initView and cleared in
 * onResume, so the container setup runs on the first resume after the view is built.
 */
package com.selnorio.eidnk.photo

import android.content.Intent
import app.common.util.ClickBinder
import app.common.util.MmkvUtils
import app.common.util.StatusBarHelper
import app.core.util.setupViewGroup
import app.core.util.checkStoragePermission
import com.selnorio.eidnk.base.BaseFragment
import com.selnorio.editor.FeedbackActivity
import com.xy.weather.kimmai.R

class CalculateFragment : BaseFragment() {
    override fun initView() {
        StatusBarHelper.setupToolbar(
            requireActivity(),
            requireView().findViewById(R.id.rl_calculate_top)
        )
        StatusBarHelper.setTransparent(requireActivity())

        // Makes onResume attach the container fragment once
        MmkvUtils.put("calculate", true)
        // The complaints link sends feedbackType 2 to the feedback screen.
        ClickBinder.bind(
            requireView().findViewById(R.id.tv_complaints_report),
            object : ClickBinder.ClickAction {
                override fun onClick() {
                    requireActivity().checkStoragePermission {
                        startActivity(
                            Intent(requireActivity(), FeedbackActivity::class.java).putExtra(
                                "feedbackType",
                                2
                            )
                        )
                    }

                }
            })

        // Each tile passes a fixed contentType: this one 8, then 7, 10 and 11 below.
        ClickBinder.bind(requireView().findViewById(R.id.iv_dbsb),
            object : ClickBinder.ClickAction {
                override fun onClick() {
                    startContentActivity(8)
                }
            })
        ClickBinder.bind(requireView().findViewById(R.id.iv_clhgzsb),
            object : ClickBinder.ClickAction {
                override fun onClick() {
                    startContentActivity(7)
                }
            })
        ClickBinder.bind(requireView().findViewById(R.id.iv_yzsb),
            object : ClickBinder.ClickAction {
                override fun onClick() {
                    startContentActivity(10)
                }
            })
        ClickBinder.bind(requireView().findViewById(R.id.iv_yyzzhy),
            object : ClickBinder.ClickAction {
                override fun onClick() {
                    startContentActivity(11)
                }
            })


    }

    override fun initListener() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_calculate
    }


    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (MmkvUtils.get("calculate")) {
            // The flag is cleared before the container is set up, so later resumes skip this until
            // initView sets it again.
            MmkvUtils.put("calculate",false)
            requireActivity().setupViewGroup(requireView().findViewById(R.id.fl_container))
        }
    }

    /**
     * Shared by the four tiles; the picker receives the type in the "contentType" extra.
     */
    internal fun startContentActivity(contentType: Int) {
        requireActivity().checkStoragePermission {
            Intent(requireContext(), PhotoPickerActivity::class.java).apply {
                putExtra("contentType", contentType)
                startActivity(this)
            }
        }
    }
}
