/*
 * Activates a licence key against a remote auth API and records the session in AppPrefs.
 * LicenseActivationTask.execute only delegates to activateLicense, which first posts the key as an
 * account username with each of two candidate passwords, then falls back to an encoded
 * licence-login request. A success on either path writes the same set of ka_ preferences, runs
 * LoginRequestCoroutine on the IO dispatcher and returns an active KickStatus. Banned-type error
 * codes on the account path clear the stored licence and return at once; other failures after the
 * empty-key check end in one inactive result with kickRequired set.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/** The main licence activation as a task: [execute] runs [activateLicense] for [licenseKey]. */
class LicenseActivationTask(@Suppress("UNUSED_PARAMETER") continuation: Any?, private val licenseKey: String) {
    /**
     * The continuation argument is ignored; only licenseKey reaches the call.
     */
    suspend fun execute(): KickStatus = activateLicense(licenseKey)
}

/**
 * Tries account-type login first, falls back to license-type login.
 */
private suspend fun activateLicense(rawKey: String): KickStatus {
    val licenseKey = rawKey.trim()
    // Whitespace-only input is rejected here, before any device id lookup or network call, and
    // this result does not pass kickRequired.
    if (licenseKey.isEmpty()) return KickStatus(active = false, message = "Please enter your license key.")

    val hwid = LicenseManager.getOrCreateHwid()
    val deviceName = "SampleApp - Roku"
    val b64password = LicenseManager.quaternaryValue.value
    // The server's error_code is uppercased before the check, so "expired" matches EXPIRED; a
    // match stops the loop instead of trying the next password.
    val BANNED_ERROR_CODES = listOf("BANNED", "PAUSED", "EXPIRED", "KEY_NOT_FOUND", "INVALID_KEY", "ACCOUNT_BANNED", "ACCOUNT_PAUSED")

    // ── 1. Try account-type login first ──
    for (password in listOf(b64password, deviceName)) {
        // Passwords are tried in order, b64password then deviceName; a non-success reply without a
        // listed code, an empty or unparsable body, or any exception moves on to the next one, and
        // after both the licence path runs.
        try {
            val body = JSONObject().apply {
                put("username", licenseKey); put("password", password); put("hwid", hwid)
            }
            val request = Request.Builder()
                .url("${LicenseManager.getPrimaryValue()}/api/auth/account-login.php")
                .addHeader("Content-Type", "application/json")
                .addHeader("X-App-Id", LicenseManager.getSecondaryValue())
                .addHeader("X-App-Secret", LicenseManager.getTertiaryValue())
                .addHeader("Origin", LicenseManager.getPrimaryValue())
                .addHeader("Referer", LicenseManager.getPrimaryValue())
                .addHeader("User-Agent", "SampleApp-Firestick/1.0")
                .post(body.toString().toRequestBody("application/json".toMediaType()))
                .build()
            // execute() is synchronous, so this blocks the calling thread; an absent body becomes
            // "", which skips parsing for this password.
            val responseText = LicenseManager.httpClient.newCall(request).execute().body?.string() ?: ""
            if (responseText.isNotEmpty()) {
                val json = runCatching { JSONObject(responseText) }.getOrNull()
                if (json != null) {
                    if (json.optBoolean("success")) {
                        val token = json.optString("session_id")
                        val user = json.optJSONObject("user")
                        // A missing user object or field gives "" for the expiry and "VIP Ultra
                        // HD" as the key type.
                        val expiryIso = user?.optString("expires_at", "") ?: ""
                        val keyTypeStr = user?.optString("key_type", "VIP Ultra HD") ?: "VIP Ultra HD"
                        AppPrefs.putString("ka_auth_type", "account")
                        AppPrefs.putString("ka_license_key", licenseKey)
                        AppPrefs.putString("ka_username", licenseKey)
                        AppPrefs.putString("ka_session_id", token)
                        // ka_expiry is written empty while the server's value goes to
                        // ka_expiry_iso.
                        AppPrefs.putString("ka_expiry", "")
                        AppPrefs.putString("ka_expiry_iso", expiryIso)
                        AppPrefs.putString("ka_sub", keyTypeStr)
                        // Runs only after every preference is written, on the IO dispatcher.
                        withContext(Dispatchers.IO) { LoginRequestCoroutine(licenseKey).run() }
                        return KickStatus(active = true, message = "License key activated successfully!", expiry = expiryIso, keyType = keyTypeStr)
                    } else {
                        val ec = json.optString("error_code", "").uppercase()
                        val rawMsg = json.optString("message", "Invalid license key.")
                        // Messages mentioning username, password or account are replaced, so
                        // "Wrong password" becomes the generic invalid-key text; any other message
                        // passes through unchanged.
                        val msg = if (rawMsg.lowercase().let { lo ->
                                lo.contains("username") || lo.contains("password") || lo.contains("account")
                            }) "Invalid license key. Please check your key and try again."
                        else rawMsg
                        // clearLicense runs before returning, so no stored licence survives a
                        // banned, paused, expired or unknown key.
                        if (ec in BANNED_ERROR_CODES) {
                            LicenseManager.clearLicense()
                            return KickStatus(active = false, kickRequired = true, message = msg, errorCode = ec)
                        }
                    }
                }
            }
        } catch (e: Exception) { /* try next password */ continue }
    }

    // ── 2. Fallback: license-type login ──
    try {
        val body = JSONObject().apply {
            put("license_key", licenseKey); put("hwid", hwid); put("app_id", LicenseManager.getSecondaryValue())
        }
        // Unlike the account path, the body is wrapped by JsonUtils.encodePayload with the
        // tertiary value before posting.
        val payload = JsonUtils.encodePayload(body, LicenseManager.getTertiaryValue())
        val request = Request.Builder().url("${LicenseManager.getPrimaryValue()}/api/auth/login.php")
            .addHeader("Content-Type", "application/json")
            .addHeader("X-App-Id", LicenseManager.getSecondaryValue())
            .addHeader("X-App-Secret", LicenseManager.getTertiaryValue())
            .addHeader("Origin", LicenseManager.getPrimaryValue())
            .addHeader("Referer", LicenseManager.getPrimaryValue())
            .addHeader("User-Agent", "SampleApp-Firestick/1.0")
            .post(payload.toRequestBody("application/json".toMediaType())).build()
        val responseText = LicenseManager.httpClient.newCall(request).execute().body?.string() ?: ""
        // The reply is decoded with the same value; if that yields null it is parsed as plain
        // JSON, and null again counts as failure.
        val result = JsonUtils.decodePayload(responseText, LicenseManager.getTertiaryValue())
            ?: runCatching { JSONObject(responseText) }.getOrNull()
        if (result != null && result.optBoolean("success")) {
            val token = result.optString("session_id")
            val user = result.optJSONObject("user")
            val expiryText = user?.optString("expires_at", "") ?: ""
            val keyTypeStr = user?.optString("key_type", "VIP Ultra HD") ?: "VIP Ultra HD"
            // Stores the same keys as the account path, differing only in ka_auth_type being
            // "license".
            AppPrefs.putString("ka_auth_type", "license")
            AppPrefs.putString("ka_license_key", licenseKey)
            AppPrefs.putString("ka_username", licenseKey)
            AppPrefs.putString("ka_session_id", token)
            AppPrefs.putString("ka_expiry", "")
            AppPrefs.putString("ka_expiry_iso", expiryText)
            AppPrefs.putString("ka_sub", keyTypeStr)
            withContext(Dispatchers.IO) { LoginRequestCoroutine(licenseKey).run() }
            return KickStatus(active = true, message = "License key activated successfully!", expiry = expiryText, keyType = keyTypeStr)
        }
    } catch (e: Exception) { /* fall through to the failure result */ }
    // Reached when the licence login fails or throws; kickRequired is true here, but unlike the
    // banned-code case the stored licence is not cleared.
    return KickStatus(active = false, message = "Invalid license key. Please check your key and try again.", kickRequired = true)
}
