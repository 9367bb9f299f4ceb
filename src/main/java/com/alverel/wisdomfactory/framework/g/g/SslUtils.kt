/*
 * Builds a TLS socket factory that trusts only certificates read from the app's raw resources, and
 * a hostname verifier that accepts hosts from a fixed list. createSslSocketFactory loads the
 * certificates into an in-memory key store, passes that store to a trust manager factory, and
 * initialises the shared sslContext, whose socket factory it returns. createHostnameVerifier does
 * not depend on it.
 */
package com.alverel.wisdomfactory.framework.g.g

import android.content.Context
import java.io.InputStream
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory

/**
 * ssl工具类
 *
 */
object SslUtils {


    lateinit var sslContext: SSLContext

    /**
     * —— 创建证书 ——
     * 1. 当客户端和服务器都需要校验时（双向 https），
     *    * 证书 CA + 证书 S 需要存放在客户端
     *    * 证书 CA +  证书 C 需要存放在服务器端
     * 2. 当客户端需要校验时（单向 Https）,
     *    * 证书 CA + 证书 S 需要存放在客户端
     * 3. 当服务器端需要校验时（单向 Https）,
     *    * 证书 CA + 证书 C 需要存放在服务器端
     *
     * @param context
     * @param certificates 证书
     * @return
     */
    fun createSslSocketFactory(context: Context, certificates: IntArray): SSLSocketFactory {
        try {
            val cf = CertificateFactory.getInstance("X.509")
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // Loading with a null stream creates an empty store, and the store must be loaded
            // before any entry can be set.
            keyStore.load(null, null)
            //加载证书
            var inputStream: InputStream? = null
            //循环加载证书
            for (i in 0 until certificates.size) {
                inputStream = context.resources.openRawResource(certificates[i])
                // Each alias is the array index, so two resources become entries "0" and "1"; each
                // stream is closed once its certificate is parsed.
                keyStore.setCertificateEntry(Integer.toString(i), cf.generateCertificate(inputStream))
                inputStream?.close()
            }

            sslContext = SSLContext.getInstance("TLS")
            //得到证书管理器
            val tmf: TrustManagerFactory =  TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm()
            )
            // The factory sees only this key store, so a server is trusted only if its chain leads
            // to one of the loaded certificates and not to the system CAs.
            tmf.init(keyStore)
            sslContext.init(null, tmf.trustManagers, SecureRandom())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return sslContext.socketFactory
    }

    /**
     * 创建HostnameVerifier
     *
     * @param hostUrls  授信的url
     * @return
     */
    fun createHostnameVerifier(hostUrls: Array<String?>): HostnameVerifier {
        return TrustedHostsVerifier(hostUrls)
    }

    /**
     * Host校验
     */
    private class TrustedHostsVerifier(private  val hostUrls:Array<String?>) :
        HostnameVerifier {
        override fun verify(hostname: String?, sslSession: SSLSession?): Boolean {
            var isTrusted = false
            for (hostUrl in hostUrls) {
                // A host must equal an entry in full, ignoring case, with no wildcard matching.
                // Every entry is checked, and a null entry also matches a null hostname.
                if (hostUrl.equals(hostname, ignoreCase = true)) {
                    isTrusted = true
                }
            }
            return isTrusted
        }
    }
}
