package com.alverel.wisdomfactory.framework.network

import android.content.Context
import com.google.gson.Gson
import com.alverel.wisdomfactory.framework.network.cache.HttpCacheFactory
import com.alverel.wisdomfactory.framework.network.converter.gson.GsonResponseConverterFactory
import com.alverel.wisdomfactory.framework.network.interceptors.CommonParamsInterceptor
import com.alverel.wisdomfactory.framework.network.interceptors.ContextInterceptor
import com.alverel.wisdomfactory.framework.utils.DeviceUtils
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

/**
 * Builds one shared client and Retrofit builder when the object is first touched; every service
 * created here shares its interceptors, timeouts, pool and cache.
 */
object ServiceFactory {

    private const val LOG_TAG = "Http"
    private val RETRY_LIMITS = intArrayOf(1)
    private const val TIMEOUT_MS = 60000
    /**
     * Assigned before the init block runs because property initializers run in declaration order;
     * the init block reads it for the cache and context interceptors.
     */
    var appContext: Context = DeviceUtils.context
    private var retrofitBuilder: Retrofit.Builder? = null

    init {
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
        val logging = HttpLoggingInterceptor(HttpLogger)
        // Bodies carry tokens and user data, so they are logged only in a debuggable build.
        logging.setLevel(if (DeviceUtils.isDebuggable()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)

        builder.addInterceptor(logging)

        // create an interceptor instance of the CommonParamsInterceptor
        val commonParamsInterceptor: CommonParamsInterceptor = CommonParamsInterceptor.CommonParamsBuilder()
            .build()
        builder.connectTimeout(TIMEOUT_MS.toLong(), TimeUnit.MILLISECONDS).readTimeout(TIMEOUT_MS.toLong(), TimeUnit.MILLISECONDS).writeTimeout(TIMEOUT_MS.toLong(), TimeUnit.MILLISECONDS)
            .addInterceptor(commonParamsInterceptor).retryOnConnectionFailure(true).connectionPool(ConnectionPool(8, 15L, TimeUnit.SECONDS)).cache(HttpCacheFactory(appContext).cache)
        builder.addNetworkInterceptor(ContextInterceptor(appContext)).addInterceptor(ContextInterceptor(appContext))
        retrofitBuilder = Retrofit.Builder().addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonResponseConverterFactory.create(Gson()))
            .client(builder.build())
    }

    @JvmStatic
    fun <S> createService(serviceClass: Class<S>?, baseUrl: String?): S {
        // Never null once init has run. Each call builds a new Retrofit on the shared builder, so
        // every base URL gets its own instance over the same client; the lock keeps two threads
        // from setting the builder's base URL at once.
        return synchronized(this) {
            retrofitBuilder!!
                .baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: baseUrl)
                .build()
        }.create(serviceClass)
    }

    /** The name callers use for [createService]. */
    @JvmStatic
    fun <S> create(serviceClass: Class<S>, baseUrl: String?): S = createService(serviceClass, baseUrl)

    /** Setting: when set, every service goes to this base URL instead of the one passed. */
    const val BASE_URL_PROPERTY = "wisdomfactory.base.url"
}
