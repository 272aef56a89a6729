// Stand-in for Firebase's FirebaseRemoteConfig (com.google.firebase.remoteconfig). Its "server" is
// the resource remote_config.properties beside this class: fetchAndActivate reads it and activates
// its values; getString gives "" for a key that the active values lack.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private Properties active = new Properties();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Kept only: the stand-in's values are local, so there is no fetch to throttle. */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** The Task's result tells whether the activated values differ from those active before. */
    public Task<Boolean> fetchAndActivate() {
        Properties fetched = new Properties();
        try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("remote_config.properties")) {
            if (in == null) {
                throw new IOException("remote_config.properties not found");
            }
            fetched.load(in);
        } catch (IOException e) {
            return new Task<>(null, e);
        }
        boolean changed = !fetched.equals(active);
        active = fetched;
        return new Task<>(changed, null);
    }

    public String getString(String key) {
        return active.getProperty(key, "");
    }
}
