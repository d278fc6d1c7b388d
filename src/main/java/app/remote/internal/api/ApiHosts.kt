package app.remote.internal.api

import androidx.annotation.IntDef

object ApiHosts {

@IntDef(1, 2, 3)
@Retention(AnnotationRetention.SOURCE)
annotation class HostType

/**
 * 根据索引获取对应的基础域名地址（BaseUrl）
 *
 * @param index 线路标识，取值 1、2、3，其他值时 host 未初始化，读取时抛出异常
 * @return 对应的完整 BaseUrl 字符串（末尾带斜杠）
 */
fun getBaseUrl(index: Int): String {
    lateinit var host: String
    when (index) {
        1 -> host = "https://app-api.example/"
        2 -> host = "https://aip.baidubce.com/"
        3 -> host = "https://api.kuyinyun.com/"
    }
    // One setting points every host at one server (e.g. a local stand-in): -Dkimmai.api.base=http://127.0.0.1:8080/
    return System.getProperty("kimmai.api.base", host)
}
}
