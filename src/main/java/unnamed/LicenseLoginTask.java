/*
 * Coroutine body that checks a license key against a remote login endpoint and turns the outcome
 * into a KickStatus. It normalizes the key and sends a signed JSON request carrying the key, the
 * hardware id and an app id. Success is accepted only from a reply that JsonUtils.parseVerified
 * returns. On success it saves the key, session and subscription data in AppPrefs; on listed
 * rejection codes it clears the stored license.
 */
package unnamed;

import java.util.Locale;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class LicenseLoginTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create from the receiver argument before invokeSuspend runs.
     */
    public Object scope;
    public final String licenseKey;

    /**
     * The arity 2 passed to SuspendLambda matches the two-argument invoke below.
     */
    public LicenseLoginTask(Continuation continuation, String str) {
        super(2, continuation);
        this.licenseKey = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets a fresh instance carrying the same key, so the scope stored for one run
        // is never shared with another.
        LicenseLoginTask licenseLoginTask = new LicenseLoginTask(continuation, this.licenseKey);
        licenseLoginTask.scope = obj;
        return licenseLoginTask;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // The body has no suspension point, so this runs to completion on the calling thread and
        // returns the KickStatus directly.
        return ((LicenseLoginTask) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Trimming and upper-casing with Locale.ROOT make " abc-12 " and "ABC-12" send the same
        // key whatever the device locale.
        String upperCase = StringsKt.trim(this.licenseKey).toString().toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        // A blank key returns early, before the hardware id is read or any network call is made.
        if (upperCase.length() == 0) {
            return new KickStatus(false, "Please enter your license key.", null, null, false, false, null);
        }
        String orCreateHwid = LicenseManager.getOrCreateHwid();
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("license_key", upperCase);
            jSONObject.put("hwid", orCreateHwid);
            jSONObject.put("app_id", LicenseManager.getSecondaryValue());
            // The request body is the signed form of this JSON, not the JSON itself; the same
            // tertiary value is used again to check the reply.
            String sign = JsonUtils.sign(jSONObject, LicenseManager.getTertiaryValue());
            Request request = new Request.Builder().url(LicenseManager.getPrimaryValue() + "/api/auth/login.php").addHeader("Content-Type", "application/json").addHeader("X-App-Id", LicenseManager.getSecondaryValue()).addHeader("X-App-Secret", LicenseManager.getTertiaryValue()).addHeader("Origin", LicenseManager.getPrimaryValue()).addHeader("Referer", LicenseManager.getPrimaryValue()).addHeader("User-Agent", "ExampleApp-Firestick/1.0").post(RequestBody.Companion.create(sign, MediaType.Companion.get("application/json"))).build();
            // execute blocks until the response arrives; an IOException here, like a JSON or
            // signing failure above, lands in the catch below as a connection error.
            ResponseBody body = LicenseManager.httpClient.newCall(request).execute().body();
            // A missing body becomes an empty string, which fails both parses and ends at the
            // final fallback return.
            String string = body != null ? body.string() : null;
            if (string == null) {
                string = "";
            }
            String str = string;
            // A non-null result marks the reply as verified, and only a verified reply can produce
            // success.
            JSONObject parseVerified = JsonUtils.parseVerified(str, LicenseManager.getTertiaryValue());
            boolean verified = parseVerified != null;
            if (parseVerified == null) {
                // An unverified reply is parsed as plain JSON only to read error details; a parse
                // exception is captured as a Result failure instead of reaching the outer catch.
                Object parsed;
                try {
                    parsed = new JSONObject(str);
                } catch (Throwable e) {
                    parsed = ResultKt.createFailure(e);
                }
                if (!(parsed instanceof Result.Failure)) {
                    parseVerified = (JSONObject) parsed;
                } else {
                    parseVerified = null;
                }
            }
            if (parseVerified != null) {
                // A reply that parses but is unverified, or has success false, goes to the error
                // branch even if it claims success.
                if (verified && parseVerified.optBoolean("success")) {
                    String optString = parseVerified.optString("session_id");
                    // Defaults used when the reply has no user object: an empty expiry and the
                    // default subscription label.
                    String str2 = "";
                    String str3 = "VIP Ultra HD";
                    JSONObject optJSONObject = parseVerified.optJSONObject("user");
                    if (optJSONObject != null) {
                        String optString2 = optJSONObject.optString("expires_at", "");
                        Intrinsics.checkNotNullExpressionValue(optString2, "optString(...)");
                        str2 = optString2;
                        String optString3 = optJSONObject.optString("key_type", "VIP Ultra HD");
                        Intrinsics.checkNotNullExpressionValue(optString3, "optString(...)");
                        str3 = optString3;
                    }
                    AppPrefs.put("ka_premium_license_key", upperCase);
                    Intrinsics.checkNotNull(optString);
                    AppPrefs.put("ka_premium_session_id", optString);
                    AppPrefs.put("ka_premium_hwid", orCreateHwid);
                    // The plain expiry key is written blank, and the reply's expires_at goes to
                    // the ISO key instead.
                    AppPrefs.put("ka_premium_expiry", "");
                    AppPrefs.put("ka_premium_expiry_iso", str2);
                    AppPrefs.put("ka_premium_sub", str3);
                    // Stored in whole seconds since the epoch, so 12345678 ms becomes "12345".
                    AppPrefs.put("ka_premium_last_verified", String.valueOf(System.currentTimeMillis() / 1000));
                    return new KickStatus(true, "Premium TV activated successfully!", str2, str3, false, false, null);
                }
                String optString4 = parseVerified.optString("error_code", "");
                Intrinsics.checkNotNullExpressionValue(optString4, "optString(...)");
                // Upper-casing makes the set check case-insensitive: "expired" becomes "EXPIRED",
                // which is in the set and clears the stored license.
                String upperCase2 = optString4.toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(upperCase2, "toUpperCase(...)");
                String optString5 = parseVerified.optString("message", "Invalid Premium TV license key.");
                boolean contains = SetsKt.setOf(new String[]{"BANNED", "PAUSED", "EXPIRED", "KEY_NOT_FOUND", "INVALID_KEY"}).contains(upperCase2);
                if (contains) {
                    LicenseManager.clearPremiumLicense();
                }
                Intrinsics.checkNotNull(optString5);
                // The fifth argument is true exactly when the code is in the set above, and the
                // upper-cased code is passed last.
                return new KickStatus(false, optString5, null, null, contains, false, upperCase2);
            }
        } catch (Exception e) {
            // Only this path sets the sixth argument to true, which separates transport or
            // processing failures from server rejections.
            return new KickStatus(false, "Connection error: " + e.getLocalizedMessage(), null, null, false, true, null);
        }
        // Reached when the reply is neither verified nor parseable as JSON; the fifth argument is
        // true here, but the stored license is not cleared.
        return new KickStatus(false, "Invalid Premium TV license key.", null, null, true, false, null);
    }
}
