/*
 * Shows one page feature's HTML body for the active gathering. onCreate settles the feature id,
 * builds the layout and starts a cursor loader. The loader's query asks the page provider for the
 * row with that feature_id. When it finishes, the body column is rendered into the page_body view
 * and a screen view is tracked. The WebView's own state travels with the activity's saved-instance
 * bundle.
 */
package com.zenmebex.android.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.zenmebex.android.R;
import com.zenmebex.android.data.providers.PageProvider;
import com.zenmebex.android.util.WebViews;

public class PageActivity extends FeatureActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Starts with feature id 0, which onCreate treats as unset and replaces with the intent's
     * feature_id extra.
     */
    public PageActivity() { super(0L, "pages", false); }

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Done before super.onCreate so the id is already in place when getFeature and the loader
        // query read it a few lines later.
        if (this.featureId == 0) {
            this.featureId = getIntent().getLongExtra("feature_id", 0);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_view);
        webView = findViewById(R.id.page_body);
        setTitle(getFeature().getLabel());
        // The intent extras are passed as loader args, but onCreateLoader ignores them and filters
        // on this.featureId instead.
        getLoaderManagerInstance().initLoader(generateLoaderId(), getIntent().getExtras(), this);
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        webView.saveState(state);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        webView.restoreState(state);
    }

    @Override
    String getTrackingScreen() {
        return String.format("%s/show", featureType);
    }

    @Override
    String getTrackingTitle() {
        return String.format("%s", getTitle());
    }

    @Override
    String getTrackingPath() {
        // For gathering 5 and feature 12 this gives "/apps/2823/gatherings/5/pages/12".
        return String.format("/apps/%d/gatherings/%d/pages/%d",
            2823,
            getActiveGathering().getId(),
            this.featureId);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The order matters: onLoadFinished reads the body by index 1.
        String[] columns = new String[]{"_id", "body"};
        return new CursorLoader(
            this,
            PageProvider.getContentUri(getActiveGathering().getId()),
            columns,
            "feature_id = ?",
            new String[]{String.valueOf(this.featureId)},
            null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
        // Only the first matching row is displayed. An empty result leaves the view as it is, but
        // the view is still tracked.
        if (data.moveToFirst()) {
            WebViews.displayFragment(
                this,
                R.id.page_body,
                data.getString(1)
            );
        }
        trackView();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
