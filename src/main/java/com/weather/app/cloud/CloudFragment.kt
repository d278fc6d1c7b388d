/*
 * Shows a vertical list of cloud type descriptions with one ad row, using CloudAdapter over a list
 * that buildCloudList fills. initView must run first: it creates the adapter, wires the copy
 * button so that a row's extra text goes to the clipboard, and makes tv_setting open HomeActivity.
 * Both actions run inside runAction with the host activity.
 */
package com.weather.app.cloud

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.util.runAction
import app.common.util.ClickBinder
import app.common.util.StatusBarHelper
import app.ocr.item.CloudItem
import com.selnorio.eidnk.base.BaseFragment
import com.selnorio.editor.HomeActivity
import com.xy.weather.kimmai.R
import kotlinx.android.synthetic.main.fragment_cloud.*

class CloudFragment: BaseFragment() {
    // Assigned in initView; reading it before that throws.
    lateinit var adapter:CloudAdapter
    // Backing list handed to the adapter; buildCloudList clears and refills this same instance, so
    // repeated calls do not duplicate entries.
    val cloudList = mutableListOf<CloudItem>()
    override fun getLayoutId(): Int {
        return R.layout.fragment_cloud
    }

    override fun initView() {
        StatusBarHelper.setupToolbar(requireActivity(),rl_cloud_top)
        StatusBarHelper.setTransparent(requireActivity())
        recycler_cloud.layoutManager = LinearLayoutManager(requireActivity()).apply {
            orientation = LinearLayoutManager.VERTICAL  //纵向排列
        }
        // With no item animator, data changes redraw rows without animation.
        recycler_cloud.itemAnimator = null
        adapter = CloudAdapter(requireActivity(), buildCloudList())
        recycler_cloud.adapter = adapter
        // getSpanSize gives every item one span, whatever its view type or position.
        adapter.setGridSpanSizeLookup(::getSpanSize)
        adapter.setOnItemChildClickListener{baseAdapter,view,position->
            var cloudItem = baseAdapter.data[position] as CloudItem
            when(view.id){
                R.id.tv_copy -> apply {
                    runAction(requireActivity()){
                        //  获取剪贴板
                        var clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // 剪贴文本
                        var clipData = ClipData.newPlainText("Label", cloudItem.extra)
                        // 存放到剪贴板中
                        clipboard.setPrimaryClip(clipData)
                        Toast.makeText(requireActivity(),"复制成功",Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        ClickBinder.bind(tv_setting, object : ClickBinder.ClickAction {
            override fun onClick() {
                runAction(requireActivity()){
                    startActivity(Intent(requireActivity(),HomeActivity::class.java))
                }
            }
        })

    }

    // Empty: all listeners are set up in initView.
    override fun initListener() {
    }

    fun buildCloudList(): MutableList<CloudItem> {
        // Clearing first keeps the list at nine entries, eight text rows and one ad row, however
        // often this runs.
        cloudList.clear()
        cloudList.add(CloudItem(1, R.drawable.cloud_one,"积雨云","积雨云云顶通常呈扁平的，呈砧状或羽状，是少数可以跨越低层、中层和高层的云彩之一。当看到积雨云的时，你可以合理推测附近或许会受到恶劣天气（如降雨/冰雹）的影响。",1))
        // The ad row sits second; its placeholder -1 and empty fields are never read, because the
        // type 2 branch of convert only fills the ad frame.
        cloudList.add(CloudItem(-1,-1,"","",2))
        cloudList.add(CloudItem(2, R.drawable.cloud_two,"雨层云","雨层云可以从大气层的中低层延伸出来，云层的厚度足以遮住太阳。无论何时，只要局部地区有持续的降雨或降雪(或预报提示有降雪)，它们就会产生。",1))
        cloudList.add(CloudItem(3, R.drawable.cloud_three,"积云","积云的顶部是圆形的，膨胀的，在阳光照射下呈现明亮的白色,其底部却较为平坦，相对来说黑暗。当某处天气晴朗，阳光充足，积云会在上午时分出现，成长，直至傍晚消失。",1))
        cloudList.add(CloudItem(4, R.drawable.cloud_four,"层积云","在多云的天气把积云铺满天空，在大气中有弱对流时，就会得到低矮、蓬松、灰或白色的，下面带有黑暗蜂窝状外观的云层一一层积云。",1))
        cloudList.add(CloudItem(5, R.drawable.cloud_five,"卷积云","卷积云是由冰晶组成的生长在高海拔地区的小型白色云团，它们比高积云和层积云的个别云丘要小上许多，肉眼见只有颗粒大小。卷积云在日常少见,而且出现时长短暂，你偶尔会在冬天晴朗的时候看到它们。",1))
        cloudList.add(CloudItem(6, R.drawable.cloud_six,"卷云","卷云是由微小的冰晶组成的薄薄的、白色的、纤细的几缕云，通常产生在晴朗的天气。卷云有时也会在暖锋和大规模风暴到来之前形成，所以也预示着风暴可能会来临。",1))
        cloudList.add(CloudItem(7, R.drawable.cloud_seven,"高层云","高层云，属中云族。偶尔呈悬球状，分布范围较广，会遮蔽局部或全部天空，颜色呈灰白或灰蓝。高层云的出现表明该地区有上升空气，通常倾向在暖锋或闭塞锋之前形成；在冷锋，也可和积云一起出现。",1))
        cloudList.add(CloudItem(8, R.drawable.cloud_eight,"碎层云","碎层云,层云的一种，是由层云分裂或由雾抬升而成的不规则碎片。该云形状多变，呈灰色或暗灰色，相比于碎积云颜色更深、结构更为分散，垂直延伸的程度更小。",1))
        return cloudList
    }

    companion object{

        fun getSpanSize(gridLayoutManager:GridLayoutManager,viewType:Int, position:Int): Int{
            return 1
        }
    }
}
