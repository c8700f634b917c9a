/*
 * Signs and verifies licence messages. sign wraps a JSON object's text together with its hex HMAC.
 * parseVerified recomputes the HMAC over the received data string and returns the inner object
 * only on a match. encryptJson, encodePayload, decryptJson and decodePayload are aliases of these
 * two.
 */
package unnamed

import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

/**
 * Envelope of the licence protocol: {"data": <JSON text>, "signature": <hex HMAC-SHA256 of data, keyed by the app secret>}.
 */
object JsonUtils {
    @JvmStatic
    fun sign(json: JSONObject, key: String): String {
        val data = json.toString()
        return JSONObject().put("data", data).put("signature", hmac(data, key)).toString()
    }

    /** The enveloped JSON, or null when the text is no envelope or its signature does not match. */
    @JvmStatic
    fun parseVerified(text: String, key: String): JSONObject? = runCatching {
        // The HMAC is computed over the exact data string received, so the check does not depend
        // on how the inner JSON would be re-serialised.
        val envelope = JSONObject(text)
        val data = envelope.getString("data")
        val expected = hmac(data, key).toByteArray()
        // MessageDigest.isEqual compares the two hex strings' bytes in full. Any parse error also
        // makes runCatching return null.
        if (MessageDigest.isEqual(expected, envelope.getString("signature").toByteArray())) JSONObject(data) else null
    }.getOrNull()

    @JvmStatic
    fun encryptJson(json: JSONObject, key: String): String = sign(json, key)

    @JvmStatic
    fun encodePayload(json: JSONObject, key: String): String = sign(json, key)

    @JvmStatic
    fun decryptJson(text: String, key: String): JSONObject? = parseVerified(text, key)

    @JvmStatic
    fun decodePayload(text: String, key: String): JSONObject? = parseVerified(text, key)

    private fun hmac(data: String, key: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
        // Each byte becomes two lowercase hex digits, negative bytes included (-1 gives "ff"), so
        // the 32-byte MAC becomes a 64-character string.
        return mac.doFinal(data.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
