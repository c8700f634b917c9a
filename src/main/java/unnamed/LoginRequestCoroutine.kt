/*
 * Posts a signed login request for a licence key to the auth server and discards the reply. The
 * key comes from the constructor or from LicenseManager. The body carries the key, hwid and app
 * id, and is signed by JsonUtils.sign with the tertiary value.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** The follow-up login call for [licenseKey] (the stored key when null); it stores nothing. */
class LoginRequestCoroutine(private val licenseKey: String?) {
    suspend fun run() {
        val key = licenseKey ?: LicenseManager.getLicenseKey()
        // A blank key skips the network call entirely.
        if (key.isBlank()) return
        withContext(Dispatchers.IO) {
            // runCatching swallows every failure, whether in building the request or in the
            // network call, so run returns normally either way.
            runCatching {
                val body = JSONObject().apply {
                    put("license_key", key); put("hwid", LicenseManager.getOrCreateHwid()); put("app_id", LicenseManager.getSecondaryValue())
                }
                // The primary value is the base for the URL, Origin and Referer. The tertiary
                // value both signs the body and is sent as X-App-Secret.
                val request = Request.Builder().url("${LicenseManager.getPrimaryValue()}/api/auth/login.php")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("X-App-Id", LicenseManager.getSecondaryValue())
                    .addHeader("X-App-Secret", LicenseManager.getTertiaryValue())
                    .addHeader("Origin", LicenseManager.getPrimaryValue())
                    .addHeader("Referer", LicenseManager.getPrimaryValue())
                    .addHeader("User-Agent", "SampleApp-Firestick/1.0")
                    .post(JsonUtils.sign(body, LicenseManager.getTertiaryValue()).toRequestBody("application/json".toMediaType()))
                    .build()
                // The response is closed without being read, so nothing from the reply is used.
                LicenseManager.httpClient.newCall(request).execute().close()
            }
        }
    }
}
