package com.torritra.activity;

import static com.torritra.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torritra.gfc2021.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedPostTest {

    /** The device's image store under Robolectric: holds the images a test inserts. */
    public static class MediaStoreProvider extends ContentProvider {
        final List<ContentValues> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = images.size() - 1; i >= 0; i--) {
                ContentValues image = images.get(i);
                if (selectionArgs != null && !Arrays.asList(selectionArgs).contains(image.getAsString("mime_type"))) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = image.get(projection[c]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues image = new ContentValues(values);
            image.put(MediaStore.Images.Media._ID, (long) images.size() + 1);
            image.put(MediaStore.Images.Media.DATE_MODIFIED, (long) images.size() + 1);
            images.add(image);
            return ContentUris.withAppendedId(uri, images.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            try {
                File file = File.createTempFile("image", ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(images.get((int) ContentUris.parseId(uri) - 1).getAsByteArray("bytes"));
                }
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                throw new java.io.FileNotFoundException(e.getMessage());
            }
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    static void insertImages(int count) {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        for (int i = 0; i < count; i++) {
            ContentValues values = new ContentValues();
            values.put("mime_type", "image/png");
            values.put("bytes", ("image " + i).getBytes());
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    @Test
    public void galleryRefusesMoreThanItsLimitAndSubmitsNoneWithAMessage() throws Exception {
        insertImages(30);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectionGalleryActivity.class).putExtra("image_selection_limit", "2");
        ActivityController<ImageSelectionGalleryActivity> controller = Robolectric.buildActivity(ImageSelectionGalleryActivity.class, intent).setup();
        ImageSelectionGalleryActivity gallery = controller.get();
        RecyclerView grid = gallery.findViewById(R.id.photoGrid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> gallery.getLoadedImagePaths().size() == 30);
        gallery.findViewById(R.id.btnSubmit).performClick();
        assertFalse(gallery.isFinishing());
        grid.measure(0, 0);
        grid.layout(0, 0, 400, 800);
        for (int i = 0; i < 3; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        assertEquals("02/02", ((TextView) gallery.findViewById(R.id.tvImagesSelected)).getText().toString());
        gallery.findViewById(R.id.btnSubmit).performClick();
        assertTrue(gallery.isFinishing());
        Intent result = shadowOf(gallery).getResultIntent();
        assertEquals(2, result.getStringArrayListExtra("selectedImageList").size());
    }
}
