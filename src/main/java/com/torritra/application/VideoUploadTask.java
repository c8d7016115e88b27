/*
 * Holds what a post upload needs and sends its video file to the server. The callback is built in
 * the constructor with this task, so it reads the task's package-visible fields. On a 200 answer
 * that carries data, the server's video name is written to fileUrl before the callback hears that
 * the connection is fine. Any other answer, and any network error, goes to the callback's failure
 * path. start runs the upload and is called after construction.
 */
package com.torritra.application;

import android.app.Activity;
import android.content.Context;

import com.torritra.agenda.FeedAdapter;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.FailedPostStore;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.MainResponse;

import java.util.Collections;
import java.util.List;

/**
 * Uploads a post's video file. The server's name for the file becomes fileUrl, and
 * VideoUploadCallback goes on to post it.
 */
class VideoUploadTask {
    final ChatApplication application;
    final Activity activity;
    final Context context;
    final int index, subIndex;
    final String postId;
    final FailedPostStore failedPostStore;
    final String filePath;
    /**
     * This field is not final because start overwrites the caller's value with the server's name
     * for the uploaded video.
     */
    String fileUrl;
    final FeedAdapter.UploadViewHolder viewHolder;
    final Feed feed;
    final FeedAdapter adapter;
    final List<Feed> pendingFeeds;
    final String sourceType;
    private final VideoUploadCallback callback;

    VideoUploadTask(ChatApplication application, Activity activity, Context context, int index, int subIndex, String postId, FailedPostStore failedPostStore,
                    String filePath, String fileUrl, FeedAdapter.UploadViewHolder viewHolder, Feed feed, FeedAdapter adapter, List<Feed> pendingFeeds, String mediaType) {
        this.application = application;
        this.activity = activity;
        this.context = context;
        this.index = index;
        this.subIndex = subIndex;
        this.postId = postId;
        this.failedPostStore = failedPostStore;
        this.filePath = filePath;
        this.fileUrl = fileUrl;
        this.viewHolder = viewHolder;
        this.feed = feed;
        this.adapter = adapter;
        this.pendingFeeds = pendingFeeds;
        // The type is copied from the feed at construction, so later changes to the feed do not
        // reach it.
        this.sourceType = feed.getFeedType();
        callback = new VideoUploadCallback(this, mediaType);
    }

    void start() {
        // The file is sent as a one-element list under the field name video. The common body is
        // built from the application's helper.
        ApiClient2.getInstance(context).uploadApi(activity, "upload_video", new BodyParameterClass(application.helper), "video",
                Collections.singletonList(filePath), new ApiCallback() {
                    @Override
                    public void onResponse(MainResponse response) {
                        // The status is tested for null first, because comparing a null Integer
                        // with == 200 would fail on unboxing. A 200 with no data also counts as a
                        // failure.
                        if (response.getStatus() != null && response.getStatus() == 200 && response.getData() != null) {
                            fileUrl = response.getData().getVideo();
                            // fileUrl is set just before this call, so the new value is in place
                            // when the callback goes on.
                            callback.onConnectionChecked(true);
                        } else {
                            callback.onUploadFailed();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // A network error takes the same path as a rejected answer.
                        callback.onUploadFailed();
                    }
                });
    }
}
