/*
 * Process-wide cookie jar persisted in SharedPreferences. It is created on first access from
 * MainApplication.CONTEXT, so that context must already be set.
 */
package app.remote.internal.api

import com.galrorix.jbvu.MainApplication
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor

object CookieHolder {

    val cookiePersistor = SharedPrefsCookiePersistor(MainApplication.CONTEXT)
    private val cookieJar = PersistentCookieJar(SetCookieCache(), cookiePersistor)

    fun getCookieJar() = cookieJar
}
