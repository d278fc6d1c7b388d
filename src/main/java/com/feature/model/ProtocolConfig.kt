package com.feature.model

/**
 * 协议配置：protocolType 1 隐私政策，2 用户协议，7 第三方SDK清单，8 个人信息收集清单
 */
data class ProtocolConfig(
    var protocolType: Int = 0,
    var protocolUrl: String = ""
)
