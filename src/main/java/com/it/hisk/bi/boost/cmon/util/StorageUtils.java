/*
 * Builds, once and at class load, fixed storage locations and string sets that other code reads
 * through public static fields. The static fields are set in the order they are written, so the
 * three directory paths, the root path and the four sets are ready before any static method runs.
 * Every decoded value comes from StringDecoder.decode, and the nested HashSet subclasses fill
 * themselves in their constructors. getDefaultPaths is the only method and builds a fresh list on
 * each call. The only guarded step is the downloads lookup; an exception from any other
 * initializer fails class initialization, and later uses of the class then fail too.
 */
package com.it.hisk.bi.boost.cmon.util;

import android.os.Environment;

import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * ストレージユーティリティ
 */
public class StorageUtils
    {
    /**
     * Path of the app folder on shared storage: the storage root's absolute path, a separator, the
     * decoded folder name, and a closing separator. With root R and decoded name N the value is R
     * + File.separator + N + File.separator, so callers can add a file name without inserting a
     * separator.
     */
    public static final String appDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + StringDecoder.decode("") + File.separator;

    /**
     * Built the same way as appDirPath from a separately decoded name, so it ends with a separator
     * too. It is a plain string: nothing here creates the directory on disk.
     */
    public static final String tempDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + StringDecoder.decode("") + File.separator;

    /**
     * Same layout as the two paths above. Because each of the three is a final String computed
     * once, a change to the storage root after class load is not seen here.
     */
    public static final String backupDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + StringDecoder.decode("") + File.separator;

    /**
     * Unlike the three paths above, this uses getPath rather than getAbsolutePath and adds no
     * trailing separator, so code that joins a child name to it must add File.separator itself.
     */
    public static final String externalRootPath = Environment.getExternalStorageDirectory().getPath();

    /**
     * The final modifier fixes only the reference: because the type is HashSet, any caller can add
     * or remove entries, and every user of the class sees the change.
     */
    public static final HashSet<String> downloadDirSet = new DownloadDirSet();

    /**
     * Filled by the ScanTargetSet constructor from decoded strings. Set semantics apply, so if two
     * decoded values are equal the set holds fewer entries than there are add calls.
     */
    public static final HashSet<String> scanTargetSet = new ScanTargetSet();

    /**
     * Filled by SkipNameSet; lookups use String equals and hashCode, so matches are exact and
     * case-sensitive.
     */
    public static final HashSet<String> skipNameSet = new SkipNameSet();

    /**
     * The largest set, filled by KeywordSet. Its constructor runs while the class initializes, so
     * the first use of any StorageUtils member pays for all of its decode calls.
     */
    public static final HashSet<String> keywordSet = new KeywordSet();

    /**
     * An array with zero rows: its length is 0, a for-each over it runs no iterations, and
     * emptyTable[0] throws ArrayIndexOutOfBoundsException.
     */
    public static final int[][] emptyTable = {};

    /**
     * A public, non-final static flag that starts false; this class never changes it, so any
     * change comes from outside, and it is not volatile, so a write on one thread carries no
     * visibility guarantee for reads on others.
     */
    public static boolean initialized = false;

    /**
     * ディフォルトのパスを取得
     */
    public static List<String> getDefaultPaths() {

        // A new ArrayList on each call, so callers may sort, add to or clear the result without
        // affecting later calls. The order is fixed: three decoded entries, then the package name.
        List<String> list = new ArrayList<>();

        // First default entry; it is decoded on every call, unlike the static fields, which decode
        // once.
        list.add(StringDecoder.decode(""));

        // Second decoded entry. ArrayList keeps duplicates, so equal decoded values would appear
        // twice in the result.
        list.add(StringDecoder.decode(""));

        list.add(StringDecoder.decode(""));

        // Last element, taken from AppUtils at call time, so this method depends on AppUtils being
        // able to supply the package name when it is called.
        list.add(AppUtils.getPackageName());

        // The returned list always has four elements if no call above throws.
        return list;
    }

    /**
     * Holds the public downloads directory path. It is a named subclass so the entry can be added
     * inside a constructor that catches failures.
     */
    static final class DownloadDirSet extends HashSet<String>
        {
        DownloadDirSet()
            {
            // Any exception from the platform lookup leaves the set empty instead of failing class
            // initialization, so code reading downloadDirSet must handle an empty set.
            try {
                // getPath returns the path without a trailing separator, so a membership check
                // with a string built from appDirPath-style values, which end in a separator, will
                // not match.
                add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
                }
            catch (Exception ignore) {
                }
            }
        }

    /**
     * Fills scanTargetSet; the constructor is package-private and is called only by the static
     * field initializer shown above.
     */
    static final class ScanTargetSet extends HashSet<String>
        {
        ScanTargetSet()
            {
            // Thirteen add calls follow, one decoded string each. The order of additions has no
            // effect on the HashSet's iteration order.
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            }
        }

    /**
     * Fills skipNameSet with decoded names, using the same pattern as ScanTargetSet.
     */
    static final class SkipNameSet extends HashSet<String>
        {
        SkipNameSet()
            {
            // Twenty-four add calls follow. A repeated decoded value leaves the set unchanged,
            // because HashSet.add returns false for an element it already holds.
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            // Last entry of skipNameSet; after this the set is complete and is changed only by
            // outside callers through the public field.
            add(StringDecoder.decode(""));
            }
        }

    /**
     * Fills keywordSet; like the other set classes it is static and final, so it holds no
     * reference to an outer instance and cannot be subclassed.
     */
    static final class KeywordSet extends HashSet<String>
        {
        /**
         * The set starts with the default HashSet capacity, so it rehashes several times as the
         * entries below are added during class initialization.
         */
        KeywordSet()
            {
            // Three hundred and seven add calls follow, each decoding one string. Any exception
            // from decode is not caught here and would fail class initialization.
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            // Entries are added in this order, but HashSet iteration order depends on hash codes,
            // so callers must not rely on it.
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            // Lookups with contains are exact String matches. A caller that needs case-insensitive
            // or partial matching has to iterate the set instead.
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            add(StringDecoder.decode(""));
            // Final add call. When this constructor returns, keywordSet is fully built, and field
            // initialization continues with emptyTable and initialized.
            add(StringDecoder.decode(""));
            }
        }
    }
