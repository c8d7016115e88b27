/*
 * Robolectric tests for the surveys screen reached from the side panel, against a stub backend
 * logged in as u1 before each test. The surveys fragment holds child tab fragments, each marked by
 * a "status" argument and owning its own list; helpers find a list by that argument, lay it out at
 * a fixed size so rows exist, and read the row titles. Tapping a row starts
 * SurveyQuestionListActivity, which a helper builds from the captured intent and waits on until
 * its progress bar is gone. Tests then answer, submit, let a timer run out or exit a survey, and
 * check the question screen and both lists.
 */
package com.torritra.fragment;

import static com.torritra.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.torritra.TestBackend;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.SurveyQuestionListActivity;
import com.torritra.gfc2021.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class SurveysTest {
    private StubBackend backend;
    private MainActivityWithSidePanel main;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.logIn("u1", "1111");
        main = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        ((NavigationView) main.findViewById(R.id.sidePanel)).getMenu().performIdentifierAction(R.id.menuSurveys, 0);
        // Both tabs must have loaded their two surveys before any test runs.
        waitFor(() -> titles("UNANSWERED").size() == 2 && titles("ANSWERED").size() == 2);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Fragment tabs() {
        // The fragment in the main container holds the survey tabs as child fragments.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Tabs are found by their status argument, not by position; AssertionError is thrown if
     * neither matches.
     */
    private RecyclerView list(String status) {
        for (Fragment tab : tabs().getChildFragmentManager().getFragments()) {
            if (status.equals(tab.requireArguments().getString("status"))) {
                return laidOut(tab.requireView().findViewById(R.id.rvSurveys));
            }
        }
        throw new AssertionError("no tab " + status);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Layout is what makes the RecyclerView create child views, so helpers lay out again
        // before each read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /**
     * Only laid-out children are read, so the result lists the rows that fit in 3000 pixels.
     */
    private List<String> titles(String status) {
        RecyclerView list = list(status);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tvSurveyTitle)).getText().toString());
        }
        return titles;
    }

    /** Opens the row of the list as a user taps it, and waits for the survey's questions. */
    private SurveyQuestionListActivity open(String status, int row) throws InterruptedException {
        list(status).getChildAt(row).performClick();
        // The row's click must have started an activity, or the intent is null.
        return open(shadowOf(main).getNextStartedActivity());
    }

    private static SurveyQuestionListActivity open(Intent intent) throws InterruptedException {
        SurveyQuestionListActivity survey = Robolectric.buildActivity(SurveyQuestionListActivity.class, intent).setup().get();
        waitFor(() -> survey.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return survey;
    }

    private static View question(SurveyQuestionListActivity survey, int row) {
        // Lays the question list out again on each call, so rows created since the last read are
        // counted.
        return laidOut(survey.findViewById(R.id.rvFilterList)).getChildAt(row);
    }

    /**
     * The option index is the child position in the RadioGroup.
     */
    private static void pick(SurveyQuestionListActivity survey, int row, int option) {
        ((RadioGroup) question(survey, row).findViewById(R.id.rgOptions)).getChildAt(option).performClick();
    }

    private static EditText textAnswer(SurveyQuestionListActivity survey, int row) {
        return question(survey, row).findViewById(R.id.etAnswer);
    }

    private static RadioButton option(SurveyQuestionListActivity survey, int row, int option) {
        return (RadioButton) ((RadioGroup) question(survey, row).findViewById(R.id.rgOptions)).getChildAt(option);
    }

    private static int buttons(SurveyQuestionListActivity survey) {
        // The visibility of the bar holding the done and exit buttons.
        return survey.findViewById(R.id.tableSurveyButton).getVisibility();
    }

    /**
     * Depth-first search under the view for a TextView whose text equals the given text exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sidePanelShowsUnansweredSurveysAndAnsweredResponses() {
        TabLayout tabLayout = tabs().requireView().findViewById(R.id.tabs);
        assertEquals("UNANSWERED", tabLayout.getTabAt(0).getText().toString());
        assertEquals("ANSWERED", tabLayout.getTabAt(1).getText().toString());
        assertEquals(List.of("Keynote feedback", "Session check-in"), titles("UNANSWERED"));
        assertEquals(List.of("Session check-in", "Travel plans"), titles("ANSWERED"));
    }

    @Test
    public void answeredSurveyIsStoredMovesToAnsweredAndOpensReadOnly() throws Exception {
        SurveyQuestionListActivity survey = open("UNANSWERED", 0);
        assertEquals(View.VISIBLE, buttons(survey));
        pick(survey, 0, 1);
        textAnswer(survey, 1).setText("Roadmaps");
        survey.findViewById(R.id.btnDoneAdvanceFilter).performClick();
        // Submitting moves the survey from the unanswered list to the front of the answered list.
        waitFor(() -> shows(survey.getWindow().getDecorView(), "Thank you for your feedback"));
        assertEquals(List.of("Session check-in"), titles("UNANSWERED"));
        assertEquals(List.of("Keynote feedback", "Session check-in", "Travel plans"), titles("ANSWERED"));

        // After one second of looper time the screen reloads the survey read-only: options
        // disabled and buttons hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> survey.findViewById(R.id.progressBar).getVisibility() == View.GONE && !option(survey, 0, 1).isEnabled());
        assertEquals(View.GONE, buttons(survey));

        // Reopening from the answered list restores the saved choice and text, disabled, and back
        // finishes without asking.
        SurveyQuestionListActivity answered = open("ANSWERED", 0);
        assertTrue(option(answered, 0, 1).isChecked());
        assertFalse(option(answered, 0, 0).isChecked() || option(answered, 0, 1).isEnabled());
        assertEquals("Roadmaps", textAnswer(answered, 1).getText().toString());
        assertFalse(textAnswer(answered, 1).isEnabled());
        assertEquals(View.GONE, buttons(answered));
        answered.onBackPressed();
        assertTrue(answered.isFinishing());
    }

    @Test
    public void timedSurveyCountsDownAndLocksItsAnswersWhenTimeRunsOut() throws Exception {
        SurveyQuestionListActivity survey = open("UNANSWERED", 1);
        TextView timer = survey.findViewById(R.id.toolbar_time);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertTrue(textAnswer(survey, 0).isEnabled());
        // The second unanswered survey is timed; two minutes of looper time run it down to 00:00
        // and lock its text answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("00:00", timer.getText().toString());
        assertFalse(textAnswer(survey, 0).isEnabled());
        waitFor(() -> shows(survey.getWindow().getDecorView(), survey.getString(R.string.unfortunately_ran_out_of_time)));
        // Done still submits after time runs out, and the check-in message follows.
        survey.findViewById(R.id.btnDoneAdvanceFilter).performClick();
        waitFor(() -> shows(survey.getWindow().getDecorView(), "You are checked in"));
    }

    @Test
    public void missingRequiredAnswerIsRefusedAndExitAsksWhileUnanswered() throws Exception {
        SurveyQuestionListActivity survey = open("UNANSWERED", 0);
        textAnswer(survey, 1).setText("Roadmaps");
        survey.findViewById(R.id.btnDoneAdvanceFilter).performClick();
        // The refusal quotes the first required question that was left unanswered.
        waitFor(() -> shows(survey.getWindow().getDecorView(), "Please answer \"How would you rate the keynote?\""));
        assertEquals(View.VISIBLE, buttons(survey));
        pick(survey, 0, 1);
        // With the backend stopped, submitting hides the buttons while the request runs and shows
        // them again when it fails.
        backend.stop();
        survey.findViewById(R.id.btnDoneAdvanceFilter).performClick();
        assertEquals(View.GONE, buttons(survey));
        waitFor(() -> buttons(survey) == View.VISIBLE);

        survey.findViewById(R.id.btnExitSurvey).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(survey.getString(R.string.survey_timer_exit_popup_description_general), shadowOf(ask).getMessage().toString());
        // Declining the exit prompt keeps the survey open.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(survey.isFinishing());
        survey.onBackPressed();
        // Back asks again; confirming finishes, and the failed submit leaves both surveys
        // unanswered.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(survey.isFinishing());
        assertEquals(List.of("Keynote feedback", "Session check-in"), titles("UNANSWERED"));
    }
}
