package app.common.util

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import com.galrorix.jbvu.MainApplication
import java.util.UUID

/**
 * 设备信息：稳定的设备 ID（ANDROID_ID，取不到时生成 UUID，存于 MMKV）与厂商
 */
object DeviceUtils {
    private const val KEY_DEVICE_ID = "device_id"

    /**
     * Fixes the id in MMKV early so that every later read returns the same value.
     */
    fun init() {
        getUniqueDeviceId()
    }

    @SuppressLint("HardwareIds")
    fun getUniqueDeviceId(): String {
        // Once stored, the id never changes, even if ANDROID_ID does.
        var id = MmkvUtils.getString(KEY_DEVICE_ID)
        if (id.isEmpty()) {
            id = Settings.Secure.getString(MainApplication.CONTEXT.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
            if (id.isEmpty() || id == "9774d56d682e549c") {
                // 32 hex characters: a random UUID with its dashes removed.
                id = UUID.randomUUID().toString().replace("-", "")
            }
            MmkvUtils.put(KEY_DEVICE_ID, id)
        }
        return id
    }

    /**
     * Empty when the build reports no manufacturer.
     */
    fun getManufacturer(): String = Build.MANUFACTURER ?: ""
}
