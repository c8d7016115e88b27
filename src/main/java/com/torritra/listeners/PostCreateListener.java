package com.torritra.listeners;

import java.util.ArrayList;

/**
 * Told when the user starts a post, to show it as an uploading row.
 */
public interface PostCreateListener {
    void addUploadingPost(String uploadId, String info, String mediaPath, String imageHeight, String imageWidth, String url, String title, String description, String videoId, String videoSubType, String imageSubType, String feedType, String uploadingStatus, String pollQuestion, String startMilli, String endMilli, String options, String isOther, String pollType, ArrayList<String> userIds);
}
