/*
 * Gathers static helpers and two interface implementations that share no instance state: file-path
 * filtering and conversion to FileEntry, a byte-string trie encoder, Base64 and hex decoding, the
 * stored "Continue Watching" list, tab-indicator geometry, card shadow padding, text-direction
 * detection and reflective writes to hidden View members. optionsOf sorts and prunes its options,
 * calls buildTrie recursively into a BufferSink and reads the sink back as the int table of a
 * SelectionOptions. The continue-watching methods all go through AppPrefs.prefs, which must be set
 * first. The two reflective methods cache their lookups in static fields on the first call.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.google.android.material.tabs.TabLayout;
import com.zalrolio.firestick.data.model.CatalogRow;
import com.zalrolio.firestick.data.model.MediaItem;
import com.zalrolio.firestick.ui.home.HomeFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtils implements TextDirectionResolver, CardRatioProvider {

    /**
     * Null until View.setFrame has been found, and stays null if the lookup failed.
     */
    public static Method setFrameMethod;

    /**
     * Set after the first lookup attempt, whether or not it succeeded, so a missing method is
     * never searched for again.
     */
    public static boolean setFrameFetched;

    /**
     * Null until mViewFlags has been found; viewFlagsFetched below records that the lookup already
     * ran, so a failed lookup is not repeated.
     */
    public static Field viewFlagsField;

    public static boolean viewFlagsFetched;

    /**
     * Every field is static, so the five shared instances are interchangeable and keep nothing of
     * their own.
     */
    public static final AppUtils INSTANCE = new AppUtils();

    public static final AppUtils SECOND_INSTANCE = new AppUtils();

    public static final AppUtils THIRD_INSTANCE = new AppUtils();

    public static final AppUtils FOURTH_INSTANCE = new AppUtils();

    public static final AppUtils FIFTH_INSTANCE = new AppUtils();

    public AppUtils(int[] values, ValueAnimator animator) {
    }

    /** Keeps every path whose file name does not end in ".class". */
    public static final boolean keepPath(FileEntry fileEntry) {
        // The name starts after the last slash, or after the last backslash when the path has no
        // slash.
        ByteString slash = PathUtils.SLASH;
        ByteString name = fileEntry.path;
        int index = ByteString.lastIndexOf(name, slash);
        if (index == -1) {
            index = ByteString.lastIndexOf(name, PathUtils.BACKSLASH);
        }
        if (index != -1) {
            name = ByteString.substring(name, index + 1, 0, 2);
        } else if (fileEntry.volumeLetter() != null && name.size() == 2) {
            name = ByteString.EMPTY;
        }
        // The comparison ignores case, so "Main.CLASS" is dropped as well.
        return !StringsKt.endsWith(name.utf8(), ".class", true);
    }

    /** Writes the trie node for byteStrings[fromIndex, toIndex) at byteIndex into sink. */
    public static void buildTrie(long nodeOffset, BufferSink sink, int byteIndex, ArrayList<ByteString> byteStrings, int fromIndex, int toIndex, ArrayList<Integer> indexes) {
        // Requires a non-empty range of sorted strings, each at least byteIndex bytes long;
        // sorting is what lets each distinct byte at byteIndex form one contiguous group.
        if (fromIndex >= toIndex) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        for (int i = fromIndex; i < toIndex; i++) {
            if (byteStrings.get(i).size() < byteIndex) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
        }
        ByteString from = byteStrings.get(fromIndex);
        ByteString to = byteStrings.get(toIndex - 1);
        int prefixIndex;
        // When the first string ends exactly at byteIndex it is a prefix of the rest: its result
        // index goes into this node's prefixIndex slot and it leaves the range; otherwise the slot
        // holds -1.
        if (byteIndex == from.size()) {
            prefixIndex = indexes.get(fromIndex).intValue();
            fromIndex++;
            from = byteStrings.get(fromIndex);
        } else {
            prefixIndex = -1;
        }
        BufferSink childNodes;
        // In sorted input the first and last strings differ at byteIndex only if at least two
        // distinct bytes occur there, which calls for a select node; otherwise every string shares
        // the byte and a scan node is written.
        if (from.getByte(byteIndex) != to.getByte(byteIndex)) {
            int selectChoiceCount = 1;
            for (int i = fromIndex + 1; i < toIndex; i++) {
                if (byteStrings.get(i - 1).getByte(byteIndex) != byteStrings.get(i).getByte(byteIndex)) {
                    selectChoiceCount++;
                }
            }
            // Offsets count ints, and this node starts after the sink.size / 4 ints already in the
            // sink. A select node holds two header ints, one byte per choice and one result or
            // pointer per choice. Example: sorted "ab", "ac", "b" with indexes 0, 1, 2 give the
            // root 2, -1, 97, 98, -6, 2 and a child at offset 6 holding 2, -1, 98, 99, 0, 1.
            long childNodesOffset = nodeOffset + 2 + (selectChoiceCount * 2) + (sink.size / 4);
            // A positive count marks a select node; scan nodes store a negative count.
            sink.writeInt(selectChoiceCount);
            sink.writeInt(prefixIndex);
            for (int i = fromIndex; i < toIndex; i++) {
                byte rangeByte = byteStrings.get(i).getByte(byteIndex);
                if (i == fromIndex || rangeByte != byteStrings.get(i - 1).getByte(byteIndex)) {
                    // The byte is masked to 0..255 so values above 127 are stored unsigned.
                    sink.writeInt(rangeByte & 255);
                }
            }
            childNodes = new BufferSink();
            // Walks the groups in byte order, so pointers and results line up with the bytes just
            // written.
            while (fromIndex < toIndex) {
                byte rangeByte = byteStrings.get(fromIndex).getByte(byteIndex);
                int rangeStart = fromIndex + 1;
                int rangeEnd = rangeStart;
                while (true) {
                    if (rangeEnd >= toIndex) {
                        rangeEnd = toIndex;
                        break;
                    } else if (rangeByte != byteStrings.get(rangeEnd).getByte(byteIndex)) {
                        break;
                    } else {
                        rangeEnd++;
                    }
                }
                // A group of one string that ends right after this byte gets its result index
                // stored directly; a larger group, or a longer string, gets a pointer and its own
                // child node.
                if (rangeStart == rangeEnd && byteIndex + 1 == byteStrings.get(fromIndex).size()) {
                    sink.writeInt(indexes.get(fromIndex).intValue());
                } else {
                    // The pointer is the child's future offset, taken from childNodes before the
                    // recursion appends it, and negated to mark it as a pointer rather than a
                    // result index.
                    sink.writeInt(((int) ((childNodes.size / 4) + childNodesOffset)) * -1);
                    buildTrie(childNodesOffset, childNodes, byteIndex + 1, byteStrings, fromIndex, rangeEnd, indexes);
                }
                fromIndex = rangeEnd;
            }
        } else {
            // Because the range is sorted, bytes shared by its first and last strings are shared
            // by every string between them, so only those two are compared; the count stops at the
            // shorter one's end.
            int min = Math.min(from.size(), to.size());
            int scanByteCount = 0;
            for (int i = byteIndex; i < min && from.getByte(i) == to.getByte(i); i++) {
                scanByteCount++;
            }
            long childNodesOffset = nodeOffset + 2 + scanByteCount + 1 + (sink.size / 4);
            // The count is stored negated to mark a scan node, followed by the prefix slot and the
            // shared bytes.
            sink.writeInt(-scanByteCount);
            sink.writeInt(prefixIndex);
            int end = byteIndex + scanByteCount;
            for (int i = byteIndex; i < end; i++) {
                sink.writeInt(from.getByte(i) & 255);
            }
            // A lone string must end exactly where the scan ends, or the check fails; its result
            // index then closes the node.
            if (fromIndex + 1 == toIndex) {
                if (end != byteStrings.get(fromIndex).size()) {
                    throw new IllegalStateException("Check failed.".toString());
                }
                sink.writeInt(indexes.get(fromIndex).intValue());
                return;
            }
            childNodes = new BufferSink();
            // With several strings left, the scan ends on one pointer, and the child is built from
            // end, where the strings first differ or the shortest one stops.
            sink.writeInt(((int) (childNodesOffset + (childNodes.size / 4))) * -1);
            buildTrie(childNodesOffset, childNodes, end, byteStrings, fromIndex, toIndex, indexes);
        }
        // Children go after this node's own ints, which is why each child offset adds this node's
        // length to nodeOffset.
        sink.write(childNodes);
    }

    /** Returns the tab's content bounds, or the whole view bounds when the indicator spans the full width. */
    public static RectF calculateIndicatorBounds(TabLayout tabLayout, View view) {
        // A missing view yields an empty rectangle.
        if (!(view != null)) {
            return new RectF();
        }
        // When tabLayout.v is true, or the view is not a TabLabelView, the indicator covers the
        // view's full bounds.
        if (tabLayout.v || !(view instanceof TabLabelView)) {
            return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        TabLabelView tabLabelView = (TabLabelView) view;
        int contentWidth = tabLabelView.getContentWidth();
        int contentHeight = tabLabelView.getContentHeight();
        // The content rectangle is at least 24dp wide.
        int pxFromDp = (int) CollectionUtilsKt.dpToPx(tabLabelView.getContext(), 24);
        if (contentWidth < pxFromDp) {
            contentWidth = pxFromDp;
        }
        // The rectangle is centred on the view, and integer halves round down. Example: left 100,
        // right 300 and a content width of 48 give left 176 and right 224.
        int centerX = (tabLabelView.getLeft() + tabLabelView.getRight()) / 2;
        int centerY = (tabLabelView.getTop() + tabLabelView.getBottom()) / 2;
        int halfWidth = contentWidth / 2;
        return new RectF(centerX - halfWidth, centerY - (contentHeight / 2), halfWidth + centerX, centerY + (contentHeight / 2));
    }

    /**
     * Bounds are checked before order, so fromIndex 3, toIndex 7, size 5 throws
     * IndexOutOfBoundsException, while fromIndex 3, toIndex 2, size 5 throws
     * IllegalArgumentException; fromIndex equal to toIndex is an accepted empty range.
     */
    public static void checkRangeIndexes(int fromIndex, int toIndex, int size) {
        if (!(fromIndex >= 0 && toIndex <= size)) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        } else if (fromIndex > toIndex) {
            throw new IllegalArgumentException(StringFormats.formatFromToMessage("fromIndex: ", fromIndex, " > toIndex: ", toIndex));
        }
    }

    /** Decodes standard or URL-safe Base64, returning null for malformed input. */
    public static ByteString decodeBase64(String str) {
        byte[] table = Base64Alphabet.TABLE;
        int limit = str.length();
        // Only trailing '=' and whitespace are trimmed; an '=' anywhere before them is an invalid
        // character and returns null.
        while (limit > 0) {
            char charAt = str.charAt(limit - 1);
            if (!(charAt == '=' || charAt == '\n' || charAt == '\r' || charAt == ' ' || charAt == '\t')) {
                break;
            }
            limit--;
        }
        // Each character carries 6 bits, so limit * 6 / 8 bounds the output; the long math keeps
        // the product from overflowing on very long input.
        int outLength = (int) (limit * 6L / 8L);
        byte[] out = new byte[outLength];
        int pos = 0;
        int inCount = 0;
        int word = 0;
        int outCount = 0;
        while (pos < limit) {
            int bits = str.charAt(pos);
            // The ranges use the character just past each end ('[' after 'Z', '{' after 'z', ':'
            // after '9'), mapping 'A'..'Z' to 0..25, 'a'..'z' to 26..51 and '0'..'9' to 52..61;
            // both '+' and '-' give 62, and both '/' and '_' give 63.
            if ('A' <= bits && bits < '[') {
                bits -= 65;
            } else if ('a' <= bits && bits < '{') {
                bits -= 71;
            } else if ('0' <= bits && bits < ':') {
                bits += 4;
            } else if (bits == '+' || bits == '-') {
                bits = 62;
            } else if (bits == '/' || bits == '_') {
                bits = 63;
            } else if (bits == '\n' || bits == '\r' || bits == ' ' || bits == '\t') {
                // Whitespace inside the input is skipped and not counted toward inCount.
                pos++;
                continue;
            } else {
                return null;
            }
            // Older bits shift out past bit 23, but only the low 24 bits are read, and after every
            // fourth character they hold exactly three bytes.
            word = word << 6 | bits;
            inCount++;
            if (inCount % 4 == 0) {
                out[outCount] = (byte) (word >> 16);
                out[outCount + 1] = (byte) (word >> 8);
                out[outCount + 2] = (byte) word;
                outCount += 3;
            }
            pos++;
        }
        // One leftover character carries only 6 bits, too few for a byte, so the input is
        // rejected.
        int tail = inCount % 4;
        if (tail == 1) {
            return null;
        }
        if (tail == 2) {
            // Two leftover characters hold 12 bits, of which the top 8 form one byte. Example:
            // "QQ" gives 16 and 16, so word is 1040, and 1040 << 12 >> 16 is 65.
            out[outCount] = (byte) ((word << 12) >> 16);
            outCount++;
        } else if (tail == 3) {
            // Three leftover characters hold 18 bits; shifting by 6 fills 24 bits, and the top two
            // bytes are kept.
            int shifted = word << 6;
            out[outCount] = (byte) (shifted >> 16);
            out[outCount + 1] = (byte) (shifted >> 8);
            outCount += 2;
        }
        // Interior whitespace counts toward limit but adds no bits, so the array is cut to the
        // bytes actually written.
        if (outCount != outLength) {
            out = Arrays.copyOf(out, outCount);
        }
        return new ByteString(out);
    }

    /**
     * Each pair of characters makes one byte, high digit first, so "ff" gives 15 << 4 + 15 = 255,
     * stored as the byte -1; an odd length throws before any parsing.
     */
    public static ByteString decodeHex(String str) {
        if (str.length() % 2 == 0) {
            byte[] bytes = new byte[str.length() / 2];
            int length = bytes.length;
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) ((CollectionUtilsKt.hexDigitValue(str.charAt(i * 2)) << 4) + CollectionUtilsKt.hexDigitValue(str.charAt((i * 2) + 1)));
            }
            return new ByteString(bytes);
        }
        throw new IllegalArgumentException("Unexpected hex string: ".concat(str).toString());
    }

    /** Decodes bytes that were masked with 0x5a. */
    public static String xorDecode(byte[] data) {
        byte[] decoded = new byte[data.length];
        int length = data.length;
        for (int i = 0; i < length; i++) {
            // XOR with the same mask undoes itself, so each byte is restored on its own before the
            // UTF-8 decode.
            decoded[i] = (byte) (data[i] ^ 90);
        }
        return new String(decoded, kotlin.text.Charsets.UTF_8);
    }

    public static ByteString encodeUtf8(String str) {
        byte[] bytes = str.getBytes(kotlin.text.Charsets.UTF_8);
        ByteString byteString = new ByteString(bytes);
        // The original text is kept in the utf8 field next to the encoded bytes.
        byteString.utf8 = str;
        return byteString;
    }

    /**
     * parseEntry takes the text as a BufferSink; normalize is passed straight through.
     */
    public static FileEntry pathOf(String str, boolean normalize) {
        BufferSink bufferSink = new BufferSink();
        bufferSink.writeUtf8(str);
        return PathUtils.parseEntry(bufferSink, normalize);
    }

    /**
     * Uses the File's string form and passes normalize as false, as nioPathToPath does.
     */
    public static FileEntry fileToPath(File file) {
        String fileName = file.toString();
        return pathOf(fileName, false);
    }

    public static FileEntry nioPathToPath(Path path) {
        return pathOf(path.toString(), false);
    }

    /** Builds the "Continue Watching" row; a non-null kind keeps only movies ("movie") or only shows. */
    public static CatalogRow continueWatchingRow(String kind) {
        ArrayList<MediaItem> arrayList = new ArrayList<>();
        List<JSONObject> items = readContinueWatchingItems();
        int size = items.size();
        for (int index = 0; index < size; index++) {
            JSONObject entry = items.get(index);
            String id = entry.optString("id");
            // Entries with a blank id are skipped.
            if (!StringsKt.isBlank(id)) {
                // The position saved under "resume_" plus the id wins; the entry's own "position",
                // or 0, is only the fallback.
                String key = "resume_".concat(id);
                long savedPosition = entry.optLong("position", 0L);
                SharedPreferences sharedPreferences = AppPrefs.prefs;
                if (sharedPreferences != null) {
                    long position = sharedPreferences.getLong(key, savedPosition);
                    long duration = entry.optLong("duration", 0L);
                    // An entry is shown only from position 10000 on, and dropped once it reaches
                    // 92% of a positive duration; with no duration only the first test applies.
                    // Example: duration 100000 keeps positions 10000 through 91999 and drops
                    // 92000.
                    if (position >= 10000L) {
                        if (!(duration > 0L) || !(position >= duration * 0.92d)) {
                            ArrayList<String> genres = new ArrayList<>();
                            JSONArray genresArray = entry.optJSONArray("genres");
                            if (genresArray != null) {
                                int length = genresArray.length();
                                for (int i = 0; i < length; i++) {
                                    String genre = genresArray.optString(i);
                                    genres.add(genre);
                                }
                            }
                            // A missing kind defaults to "movie" and a missing rating to "8.0".
                            String itemKind = entry.optString("kind", "movie");
                            String title = entry.optString("title");
                            String year = entry.optString("year");
                            String poster = entry.optString("poster");
                            String backdrop = entry.optString("backdrop");
                            String description = entry.optString("description");
                            String rating = entry.optString("rating", "8.0");
                            arrayList.add(new MediaItem(id, itemKind, title, year, poster, backdrop, description, rating, genres, 0));
                        }
                    }
                } else {
                    // An unset AppPrefs.prefs throws UninitializedPropertyAccessException; the
                    // throw null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            }
        }
        // A null kind keeps every item; "movie" keeps everything whose kind is not "tv"; any other
        // value keeps only "tv" items.
        if (kind != null) {
            if (Intrinsics.areEqual(kind, "movie")) {
                ArrayList<MediaItem> movies = new ArrayList<>();
                for (MediaItem item : arrayList) {
                    if (!Intrinsics.areEqual(item.getKind(), "tv")) {
                        movies.add(item);
                    }
                }
                arrayList = movies;
            } else {
                ArrayList<MediaItem> shows = new ArrayList<>();
                for (MediaItem item : arrayList) {
                    if (Intrinsics.areEqual(item.getKind(), "tv")) {
                        shows.add(item);
                    }
                }
                arrayList = shows;
            }
        }
        // An empty result gives null instead of an empty row.
        if (arrayList.isEmpty()) {
            return null;
        }
        return new CatalogRow("Continue Watching", arrayList);
    }

    /**
     * Same as continueWatchingRow(null): items of every kind.
     */
    public static CatalogRow allContinueWatchingRow() {
        return continueWatchingRow(null);
    }

    public static android.graphics.Path linePath(float startX, float startY, float endX, float endY) {
        android.graphics.Path path = new android.graphics.Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }

    /** Reads the stored continue-watching entries; malformed JSON yields the entries parsed so far. */
    public static List<JSONObject> readContinueWatchingItems() {
        SharedPreferences sharedPreferences = AppPrefs.prefs;
        if (sharedPreferences != null) {
            // The list is stored as one JSON array string under "pref_continue_watching_items"; a
            // missing or blank value yields a read-only empty list.
            String string = sharedPreferences.getString("pref_continue_watching_items", "");
            if (string == null) {
                string = "";
            }
            if (StringsKt.isBlank(string)) {
                return CollectionsKt.emptyList();
            }
            ArrayList<JSONObject> arrayList = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(string);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    // getJSONObject throws on an element that is not an object, which ends the
                    // parse at that element.
                    JSONObject item = array.getJSONObject(i);
                    arrayList.add(item);
                }
            } catch (Exception ignored) {
            }
            return arrayList;
        }
        // Reached only when AppPrefs.prefs is unset, which throws.
        Intrinsics.throwUninitializedPropertyAccessException("prefs");
        throw null;
    }

    public static void removeContinueWatching(String id) {
        // Any failure, including an unset AppPrefs.prefs, is swallowed by the catch below, so
        // callers never see an exception.
        try {
            // Zeroes the saved resume position first, so the item stays below the 10000 threshold
            // even if the list update fails.
            String key = "resume_".concat(id);
            SharedPreferences preferences = AppPrefs.prefs;
            if (preferences != null) {
                preferences.edit().putLong(key, 0L).apply();
                // Copied into an ArrayList because the read may return a read-only empty list.
                ArrayList<JSONObject> remaining = new ArrayList<>(readContinueWatchingItems());
                // Removes every entry with this id, duplicates included.
                remaining.removeIf(item -> Intrinsics.areEqual(item.optString("id"), id));
                JSONArray array = new JSONArray();
                for (JSONObject item : remaining) {
                    array.put(item);
                }
                String json = array.toString();
                SharedPreferences updatedPreferences = AppPrefs.prefs;
                if (updatedPreferences != null) {
                    updatedPreferences.edit().putString("pref_continue_watching_items", json).apply();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The category travels in the fragment's arguments under "arg_category", so it is available
     * again when the fragment is recreated.
     */
    public static HomeFragment newHomeFragment(String category) {
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg_category", category);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    /** Builds selection options whose lookup table is a trie over the sorted byte strings. */
    public static SelectionOptions optionsOf(ByteString... byteStringArr) {
        int length = byteStringArr.length;
        int position = 0;
        // With no options the table is a select node of zero choices and no prefix result.
        if (length == 0) {
            return new SelectionOptions(new ByteString[0], new int[]{0, -1});
        }
        // The trie is built over a sorted copy, while byteStringArr keeps the caller's order.
        ArrayList<ByteString> sorted = new ArrayList<>(new ArrayAsCollection(byteStringArr, false));
        CollectionsKt.sort(sorted);
        // indexes runs parallel to sorted and starts at -1 for every slot.
        ArrayList<Integer> defaults = new ArrayList<>(byteStringArr.length);
        for (ByteString byteString : byteStringArr) {
            defaults.add(Integer.valueOf(-1));
        }
        Integer[] integers = defaults.toArray(new Integer[0]);
        Object[] elements = Arrays.copyOf(integers, integers.length);
        ArrayList<Integer> indexes;
        if (elements.length == 0) {
            indexes = new ArrayList<>();
        } else {
            indexes = new ArrayList<>(new ArrayAsCollection(elements, true));
        }
        int count = byteStringArr.length;
        int index = 0;
        int callerIndex = 0;
        // Each caller option is found in sorted by binary search, and its caller position is
        // written at the found slot, so indexes maps sorted positions back to caller positions.
        while (index < count) {
            ByteString byteString = byteStringArr[index];
            int nextCallerIndex = callerIndex + 1;
            int toIndex = sorted.size();
            int size = sorted.size();
            if (toIndex < 0) {
                throw new IllegalArgumentException(StringFormats.formatIndexMessage("fromIndex (0) is greater than toIndex (", toIndex, ")."));
            }
            if (toIndex > size) {
                throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
            }
            int low = 0;
            int high = toIndex - 1;
            int searchIndex;
            while (true) {
                if (low > high) {
                    searchIndex = -(low + 1);
                    break;
                }
                searchIndex = (low + high) >>> 1;
                int comparison = kotlin.comparisons.ComparisonsKt.compareValues((Comparable) sorted.get(searchIndex), byteString);
                if (comparison < 0) {
                    low = searchIndex + 1;
                } else if (comparison > 0) {
                    high = searchIndex - 1;
                } else {
                    break;
                }
            }
            indexes.set(searchIndex, callerIndex);
            index++;
            callerIndex = nextCallerIndex;
        }
        // The smallest string sorts first, so checking only position 0 catches any empty option.
        if (!(sorted.get(0).size() > 0)) {
            throw new IllegalArgumentException("the empty byte string is not a supported option".toString());
        }
        int next;
        // Drops each longer string that starts with current and was listed after it, then
        // re-checks the same slot. Example: options "a", "ab" drop "ab", while options "ab", "a"
        // keep both because "ab" came first. An exact repeat throws.
        for (int current = 0; current < sorted.size(); current = next) {
            ByteString prefix = sorted.get(current);
            int candidate;
            next = candidate = current + 1;
            while (candidate < sorted.size()) {
                ByteString byteString = sorted.get(candidate);
                if (!byteString.rangeEquals(0, prefix, prefix.size())) {
                    break;
                }
                if (byteString.size() == prefix.size()) {
                    throw new IllegalArgumentException(("duplicate option: " + byteString).toString());
                }
                if (indexes.get(candidate).intValue() > indexes.get(current).intValue()) {
                    sorted.remove(candidate);
                    indexes.remove(candidate);
                    continue;
                }
                candidate++;
            }
        }
        BufferSink bufferSink = new BufferSink();
        buildTrie(0L, bufferSink, 0, sorted, 0, sorted.size(), indexes);
        // The table holds size / 4 ints, read back in the order they were written.
        int[] trie = new int[(int) (bufferSink.size / 4)];
        while (!bufferSink.exhausted()) {
            trie[position] = bufferSink.readInt();
            position++;
        }
        // SelectionOptions gets the options in the caller's order, which is what the trie's result
        // indexes refer to.
        Object[] copy = Arrays.copyOf(byteStringArr, byteStringArr.length);
        return new SelectionOptions((ByteString[]) copy, trie);
    }

    /**
     * Copies the whole array, so later writes to bytes do not reach the ByteString.
     */
    public static ByteString byteStringOf(byte[] bytes) {
        int length = bytes.length;
        Checks.checkFromToIndex(bytes.length, 0, length);
        return new ByteString(kotlin.collections.ArraysKt.copyOfRange(bytes, 0, length));
    }

    /** Strips the base path's text from this path and resolves the rest against the root. */
    public static FileEntry removeBase(FileEntry fileEntry, FileEntry base) {
        String prefix = base.path.utf8();
        // The prefix is removed as plain text and only when present, so a path outside base
        // resolves unchanged; backslashes then become slashes. Example: "/data/a/b" with base
        // "/data" resolves "/a/b".
        return FileSystems.defaultFileSystem.resolve(StringsKt.replace(StringsKt.removePrefix(fileEntry.path.utf8(), prefix), '\\', '/', false));
    }

    /** Returns 0 for a first strong right-to-left character, 1 for left-to-right, 2 if none is found. */
    @Override
    public int resolveDirection(CharSequence text, int count) {
        int state = 2;
        // The scan stops at the first character that settles the state, or after count characters.
        for (int index = 0; index < count && state == 2; index++) {
            byte directionality = Character.getDirectionality(text.charAt(index));
            // Directionality 0 (left-to-right) and 14 or 15 (left-to-right embedding or override)
            // reach the state 1 assignment; 1 and 2 (right-to-left, Arabic) and 16 or 17
            // (right-to-left embedding or override) give 0.
            if (directionality != 0) {
                if (directionality == 1 || directionality == 2) {
                    state = 0;
                    continue;
                }
                switch (directionality) {
                    case 14:
                    case 15:
                        break;
                    case 16:
                    case 17:
                        state = 0;
                        continue;
                    // Neutral and weak types such as digits leave the state at 2 and the scan goes
                    // on. Example: "12ab" stays 2 over the digits and ends as 1 at 'a'.
                    default:
                        state = 2;
                        continue;
                }
            }
            state = 1;
        }
        return state;
    }

    /**
     * Returns 1 for any width and height.
     */
    public float getRatio(float width, float height) {
        return 1.0f;
    }

    /** Calls the hidden View.setFrame through reflection, looked up once. */
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        // The flag is set even when the lookup fails, so later calls skip both the lookup and the
        // call.
        if (!setFrameFetched) {
            try {
                Class<View> viewClass = View.class;
                Class[] parameterTypes = new Class[4];
                Class<Integer> intClass = int.class;
                parameterTypes[0] = intClass;
                parameterTypes[1] = intClass;
                parameterTypes[2] = intClass;
                parameterTypes[3] = intClass;
                (AppUtils.setFrameMethod = viewClass.getDeclaredMethod("setFrame", parameterTypes)).setAccessible(true);
            } catch (NoSuchMethodException ignored) {
            }
            setFrameFetched = true;
        }
        Method method = AppUtils.setFrameMethod;
        if (method != null) {
            try {
                // The boxed ints match the four int parameters; an exception thrown inside
                // setFrame is rethrown unchecked with its own cause, while an access failure is
                // ignored.
                method.invoke(view, left, top, right, bottom);
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }

    public void setMaxElevation(float maxElevation, CardDelegate delegate) {
        RoundedCardBackground background = (RoundedCardBackground) delegate.background;
        boolean useCompatPadding = ((CardView) delegate.cardView).getUseCompatPadding();
        boolean preventCornerOverlap = delegate.getPreventCornerOverlap();
        // The background is updated and redrawn only when the elevation, the compat-padding flag
        // or the corner-overlap flag changed.
        if (maxElevation != background.padding || background.insetForPadding != useCompatPadding || background.insetForRadius != preventCornerOverlap) {
            background.padding = maxElevation;
            background.insetForPadding = useCompatPadding;
            background.insetForRadius = preventCornerOverlap;
            background.updateBounds(null);
            background.invalidateSelf();
        }
        // Without compat padding the shadow gets no padding; with it, the paddings are rounded up
        // to whole pixels, so 3.2 becomes 4, and applied equally to opposite sides.
        if (!((CardView) delegate.cardView).getUseCompatPadding()) {
            delegate.setShadowPadding(0, 0, 0, 0);
        } else {
            RoundedCardBackground shadowBackground = (RoundedCardBackground) delegate.background;
            float elevation = shadowBackground.padding;
            float radius = shadowBackground.radius;
            int horizontalPadding = (int) Math.ceil(CardShadowMath.horizontalPadding(elevation, radius, delegate.getPreventCornerOverlap()));
            int verticalPadding = (int) Math.ceil(CardShadowMath.verticalPadding(elevation, radius, delegate.getPreventCornerOverlap()));
            delegate.setShadowPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
    }

    /** Writes the visibility bits of the hidden View.mViewFlags field, looked up once. */
    public void setTransitionVisibility(int visibility, View view) {
        // As with setFrame, a failed lookup is recorded and never retried.
        if (!viewFlagsFetched) {
            try {
                (AppUtils.viewFlagsField = View.class.getDeclaredField("mViewFlags")).setAccessible(true);
            } catch (NoSuchFieldException ignored) {
            }
            viewFlagsFetched = true;
        }
        Field field = AppUtils.viewFlagsField;
        if (field != null) {
            try {
                // Mask 0xc clears the two bits that hold VISIBLE (0), INVISIBLE (4) or GONE (8),
                // and visibility is then ORed in, so every other flag bit is kept. Example: flags
                // 0x1008 with INVISIBLE give 0x1004.
                int flags = field.getInt(view);
                AppUtils.viewFlagsField.setInt(view, visibility | flags & ~0xc);
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    public void updateIndicatorForOffset(TabLayout tabLayout, View startView, View endView, float fraction, Drawable indicator) {
        // Only left and right are interpolated by fraction between the two tabs' indicator bounds;
        // top and bottom come from the drawable's current bounds, and the float edges are
        // truncated to ints first.
        RectF startIndicator = calculateIndicatorBounds(tabLayout, startView);
        RectF endIndicator = calculateIndicatorBounds(tabLayout, endView);
        indicator.setBounds(Interpolation.lerp(fraction, (int) startIndicator.left, (int) endIndicator.left), indicator.getBounds().top,
                Interpolation.lerp(fraction, (int) startIndicator.right, (int) endIndicator.right), indicator.getBounds().bottom);
    }

    public AppUtils() {
    }
}
