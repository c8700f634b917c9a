/*
 * Keeps license, premium and device-id state in app preferences and answers whether the app may
 * run. isLicenseValid and checkPremiumLicense read stored keys, session ids and expiries;
 * clearLicense and clearPremiumLicense blank them. getOrCreateHwid builds a device id once and
 * caches it. appContext must be set before getOrCreateHwid runs, and runOnIo hands a session check
 * off to the IO dispatcher.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import okhttp3.OkHttpClient;

public final class LicenseManager {
    public static Context appContext;
    /**
     * Each lazy value is computed by its supplier on the first getValue and then kept for later
     * calls.
     */
    public static final Lazy<String> primaryValue = LazyKt.lazy(ConfigValueSupplier.PRIMARY);
    public static final Lazy<String> secondaryValue = LazyKt.lazy(ConfigValueSupplier.SECONDARY);
    public static final Lazy<String> tertiaryValue = LazyKt.lazy(ConfigValueSupplier.TERTIARY);
    public static final Lazy<String> quaternaryValue = LazyKt.lazy(ConfigValueSupplier.QUATERNARY);
    public static final Lazy<String> quinaryValue = LazyKt.lazy(ConfigValueSupplier.QUINARY);
    /**
     * One shared client with 12-second connect and read timeouts.
     */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(12, TimeUnit.SECONDS).readTimeout(12, TimeUnit.SECONDS).build();

    /**
     * Blanks the basic license fields, sets the remote movie flag to "false", then also clears
     * every premium field.
     */
    public static void clearLicense() {
        AppPrefs.setString("ka_license_key", "");
        AppPrefs.setString("ka_session_id", "");
        AppPrefs.setString("ka_expiry", "");
        AppPrefs.setString("ka_expiry_iso", "");
        AppPrefs.setString("ka_sub", "");
        AppPrefs.setString("ka_remote_imdb_movies", "false");
        clearPremiumLicense();
    }

    public static void signOut() {
        clearLicense();
    }

    public static void clearPremium() {
        clearPremiumLicense();
    }

    /**
     * Blank strings count as absent, so after this checkPremiumLicense returns false.
     */
    public static void clearPremiumLicense() {
        AppPrefs.setString("ka_premium_license_key", "");
        AppPrefs.setString("ka_premium_session_id", "");
        AppPrefs.setString("ka_premium_hwid", "");
        AppPrefs.setString("ka_premium_expiry", "");
        AppPrefs.setString("ka_premium_expiry_iso", "");
        AppPrefs.setString("ka_premium_sub", "");
        AppPrefs.setString("ka_premium_last_verified", "");
    }

    public static String getSecondaryValue() {
        return (String) secondaryValue.getValue();
    }

    public static String getTertiaryValue() {
        return (String) tertiaryValue.getValue();
    }

    public static String getPrimaryValue() {
        return (String) primaryValue.getValue();
    }

    // Builds the device id from the model name and ANDROID_ID (or a random value) and caches it.
    public static String getOrCreateHwid() {
        SharedPreferences sharedPreferences = AppPrefs.prefs;
        String str = "";
        String stringValue = sharedPreferences.getString("ka_hwid", "");
        if (stringValue != null) {
            str = stringValue;
        }
        // A cached id of 16 or more characters is reused, so the id is built once and then stays
        // stable.
        if (str.length() >= 16) {
            return str;
        }
        Object androidId;
        try {
            // A null appContext throws here; the catch turns that, like any lookup failure, into
            // the random fallback below.
            androidId = Settings.Secure.getString(appContext.getContentResolver(), "android_id");
        } catch (Throwable e) {
            androidId = ResultKt.createFailure(e);
        }
        if (androidId instanceof Result.Failure) {
            androidId = null;
        }
        String str2 = (String) androidId;
        if (str2 == null) {
            // Fallback: a random UUID has 32 hex digits after the dashes are removed, and the
            // first 16 are kept.
            str2 = StringsKt.take(StringsKt.replace(UUID.randomUUID().toString(), "-", "", false), 16);
        }
        String str3 = Build.MODEL;
        // Spaces in the model become underscores and everything is uppercased, e.g. model "AFT Mm"
        // with id "ab12" gives FIRESTICK-AFT_MM-AB12.
        String upperCase = ("FIRESTICK-" + StringsKt.replace(str3, " ", "_", false) + "-" + str2).toUpperCase(Locale.ROOT);
        SharedPreferences sharedPreferences2 = AppPrefs.prefs;
        // apply() writes in the background, so the id is returned without waiting for the disk.
        sharedPreferences2.edit().putString("ka_hwid", upperCase).apply();
        return upperCase;
    }

    public static String getLicenseKey() {
        SharedPreferences sharedPreferences = AppPrefs.prefs;
        String stringValue = sharedPreferences.getString("ka_license_key", "");
        return stringValue == null ? "" : stringValue;
    }

    /**
     * With remote login off every check passes; otherwise both key and session id must be
     * non-blank.
     */
    public static boolean isLicenseValid() {
        if (!isRemoteLoginEnabled()) {
            return true;
        }
        String string = AppPrefs.getString("ka_license_key", "");
        String string2 = AppPrefs.getString("ka_session_id", "");
        if (!StringsKt.isBlank(string) && !StringsKt.isBlank(string2)) {
            // A missing or non-numeric expiry parses as 0; an expiry of 100 has long passed, so
            // the check fails.
            Long expiry = StringsKt.toLongOrNull(AppPrefs.getString("ka_expiry", "0"));
            long longValue = expiry != null ? expiry.longValue() : 0L;
            // Expiry is in epoch seconds; a value below 1 means no expiry.
            return 1 > longValue || longValue > System.currentTimeMillis() / 1000;
        }
        return false;
    }

    public static boolean isRemoteLoginEnabled() {
        SharedPreferences sharedPreferences = AppPrefs.prefs;
        String stringValue = sharedPreferences.getString("ka_remote_initial_login", "true");
        if (stringValue == null) {
            stringValue = "true";
        }
        String lowerCase = stringValue.toLowerCase(Locale.ROOT);
        String obj = StringsKt.trim(lowerCase).toString();
        // Only these words, compared trimmed and lowercase, switch remote login off; a missing
        // value, "true" or any other text keeps it on, e.g. " OFF " counts as off.
        return !SetsKt.setOf(new String[]{"false", "0", "off", "no", "disabled", "bypass"}).contains(obj);
    }

    /**
     * Unlike isLicenseValid this ignores the remote login switch and does not treat a missing
     * expiry as failure.
     */
    public static boolean checkPremiumLicense() {
        String string = AppPrefs.getString("ka_premium_license_key", "");
        String string2 = AppPrefs.getString("ka_premium_session_id", "");
        if (!StringsKt.isBlank(string) && !StringsKt.isBlank(string2)) {
            Long expiry = StringsKt.toLongOrNull(AppPrefs.getString("ka_premium_expiry", "0"));
            long longValue = expiry != null ? expiry.longValue() : 0L;
            // An expiry at or before the current second is expired, and the premium record is
            // cleared, so later calls fail at the blank check.
            if (1 <= longValue && longValue <= System.currentTimeMillis() / 1000) {
                clearPremiumLicense();
                return false;
            }
            return true;
        }
        return false;
    }

    public static Object runOnIo(Continuation<? super KickStatus> continuation) {
        // Suspends the caller while SessionHeartbeatCheck.check runs on the IO dispatcher; its
        // result comes back through the continuation.
        return BuildersKt.withContext(Dispatchers.getIO(), (scope, cont) -> new SessionHeartbeatCheck().check(cont), continuation);
    }

    // A local key rule for a feature: none is known, so no key passes; keys unlock through the server only.
    public static boolean isKeyValidForFeature(String key, String feature) {
        return false;
    }

    public static void saveLicenseKey(String prefKey, String value) {
        // Writes any preference key it is given, not only license keys.
        AppPrefs.setString(prefKey, value);
    }

    // The startup routing flag: remote login in force.
    public static boolean isActivated() {
        return isRemoteLoginEnabled();
    }
}
