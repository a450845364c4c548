/*
 * Launch screen that decides whether MainActivity runs with root or without it, and passes that
 * choice as the boolean "root" extra. A choice is stored under "selection" in the private
 * "myPrefs" preferences, so a later launch with "root" or "noroot" stored forwards straight to
 * MainActivity. Otherwise the options layout is shown with three blocks: no root, root (which
 * checks access through RootTools and goes through OpenOptimize) and auto (which stores whatever
 * the check found). A banner ad is requested and shown once it loads.
 */
package com.net.boost;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.stericson.RootTools.RootTools;

public class PreMainActivity extends AppCompatActivity {

    private SharedPreferences preferences;
    private AdView adView;
    private SharedPreferences.Editor editor;
    Toolbar toolbar;
    private boolean launchHandled = false;

    /**
     * Without root it shows a toast and starts MainActivity with root false, storing nothing
     * itself; with root it defers to the disclaimer dialog, which starts MainActivity only if the
     * user continues.
     */
    private void OpenOptimize(boolean rootAccess) {
        if (rootAccess == false)
            Toast.makeText(this, getString(R.string.rootAccessNot), Toast.LENGTH_SHORT).show();

        if (rootAccess)
            //root access granted: show the disclaimer first
            showRootDialog(rootAccess);
        else {//no root access: start without root
            Intent myIntent = new Intent(this, MainActivity.class);
            myIntent.putExtra("root", rootAccess);
            this.startActivity(myIntent);
            finish();
        }
    }

    /**
     * The dialog has only a positive button, so "root" is stored and MainActivity started only
     * when the user presses it; dismissing the dialog leaves this screen open and the preference
     * unchanged.
     */
    private void showRootDialog(final boolean root) {
        // Show an AlertDialog with the disclaimer.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.disclaimerTitle));
        dialogBuilder.setMessage(getString(R.string.disclaimer));
        dialogBuilder.setPositiveButton(getString(R.string.continue2),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // remember the root selection
                        editor.putString("selection", "root");
                        // commit writes synchronously, so the choice is on disk before this
                        // activity finishes.
                        editor.commit();
                        Intent myIntent = new Intent(PreMainActivity.this, MainActivity.class);
                        myIntent.putExtra("root", true);
                        PreMainActivity.this.startActivity(myIntent);
                        finish();
                    }
                });
        dialogBuilder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
        editor = preferences.edit();
        // The empty default means no stored choice, so neither branch below matches and the
        // options screen is built.
        String selection = preferences.getString("selection", "");

        if(selection.equals("noroot")){
            Intent myIntent = new Intent(PreMainActivity.this, MainActivity.class);
            myIntent.putExtra("root", false);
            PreMainActivity.this.startActivity(myIntent);
            finish();
        } else if (selection.equals("root")){
            Intent myIntent = new Intent(PreMainActivity.this, MainActivity.class);
            myIntent.putExtra("root", true);
            PreMainActivity.this.startActivity(myIntent);
            finish();
        }

        setContentView(R.layout.boost_launch_options);
        adView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner is made visible once an ad has loaded; a failed load changes nothing
                // here.
                adView.setVisibility(View.VISIBLE);
            }
        });

        LinearLayout noRoot = findViewById(R.id.block0);
        LinearLayout rootAccess = findViewById(R.id.block2);
        LinearLayout auto = findViewById(R.id.block3);
        ImageView helpBtn = findViewById(R.id.helpBtn);

        helpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        noRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PreMainActivity.this, MainActivity.class);
                intent.putExtra("root", false);
                // Choosing no root is stored at once, with no dialog, so later launches skip this
                // screen.
                editor.putString("selection", "noroot");
                editor.commit();
                PreMainActivity.this.startActivity(intent);
                finish();
            }
        });
        rootAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RootTools.isAccessGiven asks for root access; true takes the disclaimer path,
                // false the toast and the no-root start.
                if (RootTools.isAccessGiven()) {
                    OpenOptimize(true);
                } else {
                    OpenOptimize(false);
                }

            }
        });
        auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selection;
                boolean isRoot = RootTools.isAccessGiven();
                if(isRoot) selection = "root";
                else       selection = "noroot";
                // Unlike the root block, the result is stored before OpenOptimize runs, so even if
                // the disclaimer is dismissed, the next launch forwards using this detected value.
                editor.putString("selection", selection);
                editor.commit();
                OpenOptimize(isRoot);
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStop() {
        super.onStop();
    }

}
