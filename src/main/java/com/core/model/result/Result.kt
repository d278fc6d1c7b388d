/*
 * The outcome of a request: Success carries possibly null data, and Error carries an exception.
 */
package com.core.model.result

/**
 * 接口请求结果：成功时携带数据，失败时携带异常
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T?) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}
