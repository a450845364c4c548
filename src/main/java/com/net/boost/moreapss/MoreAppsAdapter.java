/*
 * RecyclerView adapter over an App list: each row inflates view_more_apps into a
 * MoreAppsViewHolder, and binding hands the App at that position to the holder.
 */
package com.net.boost.moreapss;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.net.boost.R;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsViewHolder> {

    private ArrayList<App> apps = new ArrayList<>();
    public MoreAppsAdapter(ArrayList<App> list)
    {
        // The caller's list is kept by reference, replacing the empty initial list, so the item
        // count follows its size.
        this.apps = list;
    }

    @Override
    public MoreAppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater mLayoutInflater = LayoutInflater.from(parent.getContext());
        View view = mLayoutInflater.inflate(R.layout.view_more_apps,parent,false);

        return new MoreAppsViewHolder (view);
    }




    @Override
    public void onBindViewHolder(MoreAppsViewHolder holder, int position) {

        holder.bindApp(apps.get(position));

    }

    @Override
    public int getItemCount() {
        return apps.size();

    }


}
