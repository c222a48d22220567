/*
 * Base for screens that show one feature of the active gathering. A subclass passes the feature id
 * and type to the constructor. getFeature reads the feature's label through FeatureProvider's item
 * URI, under the gathering id kept in the default SharedPreferences. trackView logs one line built
 * from the subclass's own screen, title and path.
 */
package com.zenmebex.android.activities;

import android.database.Cursor;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;

import com.zenmebex.android.data.Feature;
import com.zenmebex.android.data.Gathering;
import com.zenmebex.android.data.providers.FeatureProvider;
import com.zenmebex.android.util.Log;

/**
 * A screen that shows one feature of the active gathering and tracks its views.
 */
public abstract class FeatureActivity extends AppCompatActivity {
    static final String LOG_TAG = "com.example.app.FeatureActivity";

    long featureId;
    String featureType;

    private int loaderCount;

    public FeatureActivity(long featureId, String featureType, boolean unused) {
        this.featureId = featureId;
        this.featureType = featureType;
    }

    /**
     * Asks only for the label column of gatherings/<active id>/features/<featureId> and wraps the
     * first row's value; try-with-resources closes the cursor.
     */
    Feature getFeature() {
        try (Cursor cursor = getContentResolver().query(
            FeatureProvider.getContentUri(getActiveGathering().getId(), featureId),
            new String[]{"label"}, null, null, null)) {
            cursor.moveToFirst();
            return new Feature(cursor.getString(0));
        }
    }

    /**
     * The gathering whose id whoever starts the app keeps under "active_gathering_id" in the
     * default SharedPreferences.
     */
    Gathering getActiveGathering() {
        // The id is 0 when the key has not been stored.
        return new Gathering(
            PreferenceManager.getDefaultSharedPreferences(this).getLong("active_gathering_id", 0));
    }

    LoaderManager getLoaderManagerInstance() {
        return LoaderManager.getInstance(this);
    }

    /**
     * The post-increment returns the old value, so calls on one instance hand out 0, 1, 2 and so
     * on.
     */
    int generateLoaderId() {
        return loaderCount++;
    }

    void trackView() {
        Log.i(LOG_TAG, String.format("Track screen=%s title=%s path=%s",
            getTrackingScreen(),
            getTrackingTitle(),
            getTrackingPath()));
    }

    abstract String getTrackingScreen();

    abstract String getTrackingTitle();

    abstract String getTrackingPath();
}
