/*
 * Lets the user pick images from the device's media store and hands copies of them back to the
 * calling screen. initView reads intent extras to set the selection limit and mode. loadPhotos
 * fills photos for photoAdapter, and taps update selectedCount. The next-step button goes through
 * requestStoragePermission to copySelectedPhotos, which copies each chosen file while updating
 * progressDialog. returnResult then packs savedPaths into a Photo extra. The steps share photos,
 * selectedCount and savedPaths, so the gallery must be loaded before selection, and selection must
 * finish before copying.
 */
package com.selnorio.eidnk.photo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selnorio.eidnk.base.BaseActivity
import com.photodata.entity.Photo
import com.weltetia.spxxmvtiw.PhotoItem
import com.xy.weather.kimmai.R

import app.ocr.auth.TextFileSaver
import app.camera.ui.ConvertProgressDialog
import app.common.util.CalendarUtils
import app.common.util.ClickBinder
import app.common.util.StatusBarHelper
import app.common.util.ToastUtils
import app.core.util.checkStoragePermission
import app.core.util.copyFile
import app.core.util.setupViewGroup

import java.io.File
import java.util.Locale

class PhotoSelectActivity : BaseActivity() {

    /**
     * A nonzero value replaces the card-type limit with maxSelectNumber.
     */
    var isAgain = 0
    /**
     * Chooses the single-choice tap mode (3, 4, 5, 7, 8) and the label that returnResult writes.
     */
    var contentType = 0
    /**
     * 已选择的图片数量
     */
    internal var selectedCount = 0

    /**
     * Created on the first copy run and reused on later runs.
     */
    var progressDialog: ConvertProgressDialog? = null

    internal var isSubmitting = false
    var maxSelectNumber = 0
    var cardType: String? = null

    /**
     * Adapter positions index into this list, because photoAdapter is fed from it in loadPhotos.
     */
    var photos = mutableListOf<PhotoItem>()
    val photoAdapter by lazy { ImagePickAdapter(this) }

    var savedPaths = mutableListOf<String>()

    // 最多可选择的图片数量
    var maxCount = 20

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_select
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        intent?.run {
            contentType = getIntExtra("contentType", 0)
            // Read from the "isSelectorqNumber" extra and used only when isAgain is nonzero.
            maxSelectNumber = getIntExtra("isSelectorqNumber", 0)
            isAgain = getIntExtra("isagin", 0)
            getStringExtra("cardType")?.let {
                cardType = it
                // Card types not matched here keep the default limit of 20.
                when (it) {
                    "卡证" -> maxCount = 20
                    "护照" -> maxCount = 20
                    "身份证" -> maxCount = 2
                    "驾驶证" -> maxCount = 20
                    "行驶证" -> maxCount = 20
                    "卡证(双拼)" -> maxCount = 2
                    "户口本" -> maxCount = 20
                    "户口本(双拼)" -> maxCount = 2
                    "银行卡" -> maxCount = 20
                }
            }
            // For example, isAgain 1 with an extra of 3 gives maxCount 3 whatever the card type.
            if (isAgain != 0){
                maxCount = maxSelectNumber
            }
        }
        StatusBarHelper.setupToolbar(
            this,
            findViewById<RelativeLayout>(R.id.ly_top_title)
        )

        loadPhotos(this)
        photoAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ly_image_block) {
                // For these types the adapter's toggleChoose handles the choice and the count is
                // pinned at 1, so the limit check below never runs for them.
                if (contentType == 3 || contentType == 4
                    || contentType == 5
                    || contentType == 7 || contentType == 8) {
                    photoAdapter.toggleChoose(position)
                    selectedCount = 1
                } else if (selectedCount == maxCount && !photos[position].isChoose
                    && contentType != 4
                ) {
                    // This branch refuses only new picks at the limit, so a chosen item can still
                    // be unchosen. For example, with maxCount 2 and two chosen, tapping a third
                    // only shows the toast.
                    ToastUtils.show("最多支持选择${maxCount}张")
                } else {
                    photoAdapter.toggleItem(position)
                    // The count follows the item's state after the toggle, not before it.
                    if (photos[position].isChoose) {
                        selectedCount++
                    } else {
                        selectedCount--
                    }
                }
                // The label is refreshed after every tap, including refused ones.
                findViewById<TextView>(R.id.tv_selector_number).text =
                    "已选择图片${selectedCount}张"
            }
        }

            ClickBinder.bind(
                findViewById<TextView>(R.id.tv_next_step),
                object : ClickBinder.ClickAction {
                    override fun onClick() {
                        // Copying starts only with at least one selection, and isSubmitting blocks
                        // a repeat submission.
                        if (selectedCount > 0) {
                            if (isSubmitting) {
                                return
                            }
                            requestStoragePermission()
                        } else {
                            ToastUtils.show("请选择图片")
                        }
                    }
                }
            )

        val flContainer = findViewById<FrameLayout>(R.id.fl_container)
        setupViewGroup(flContainer)
    }

    /**
     * Posts to the UI thread, so callers on any thread may use it. It does nothing when the dialog
     * is absent or hidden.
     */
    fun updateProgress(progress: Int) {
        runOnUiThread {
            progressDialog?.let {
                if (it.isShowing) {
                    it.updateProgress(progress, selectedCount)
                }
            }
        }
    }

    @SuppressLint("SuspiciousIndentation")
    internal fun copySelectedPhotos() {
        // A fresh list stops paths from an earlier run from leaking into this result.
        savedPaths = mutableListOf<String>()
        if (progressDialog == null) {
            progressDialog = ConvertProgressDialog(this)
        }
        progressDialog!!.show()
        updateProgress(0)
        var count = 0
        // 复制文件到你的App专属目录
        for (i in 0 until this.photos.size) {
            if (this.photos[i].isChoose) {
                // Null, empty or vanished paths are skipped without counting, so savedPaths can
                // end shorter than selectedCount.
                val targetPath = this.photos[i].path ?: continue
                if (targetPath.isEmpty()) continue
                //创建都一个新文件，就是就文件的备份
                if (!File(targetPath).exists()) continue
                // Each copy is named after the current millisecond.
                val f = TextFileSaver.createFile(
                    ctx = this,
                    path = "${System.currentTimeMillis()}.jpg"
                )
                copyFile(targetPath, f.absolutePath)
                savedPaths.add(f.absolutePath)
                count++
                updateProgress(progress = count)

                // As soon as every selected photo has a copy, the dialog closes and the result is
                // sent.
                if (savedPaths.size == selectedCount) {
                    progressDialog?.dismiss()
                    returnResult()
                }
            }
        }
        // a chosen file that has gone is skipped: return what was copied
        if (savedPaths.size < selectedCount) {
            progressDialog?.dismiss()
            if (savedPaths.isNotEmpty()) returnResult()
        }
    }

    fun loadPhotos(context: Context) {
        // Clearing first keeps a reload from duplicating entries.
        photos.clear()
        //数据库查询操作
        var cursor: Cursor?
        //获取图片地址
        val mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        //地址解析器
        val mContentResolver = context.contentResolver
        //返回Cursor
        cursor = mContentResolver.query(
            mImageUri,
            null,
            null,
            null,
            null
        )
        //如果cursor为空，或者cursor获取数据的行数小于等于0
        if (cursor == null || cursor.count <= 0) {
            //获取系统的版本号
            val version = Build.VERSION.SDK
            try {
                // On a null or empty cursor with a parsable SDK of 14 or above, this returns
                // early, leaving photos empty and the adapter unattached.
                if (Integer.parseInt(version) >= 14) { //如果版本号小于14
                    cursor?.close() //关闭游标
                    return  //直接返回
                }
            } catch (e: java.lang.Exception) {
            }
        }
        // Each row's DATA column supplies a file path.
        while (cursor!!.moveToNext()) {
            //查询的地址
            val path = cursor
                .getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA))
            // The extension is taken after the last dot. For example, "/a/b.JPG" yields "jpg".
            // With no dot, the index is -1 and the whole path is compared.
            val mIndex = path.lastIndexOf(".")
            val length = path.length
            //截取后缀名
            val suffix = path.substring(mIndex + 1, length)
            //转换成小写
            val extension = suffix.lowercase(Locale.getDefault())
            //根据后缀名过滤文件格式
            if (extension == "jpg" || extension == "png" || extension == "jpeg" || extension == "bmp") {
                //创建文件实例
                val file = File(path)
                //判断文件是否存在
                if (file.exists()) {
                    val fileInfo = PhotoItem()
                    fileInfo.path = path
                    photos.add(fileInfo)
                }
            }
        }
        //小于14直接关闭游标
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
                cursor.close()
            }
        } catch (e: java.lang.Exception) {
        }
        // The adapter is attached only after the list is filled.
        findViewById<RecyclerView>(R.id.rv_photo_album)
            .adapter = photoAdapter
        photoAdapter.setNewInstance(photos)
    }


    /**
     * Copying runs only inside the permission callback.
     */
    internal fun requestStoragePermission() {
        checkStoragePermission {
            copySelectedPhotos()
        }
    }

    fun returnResult() {
        // Unmapped values give an empty label, so the name becomes just the formatted time.
        val fileType = when (contentType) {
            0 -> "文件扫描"
            1 -> "证件扫描"
            2 -> "文字识别"
            3 -> "红酒识别"
            4 -> "试卷分析"
            5 -> "格式转换"
            6 -> "拍照翻译"
            7 -> "车辆合格证识别"
            8 -> "地标识别"
            9 -> "车型识别"
            10 -> "印章识别"
            11 -> "营业执照核验"
            else -> {
                ""
            }
        }
        val st = System.currentTimeMillis()
        // The name is the label followed by the formatted current time, and the same timestamp is
        // stored in the Photo.
        val name = "$fileType${CalendarUtils.formatTime(st)}"
        val photo = Photo(
            this.savedPaths,
            fileType,
            name,
            cardType ?: "",
            0,
            st
        )
        val intent = Intent()
        intent.putExtra("photos", photo)
        // The caller receives result code 701 with the Photo under "photos".
        setResult(701, intent)
        finish()
    }

    override fun initListener() {
    }
}
