package com.torritra.helper.image_gallery_recyclerview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shapes the tiles of an image gallery list of two columns: each tile is as high as a column is
 * wide, and the tiles of the last row keep a bottom gap so the list's end is not cut off.
 */
public class ImageGalleryHelper {
    private static final int COLUMNS = 2;

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        if (parent.getWidth() > 0) {
            itemView.getLayoutParams().height = parent.getWidth() / COLUMNS;
        }
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int gap = itemView.getPaddingLeft();
        boolean lastRow = position >= itemCount - (itemCount % COLUMNS == 0 ? COLUMNS : itemCount % COLUMNS);
        itemView.setPadding(gap, itemView.getPaddingTop(), itemView.getPaddingRight(), lastRow ? gap * 3 : gap);
    }
}
