/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters, or
 * "" if MD5 is unavailable.
 */
package app.cache

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Utils {
    @JvmStatic
    fun md5(text: String): String {
        var result = ""
        try {
            val instance = MessageDigest.getInstance("MD5")
            val digest = instance.digest(text.toByteArray())
            val sb = StringBuffer()
            for (b in digest) {
                var h = Integer.toHexString(b.toInt() and 0xFF)
                // Pads single-digit bytes, so 0x0A gives "0a" rather than "a".
                if (h.length < 2) h = "0$h"
                sb.append(h)
            }
            result = sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return result
    }
}
