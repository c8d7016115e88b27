/*
 * Callback for a note change on a target, with its list row position.
 */
package com.torritra.listeners;

public interface NoteUpdateListener {
    void onNoteUpdate(int position, String targetId, String targetType, String note);
}
