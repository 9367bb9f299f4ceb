/*
 * Computes MD5 digests as lowercase hex, either over a file's bytes or over a string's bytes. Both
 * produce 32 hex characters. Failures are logged, with fileMd5 returning null and stringMd5
 * returning an empty string.
 */
package com.alverel.wisdomfactory.framework.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Util {
    fun fileMd5(file: File): String? {
        var inputStream: FileInputStream? = null
        var resultByteArray: ByteArray
        var result: String? = null
        var digest: MessageDigest? = null
        try {
            // getInstance throws NoSuchAlgorithmException if MD5 is unavailable, which leaves
            // result null.
            digest = MessageDigest.getInstance("MD5")
            inputStream = FileInputStream(file)
            // The file is read in 8192-byte chunks so that large files are hashed without loading
            // them whole.
            val buffer = ByteArray(8192)
            var len: Int
            while (inputStream.read(buffer).also { len = it } != -1) {
                digest.update(buffer, 0, len)
            }
            resultByteArray = digest.digest()
            // BigInteger drops leading zeros; padding keeps all 32 characters.
            result = BigInteger(1, resultByteArray).toString(16).padStart(32, '0')
        } catch (e: FileNotFoundException) {
            Logger.debug(TAG, file.absolutePath+" failed:" + e.message)
        } catch (e: IOException) {
            Logger.debug(TAG, file.absolutePath+" failed:" +e.message)
        } catch (e: NoSuchAlgorithmException) {
            Logger.logD(TAG, null, e)
        } finally {
            // Runs whether or not hashing succeeded, so the stream is closed even after a read
            // error.
            try {
                if (inputStream != null) inputStream.close()
                if (digest != null) digest.reset()
            } catch (e: IOException) {
                Logger.logD(TAG, null, e)
            }
        }
        return result
    }

    fun stringMd5(md5Str: String): String {
        try {
            val digest =
                MessageDigest.getInstance("MD5")
            digest.reset()
            val md5Bytes =
                md5Str.toByteArray(Charset.forName(Charset.defaultCharset().toString()))
            digest.update(md5Bytes)
            return toHex(digest.digest())
        } catch (e: UnsupportedEncodingException) {
            Logger.logD(TAG, null, e)
        } catch (e: NoSuchAlgorithmException) {
            Logger.logD(TAG, null, e)
        }
        return ""
    }

    private fun toHex(bytes: ByteArray): String {
        val ret = StringBuilder()
        // Byte 10 gets a leading "0" and then "a", giving "0a"; byte -1 masks to 255 and gives
        // "ff".
        for (b in bytes) {
            // Masked to 0..255 so each byte gives exactly two hex digits.
            if ((b.toInt() and 0xff) < 16) ret.append("0")
            ret.append(Integer.toHexString(b.toInt() and 0xff))
        }
        return ret.toString()
    }

    private const val TAG = "MD5Helper"
}
