package com.net.boost.moreapss;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.boost.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One row of the "more apps" list: name, description and image of an App.
 */
public class MoreAppsViewHolder extends RecyclerView.ViewHolder {

    private final TextView name;
    private final TextView description;
    private final ImageView image;

    public MoreAppsViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.appName);
        description = itemView.findViewById(R.id.appDescription);
        image = itemView.findViewById(R.id.appImage);
    }

    public void bindApp(App app) {
        name.setText(app.getName());
        description.setText(app.getDescription());
        // MoreApps initialises the ImageLoader before the list is loaded.
        ImageLoader.getInstance().displayImage(app.getImgUrl(), image);
    }
}
