/*
 * Drives the agenda screen of the side-panel activity under Robolectric against a stub server. It
 * checks the session menu entries for reminder, bookmark and note end to end: the row's icon, the
 * copy stored in Realm, what the server lists back and, for reminders, the scheduled alarm. setUp
 * starts the server and logs in as u1 before every test. Each test then reaches a session's popup
 * through openAgenda, row and menu before acting on the dialog that opens. Messages are matched
 * with sawMessage, which marks a found text so that a later wait needs a fresh message. The last
 * tests cover the date/time form reached from the agenda and when its Submit button is enabled.
 */
package com.torritra.fragment;

import static com.torritra.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.torritra.TestBackend;
import com.torritra.activity.FavouriteListingActivity;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.reponsemodels.MainResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.StubBackend;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class AgendaTest {
    /**
     * Stub server started for each test and stopped in tearDown; the note test also reads its
     * private notes map by reflection.
     */
    private StubBackend backend;
    private MainActivityWithSidePanel main;
    private GeneralHelper helper;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.logIn("u1", "1111");
        main = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        // Bound to the activity; it supplies the request body for onServer and the stored login
        // flag the logged-out test clears.
        helper = new GeneralHelper(main);
    }

    @After
    public void tearDown() {
        // Stops the server that setUp started for this test.
        backend.stop();
    }

    /** Opens the agenda from the side panel and waits for the server's sessions. */
    private RecyclerView openAgenda() throws InterruptedException {
        ((NavigationView) main.findViewById(R.id.sidePanel)).getMenu().performIdentifierAction(R.id.menuAgenda, 0);
        // Runs the work posted by the menu action so that rvAgenda exists before it is looked up.
        shadowOf(main.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rvAgenda);
        // Waits for at least three rows, the number of sessions these tests act on by name.
        waitFor(() -> list.getAdapter().getItemCount() >= 3);
        return list;
    }

    private static View row(RecyclerView list, String name) {
        // Robolectric lays nothing out on its own, so the list is measured and laid out at 1000 by
        // 2000 px to create its child rows; only rows that fit in that height can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // Scans the attached children by the text of their name view; the first match wins, and a
        // name with no row ends in an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tvAgendaName)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Opens the row's menu and clicks one of its entries. */
    private static void menu(RecyclerView list, String name, int entry) {
        row(list, name).findViewById(R.id.ivAgendaMenu).performClick();
        // The popup is not part of the activity's view tree, so it is taken as the latest one
        // recorded by the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(entry).performClick();
        // Clicking an entry must also dismiss the popup.
        assertFalse(popup.isShowing());
        // Idles the main looper so the work the entry posted has run before the caller checks
        // anything.
        shadowOf(list.getContext().getMainLooper()).idle();
    }

    private static void chooseReminder(int choice) {
        // Takes the choices from the most recent dialog, so this must follow the menu click that
        // opened the reminder dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(choice)).setChecked(true);
        dialog.findViewById(R.id.btnReminderOk).performClick();
        // Pressing OK must close the dialog.
        assertFalse(dialog.isShowing());
    }

    /** Whether the screen shows the text; marks it seen, so that a later check needs it shown again. */
    private static boolean sawMessage(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            ((TextView) view).setText("seen: " + text);
            return true;
        }
        if (view instanceof ViewGroup) {
            // Depth-first over the children; it returns at the first match, so only one copy is
            // marked per call.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (sawMessage(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Agenda stored(String id) {
        // Reads the local copy from the default Realm; the result is null when no stored session
        // has the id.
        return Realm.getDefaultInstance().where(Agenda.class).equalTo("id", id).findFirst();
    }

    /** The session as the server lists it for the logged-in user. */
    private Agenda onServer(String id) throws InterruptedException {
        List<Agenda> answer = new ArrayList<>();
        // Asks the server directly through the app's own client instead of reading Realm, so the
        // assertions see what the server kept.
        ApiClient2.getInstance(main).callApi(main, "agenda", new BodyParameterClass(helper), new ApiCallback() {
            @Override
            public void onResponse(MainResponse mainResponse) {
                answer.addAll(mainResponse.getData().getAgendaList());
            }

            @Override
            public void onError(String error) {
            }
        });
        waitFor(() -> !answer.isEmpty());
        // Returns the entry whose id matches, or null if the server did not list that session.
        for (Agenda agenda : answer) {
            if (agenda.getId().equals(id)) {
                return agenda;
            }
        }
        return null;
    }

    private static AlarmManager alarms() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void reminderOfTenMinutesIsSetAndSetBackToNone() throws Exception {
        RecyclerView list = openAgenda();
        // The row starts without a reminder, so the later isSelected check shows a change.
        assertFalse(row(list, "Opening keynote").findViewById(R.id.ivAgendaReminder).isSelected());
        menu(list, "Opening keynote", R.id.menuReminder);
        chooseReminder(R.id.rbTenMinutes);
        // The confirmation marks the end of the request; the row, Realm and server are checked
        // only after it.
        waitFor(() -> sawMessage(main.getWindow().getDecorView(), "You will be reminded 10 minutes before the session"));
        assertTrue(row(list, "Opening keynote").findViewById(R.id.ivAgendaReminder).isSelected());
        assertEquals("YES", stored("s1").getReminder());
        assertEquals("10", stored("s1").getDuration());
        assertEquals("10", onServer("s1").getDuration());
        // The alarm must fire 10 * 60000 = 600000 ms, ten minutes, before the fixed instant the
        // expected value is built from.
        assertEquals(1798794000000L - 10 * 60000, shadowOf(alarms()).getNextScheduledAlarm().triggerAtTime);

        menu(list, "Opening keynote", R.id.menuReminder);
        // Reopening the dialog must show the stored choice of ten minutes already checked.
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rbTenMinutes)).isChecked());
        chooseReminder(R.id.rbNoReminder);
        waitFor(() -> sawMessage(main.getWindow().getDecorView(), "Reminder removed"));
        assertFalse(row(list, "Opening keynote").findViewById(R.id.ivAgendaReminder).isSelected());
        assertEquals("NO", stored("s1").getReminder());
        assertEquals("NO", onServer("s1").getReminder());
        // Choosing no reminder must cancel the alarm, so none is left scheduled.
        assertNull(shadowOf(alarms()).getNextScheduledAlarm());
    }

    @Test
    public void sessionIsBookmarkedAndUnbookmarkedFromTheBookmarks() throws Exception {
        RecyclerView list = openAgenda();
        menu(list, "Designing for events", R.id.menuBookmark);
        waitFor(() -> sawMessage(main.getWindow().getDecorView(), "Session bookmarked"));
        assertEquals("YES", stored("s2").getIsFav());
        assertEquals("YES", onServer("s2").getIsFav());

        main.findViewById(R.id.btnMyBookmarks).performClick();
        // Robolectric records started activities without launching them, so the favourites screen
        // is built from the captured intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        FavouriteListingActivity favourites = Robolectric.buildActivity(FavouriteListingActivity.class, intent).setup().get();
        RecyclerView bookmarked = favourites.findViewById(R.id.rvFavourites);
        // Only the session just bookmarked is listed.
        assertEquals(1, bookmarked.getAdapter().getItemCount());
        menu(bookmarked, "Designing for events", R.id.menuBookmark);
        // Unbookmarking from the favourites screen removes its row; the count reaching 0 marks the
        // end of the request.
        waitFor(() -> bookmarked.getAdapter().getItemCount() == 0);
        assertEquals("NO", stored("s2").getIsFav());
        assertEquals("NO", onServer("s2").getIsFav());
    }

    @Test
    public void noteIsTakenOnASession() throws Exception {
        RecyclerView list = openAgenda();
        menu(list, "Closing panel", R.id.menuTakeNote);
        // The note dialog's custom view is the EditText that receives the text.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Ask about the roadmap");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> sawMessage(main.getWindow().getDecorView(), "Note saved"));
        // The stub keeps notes in a private map that reflection opens; the key "u1|AGENDA:s3"
        // joins the user u1 and the session s3.
        Field notes = StubBackend.class.getDeclaredField("notes");
        notes.setAccessible(true);
        assertEquals("Ask about the roadmap", ((Map<?, ?>) notes.get(backend)).get("u1|AGENDA:s3"));
    }

    @Test
    public void offlineTheStoredSessionsShowAndEachEntryShowsTheOfflineMessage() throws Exception {
        // Opens the agenda online first, so the sessions are stored in Realm before the network
        // goes away.
        openAgenda();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the activity built next must list sessions from Realm alone.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        RecyclerView list = openAgenda();
        // The latest dialog before the clicks; an entry that opened a dialog would change it.
        Dialog before = ShadowDialog.getLatestDialog();
        for (int entry : new int[]{R.id.menuTakeNote, R.id.menuReminder, R.id.menuBookmark}) {
            menu(list, "Opening keynote", entry);
            // sawMessage marks each message as seen, so every entry must show the offline message
            // on its own.
            waitFor(() -> sawMessage(main.getWindow().getDecorView(), main.getString(R.string.internet_err)));
            assertEquals(before, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void loggedOutEachEntryLeadsToTheLoginScreen() throws Exception {
        RecyclerView list = openAgenda();
        // Only the stored login flag changes; the session list already on screen stays.
        helper.setBooleanPreference(Utility.IS_LOGGED_IN, false);
        Dialog before = ShadowDialog.getLatestDialog();
        for (int entry : new int[]{R.id.menuTakeNote, R.id.menuReminder, R.id.menuBookmark}) {
            menu(list, "Opening keynote", entry);
            // getNextStartedActivity removes the intent it returns, so each entry's start of the
            // login screen is checked separately.
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // No entry may open a dialog while logged out.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSessionTheServerDoesNotKnowShowsItsError() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Adds a session that exists only in Realm; the stub server has no s9, so the reminder
        // request for it gets an error.
        realm.insertOrUpdate(new Gson().fromJson("{id:'s9',eventId:'gfc2021',organiserId:'torritra',name:'Cancelled talk'}", Agenda.class));
        realm.commitTransaction();
        RecyclerView list = openAgenda();
        menu(list, "Cancelled talk", R.id.menuReminder);
        chooseReminder(R.id.rbFiveMinutes);
        // The server's error arrives as an alert dialog, whose message is then compared.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Session not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Opens the date/time form from the agenda; its Submit button. */
    private Button openForm() throws InterruptedException {
        openAgenda();
        main.findViewById(R.id.btnDateTimeForm).performClick();
        // Runs the posted work that shows the form before its Submit button is looked up.
        shadowOf(main.getMainLooper()).idle();
        return main.findViewById(R.id.btnFormSubmit);
    }

    /** Opens the form's picker for the field and confirms it. */
    private void pick(int field) {
        main.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof DatePickerDialog ? ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE) : dialog.findViewById(R.id.btnOk)).performClick();
        // Idles so the picked value is written to its field before the next step.
        shadowOf(main.getMainLooper()).idle();
    }

    @Test
    public void formEnablesSubmitWhenTheLastFieldSetIsAText() throws Exception {
        Button submit = openForm();
        for (int field : new int[]{R.id.tvFormDate, R.id.tvFormTime, R.id.tvFormSecondDate, R.id.tvFormSecondTime}) {
            pick(field);
        }
        ((EditText) main.findViewById(R.id.etFormTitle)).setText("Demo");
        ((EditText) main.findViewById(R.id.etFormVenue)).setText("Hall A");
        // One empty text field keeps Submit disabled even though every date and time is set.
        assertFalse(submit.isEnabled());
        ((EditText) main.findViewById(R.id.etFormType)).setText("Talk");
        assertTrue(submit.isEnabled());
        ((EditText) main.findViewById(R.id.etFormType)).setText(" ");
        // A single space counts as empty and disables Submit again.
        assertFalse(submit.isEnabled());
    }

    @Test
    public void formEnablesSubmitOnlyWhenEveryDateAndTimeIsPicked() throws Exception {
        Button submit = openForm();
        ((EditText) main.findViewById(R.id.etFormTitle)).setText("Demo");
        ((EditText) main.findViewById(R.id.etFormVenue)).setText("Hall A");
        ((EditText) main.findViewById(R.id.etFormType)).setText("Talk");
        // All the text is filled in, but no date or time is set yet.
        assertFalse(submit.isEnabled());

        main.findViewById(R.id.tvFormDate).performClick();
        // The first date is picked through a custom dialog with btnOk, unlike the second date,
        // which uses a DatePickerDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        main.findViewById(R.id.tvFormTime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        main.findViewById(R.id.tvFormSecondDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
        // Three of the four dates and times are picked, so Submit stays disabled.
        assertFalse(submit.isEnabled());
        // The second date must read as digits, a slash, two digits, a slash and four digits.
        assertTrue(((TextView) main.findViewById(R.id.tvFormSecondDate)).getText().toString().matches("\\d+/\\d\\d/\\d{4}"));

        main.findViewById(R.id.tvFormSecondTime).performClick();
        // Cancel leaves the second time unset.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertFalse(submit.isEnabled());
        main.findViewById(R.id.tvFormSecondTime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // The fourth pick enables Submit.
        assertTrue(submit.isEnabled());
        // Times read as two digits, a colon and two digits.
        assertTrue(((TextView) main.findViewById(R.id.tvFormTime)).getText().toString().matches("\\d\\d:\\d\\d"));
    }
}
