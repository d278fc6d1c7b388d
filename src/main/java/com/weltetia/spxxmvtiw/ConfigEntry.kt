/*
 * Config lookup request with app source, channel name and key, all null by default.
 */
package com.weltetia.spxxmvtiw

/*
* 配置查询请求
* */
class ConfigEntry {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
