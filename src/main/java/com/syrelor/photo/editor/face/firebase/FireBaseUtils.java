package com.syrelor.photo.editor.face.firebase;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class FireBaseUtils {

    /**
     * Fetches and activates the remote config, at most once an hour. Without a Firebase app
     * (no google-services config in this build) there is nothing to fetch.
     */
    public static void setupFirebaseConfig(Context context) {
        if (FirebaseApp.getApps(context).isEmpty()) {
            return;
        }
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build());
        config.fetchAndActivate();
    }
}
