/*
 * Holds a reply's code, message and payload; apiData throws ApiException unless code is 200, and
 * otherwise returns data, which may be null.
 */
package com.network.response

import app.remote.internal.api.ApiException

data class ApiResponse<T>(
    val code : Int,
    val message : String,
    var data : T?
) {
    fun apiData() : T? {

        if (code != 200)
            throw ApiException(code, message)

        return data?.let { it}?: kotlin.run { null }
    }
}
