/*
 * Robolectric tests of creating feed posts and polls, of the image gallery and of the request
 * form, each run against a fresh StubBackend. MediaStoreProvider answers image queries under the
 * "media" authority, and insertImages fills it and registers each image's bytes with the shadow
 * content resolver so screens can open them. The helpers build the main activity through the side
 * panel, open the create-post screen from the feed's first row and drive the gallery. openGallery
 * stores the intent the gallery was started with in galleryRequest, which callers pass back with
 * receiveResult. ContestTest reuses insertImages, openGallery, pick and galleryRequest.
 */
package com.torritra.activity;

import static com.torritra.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.torritra.TestBackend;
import com.torritra.agenda.FeedAdapter;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Attendee;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.MainResponse;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import backend.StubBackend;
import io.realm.Realm;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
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

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedPostTest {

    /** The device's image store under Robolectric: holds the images a test inserts. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Kept in insertion order; an image's position plus one is both its _ID and its
         * DATE_MODIFIED.
         */
        final List<ContentValues> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The requested projection becomes the cursor's columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            // an app without the storage permission sees none of the device's images
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return cursor;
            }
            // Walking backwards returns the newest image first, i.e. descending DATE_MODIFIED;
            // sortOrder is not read.
            for (int i = images.size() - 1; i >= 0; i--) {
                ContentValues image = images.get(i);
                // selectionArgs act as the allowed MIME types and the selection text is ignored;
                // with null args every image passes.
                if (selectionArgs != null && !Arrays.asList(selectionArgs).contains(image.getAsString("mime_type"))) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // A projected column the image lacks comes back as null.
                    row[c] = image.get(projection[c]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Copies the values so later changes by the caller do not alter the stored row.
            ContentValues image = new ContentValues(values);
            // With two images stored, the third gets _ID and DATE_MODIFIED 3 and the returned URI
            // ends in /3, matching its id.
            image.put(MediaStore.Images.Media._ID, (long) images.size() + 1);
            image.put(MediaStore.Images.Media.DATE_MODIFIED, (long) images.size() + 1);
            images.add(image);
            return ContentUris.withAppendedId(uri, images.size());
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports PNG, the same MIME type insertImages stores.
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

    private StubBackend backend;
    private GeneralHelper helper;
    /**
     * Set by openSidePanel and read by every helper; each call replaces it with a new main
     * activity.
     */
    private MainActivityWithSidePanel main;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        helper = new GeneralHelper(RuntimeEnvironment.getApplication());
        // Clears failed posts stored earlier so this test's failed-post checks see only its own
        // posts.
        helper.setPreference(Utility.FAILED_POSTS_KEY, "");
        TestBackend.logIn("u1", "1111");
        // Each test starts with thirty images and storage read granted.
        insertImages(30);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static void insertImages(int count) {
        // Registers the provider, grants storage read, then inserts count PNG rows.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        for (int i = 0; i < count; i++) {
            ContentValues values = new ContentValues();
            values.put("mime_type", "image/png");
            // Each image's content is the bytes of "image i".
            values.put("bytes", ("image " + i).getBytes());
            Uri image = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            byte[] bytes = values.getAsByteArray("bytes");
            // The provider serves no files, so the shadow resolver opens each URI; a new stream
            // per call lets an image be read repeatedly.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(image, () -> new ByteArrayInputStream(bytes));
        }
    }

    private static void settle() {
        // Runs main-looper tasks due within 800 ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    private static void click(View view) {
        // Settling before and after means the view is ready for the click and its effects have run
        // on return.
        settle();
        view.performClick();
        settle();
    }

    private SidePanelScreen openSidePanel(int item) {
        main = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        ((NavigationView) main.findViewById(R.id.sidePanel)).getMenu().performIdentifierAction(item, 0);
        settle();
        return new SidePanelScreen();
    }

    /**
     * An inner class, so it reads the outer main set by openSidePanel.
     */
    private class SidePanelScreen {
        RecyclerView feedList() throws InterruptedException {
            RecyclerView list = main.findViewById(R.id.recycleFeeds);
            // Ready once the list has an adapter and the spinner has gone.
            waitFor(() -> list.getAdapter() != null && main.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            settle();
            return list;
        }
    }

    /** the feed from the side panel, and the create-post screen its create-post row opens */
    private CreateFeedPostActivity openCreatePost(RecyclerView list) {
        // Row 0 is the create-post row; posts start at row 1, hence get(1) throughout.
        click(list.findViewHolderForAdapterPosition(0).itemView);
        return Robolectric.buildActivity(CreateFeedPostActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static List<Feed> feeds(RecyclerView list) {
        // The adapter's own list, so local Posting and Failed rows count too.
        return ((FeedAdapter) list.getAdapter()).feeds;
    }

    /** the event's posts as the server pages them */
    private List<Feed> serverFeed() throws InterruptedException {
        // Asks the API client directly for page 0 of ALL feeds, bypassing the screen, to compare
        // with what the backend stored.
        BodyParameterClass body = new BodyParameterClass(helper);
        body.current_page = "0";
        body.selected_feed = "ALL";
        AtomicReference<MainResponse> answer = new AtomicReference<>();
        ApiClient2.getInstance(main).callApi(main, "paginate_feed", body, new ApiCallback() {
            @Override
            public void onResponse(MainResponse mainResponse) {
                answer.set(mainResponse);
            }

            @Override
            public void onError(String error) {
            }
        });
        waitFor(() -> answer.get() != null);
        return answer.get().getData().getFeeds();
    }

    /**
     * Static so ContestTest can pass the same request to receiveResult.
     */
    static Intent galleryRequest;

    /** the gallery that the screen's image button opens, with the images of insertImages(30) */
    static ImageSelectionGalleryActivity openGallery(Activity create) throws InterruptedException {
        click(create.findViewById(R.id.btnPickImages));
        // The gallery is started for a result, so its intent comes from the for-result queue.
        galleryRequest = shadowOf(create).getNextStartedActivityForResult().intent;
        ImageSelectionGalleryActivity gallery = Robolectric.buildActivity(ImageSelectionGalleryActivity.class, galleryRequest).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.photoGrid);
        int[] told = {0};
        // Counts items announced through insert notifications, separately from the loaded path
        // list.
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] += itemCount;
            }
        });
        settle();
        waitFor(() -> gallery.getLoadedImagePaths().size() == 30);
        // All thirty images must be announced, not only loaded.
        assertEquals(30, told[0]);
        // measure(0, 0) is an UNSPECIFIED measure; the 400 x 800 layout then binds the cells that
        // pick clicks.
        grid.measure(0, 0);
        grid.layout(0, 0, 400, 800);
        return gallery;
    }

    static void pick(ImageSelectionGalleryActivity gallery, int count) {
        RecyclerView grid = gallery.findViewById(R.id.photoGrid);
        for (int i = 0; i < count; i++) {
            // The cell must already be bound by openGallery's layout, or the holder is null.
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
    }

    @Test
    public void textAndPhotoPostsShowAsUploadingAndSettleAsPostedOnTheServer() throws Exception {
        RecyclerView list = openSidePanel(R.id.menuFeed).feedList();
        CreateFeedPostActivity create = openCreatePost(list);
        Button post = create.findViewById(R.id.btnPost);
        // Post stays disabled while the text is empty.
        assertFalse(post.isEnabled());
        ((EditText) create.findViewById(R.id.etInfo)).setText("Hello from the text post");
        settle();
        post.performClick();
        // The post appears at once in row 1 as Posting before flipping to Posted.
        assertEquals("Posting", feeds(list).get(1).getUploadStatus());
        waitFor(() -> "Posted".equals(feeds(list).get(1).getUploadStatus()));

        create = openCreatePost(list);
        ((EditText) create.findViewById(R.id.etInfo)).setText("Two pictures");
        click(create.findViewById(R.id.btnTypePhoto));
        ImageSelectionGalleryActivity gallery = openGallery(create);
        pick(gallery, 2);
        click(gallery.findViewById(R.id.btnSubmit));
        shadowOf(create).receiveResult(galleryRequest, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        click(create.findViewById(R.id.btnPost));
        waitFor(() -> "Posted".equals(feeds(list).get(1).getUploadStatus()));
        settle();
        assertEquals("Two pictures", feeds(list).get(1).getInfo());
        // The newest post takes row 1 and pushes the earlier one to row 2; the server's order
        // matches.
        assertEquals("Hello from the text post", feeds(list).get(2).getInfo());

        List<Feed> server = serverFeed();
        assertEquals("Two pictures", server.get(0).getInfo());
        assertEquals("Hello from the text post", server.get(1).getInfo());
        // The image field is read from Gson's JSON tree as a comma-separated list; two picks give
        // two entries.
        String[] images = new Gson().toJsonTree(server.get(0)).getAsJsonObject().get("image").getAsString().split(",");
        assertEquals(2, images.length);
        // The failed-posts preference also keeps posted entries, marked Posted.
        assertTrue(helper.getPreference(Utility.FAILED_POSTS_KEY).contains("\"status\":\"Posted\""));
    }

    @Test
    public void pollPostsOnlyOnceQuestionOptionsDatesAndTimesAreSet() throws Exception {
        RecyclerView list = openSidePanel(R.id.menuFeed).feedList();
        CreateFeedPostActivity create = openCreatePost(list);
        Button post = create.findViewById(R.id.btnPost);
        click(create.findViewById(R.id.btnTypePoll));
        ((EditText) create.findViewById(R.id.etPollQuestion)).setText("Which day?");
        LinearLayout options = create.findViewById(R.id.linearPollOptions);
        ((EditText) options.getChildAt(0)).setText("Monday");
        ((EditText) options.getChildAt(1)).setText("Friday");
        click(create.findViewById(R.id.txtStartDate));
        // Accepts the offered start date unchanged.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        click(create.findViewById(R.id.txtStartTime));
        ((TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.timePicker)).setHour(1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        click(create.findViewById(R.id.txtEndDate));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // With the end time still unset, Post stays disabled.
        assertFalse(post.isEnabled());
        click(create.findViewById(R.id.txtEndTime));
        ((TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.timePicker)).setHour(23);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        // Setting the end time at hour 23 completes the poll and enables Post.
        assertTrue(post.isEnabled());
        ((EditText) options.getChildAt(1)).setText("");
        // Clearing an option disables Post and refilling it enables it again, so every edit
        // rechecks the form.
        assertFalse(post.isEnabled());
        ((EditText) options.getChildAt(1)).setText("Friday");
        assertTrue(post.isEnabled());

        click(post);
        waitFor(() -> "Posted".equals(feeds(list).get(1).getUploadStatus()));
        Feed poll = serverFeed().get(0);
        assertEquals("Which day?", poll.getPollQuestion());
        assertEquals(2, poll.getOption().size());
        // The server keeps the question, both options and an end after the start.
        assertTrue(Long.parseLong(poll.getPollEndMilli()) > Long.parseLong(poll.getPollStartMilli()));
    }

    @Test
    public void moderatedPostLeavesTheListAndAFailedUploadShowsAgainAsFailed() throws Exception {
        // The quiet2021 event holds posts for a moderator: a toast says so, only the create-post
        // row remains and the server feed is empty.
        helper.setPreference(Utility.EVENT_ID, "quiet2021");
        RecyclerView quietList = openSidePanel(R.id.menuFeed).feedList();
        CreateFeedPostActivity create = openCreatePost(quietList);
        ((EditText) create.findViewById(R.id.etInfo)).setText("Held for review");
        click(create.findViewById(R.id.btnPost));
        waitFor(() -> "Your post will show once a moderator approves it".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, feeds(quietList).size());
        assertTrue(serverFeed().isEmpty());

        helper.setPreference(Utility.EVENT_ID, "gfc2021");
        RecyclerView list = openSidePanel(R.id.menuFeed).feedList();
        create = openCreatePost(list);
        ((EditText) create.findViewById(R.id.etInfo)).setText("Never arrives");
        // Stopping the backend makes the post fail in row 1 with retry shown.
        backend.stop();
        click(create.findViewById(R.id.btnPost));
        // list is reassigned below, so the lambda needs an effectively final copy; again serves
        // the same purpose.
        RecyclerView failedList = list;
        waitFor(() -> "Failed".equals(feeds(failedList).get(1).getUploadStatus()));
        settle();
        assertEquals(View.VISIBLE, failedList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnRetry).getVisibility());

        backend = TestBackend.start();
        helper.setBooleanPreference(Utility.IS_LOGGED_IN, false);
        TestBackend.logIn("u1", "1111");
        list = openSidePanel(R.id.menuFeed).feedList();
        RecyclerView again = list;
        // After restart and re-login, a reopened feed still shows the failed post in row 1 with
        // Failed status and retry.
        waitFor(() -> feeds(again).size() > 1 && "Never arrives".equals(feeds(again).get(1).getInfo()));
        settle();
        View kept = again.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Failed", ((TextView) kept.findViewById(R.id.txtStatus)).getText().toString());
        assertEquals(View.VISIBLE, kept.findViewById(R.id.btnRetry).getVisibility());
        // Seven counts every adapter row, the create-post row included.
        assertEquals(7, feeds(again).size());
    }

    @Test
    public void galleryRefusesMoreThanItsLimitAndSubmitsNoneWithAMessage() throws Exception {
        RecyclerView list = openSidePanel(R.id.menuFeed).feedList();
        CreateFeedPostActivity create = openCreatePost(list);
        click(create.findViewById(R.id.btnTypePhoto));
        ImageSelectionGalleryActivity gallery = openGallery(create);
        // Submitting with nothing picked keeps the gallery open.
        click(gallery.findViewById(R.id.btnSubmit));
        assertFalse(gallery.isFinishing());
        // Picking one over IMAGE_LIMIT stops the counter at 05/05, and the result holds five
        // paths.
        pick(gallery, Integer.parseInt(CreateFeedPostActivity.IMAGE_LIMIT) + 1);
        assertEquals("05/05", ((TextView) gallery.findViewById(R.id.tvImagesSelected)).getText().toString());
        click(gallery.findViewById(R.id.btnSubmit));
        assertTrue(gallery.isFinishing());
        assertEquals(5, shadowOf(gallery).getResultIntent().getStringArrayListExtra("selectedImageList").size());
    }

    @Test
    public void galleryOpenedBeforeStorageMayBeReadShowsTheImagesOnceAllowed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView list = openSidePanel(R.id.menuFeed).feedList();
        CreateFeedPostActivity create = openCreatePost(list);
        click(create.findViewById(R.id.btnTypePhoto));
        click(create.findViewById(R.id.btnPickImages));
        ImageSelectionGalleryActivity gallery = Robolectric.buildActivity(ImageSelectionGalleryActivity.class, shadowOf(create).getNextStartedActivityForResult().intent).setup().get();
        // The gallery asks for storage read on start because it was denied.
        String[] asked = shadowOf(gallery).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(asked));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Grants first, then reports the result, since the provider checks the real permission,
        // not the result array.
        gallery.onRequestPermissionsResult(shadowOf(gallery).getLastRequestedPermission().requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> gallery.getLoadedImagePaths().size() == 30);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.btnSubmit).getVisibility());
    }

    @Test
    public void feedFormEnablesSendOnlyWhenComplete() throws Exception {
        // Two attendees stored in Realm; the test checks the last two children of linearUsers as
        // users.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (String id : new String[]{"t1", "t2"}) {
            Attendee attendee = new Attendee();
            attendee.setId(id);
            attendee.setFirstName("Guest");
            attendee.setLastName(id);
            realm.copyToRealmOrUpdate(attendee);
        }
        realm.commitTransaction();
        openSidePanel(R.id.menuFeedForm);
        Button send = main.findViewById(R.id.btnSendRequest);
        ((EditText) main.findViewById(R.id.etSubject)).setText("Catch-up");
        LinearLayout users = main.findViewById(R.id.linearUsers);
        ((CheckBox) users.getChildAt(users.getChildCount() - 1)).setChecked(true);
        click(main.findViewById(R.id.txtDate));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        click(main.findViewById(R.id.txtTime));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        click(main.findViewById(R.id.txtDateAlt));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(main.findViewById(R.id.txtTimeAlt));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        // With every field but the second user set, send stays off: one checked user is not enough
        // here.
        assertFalse(send.isEnabled());
        ((CheckBox) users.getChildAt(users.getChildCount() - 2)).setChecked(true);
        assertTrue(send.isEnabled());
        ((EditText) main.findViewById(R.id.etSubject)).setText(" ");
        // A subject of a single space counts as empty and disables send.
        assertFalse(send.isEnabled());
    }
}
