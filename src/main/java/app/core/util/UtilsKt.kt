/*
 * Collects top-level helpers used across the app: phone-number checks and masking, bitmap
 * rotation, watermarking and JPEG saving, file copying, click and color shortcuts, and MMKV-backed
 * login and notebook values. runIfLoggedIn reads the same MMKV flag that isLoggedIn returns, and
 * hasPermission checks against MainApplication.CONTEXT rather than the calling activity.
 * Permission requests go dialog first: checkPermission shows a PermissionDialog, asks the system
 * only after confirmation, and falls back to showSettingsDialog when anything is denied. Some
 * bitmap helpers recycle their input, so callers must switch to the returned bitmap.
 */
package app.core.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.common.util.DisplayUtils
import app.common.util.MmkvUtils
import app.permission.request.PermissionRequest
import app.ui.dialog2.PermissionDialog
import com.selnorio.eidnk.login.LoginActivity
import app.ui.dialog2.SettingDialog
import com.galrorix.jbvu.MainApplication
import com.baidu.ocr.ui.R
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 校验手机号格式是否合法
 * @param mobiles  手机号
 * @return
 */
fun isValidPhone(mobiles: String?): Boolean {
    // Accepts exactly 11 digits starting with 1 and then 3 to 9, e.g. "13812345678" is true and
    // "12812345678" false; a null number makes the matcher throw, and the catch turns that into
    // false.
    return try {
        val p = "^1[3-9]\\d{9}$"
        val pattern = Pattern.compile(p)
        val matcher: Matcher = pattern.matcher(mobiles)
        matcher.matches()
    } catch (e: Exception) {
        false
    }
}

/**
 * 处理隐私信息手机号
 * @param phhoneNumber
 * @return
 */
fun maskPhoneNumber(phhoneNumber: String): String =
    try {
        // Keeps the first three characters and everything from index 7, putting "****" in place of
        // indices 3 to 6, so "13812345678" becomes "138****5678"; input shorter than 7 characters
        // throws and yields "".
        val middle = phhoneNumber.substring(3, 7)
        phhoneNumber.substring(0, 3) +
                middle.replace(middle, "****") +
                phhoneNumber.substring(7)
    } catch (e: Exception) {
        ""
    }


/**
 * 图片是否需要旋转
 * @param path  图片本地路径
 * @return
 */
fun getImageRotation(path: String): Int {
    // Maps the EXIF orientation tag to the degrees the image must be turned; mirrored or
    // transposed orientations, a missing tag and unreadable files all give 0.
    var rotation = 0
    try {
        val exif = ExifInterface(path)
        val orientation = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        rotation = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return rotation
}

/**
 * 图片旋转
 * @param degree  旋转角度
 * @param bitmap
 * @return
 */
fun rotateBitmap(degree: Int, bitmap: Bitmap): Bitmap {
    // createBitmap may hand back the very same object (for example at 0 degrees), so the source is
    // recycled only when a distinct bitmap came back; callers must use the result, never the
    // argument, afterwards.
    val w = bitmap.width
    val h = bitmap.height
    val mtx = Matrix()
    mtx.postRotate(degree.toFloat())
    val resizedBitmap = Bitmap.createBitmap(
        bitmap, 0, 0, w, h,
        mtx, true
    )
    if (resizedBitmap !== bitmap && !bitmap.isRecycled) {
        bitmap.recycle()
    }
    return resizedBitmap
}


/**
 * 复制文件
 * @param source  源文件路径
 * @param target  目标文件路径
 * @return
 */
fun copyFile(source: String?, target: String?): Int {
    // Returns 0 on success and -1 on any exception, including null paths; the target is truncated
    // and overwritten, and use closes both streams even when a copy fails.
    return try {
        FileInputStream(source).use { inputStream ->
            FileOutputStream(target).use { byteArrayOutputStream ->
                var temp: Int
                val byteArray = ByteArray(1024)
                // read returns -1 at end of stream, so the > 0 test ends the loop there while
                // copying at most 1024 bytes per pass.
                while (inputStream.read(byteArray).also { temp = it } > 0) {
                    byteArrayOutputStream.write(byteArray, 0, temp)
                }
            }
        }
        0
    } catch (e: Exception) {
        -1
    }
}

/**
 * 添加水印
 *
 * @param mbitmap  bitmap
 * @param text 水印文字
 * @return
 */
fun addWatermark(
    context: Context,
    mbitmap: Bitmap,
    text: String
): Bitmap {

    // Tiles the text diagonally over a mutable copy and recycles the input, so the caller must use
    // only the returned bitmap.
    val bitmapWidth = mbitmap.width
    val bitmapHeight = mbitmap.height
    val bitmapConfig: Bitmap.Config = mbitmap.config
    val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val colorInt = context.resources.getColor(R.color.color_4F45E1)
    mPaint.color = colorInt
    mPaint.textSize = DisplayUtils.dp2px(14f).toFloat()
    mPaint.setAntiAlias(true)
    // Drawing needs a mutable bitmap, and copying keeps the pixels independent of mbitmap, which
    // is recycled below.
    val drawWaterTextBitmap = mbitmap.copy(bitmapConfig, true)
    val canvasBitmap = Canvas(drawWaterTextBitmap)
    canvasBitmap.save()
    // The canvas turns -30 degrees about the top-left corner, so rows start at x = -bitmapWidth to
    // reach the areas the rotation moves into view.
    canvasBitmap.rotate(-30f)
    val tempWidth = mPaint.measureText(text)
    // Rows are tempHeight + 80 px apart; e.g. a 1000x800 image gives tempHeight 80 and rows at y =
    // 80, 240, 400, 560, 720, 880 before h passes the bound.
    val tempHeight = bitmapHeight / 10
    val maxSingleLineTextLength = 80
    // Both branches are identical except for the row bound, which is the larger of the two
    // dimensions.
    if (bitmapHeight > bitmapWidth) {
        var h = tempHeight
        var index = 0
        while (h <= bitmapHeight) {
            // 奇数行错开一个文字宽度
            var w = -bitmapWidth + index % 2 * tempWidth
            // The tempWidth > 0 guard keeps an empty text from looping forever, since w would
            // never advance.
            while (tempWidth > 0 && w < bitmapWidth) {
                canvasBitmap.drawText(
                    text, w,
                    (h + 0).toFloat(), mPaint
                )
                w += 2 * tempWidth
            }
            h += tempHeight + maxSingleLineTextLength
            index += 1
        }
    } else {
        var h = tempHeight
        var index = 0
        while (h <= bitmapWidth) {
            // 奇数行错开一个文字宽度
            var w = -bitmapWidth + index % 2 * tempWidth
            while (tempWidth > 0 && w < bitmapWidth) {
                canvasBitmap.drawText(
                    text, w,
                    (h + 0).toFloat(), mPaint
                )
                w += 2 * tempWidth
            }
            h += tempHeight + maxSingleLineTextLength
            index += 1
        }
    }
    // Safe to recycle only because drawing went into the copy; the returned bitmap does not share
    // these pixels.
    mbitmap.recycle()
    canvasBitmap.restore()
    return drawWaterTextBitmap
}

/**
 * 保存bitmap为jpeg文件
 *
 * @param bm
 * @param file
 * @return
 */
fun saveBitmapAsJpeg(bm: Bitmap, file: File): Boolean {
    // Writes at JPEG quality 100; false when the file cannot be opened or an I/O error occurs.
    return try {
        val fos = FileOutputStream(file)
        bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        fos.flush()
        fos.close()
        true
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
        false
    } catch (e: IOException) {
        false
    }
}

/**
 * 回调不为空时直接执行
 */
fun Activity.invokeCallback(callback: (() -> Unit)?) {
    callback?.invoke()
}

/**
 * 回调不为空时直接执行
 */
fun Activity.runCallback(callback: (() -> Unit)?) {
    // Does the same as invokeCallback; the Activity receiver is not used and a null callback does
    // nothing.
    callback?.invoke()
}


/**
 * 登录门槛：已登录时执行，未登录时打开登录页
 */
fun Activity.runIfLoggedIn(callback: (() -> Unit)?) {
    // When not logged in the callback is dropped rather than deferred, so callers must trigger it
    // again after login.
    if (isLoggedIn()) callback?.invoke() else startActivity(Intent(this, LoginActivity::class.java))
}

/**
 * Without a distinct JVM name this would clash with the extension above, which also compiles to a
 * static method taking an Activity and the callback.
 */
@JvmName("runIfLoggedInFor")
fun runIfLoggedIn(activity: Activity, callback: (() -> Unit)?) = activity.runIfLoggedIn(callback)

/**
 * 执行前的检查（空实现），直接执行
 */
fun runAction(activity: Activity, executeEvent: (() -> Unit)?) {
    // Goes straight to runCallback; nothing is checked before the callback runs.
    activity.runCallback(executeEvent)
}


/**
 * 相机权限
 */
val cameraPermissions =
    arrayOf(Manifest.permission.CAMERA)

/**
 * 存储权限
 */
val storagePermissions = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

/**
 * 检查权限，获取权限回调
 *
 * @param permissions 需要检查的权限
 * @param type 权限弹窗类型，为 0 时在 Android 11 及以上检查全部文件管理权限
 * @param requestCode 跳转全部文件管理权限设置页的请求码
 * @param onAllGranted 全部权限已开启回调
 */
fun FragmentActivity.checkPermission(
    permissions: Array<String>,
    type: Int = 0,
    requestCode: Int = -1,
    onAllGranted: (() -> Unit)? = null
) {
    // With type 0 on Android 11+, the permissions array is ignored and all-files access is checked
    // instead; when it is missing, onAllGranted is not called, and with the default -1 no result
    // comes back either, because startActivityForResult treats negative codes like startActivity.
    if (type == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // 判断是否拥有全部文件管理权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            && !Environment.isExternalStorageManager()
        ) {
            // 如果没有全部文件管理权限，则提示用户开启
            val dialog = PermissionDialog(this, type)
            dialog.confirmListener = object : PermissionDialog.ConfirmListener {
                override fun onConfirm() {
                    val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                    startActivityForResult(intent, requestCode)
                }
            }
            dialog.show()
            return
        }
        // 已拥有全部文件管理权限
        onAllGranted?.invoke()
        return
    }
    // Granted permissions skip the dialog; otherwise the system request happens only after the
    // user confirms the explanation dialog, and any denial leads to showSettingsDialog.
    if (hasAllPermissions(*permissions)) {
        // 已经获得所有权限，不用再次申请
        onAllGranted?.invoke()
    } else {
        val dialog = PermissionDialog(this, type)
        dialog.confirmListener = object : PermissionDialog.ConfirmListener {
            override fun onConfirm() {
                // 进行权限请求
                PermissionRequest(this@checkPermission)
                    .request(*permissions).onResult { result ->
                        if (result.allGranted) {
                            onAllGranted?.invoke()
                        } else {
                            showSettingsDialog(this@checkPermission)
                        }
                    }
            }
        }
        dialog.show()
    }
}

/**
 * 申请存储权限，获取后回调
 */
fun FragmentActivity.checkStoragePermission(onAllGranted: () -> Unit) {
    // Type 0 means that on Android 11+ this becomes the all-files-access check rather than a
    // request for the two storage permissions.
    checkPermission(storagePermissions, 0, -1, onAllGranted)
}

/**
 * The confirm button dismisses the dialog and opens this app's details page, using request code
 * 799.
 */
fun showSettingsDialog(activity: Activity) {
    val dialog = SettingDialog(activity)
    dialog.confirmListener = object : SettingDialog.ConfirmListener {
        override fun onConfirm() {
            dialog.dismiss()
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            )
            intent.data = Uri.fromParts("package", activity.packageName, null)
            activity.startActivityForResult(intent, 799)
        }
    }
    // Showing a dialog on a finishing or destroyed activity fails, so the dialog is skipped in
    // that case.
    if (!activity.isFinishing && !activity.isDestroyed) {
        dialog.show()
    }
}

/**
 * 是否拥有指定权限
 */
fun hasPermission(permission: String) = (
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) true
        else (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
            MainApplication.CONTEXT, permission
        )))

/**
 * 判断是否拥有权限
 *
 * @param permissions
 * @return
 */
fun hasAllPermissions(vararg permissions: String): Boolean {
    // 检查所有需要的权限是否已经被授予
    permissions.forEach { permission ->
        if (!hasPermission(permission)) {
            // 如果当前权限未被授予，返回 false
            return false
        }
    }
    // 所有权限都已经被授予，返回 true
    return true
}


/**
 * 图片旋转
 *
 * @param bitmap  图片bitmap
 * @param degree  旋转角度
 * @return
 */
fun rotateBitmapIfNotNull(bitmap: Bitmap?, degree: Int): Bitmap? {
    // A null bitmap gives null; unlike rotateBitmap, the source is not recycled, so the caller
    // keeps ownership of both bitmaps.
    return bitmap?.let {
        val mtx = Matrix()
        mtx.postRotate(degree.toFloat())
        val resizedBitmap =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, mtx, true)
        resizedBitmap
    }
}

/**
 * 返回[Context]中指定的颜色值。
 */
fun Context.getColorCompat(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)
/**
 * Resolves through the view's own context, so theme-dependent colors follow that context.
 */
fun View.getViewColor(colorRes: Int): Int = context.getColorCompat(colorRes)

/**
 * 设置点击事件，回调参数为被点击的 View 本身
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.click(block: (T) -> Unit) {
    // The cast holds because the listener is set on this view, so the clicked view is the receiver
    // itself.
    setOnClickListener { block(it as T) }
}

/**
 * The JVM name keeps this from clashing with the generic extension, whose T erases to View.
 */
@JvmName("clickView")
fun click(view: View, block: (View) -> Unit) {
    view.click(block)
}

/**
 * 解析主题属性并返回对应的资源 ID
 */
fun TypedValue.resolveResourceId(attr: Int, theme: Resources.Theme): Int {
    // resolveRefs = true follows attribute references, so resourceId names the final resource that
    // the TypedValue now holds.
    theme.resolveAttribute(attr, this, true)
    return resourceId
}

fun Activity.setupViewGroup(viewGroup: ViewGroup, flag: Int = 0) {
    // 空实现
}

/**
 * Renamed for the JVM because it has the same static signature as the Activity extension it
 * forwards to.
 */
@JvmName("setupActivityViewGroup")
fun setupViewGroup(activity: Activity, viewGroup: ViewGroup, flag: Int = 0) {
    activity.setupViewGroup(viewGroup, flag)
}

/**
 * 获取笔记本ID
 */
fun getNotebookId() : Int {
    // Reads the key written by saveNotebookId.
    return MmkvUtils.getInt("notebook_id")
}

/**
 * 保存笔记本ID
 */
fun saveNotebookId(id: Int) {
    MmkvUtils.putInt("notebook_id", id)
}

/**
 * 是否已经登录
 */
fun isLoggedIn() : Boolean {
    // The same flag gates runIfLoggedIn.
    return MmkvUtils.getBoolean("is_login")
}

fun View.hideKeyboard() {
    // Uses this view's window token, so the call has no effect on a view that is not attached to a
    // window.
    val imm =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}
