package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import okhttp3.OkHttpClient;

public final class LicenseManager {
    public static Context appContext;
    public static final AppConfigSource primaryValue = StdlibHelpers.lazy(ConfigValueSupplier.PRIMARY);
    public static final AppConfigSource secondaryValue = StdlibHelpers.lazy(ConfigValueSupplier.SECONDARY);
    public static final AppConfigSource tertiaryValue = StdlibHelpers.lazy(ConfigValueSupplier.TERTIARY);
    public static final AppConfigSource quaternaryValue = StdlibHelpers.lazy(ConfigValueSupplier.QUATERNARY);
    public static final AppConfigSource quinaryValue = StdlibHelpers.lazy(ConfigValueSupplier.QUINARY);
    public static final OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(12, TimeUnit.SECONDS).readTimeout(12, TimeUnit.SECONDS).build();

    public static void clearLicense() {
        AppPrefs.setString("ka_license_key", "");
        AppPrefs.setString("ka_session_id", "");
        AppPrefs.setString("ka_expiry", "");
        AppPrefs.setString("ka_expiry_iso", "");
        AppPrefs.setString("ka_sub", "");
        AppPrefs.setString("ka_remote_imdb_movies", "false");
        clearPremiumLicense();
    }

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
        if (str.length() >= 16) {
            return str;
        }
        Object androidId;
        try {
            androidId = Settings.Secure.getString(appContext.getContentResolver(), "android_id");
        } catch (Throwable e) {
            androidId = StdlibHelpers.createFailure(e);
        }
        if (androidId instanceof JsonFailure) {
            androidId = null;
        }
        String str2 = (String) androidId;
        if (str2 == null) {
            str2 = StringSliceKt.take(16, StringMatchKt.replace(UUID.randomUUID().toString(), "-", "", false));
        }
        String str3 = Build.MODEL;
        String upperCase = ("FIRESTICK-" + StringMatchKt.replace(str3, " ", "_", false) + "-" + str2).toUpperCase(Locale.ROOT);
        SharedPreferences sharedPreferences2 = AppPrefs.prefs;
        sharedPreferences2.edit().putString("ka_hwid", upperCase).apply();
        return upperCase;
    }

    public static String getLicenseKey() {
        SharedPreferences sharedPreferences = AppPrefs.prefs;
        String stringValue = sharedPreferences.getString("ka_license_key", "");
        return stringValue == null ? "" : stringValue;
    }

    public static boolean isLicenseValid() {
        if (!isRemoteLoginEnabled()) {
            return true;
        }
        String string = AppPrefs.getString("ka_license_key", "");
        String string2 = AppPrefs.getString("ka_session_id", "");
        if (!StringMatchKt.isBlank(string) && !StringMatchKt.isBlank(string2)) {
            Long expiry = NumberParseKt.toLongOrNull(AppPrefs.getString("ka_expiry", "0"));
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
        String obj = StringMatchKt.trim(lowerCase).toString();
        return !StdlibHelpers.setOf(new String[]{"false", "0", "off", "no", "disabled", "bypass"}).contains(obj);
    }

    public static boolean checkPremiumLicense() {
        String string = AppPrefs.getString("ka_premium_license_key", "");
        String string2 = AppPrefs.getString("ka_premium_session_id", "");
        if (!StringMatchKt.isBlank(string) && !StringMatchKt.isBlank(string2)) {
            Long expiry = NumberParseKt.toLongOrNull(AppPrefs.getString("ka_premium_expiry", "0"));
            long longValue = expiry != null ? expiry.longValue() : 0L;
            if (1 <= longValue && longValue <= System.currentTimeMillis() / 1000) {
                clearPremiumLicense();
                return false;
            }
            return true;
        }
        return false;
    }

    public static Object runOnIo(CoroutineContinuation continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(), new SessionHeartbeatCheck(2, null), continuation);
    }
}
