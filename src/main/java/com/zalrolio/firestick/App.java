/*
 * Before initializing, the app checks that one of its own signing certificates hashes to a fixed
 * SHA-256 value, then probes for a debugger, a tracer, known instrumentation libraries, a
 * listening local port and known server files. Failing the signature check or tripping any probe
 * kills the process, so initialize runs only after every check has passed. initialize stores the
 * preferences and application context in static fields, then parses a bundled JSON asset into
 * MediaItem lists keyed by top-level key. An exception while reading signatures counts as an
 * invalid signature, while an exception inside a probe counts as nothing detected.
 */
package com.zalrolio.firestick;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Process;

import com.zalrolio.firestick.data.model.MediaItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.collections.ArraysKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import unnamed.AppPrefs;
import unnamed.ByteToHex;
import unnamed.CatalogRepository;
import unnamed.LicenseManager;

public final class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Each probe after the first runs only while debuggerCheck is still false, so the first
        // positive result skips the remaining probes.
        boolean debuggerCheck = false;
        boolean signatureValid = false;
        // The app only runs when one of its signing certificates has the expected SHA-256 fingerprint.
        try {
            PackageManager pm = getPackageManager();
            String name = getPackageName();
            List<byte[]> rawSignatures = null;
            // API 28 and later read the signers from SigningInfo. Older versions use the
            // signatures array. A null at any step leaves rawSignatures null, which fails the
            // check.
            if (Build.VERSION.SDK_INT >= 28) {
                SigningInfo info = pm.getPackageInfo(name, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                if (info != null) {
                    Signature[] sigs = info.getApkContentsSigners();
                    if (sigs != null) {
                        rawSignatures = new ArrayList<byte[]>(sigs.length);
                        for (Signature s : sigs) {
                            rawSignatures.add(s.toByteArray());
                        }
                    }
                }
            } else {
                Signature[] sigs = pm.getPackageInfo(name, PackageManager.GET_SIGNATURES).signatures;
                if (sigs != null) {
                    rawSignatures = new ArrayList<byte[]>(sigs.length);
                    for (Signature s : sigs) {
                        rawSignatures.add(s.toByteArray());
                    }
                }
            }

            if (rawSignatures != null) {
                // One digest instance serves every signer, because digest(bytes) resets it after
                // each call.
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                for (byte[] sigBytes : rawSignatures) {
                    byte[] digestBytes = digest.digest(sigBytes);
                    // Joins the digest bytes with no separator, prefix or postfix and no limit
                    // (-1), converting each byte with ByteToHex.INSTANCE.
                    String hex = ArraysKt.joinToString(digestBytes, "", "", "", -1, "...", ByteToHex.INSTANCE);
                    String expected = "229F2099DE11CA13F9C7EE115D1D652C45B2B40EF82672C9B03D10498DB6979D";
                    // The ignoreCase flag is false, so the joined text must match the expected
                    // string's case exactly.
                    if (StringsKt.equals(hex, expected, false)) {
                        signatureValid = true;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached with signatureValid false either when no signer matched or when an exception,
        // such as an unknown package name or digest algorithm, was swallowed above.
        if (!signatureValid) {
            Process.killProcess(Process.myPid());
            System.exit(-1);
            // This throw is reached only if neither the kill nor the exit ended the process.
            throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        }

        // Exit when a debugger, tracer or instrumentation framework is detected.
        if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
            debuggerCheck = true;
        } else {
            try {
                // A positive TracerPid means a tracer is attached. For the line
                // "TracerPid:\t1234", the text after the 10-character prefix trims to 1234, which
                // counts. A value of 0, or text that does not parse, does not count.
                File statusFile = new File("/proc/self/status");
                if (statusFile.exists()) {
                    BufferedReader reader = new BufferedReader(new FileReader(statusFile));
                    try {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            if (StringsKt.startsWith(line, "TracerPid:", false)) {
                                String num = line.substring(10);
                                Integer pid = StringsKt.toIntOrNull(StringsKt.trim(num).toString());
                                if (pid != null && pid.intValue() > 0) {
                                    debuggerCheck = true;
                                    break;
                                }
                            }
                        }
                    } finally {
                        // The finally block closes the reader even after the early break.
                        reader.close();
                    }
                }
            } catch (Exception ignored) {
            }
        }

        if (!debuggerCheck) {
            try {
                File mapsFile = new File("/proc/self/maps");
                if (mapsFile.exists()) {
                    BufferedReader reader = new BufferedReader(new FileReader(mapsFile));
                    try {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // Lowercasing with the root locale makes the substring tests
                            // case-insensitive, so a mapping named "Gadget" still matches.
                            String lower = line.toLowerCase(Locale.ROOT);
                            if (StringsKt.contains(lower, "frida", false) ||
                                StringsKt.contains(lower, "gadget", false) ||
                                StringsKt.contains(lower, "xposed", false) ||
                                StringsKt.contains(lower, "substrate", false)) {
                                debuggerCheck = true;
                                break;
                            }
                        }
                    } finally {
                        reader.close();
                    }
                }
            } catch (Exception ignored) {
            }
        }

        if (!debuggerCheck) {
            // A server listening on local port 27042 counts as instrumentation.
            try {
                Socket s = new Socket();
                try {
                    // Uses a 60 ms timeout. Only a completed connection sets the flag. A refusal
                    // or timeout throws, the exception is swallowed, and the flag stays false.
                    s.connect(new InetSocketAddress("127.0.0.1", 27042), 60);
                    debuggerCheck = true;
                } finally {
                    s.close();
                }
            } catch (Exception ignored) {
            }
        }

        if (!debuggerCheck) {
            // Only the existence of each path is checked, and the first one found stops the loop.
            String[] paths = {"/data/local/tmp/frida-server", "/data/local/tmp/re.frida.server", "/system/bin/frida-server"};
            for (String path : paths) {
                if (new File(path).exists()) {
                    debuggerCheck = true;
                    break;
                }
            }
        }

        if (debuggerCheck) {
            Process.killProcess(Process.myPid());
            System.exit(-1);
            throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        }
        initialize(this);
    }

    /** The start behind the checks: preferences, licence context and the bundled catalog. */
    public static void initialize(Context context) {
        // The preferences are private to the app and are published through the static
        // AppPrefs.prefs field.
        SharedPreferences prefs = context.getSharedPreferences("zalrolio_prefs", MODE_PRIVATE);
        AppPrefs.prefs = prefs;

        Context appCtx = context.getApplicationContext();
        // The application context, rather than the argument passed in, is what is stored.
        LicenseManager.appContext = appCtx;

        // Load the bundled catalog, grouped by its top-level keys.
        Context ctx = context.getApplicationContext();
        if (ctx != null) {
            try {
                InputStream stream = ctx.getAssets().open("mod_catalog.json");
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream, Charsets.UTF_8));
                String jsonString;
                try {
                    // Reads the whole asset as UTF-8 text before parsing.
                    jsonString = TextStreamsKt.readText(bufferedReader);
                } finally {
                    bufferedReader.close();
                }
                JSONObject jsonRoot = new JSONObject(jsonString);
                // The LinkedHashMap keeps the categories in the order keys() yields them.
                Map<String, List<MediaItem>> itemMap = new LinkedHashMap<String, List<MediaItem>>();
                Iterator<String> keys = jsonRoot.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    // Keys whose value is not an array are skipped. An array with no usable items
                    // still maps to an empty list.
                    JSONArray arr = jsonRoot.optJSONArray(k);
                    if (arr != null) {
                        ArrayList<MediaItem> list = new ArrayList<MediaItem>();
                        int size = arr.length();
                        for (int i = 0; i < size; i++) {
                            // A non-object element throws here, which abandons the whole load, so
                            // catalogs is not assigned.
                            JSONObject item = arr.getJSONObject(i);
                            String id = item.optString("id");
                            String title = item.optString("title");
                            // optString returns an empty string for a missing id or title, so such
                            // items are dropped.
                            if (id.length() != 0) {
                                if (title.length() != 0) {
                                    ArrayList<String> genres = new ArrayList<String>();
                                    // A missing genres array leaves the item with an empty genre
                                    // list.
                                    JSONArray gArr = item.optJSONArray("genres");
                                    if (gArr != null) {
                                        int gSize = gArr.length();
                                        for (int j = 0; j < gSize; j++) {
                                            genres.add(gArr.optString(j));
                                        }
                                    }
                                    // Only kind and rating have defaults, "movie" and "8.0". Other
                                    // missing fields become empty strings.
                                    String kind = item.optString("kind", "movie");
                                    String year = item.optString("year");
                                    String poster = item.optString("poster");
                                    String backdrop = item.optString("backdrop");
                                    String description = item.optString("description");
                                    String rating = item.optString("rating", "8.0");
                                    list.add(new MediaItem(id, kind, title, year, poster, backdrop, description, rating, genres, 0));
                                }
                            }
                        }
                        itemMap.put(k, list);
                    }
                }
                // The map is published only after every key has parsed. Any exception before this
                // point skips the assignment.
                CatalogRepository.catalogs = itemMap;
            } catch (Exception ignored) {
            }
        }
    }
}
