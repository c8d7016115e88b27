package com.torritra.helper;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torritra.reponsemodels.Post;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts kept on the device until the server has them, stored as JSON text in the
 * preference Utility.FAILED_POSTS_KEY.
 */
public class FailedPostStore {
    private final GeneralHelper helper;
    private final Gson gson = new Gson();

    public FailedPostStore(Activity activity) {
        helper = new GeneralHelper(activity);
    }

    /**
     * The posts of the stored text that the server does not have yet.
     */
    public List<Post> getFailedPosts(String stored) {
        List<Post> failed = new ArrayList<>();
        for (Post post : read(stored)) {
            if (!"Posted".equalsIgnoreCase(post.getStatus())) {
                failed.add(post);
            }
        }
        return failed;
    }

    public void updateStatus(String uploadId, String feedType, String status) {
        List<Post> posts = read(helper.getPreference(Utility.FAILED_POSTS_KEY));
        for (Post post : posts) {
            if (post.getUploadId().equals(uploadId) && post.getFeedType().equals(feedType)) {
                post.setStatus(status);
            }
        }
        helper.setPreference(Utility.FAILED_POSTS_KEY, gson.toJson(posts));
    }

    /**
     * Keeps a post that is starting to upload, so that it shows again if it never reaches the
     * server.
     */
    public void addPost(Post post) {
        List<Post> posts = read(helper.getPreference(Utility.FAILED_POSTS_KEY));
        posts.add(post);
        helper.setPreference(Utility.FAILED_POSTS_KEY, gson.toJson(posts));
    }

    public void setUploading(String uploadId, boolean uploading) {
        List<Post> posts = read(helper.getPreference(Utility.FAILED_POSTS_KEY));
        for (Post post : posts) {
            if (post.getUploadId().equals(uploadId)) {
                post.setUploading(uploading);
            }
        }
        helper.setPreference(Utility.FAILED_POSTS_KEY, gson.toJson(posts));
    }

    private List<Post> read(String stored) {
        List<Post> posts = stored.isEmpty() ? null : gson.fromJson(stored, new TypeToken<List<Post>>() {
        }.getType());
        return posts == null ? new ArrayList<>() : posts;
    }
}
