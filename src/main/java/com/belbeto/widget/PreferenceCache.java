/*
 * Process-wide key/value store over one private SharedPreferences file, with a per-key layer of
 * soft-referenced strings in front of it. Every put stages the value in a single shared Editor and
 * records its string form in the map, and nothing reaches the file until commit() is called. Gets
 * answer from the map when it holds a non-empty string; otherwise they read the file and cache
 * what they read. So a value that was put but not yet committed is still returned while its
 * reference survives. Values of every type are cached as strings and parsed back on read.
 */
package com.belbeto.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belbeto.base.BelbeToApplication;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 使用SoftReference作为内存的缓冲器，在多次取值的操作时增加取数的效率
 */
public class PreferenceCache {
    /**
     * Opened lazily by ensurePrefs. The editor below is derived from it, so both refer to the same
     * file.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Keyed by preference key whatever the value type. An entry whose referent was cleared by the
     * collector, or which holds an empty string, counts as a miss.
     */
    private Map<String, SoftReference<String>> softCache = new HashMap<String, SoftReference<String>>();

    private static PreferenceCache instance;

    /**
     * Needs the BelbeToApplication instance to exist, because the prefs file is opened through
     * its context.
     */
    private PreferenceCache() {
        ensurePrefs();
        ensureEditor();
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances, each with its own
     * Editor.
     */
    public static synchronized PreferenceCache getInstance() {
        if (null == instance) {
            instance = new PreferenceCache();
        }
        return instance;
    }

    /**
     * Returns false without staging anything for a null or empty key. True only means the value is
     * staged in the editor, not written.
     */
    public boolean putBoolean(String key, boolean value) {
        boolean result = false;
        if (null != editor && !TextUtils.isEmpty(key)) {
            editor.putBoolean(key, value);
            softCache.put(key, new SoftReference<String>(String.valueOf(value)));
            result = true;
        }
        return result;
    }

    public Boolean getBoolean(String key, boolean defaultValue) {
        if (null != prefs && !TextUtils.isEmpty(key)) {
            SoftReference<String> ref = softCache.get(key);
            // On a miss this reads the file with the caller's default and caches the outcome, so a
            // returned default is cached too. For example, getBoolean(k, true) on an absent key
            // caches "true", and a later getBoolean(k, false) returns true.
            if (null == ref || (null != ref && TextUtils.isEmpty(ref.get()))) {
                boolean result = prefs.getBoolean(key, defaultValue);
                softCache.put(key, new SoftReference<String>(String.valueOf(result)));
                return result;
            }
            // On a hit the cached text is parsed: "true" (any case) gives true, and any other text
            // gives false.
            return Boolean.valueOf(softCache.get(key).get());
        } else {
            return defaultValue;
        }
    }

    public boolean putLong(String key, long value) {
        boolean result = false;
        if (null != editor && !TextUtils.isEmpty(key)) {
            editor.putLong(key, value);
            softCache.put(key, new SoftReference<String>(String.valueOf(value)));
            result = true;
        }
        return result;
    }

    public Long getLong(String key, long defaultValue) {
        if (null != prefs && !TextUtils.isEmpty(key)) {
            SoftReference<String> ref = softCache.get(key);
            if (null == ref || (null != ref && TextUtils.isEmpty(ref.get()))) {
                long result = prefs.getLong(key, defaultValue);
                softCache.put(key, new SoftReference<String>(String.valueOf(result)));
                return result;
            }
            return Long.valueOf(softCache.get(key).get());
        } else {
            return defaultValue;
        }
    }

    /**
     * Unlike putBoolean, putLong and putString, this creates the Editor on demand instead of
     * checking it for null.
     */
    public boolean putInt(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return false;
        } else {
            ensureEditor();
            editor.putInt(key, value);
            softCache.put(key, new SoftReference<String>(String.valueOf(value)));
            return true;
        }
    }

    public Integer getInt(String key, int defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        } else {
            // Ensures prefs itself rather than requiring it to be non-null, so this path works
            // before the file has been opened.
            ensurePrefs();
            SoftReference<String> ref = softCache.get(key);
            if (null == ref || (null != ref && TextUtils.isEmpty(ref.get()))) {
                int result = prefs.getInt(key, defaultValue);
                softCache.put(key, new SoftReference<String>(String.valueOf(result)));
                return result;
            }
            return Integer.valueOf(softCache.get(key).get());
        }
    }

    public boolean putString(String key, String value) {
        boolean result = false;
        if (null != editor && !TextUtils.isEmpty(key)) {
            editor.putString(key, value);
            softCache.put(key, new SoftReference<String>(value));
            result = true;
        }
        return result;
    }

    public String getString(String key, String defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            ensurePrefs();
            SoftReference<String> ref = softCache.get(key);
            // A stored empty string never counts as a hit, so every call for it reads the file
            // again.
            if (null == ref || (null != ref && TextUtils.isEmpty(ref.get()))) {
                String result = prefs.getString(key, defaultValue);
                softCache.put(key, new SoftReference<String>(result));
                return result;
            }
            // A cached value replaces the default. A null or empty key skips this block and gets
            // the default back.
            defaultValue = softCache.get(key).get();
        }
        return defaultValue;
    }

    /**
     * Writes everything staged by the put and remove methods synchronously and reports whether the
     * write succeeded. The same Editor is kept and reused for later puts.
     */
    public boolean commit() {
        ensureEditor();
        return editor.commit();
    }


    public boolean remove(String key) {
        boolean result = false;
        // Only keys present in the file are staged for removal. The cache entry is dropped as
        // well, so the next get falls through to the file.
        if (!TextUtils.isEmpty(key) && null != prefs && null != editor && prefs.contains(key)) {
            editor.remove(key);
            if (softCache.containsKey(key)) {
                softCache.remove(key);
            }
            result = true;
        }
        return result;
    }


    private void ensurePrefs() {
        if (null == prefs) {
            prefs = BelbeToApplication.getInstance().getApplicationContext()
                    .getSharedPreferences("jyd_preferences", Context.MODE_PRIVATE);
        }
    }

    private void ensureEditor() {
        if (null == editor) {
            ensurePrefs();
            editor = prefs.edit();
        }
    }
}
