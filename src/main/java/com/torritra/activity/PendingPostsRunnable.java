/*
 * Delayed step after a reply. For page 0 only, while the contest has no end time or helper.isPast
 * reports the end not yet passed, it adds locally stored failed posts to the list.
 */
package com.torritra.activity;

class PendingPostsRunnable implements Runnable {
    private final LoadCallback loadCallback;

    PendingPostsRunnable(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        boolean notEnded = loadCallback.activity.endMilli == null || loadCallback.activity.endMilli.equalsIgnoreCase("") ||
                !loadCallback.activity.helper.isPast(Long.valueOf(loadCallback.activity.endMilli));
        if (notEnded && loadCallback.page == 0) {
            loadCallback.activity.showFailedPosts();
        }
    }
}
