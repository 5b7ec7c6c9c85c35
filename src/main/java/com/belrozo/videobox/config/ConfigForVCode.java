package com.belrozo.videobox.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's config that lasts across versions of the app, kept in its own preferences file. It
 * holds the names of the resource files already installed, so that they are not copied again.
 */
public class ConfigForVCode {
    /**
     * An empty list is saved as an empty string, and an empty string reads back as a null list, so
     * "none recorded" and "recorded empty" look the same after a restart.
     */
    private static final String PREFS_NAME = "config_for_vcode";
    private static final String KEY_INSTALL_RES_FILE_NAMES = "install_res_file_names";
    /**
     * A file name containing a newline would be split into two names when read back.
     */
    private static final String SEPARATOR = "\n";

    @NonNull
    private final SharedPreferences prefs;
    @Nullable
    private List<String> mInstallResFileNameList;

    private ConfigForVCode(@NonNull SharedPreferences prefs) {
        this.prefs = prefs;
        String names = prefs.getString(KEY_INSTALL_RES_FILE_NAMES, null);
        if (names != null && !names.isEmpty()) {
            // Copied into an ArrayList because Arrays.asList is fixed-size. split also drops
            // trailing empty names.
            mInstallResFileNameList = new ArrayList<>(Arrays.asList(names.split(SEPARATOR)));
        }
    }

    @NonNull
    public static ConfigForVCode readCurrentConfig(@NonNull Context context) {
        return new ConfigForVCode(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    /** The installed file names, or null when none was ever recorded. */
    @Nullable
    public List<String> getmInstallResFileNameList() {
        return mInstallResFileNameList;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it are what save() writes.
     */
    public void setmInstallResFileNameList(@NonNull List<String> list) {
        mInstallResFileNameList = list;
    }

    /** Saves the list set last; the app calls it only after setting one. */
    public void save() {
        // TextUtils rather than String.join, which Android has only from API 26 on.
        prefs.edit().putString(KEY_INSTALL_RES_FILE_NAMES, TextUtils.join(SEPARATOR, mInstallResFileNameList)).apply();
    }
}
