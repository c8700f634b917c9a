/*
 * Checks the stored Premium TV license against the server's heartbeat endpoint and returns a
 * KickStatus describing the result. If the key or session id is missing, the premium license is
 * cleared at once; otherwise an encrypted JSON payload is posted and the reply is decrypted or
 * parsed as plain JSON. A success records the verification time, known kick codes clear the
 * license, and exceptions become a network-error status. Any other outcome falls through to a
 * fresh LicenseLoginTask with the same key.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class PremiumLicenseCheck {

    suspend fun check(): KickStatus {
        val licenseKey = AppPrefs.prefs.getString("ka_premium_license_key", "") ?: ""
        val sessionId = AppPrefs.prefs.getString("ka_premium_session_id", "") ?: ""

        // isBlank also catches the empty default returned when a pref was never saved, so a
        // license that is only half stored is treated as no license.
        if (licenseKey.isBlank() || sessionId.isBlank()) {
            SessionManager.clearPremiumLicense()
            return KickStatus(
                active = false,
                message = "No Premium TV license found",
                kickRequired = true
            )
        }

        try {
            val payloadJson = JSONObject().apply {
                put("session_id", sessionId)
                put("license_key", licenseKey)
            }
            val encryptedPayload = JsonUtils.encryptJson(payloadJson, SessionManager.getTertiaryValue())

            val request = Request.Builder()
                .url("${SessionManager.getPrimaryValue()}/api/auth/heartbeat.php")
                .addHeader("Content-Type", "application/json")
                .addHeader("X-App-Id", SessionManager.getSecondaryValue())
                .addHeader("X-App-Secret", SessionManager.getTertiaryValue())
                .addHeader("Origin", SessionManager.getPrimaryValue())
                .addHeader("Referer", SessionManager.getPrimaryValue())
                .addHeader("User-Agent", "ZalroLio-Firestick/1.0")
                .post(encryptedPayload.toRequestBody("application/json".toMediaType()))
                .build()

            // A missing body yields an empty string rather than null, which then fails both parse
            // attempts below and leaves json null.
            val responseText = SessionManager.httpClient
                .newCall(request)
                .execute()
                .body
                ?.string()
                .orEmpty()

            // An encrypted reply is tried first; if decryptJson returns null, the raw text is
            // parsed as plain JSON, and a parse failure becomes null instead of throwing.
            val json = JsonUtils.decryptJson(responseText, SessionManager.getTertiaryValue())
                ?: runCatching { JSONObject(responseText) }.getOrNull()

            if (json != null) {
                if (json.optBoolean("success")) {
                    // Stored as whole seconds in a string, e.g. 1700000000123 ms becomes
                    // "1700000000".
                    AppPrefs.prefs.edit()
                        .putString("ka_premium_last_verified", (System.currentTimeMillis() / 1000).toString())
                        .apply()

                    return KickStatus(
                        active = true,
                        message = "Premium session active"
                    )
                }

                // Upper-casing makes the match against kickCodes ignore case, so "banned" counts
                // as BANNED; a missing code becomes an empty string, which matches nothing.
                val code = json.optString("error_code", "").uppercase()
                val msg = json.optString("message", "Your Premium TV access has been revoked or paused.")

                val kickCodes = listOf(
                    "BANNED",
                    "PAUSED",
                    "EXPIRED",
                    "HWID_RESET",
                    "SESSION_REVOKED",
                    "KEY_NOT_FOUND",
                    "INVALID_KEY"
                )

                if (code in kickCodes) {
                    SessionManager.clearPremiumLicense()
                    return KickStatus(
                        active = false,
                        message = msg,
                        kickRequired = true,
                        errorCode = code
                    )
                }
            }
        } catch (e: Exception) {
            // Exceptions from building, sending or reading the request return here without
            // clearing the license.
            return KickStatus(
                active = false,
                message = "Network error: ${e.message}",
                networkError = true
            )
        }

        // Reached when the reply was unreadable or carried an error that is not a kick code; the
        // result of a fresh login with the stored key then decides the status.
        return withContext(Dispatchers.IO) {
            LicenseLoginTask(null, licenseKey).execute()
        }
    }
}
