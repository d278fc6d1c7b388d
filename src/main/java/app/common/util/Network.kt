/*
 * Helpers that wrap suspend API calls in Result and check whether the device has a usable
 * connection.
 */
package app.common.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.galrorix.jbvu.MainApplication
import com.core.model.result.Result
import kotlin.coroutines.cancellation.CancellationException

suspend fun <T> safeApiCall(
    block: suspend () -> Result<T>
): Result<T> {
    return try {
        block()
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation still propagates instead of being turned into a
        // Result.Error.
        throw e
    } catch (e: Exception) {
        Result.Error(e)
    }
}

fun isNetworkAvailable(): Boolean {
    val connectivityManager: ConnectivityManager? =
        MainApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        connectivityManager?.run {
            // On API 23 and above only Wi-Fi, cellular or Ethernet transports count. A missing
            // active network leaves the capabilities null, and the check falls through to false.
            getNetworkCapabilities(activeNetwork)?.run {
                when {
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> return true
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> return true
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> return true
                    else -> return false
                }
            }
        }
    } else {
        connectivityManager?.run {
            // Older releases accept only the Wi-Fi or mobile types, and a null activeNetworkInfo
            // yields false.
            return activeNetworkInfo?.run {
                return type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE
            } != null
        }
    }

    return false
}
