/*
 * Lazily created singleton that reads and writes string and int values in one SharedPreferences
 * file named after the app's package. Every call fetches the preferences through
 * App.Companion.getApp(), so the application must exist before first use.
 */
package app.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrovex.calculator.stall.App;

/**
 * Store with sharedPreference
 */

public class PreferenceStore {
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    public static PreferenceStore instance;
    public String prefsName;

    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public PreferenceStore() {
        this.prefsName = App.Companion.getApp().getPackageName();
    }

    public void putInt(String key, int value) {
        SharedPreferences prefs = App.Companion.getApp().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes on the calling thread, so the value is on disk once putInt returns, unless
        // the write fails.
        editor.commit();
    }

    public String getString(String key) {
        SharedPreferences sharedPreferences = App.Companion.getApp().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing key gives an empty string.
        return sharedPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        SharedPreferences prefs = App.Companion.getApp().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
