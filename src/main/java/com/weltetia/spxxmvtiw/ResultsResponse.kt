package com.weltetia.spxxmvtiw

import java.io.Serializable

/**
 * 营业执照识别结果响应
 *
 * 识别结果json解析类
 */
data class ResultsResponse(
    val 社会信用代码: WordsResponse,
    val 组成形式: WordsResponse,
    val 经营范围: WordsResponse,
    val 成立日期: WordsResponse,
    val 法人:WordsResponse,
    val 注册资本:WordsResponse,
    val 证件编号:WordsResponse,
    val 地址:WordsResponse,
    val 单位名称:WordsResponse,
    val 有效期:WordsResponse,
    val 核准日期:WordsResponse,
    val 类型:WordsResponse
) : Serializable
