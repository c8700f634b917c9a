/*
 * Verifies the main license session against the heartbeat endpoint and returns a KickStatus. If
 * the key or session id is missing, the license is cleared at once; otherwise an encrypted payload
 * is posted and the reply is decrypted or parsed as plain JSON. A success stamps the verification
 * time and runs LoginRequestCoroutine before reporting active. A kick code or kick wording clears
 * the license, and exceptions yield a network-error status. Anything else falls back to
 * LicenseActivationTask, whose result is returned, and which clears the license when that result
 * demands a kick.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class SessionHeartbeatCheck {

    suspend fun check(): KickStatus {
        val licenseKey = SessionManager.getLicenseKey()
        val sessionId = AppPrefs.prefs.getString("ka_session_id", "") ?: ""

        // If either value is blank, including the empty default for a session id that was never
        // saved, this counts as no session.
        if (licenseKey.isBlank() || sessionId.isBlank()) {
            SessionManager.clearLicense()
            return KickStatus(
                active = false,
                message = "No active session",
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
                .post(
                    encryptedPayload.toRequestBody(
                        "application/json".toMediaType()
                    )
                )
                .build()

            val responseText = SessionManager.httpClient
                .newCall(request)
                .execute()
                .body
                ?.string()
                .orEmpty()

            // Decryption is tried first; a null from it falls back to plain JSON parsing, and
            // unparseable text leaves json null so the activation fallback runs.
            val json = JsonUtils.decryptJson(responseText, SessionManager.getTertiaryValue())
                ?: runCatching { JSONObject(responseText) }.getOrNull()

            if (json != null) {
                if (json.optBoolean("success")) {
                    // Whole seconds as a string, so 1700000000999 ms is saved as "1700000000".
                    val nowSeconds = (System.currentTimeMillis() / 1000).toString()
                    AppPrefs.prefs.edit()
                        .putString("ka_last_verified", nowSeconds)
                        .apply()

                    // The login runs and completes on the IO dispatcher before the active status
                    // is returned.
                    withContext(Dispatchers.IO) {
                        LoginRequestCoroutine(null).run()
                    }

                    return KickStatus(
                        active = true,
                        message = "Session active"
                    )
                }

                val errorCode = json.optString("error_code", "").uppercase()
                val message = json.optString(
                    "message",
                    "Your access has been revoked or paused."
                )

                // Unlike the premium check, this list also includes ACCOUNT_BANNED and
                // ACCOUNT_PAUSED.
                val kickErrorCodes = listOf(
                    "BANNED",
                    "PAUSED",
                    "EXPIRED",
                    "HWID_RESET",
                    "SESSION_REVOKED",
                    "KEY_NOT_FOUND",
                    "INVALID_KEY",
                    "ACCOUNT_BANNED",
                    "ACCOUNT_PAUSED"
                )

                // A reply can trigger a kick by its message text alone, ignoring case, e.g.
                // error_code "X" with message "Key Revoked". When no message is sent, the default
                // text contains "revoked" and "paused", so any parsed failure without a message is
                // a kick.
                val kickTextMatches =
                    message.contains("banned", ignoreCase = true) ||
                        message.contains("revoked", ignoreCase = true) ||
                        message.contains("paused", ignoreCase = true)

                if (errorCode in kickErrorCodes || kickTextMatches) {
                    SessionManager.clearLicense()

                    return KickStatus(
                        active = false,
                        message = message,
                        kickRequired = true,
                        errorCode = errorCode
                    )
                }
            }
        } catch (e: Exception) {
            // Network failures keep the stored license rather than clearing it.
            return KickStatus(
                active = false,
                message = "Network error: ${e.message}",
                networkError = true
            )
        }

        val verifyResult = withContext(Dispatchers.IO) {
            LicenseActivationTask(null, licenseKey).execute()
        }

        // Only a result that is both inactive and flagged as a kick clears the license; an
        // inactive result without the flag leaves it stored.
        if (!verifyResult.active && verifyResult.kickRequired) {
            SessionManager.clearLicense()
        }

        return verifyResult
    }
}
