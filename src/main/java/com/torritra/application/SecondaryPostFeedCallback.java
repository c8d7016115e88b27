/*
 * Handles the server reply to one upload in a grouped feed, scoping every PostStore call by both
 * postId and groupKey. A 200 flagged as moderated hides the row's indicators, removes the row and
 * marks the post Posted. Any other 200 fills the Feed from the response data, records Posted,
 * deletes the local file and schedules SecondaryFeedRefreshRunnable 700 ms later. Other statuses
 * and onError show the retry view and record Failed. The video-failed flags it maintains are the
 * secondary ones in ApiClient2 and Utility, leaving the main ones alone.
 */
package com.torritra.application;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.torritra.agenda.FeedAdapter;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.gfc2021.R;
import com.torritra.helper.PostStore;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.ProfilePictures;
import com.torritra.reponsemodels.UserId;

import java.io.File;
import java.util.Objects;

/**
 * Variant of {@link PostFeedCallback} working on a {@link FeedAdapter} and a {@link PostStore}.
 */
class SecondaryPostFeedCallback implements ApiCallback {

    /**
     * Upload row whose progress, retry and success views and status text each outcome sets.
     */
    final FeedAdapter.UploadViewHolder feedViewHolder;
    final Activity activity;
    final Feed feed;
    final FeedAdapter adapter;
    /**
     * Row index captured when the callback was built; only the moderated branch uses it, to remove
     * the row.
     */
    final int position;
    final PostStore postStore;
    final String postId;
    /**
     * Group that every PostStore read and write here is scoped to, alongside postId.
     */
    final String groupKey;
    /**
     * Local media file, deleted once the post succeeds.
     */
    final String filePath;
    final Context context;

    final ChatApplication application;

    SecondaryPostFeedCallback(ChatApplication application, FeedAdapter.UploadViewHolder feedViewHolder, Activity activity,
                              Feed feed, FeedAdapter adapter, int position, PostStore postStore,
                              String postId, String groupKey, String filePath, Context context) {
        this.application = application;
        this.feedViewHolder = feedViewHolder;
        this.activity = activity;
        this.feed = feed;
        this.adapter = adapter;
        this.position = position;
        this.postStore = postStore;
        this.postId = postId;
        this.groupKey = groupKey;
        this.filePath = filePath;
        this.context = context;
    }

    @Override
    public void onResponse(MainResponse response) {
        // A null response leaves the row, the Feed and the store exactly as they were.
        if (response == null) return;

        // The null check has to come first because comparing the boxed status with 200 unboxes it.
        if (response.getStatus() != null && response.getStatus() == 200) {
            // Moderation matches "YES" exactly; the row then keeps only the cancelled text, with
            // all three indicator views hidden.
            if (response.getIs_moderated() != null && response.getIs_moderated().equals("YES")) {
                feedViewHolder.progressView.setVisibility(View.GONE);
                feedViewHolder.retryView.setVisibility(View.GONE);
                feedViewHolder.successView.setVisibility(View.GONE);
                feedViewHolder.statusText.setText(activity.getResources().getString(R.string.cancelled));
                feed.setUploading(false);

                // Removal is skipped when position is out of range (position 2 with two feeds),
                // yet onPostRemoved is still called with that index.
                if (adapter.feeds != null && adapter.feeds.size() > position) {
                    adapter.feeds.remove(position);
                }

                adapter.onPostRemoved(position, response.getStatus().toString(), response.getMessage());
                postStore.setUploading(postId, groupKey, false);
                // updateStatus is keyed by the post's feed type and updateFeedTypeStatus by the
                // app's current feed type; both are set to Posted.
                postStore.updateStatus("" + postId, groupKey, feed.getFeedType(), "Posted");
                postStore.updateFeedTypeStatus(postId, groupKey, application.feedInfo.feedType, "Posted");

                // Both secondary video flags are cleared here whatever the feed type, while the
                // success branch clears them only for VIDEO posts.
                ApiClient2.secondaryFeedVideoFailed = false;
                Utility.secondaryVideoUploadFailed = false;
            } else {
                feedViewHolder.progressView.setVisibility(View.GONE);
                feedViewHolder.retryView.setVisibility(View.GONE);
                feedViewHolder.successView.setVisibility(View.VISIBLE);
                feedViewHolder.statusText.setText(activity.getResources().getString(R.string.posted_successfully));

                // The VIDEO check reads the feed type before the server data below can replace it.
                if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                    Utility.secondaryVideoUploadFailed = false;
                    ApiClient2.secondaryFeedVideoFailed = false;
                }

                postStore.setUploading(postId, groupKey, false);
                postStore.updateStatus("" + postId, groupKey, feed.getFeedType(), "Posted");

                // Only non-null server fields overwrite the local Feed, so missing ones keep their
                // local values.
                if (response.getData() != null) {
                    Data data = response.getData();
                    if (data.getImage() != null) feed.setImage(data.getImage());
                    if (data.getSlotid() != null) feed.setId(data.getSlotid());
                    if (data.getFeedType() != null) feed.setFeedType(data.getFeedType());
                    if (data.getUserId() != null) feed.setUser_id(data.getUserId());
                    if (data.getVideoSubType() != null) feed.setVideoSubType(data.getVideoSubType());
                    if (data.getVideo() != null) feed.setVideo(data.getVideo());
                    if (data.getImageUrl() != null) feed.setImageUrl(data.getImageUrl());

                    // The author is built from stored preferences rather than the response; only
                    // its user id comes from the Feed, possibly just set from the data.
                    UserId userId = new UserId();
                    userId.setFirstName(application.helper.getPreference(Utility.KEY_FIRST_NAME));
                    userId.setLastName(application.helper.getPreference(Utility.KEY_LAST_NAME));
                    userId.setId(application.helper.getPreference(Utility.KEY_ID));
                    userId.setUserId(feed.getUser_id());

                    ProfilePictures profilePictures = new ProfilePictures();
                    profilePictures.setOrignal(application.helper.getPreference(Utility.KEY_PROFILE_ORIGINAL));
                    profilePictures.setThumb(application.helper.getPreference(Utility.KEY_PROFILE_THUMB));
                    userId.setProfilePictures(profilePictures);
                    userId.setOrganisationName(application.helper.getPreference(Utility.KEY_ORGANISATION_NAME));
                    feed.setUserId(userId);

                    if (data.getInfo() != null) feed.setInfo(data.getInfo());
                    if (data.getLocalCreatedAt() != null) feed.setLocalCreatedAt(data.getLocalCreatedAt());

                    // Missing counts become "0" through the default argument of Objects.toString.
                    feed.setCommentCount(Objects.toString(data.getCommentCount(), "0"));
                    feed.setLikes(Objects.toString(data.getLikes(), "0"));

                    if (data.getFeedType() != null) feed.setFeedType(data.getFeedType());
                }

                // Records Posted under the app's current feed type, even when the response had no
                // data.
                postStore.updateFeedTypeStatus(postId, groupKey, application.feedInfo.feedType, "Posted");
                feed.setUploadStatus("Posted");
                feed.setUploading(false);

                // The local copy is deleted only if it still exists on disk.
                File file = new File(filePath);
                if (file.exists()) {
                    Log.e("Deleted file path", " filePath+.." + filePath);
                    file.delete();
                }

                // The no-argument Handler posts to the current thread's Looper; this callback is
                // handed over so the refresh can read its fields.
                new Handler().postDelayed(new SecondaryFeedRefreshRunnable(this, response), 700);
            }
        } else {
            // Reached for any status other than 200, including a null status.
            feedViewHolder.progressView.setVisibility(View.GONE);
            feedViewHolder.retryView.setVisibility(View.VISIBLE);
            feedViewHolder.statusText.setText(activity.getResources().getString(R.string.failed));
            feedViewHolder.successView.setVisibility(View.GONE);

            // A failed VIDEO reply sets both secondary flags, whereas onError below sets only the
            // ApiClient2 one.
            if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                Utility.secondaryVideoUploadFailed = true;
                ApiClient2.secondaryFeedVideoFailed = true;
            }

            // Failed goes through updateStatus keyed by the app's current feed type, and the Feed
            // keeps its uploading flag set while marked Failed.
            postStore.updateStatus(postId, groupKey, application.feedInfo.feedType, "Failed");
            feed.setUploading(true);
            feed.setUploadStatus("Failed");

            // With no status or no message, nothing is shown to the user.
            if (response.getStatus() != null) {
                String status = response.getStatus() + "";
                if (response.getMessage() != null) {
                    String message = response.getMessage() + "";
                    // A 401 opens the logout dialog and returns early. Every other status with a
                    // non-null message is passed to showSnackbar.
                    if (!status.equalsIgnoreCase("400")) {
                        if (status.equalsIgnoreCase("401")) {
                            application.helper.showAlertDialog(context, "", "logout", R.drawable.logout_icon, activity.getResources().getString(R.string.logout_title), message, context.getResources().getString(R.string.login), false);
                            return;
                        }
                        status.equalsIgnoreCase("410");
                    }
                    application.helper.showSnackbar(null, message);
                }
            }
        }
    }

    @Override
    public void onError(String error) {
        feedViewHolder.progressView.setVisibility(View.GONE);
        feedViewHolder.retryView.setVisibility(View.VISIBLE);
        feedViewHolder.statusText.setText(activity.getResources().getString(R.string.failed));
        feedViewHolder.successView.setVisibility(View.GONE);

        if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
            ApiClient2.secondaryFeedVideoFailed = true;
        }

        feed.setUploading(true);
        feed.setUploadStatus("Failed");
        postStore.updateStatus("" + postId, groupKey, application.feedInfo.feedType, "Failed");
    }
}
