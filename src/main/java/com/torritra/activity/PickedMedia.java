package com.torritra.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.torritra.gfc2021.R;

import java.util.ArrayList;

/**
 * The photos or the video a post screen picks: its pick buttons open the app's gallery or the
 * video picker, and the screen hands it their results.
 */
class PickedMedia {
    static final int PICK_IMAGES = 101, PICK_VIDEO = 102;
    ArrayList<String> images = new ArrayList<>();
    String videoPath = "";

    /**
     * The screen's pick buttons open the gallery, for up to imageLimit images, and the video picker.
     */
    void setupButtons(Activity screen, String imageLimit) {
        screen.findViewById(R.id.btnPickImages).setOnClickListener(v -> screen.startActivityForResult(
                new Intent(screen, ImageSelectionGalleryActivity.class).putExtra("image_selection_limit", imageLimit), PICK_IMAGES));
        screen.findViewById(R.id.btnPickVideo).setOnClickListener(v -> screen.startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), PICK_VIDEO));
    }

    /**
     * Keeps what a picker returned; the screen's selection line tells how many images it holds.
     */
    void keep(Activity screen, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICK_IMAGES) {
            images = data.getStringArrayListExtra("selectedImageList");
            ((TextView) screen.findViewById(R.id.txtSelectedMedia)).setText(screen.getString(R.string.images_selected, images.size()));
        } else if (requestCode == PICK_VIDEO && data.getData() != null) {
            videoPath = data.getData().toString();
        }
    }

    /**
     * The media of a post of this type: the images, comma-separated, for "PHOTO", the video for
     * "VIDEO", else none.
     */
    String path(String feedType) {
        return feedType.equals("PHOTO") ? TextUtils.join(",", images) : feedType.equals("VIDEO") ? videoPath : "";
    }
}
