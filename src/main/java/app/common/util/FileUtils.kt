package app.common.util

import java.io.File

object FileUtils {
    /** 读取整个文件 */
    fun readBytes(path: String): ByteArray = File(path).readBytes()
}
