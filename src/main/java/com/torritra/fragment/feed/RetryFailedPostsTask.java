/*
 * A delayed task that re-adds stored failed posts to the fragment, acting only when its callback
 * loaded page 0.
 */
package com.torritra.fragment.feed;

class RetryFailedPostsTask implements Runnable{
    final FeedLoadCallback callback;

    RetryFailedPostsTask(FeedLoadCallback callback){
        this.callback = callback;
    }
    @Override
    public void run() {
        if (callback.page == 0) {
            callback.fragment.retryFailedPosts();
        }
    }
}
