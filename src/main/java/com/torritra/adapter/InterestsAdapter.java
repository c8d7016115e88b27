/*
 * Serves a list of strings to a grid, each one in a plain TextView created in code.
 */
package com.torritra.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * An attendee's interests, one word per grid cell.
 */
public class InterestsAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Kept by reference, so a change to the caller's list shows once the grid is told to refresh.
     */
    private final List<String> interests;

    public InterestsAdapter(Activity activity, List<String> interests) {
        this.activity = activity;
        this.interests = interests;
    }

    @Override
    public int getCount() {
        return interests.size();
    }

    @Override
    public Object getItem(int position) {
        return interests.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids do not stay with an interest when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; the cast holds because getView returns only
        // TextViews.
        TextView interest = convertView == null ? new TextView(activity) : (TextView) convertView;
        interest.setText(interests.get(position));
        return interest;
    }
}
