/*
 * Sets Glide's app-wide default request options when Glide builds itself. It picks a bitmap decode
 * format based on whether the device reports itself as low-RAM, turns off hardware bitmaps, and
 * disables manifest module lookup.
 */
package com.galrorix.jbvu

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
class GlideConfigModule : AppGlideModule() {
    // 低内存设备使用 RGB_565 以减少内存占用
    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val requestOptions = RequestOptions()
        val isLowEnd =
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
        // The decode format halves bitmap memory on low-RAM devices: RGB_565 uses 2 bytes per
        // pixel and ARGB_8888 uses 4, so a 1000x1000 image decodes to about 2 MB instead of 4 MB.
        applyFormat(
            requestOptions,
            if (isLowEnd) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888,
            builder
        )
    }

    @SuppressLint("CheckResult")
    fun applyFormat(
        requestOptions: RequestOptions,
        format: DecodeFormat,
        builder: GlideBuilder,
    ) {
        // The return values are dropped, so these calls rely on Glide changing this options object
        // in place, which is why CheckResult is suppressed.
        requestOptions.format(format)
        requestOptions.disallowHardwareConfig()
        builder.setDefaultRequestOptions(requestOptions)
    }

    /**
     * Returning false stops Glide from scanning AndroidManifest meta-data for modules.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
