/*
 * Fetches a remote config entry, parses its value as version info, and then shows either an update
 * dialog or a toast saying the app is already on the latest version. The entry in bean must be set
 * before the coroutine runs. Any exception, including one from the non-null assertions, ends in a
 * "check update failed" toast.
 */
package com.selnorio.editor

import app.common.util.AppUtils
import app.common.util.ToastUtils
import app.common.util.VersionUtils
import app.remote.internal.api.RemoteApiHolder
import app.ui.dialog2.UpdateDialog
import com.google.gson.Gson
import com.weltetia.spxxmvtiw.ConfigData
import com.weltetia.spxxmvtiw.ConfigEntry
import com.weltetia.spxxmvtiw.VersionInfo
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

class UpdateCheckCoroutine(
    private val bean: AtomicReference<ConfigEntry?>,
    private val activity: HomeActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = RemoteApiHolder(1).getService().listConfig(bean.get()!!)
            // Only a code of 200 with data goes further; any other response falls through to the
            // up-to-date toast at the end.
            if (response.code == 200 && response.data != null) {
                val raw = (response.data as ConfigData).configValue
                if (raw != null && raw.isNotEmpty()) {
                    val configData = response.data as ConfigData
                    val versionInfo = Gson().fromJson(configData.configValue, VersionInfo::class.java)
                    // Only status 1 leads to a version comparison; any other status shows the
                    // up-to-date toast.
                    if (configData.status == 1) {
                        if (versionInfo != null) {
                            // 无版本号时不提示
                            if (versionInfo.versionId == null) {
                                return
                            }
                            // Passes the installed version name and the server's versionId to
                            // VersionUtils.isNewer.
                            val hasNewVersion = VersionUtils.isNewer(AppUtils.getVersionName(), versionInfo.versionId!!)
                            if (hasNewVersion) {
                                val versionId = versionInfo.versionId!!
                                // versionBody, downloadUrl and mustUpdate must all be present,
                                // because a missing one throws and ends in the failure toast.
                                val desc = versionInfo.versionBody!!
                                val apkUrl = versionInfo.downloadUrl!!
                                val force = versionInfo.mustUpdate!!
                                activity.updateDialog = UpdateDialog(activity, versionId, desc, apkUrl, force)
                                activity.updateDialog!!.show()
                                return
                            }
                            ToastUtils.show("您已是最新版本")
                            return
                        }
                    } else {
                        ToastUtils.show("您已是最新版本")
                    }
                    return
                }
            }
            ToastUtils.show("您已是最新版本")
        } catch (e: Exception) {
            ToastUtils.show("检查更新失败")
        }
    }
}
