/*
 * Persistent cookie jar keyed by request host. Each host's cookies sit in a map keyed by name,
 * domain and path. That map is loaded lazily from a string set in the http_cookies preferences and
 * written back in full on every save.
 */
package com.alverel.wisdomfactory.framework.http.cookie

import android.content.Context
import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * Cookies by host, kept in memory and in preferences so they outlive the process.
 */
class CookieStore(context: Context?) {
    private val prefs = context!!.getSharedPreferences("http_cookies", Context.MODE_PRIVATE)
    private val cookies = HashMap<String, MutableMap<String, Cookie>>()

    @Synchronized
    fun save(url: HttpUrl, cookie: Cookie) {
        val host = url.host()
        val forHost = loadHost(host)
        // A cookie with the same name, domain and path replaces the earlier one; for example, a
        // new "sid@host/" overwrites the old sid.
        val key = cookie.name() + "@" + cookie.domain() + cookie.path()
        // A cookie that has already expired deletes the stored one under its key, which is how a
        // server clears a cookie.
        if (cookie.expiresAt() < System.currentTimeMillis()) forHost.remove(key) else forHost[key] = cookie
        // The host's whole set is rewritten each time, and apply writes it to disk asynchronously.
        prefs.edit().putStringSet(host, forHost.values.map { it.toString() }.toSet()).apply()
    }

    @Synchronized
    fun load(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        // Expired cookies are filtered out here but stay in memory and in preferences until a save
        // for that host replaces or removes them.
        return loadHost(url.host()).values.filter { it.expiresAt() >= now && it.matches(url) }
    }

    private fun loadHost(host: String): MutableMap<String, Cookie> = cookies.getOrPut(host) {
        // Cookie.parse needs a URL, so a plain http root of the host is built for it.
        val url = HttpUrl.get("http://$host/")
        val stored = prefs.getStringSet(host, null) ?: emptySet()
        // Stored strings that no longer parse are dropped.
        stored.mapNotNull { Cookie.parse(url, it) }
            .associateByTo(HashMap()) { it.name() + "@" + it.domain() + it.path() }
    }
}
