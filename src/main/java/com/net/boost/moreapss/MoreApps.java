/*
 * Activity that shows the fetched app list. onCreate sets up the toolbar with an up button,
 * initializes the shared ImageLoader, prepares the storage folder and starts More.getApps, which
 * calls updateRecycler once every entry has been fetched or dropped. The progress bar stays
 * visible until that call.
 */
package com.net.boost.moreapss;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.net.boost.R;
import com.net.boost.SpotTheCatApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class MoreApps extends AppCompatActivity {

    ProgressBar progress;
    RecyclerView rvmore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        ButterKnife.bind(this);

        SpannableString tittle = new SpannableString("Apps");
        tittle.setSpan(new ForegroundColorSpan(Color.WHITE), 0, tittle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must be set before More.getApps, which uses ACT for its request queue and for the final
        // callback.
        More.ACT = this;

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).build();
        // The ImageLoader singleton is set up with a default configuration built from the
        // application context.
        ImageLoader.getInstance().init(config);

        progress = findViewById(R.id.progressBar);

        // Creates the more_apps folder under external storage if it is not there.
        More.initDir();

        More.getApps();

        SpotTheCatApp.showInterstitial();

    }

    private void requestPermision(){
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up button behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void updateRecycler(ArrayList<App> apps) {
        // A null list is ignored and the progress bar keeps spinning.
        if(apps!=null) {
            rvmore = findViewById(R.id.rvMoreApps);
            // Each call builds a new adapter over the same list object that More fills, sets a
            // one-column grid, then hides the progress bar.
            MoreAppsAdapter mAdapter = new MoreAppsAdapter(apps);

            rvmore.setAdapter(mAdapter);
            rvmore.setLayoutManager(new GridLayoutManager(this, 1));
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
