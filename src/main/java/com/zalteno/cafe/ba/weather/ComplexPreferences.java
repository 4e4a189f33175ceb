package com.zalteno.cafe.ba.weather;

import android.content.Context;

import com.google.gson.Gson;
import com.zalteno.cafe.ba.util.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps objects as Gson JSON strings in the preferences. putObject only stages an object, and
 * commit stores what was staged.
 */
public class ComplexPreferences {

    private static final Gson GSON = new Gson();

    private final Context mContext;
    private final Map<String, String> mStaged = new HashMap<>();

    private ComplexPreferences(Context context) {
        mContext = context;
    }

    public static ComplexPreferences getComplexPreferences(Context context) {
        return new ComplexPreferences(context);
    }

    public void putObject(String key, Object object) {
        mStaged.put(key, GSON.toJson(object));
    }

    public void commit() {
        for (Map.Entry<String, String> entry : mStaged.entrySet()) {
            PreferencesUtil.savePrefs(mContext, entry.getKey(), entry.getValue());
        }
        mStaged.clear();
    }

    /**
     * Gives null when nothing is stored under the key.
     */
    public <T> T getObject(String key, Class<T> type) {
        String json = PreferencesUtil.getPrefs(mContext, key, (String) null);
        return json == null ? null : GSON.fromJson(json, type);
    }
}
