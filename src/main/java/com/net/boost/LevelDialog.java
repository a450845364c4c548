/*
 * Inflates level_dialog as a dialog fragment and binds its star views onto the fields, so the
 * stars stay null until onCreateView has run.
 */
package com.net.boost;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

/**
 * Shows three stars; LevelDialog_ViewBinding binds them, and the layout's close control calls
 * MainActivity.close.
 */
public class LevelDialog extends DialogFragment {

    ImageView star1;
    ImageView star2;
    ImageView star3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.level_dialog, container, false);
        // Binding must follow inflation, since it fills star1 to star3 from this view.
        ButterKnife.bind(this, view);
        return view;
    }
}
