package com.torritra.listener;

/**
 * Told when a page of gallery images has been loaded.
 */
public interface SelectionListener {
    void onDataChanged();
}
