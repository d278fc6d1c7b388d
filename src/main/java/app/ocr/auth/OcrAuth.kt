/*
 * Obtains a Baidu OCR access token from an AK/SK pair. It reads the pair from MMKV storage first,
 * and fetches it from the key service only when either value is empty. init must run first,
 * because it sets the shared context, the two listeners and the keys that the later steps read.
 * Every path ends by setting the agreement flag and notifying both listeners: true and the token
 * on success, or false and an empty string on failure.
 */
package app.ocr.auth

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.util.Log
import android.widget.Toast
import app.core.util.AgreementStore
import app.common.util.StringUtils as EmptyUtils
import app.common.util.MmkvUtils
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro

@SuppressLint("StaticFieldLeak")

object OcrAuth {

    /**
     * Each init call sets this, replacing any earlier listener, so only the most recent caller is
     * notified.
     */
    private var callback: TokenCallback? = null

    interface TokenCallback {
        fun onResult(alveable: Boolean?)
    }

    private var resultListener: StringCallback? = null

    interface StringCallback {
        fun onResult(token: String)
    }

    private lateinit var appContext: Context
    private var AK: String?  = null
    private var SK: String?  = null

    /**
     * Both listeners are optional. With cached keys, token setup starts at once; otherwise it
     * waits for the key service to answer.
     */
    fun init(context: Context, callback: TokenCallback? = null , listener: StringCallback? = null) {
        appContext = context  // 保存上下文
        this.callback = callback
        resultListener = listener
        AK = MmkvUtils.get("baidu_ak")
        SK = MmkvUtils.get("baidu_sk")
        if(!EmptyUtils.isEmpty(AK) && !EmptyUtils.isEmpty(SK)) {
            initOcr()
        } else {
            fetchAccount()
        }
    }

    // Fetches the AK/SK pair from the key service and caches it before initializing OCR.
    private fun fetchAccount() {
        KeyInfro.getAcccount("YOUR_APP_ID",false,"YOUR_APP_KEY", object :
            AccountCallBack() {
            override fun baiduInfro(baiduAK: String, baiduSK: String) {
                AK = baiduAK
                SK = baiduSK
                MmkvUtils.put("baidu_ak", baiduAK)
                MmkvUtils.put("baidu_sk", baiduSK)

                initOcr()
            }

            override fun error() {
                AgreementStore.resetAgreement(false)
                callback?.onResult(false)
                resultListener?.onResult("")
            }
        })
    }

    private fun initOcr(){
        OCR.getInstance(appContext).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                Log.e("AK，SK方式获取token成功", "信息")
                AgreementStore.resetAgreement(true)
                callback?.onResult(true)
                resultListener?.onResult(result.accessToken)
            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
                Log.e("AK，SK方式获取token失败", error.message.toString())
                // Only these two error codes add a toast; any other error still reaches the
                // listeners with false and an empty token.
                when (error.errorCode) {
                    283602 -> showToast(appContext,"请确保不要改变设备的本地时间!")
                    283504 -> showToast(appContext,"请检查网络是否连接!")
                }
                AgreementStore.resetAgreement(false)
                callback?.onResult(false)
                resultListener?.onResult("")
            }
        }, appContext,AK, SK)
    }

    private fun showToast(context: Context,string: String) {
        // Posting to the main looper keeps the toast on the UI thread whichever thread calls this.
        android.os.Handler(Looper.getMainLooper()).post { Toast.makeText(context, string,Toast.LENGTH_SHORT).show() }
    }
}
