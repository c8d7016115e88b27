package com.torritra.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torritra.models.ContestPost;

import java.util.ArrayList;
import java.util.List;

/**
 * Contest entries kept on the device while they upload, grouped by contest (the group key), as a
 * JSON list in the preferences file "post_store". An entry stays pending until it is "Posted".
 */
public class PostStore {
    static final String POSTS = "contest_posts";
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public PostStore(Context context) {
        preferences = context.getSharedPreferences("post_store", Context.MODE_PRIVATE);
    }

    /**
     * The entries of the event's contest not yet posted.
     */
    public List<ContestPost> getPosts(String eventId, String contestId) {
        List<ContestPost> posts = new ArrayList<>();
        for (ContestPost post : readAll()) {
            if (eventId.equals(post.getEventId()) && contestId.equals(post.getContestId()) && !"Posted".equalsIgnoreCase(post.getStatus())) {
                posts.add(post);
            }
        }
        return posts;
    }

    /**
     * Keeps an entry starting to upload, so that it shows again if it never reaches the server.
     */
    public void addPost(ContestPost post) {
        List<ContestPost> posts = readAll();
        posts.add(post);
        writeAll(posts);
    }

    public void setUploading(String uploadId, String groupKey, boolean uploading) {
        List<ContestPost> posts = readAll();
        for (ContestPost post : posts) {
            if (matches(post, uploadId, groupKey)) {
                post.setUploading(uploading);
            }
        }
        writeAll(posts);
    }

    /**
     * Sets the status of the group's entry, with the feed type it is posted as.
     */
    public void updateStatus(String uploadId, String groupKey, String feedType, String status) {
        List<ContestPost> posts = readAll();
        for (ContestPost post : posts) {
            if (matches(post, uploadId, groupKey)) {
                post.setFeedType(feedType);
                post.setStatus(status);
            }
        }
        writeAll(posts);
    }

    /**
     * Sets the status of the group's entry only while it is of the given feed type.
     */
    public void updateFeedTypeStatus(String uploadId, String groupKey, String feedType, String status) {
        List<ContestPost> posts = readAll();
        for (ContestPost post : posts) {
            if (matches(post, uploadId, groupKey) && feedType != null && feedType.equalsIgnoreCase(post.getFeedType())) {
                post.setStatus(status);
            }
        }
        writeAll(posts);
    }

    private static boolean matches(ContestPost post, String uploadId, String groupKey) {
        return String.valueOf(uploadId).equals(post.getUploadId()) && String.valueOf(groupKey).equals(post.getContestId());
    }

    private List<ContestPost> readAll() {
        List<ContestPost> posts = gson.fromJson(preferences.getString(POSTS, "[]"), new TypeToken<List<ContestPost>>() {
        }.getType());
        return posts == null ? new ArrayList<>() : posts;
    }

    private void writeAll(List<ContestPost> posts) {
        preferences.edit().putString(POSTS, gson.toJson(posts)).apply();
    }
}
