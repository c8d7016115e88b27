/*
 * Shows one survey as a list of questions: it loads the survey from the server, lets the user
 * answer and submit, and can run a countdown that forces a partial submission when time runs out.
 * The creation arguments carry the survey id and, for a stored response, its status and response
 * id; onCreateView stores them, styles the window and calls setupViews, which ends by calling
 * loadSurvey. loadSurvey fills two question lists from the reply and hands both to
 * SurveyQuestionAdapter; onAnswerChanged writes answers back into both. A submit from the button
 * or from the exit dialog goes through submitSurvey, which reports to
 * SurveyTabsFragment.activeListener and, one second later, reloads the survey as answered. Fields
 * such as surveyStatus, isMultiResponse, isTimed and responseId are written by each load and read
 * by the submit, timer and exit logic.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.SurveyQuestionListActivity;
import com.torritra.agenda.SurveyQuestionAdapter;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.gfc2021.R;
import com.torritra.interfaces.AnswerListener;
import com.torritra.listeners.ConfirmDialogListener;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LoadingDialog;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.SurveyQuestionList;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Implements View.OnClickListener for the submit and exit buttons, and AnswerListener so that
 * answer edits land in the question lists held here.
 */
public class SurveyQuestionFragment extends Fragment implements View.OnClickListener, AnswerListener {
    private Context context;
    private View rootView;
    /**
     * title is shown in the toolbar and as the action bar title; cameFrom picks the navigation
     * icon and decides whether the navigation button toggles a drawer or goes back.
     */
    private String title = "",cameFrom="";
    Activity activity;
    /**
     * isTimed is compared case-insensitively with YES; it stays NO when a reply omits it, so no
     * countdown runs.
     */
    private String displayTitle="",isTimed="NO";
    /**
     * Countdown length from the server; the timer runs for minutes times 60 plus seconds.
     */
    private int timerMinutes=0,timerSeconds=0;
    /**
     * The running countdown, kept so that a reload or onDestroy can cancel it before its callbacks
     * touch views.
     */
    private CountDownTimer surveyTimer;
    private RelativeLayout filterDetailLayout;
    private ProgressBar progressBar;
    private LinearLayout noResultLayout;
    private TextView emptyText,toolbarTitle,toolbarTimer;
    private RecyclerView recyclerView;
    private ImageView emptyImage;
    private Toolbar toolbar;
    private SurveyQuestionAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    GeneralHelper helper;
    private ApiClient2 apiClient;
    private Button submitButton,exitButton;
    private TableRow surveyButtonRow;
    /**
     * State from the arguments and the last load: surveyStatus decides whether the buttons show
     * and the fields are editable, isMultiResponse changes the exit and timeout behavior,
     * answeredResponseId asks the server for one stored response, and messageOnSubmit is the
     * fallback success text.
     */
    String surveyId="",isMultiResponse="",surveyStatus="",answeredResponseId="",messageOnSubmit="";
    /**
     * Server text that becomes the empty-state message when the reply carries it.
     */
    private String screenMessage="";
    private Animation blinkAnimation;
    /**
     * Index of this survey in the calling list; it stays -1 when the argument is absent, and
     * submitSurvey notifies the tabs listener after a success only when it is not -1.
     */
    int position = -1;
    /**
     * Static handle to this fragment as an AnswerListener, set each time onCreateView runs and set
     * back to null in onDestroy.
     */
    public static AnswerListener currentInstance;
    /**
     * Both lists are filled from the same server list on each load and indexed in step; every
     * update here writes the same index in both, so they must keep the same size and order.
     */
    private ArrayList<SurveyQuestionList> questionList=new ArrayList<>(),displayedQuestions =new ArrayList<>();
    /**
     * Set once the one-minute warning has shown; nothing clears it, so the warning appears at most
     * once per fragment instance.
     */
    private boolean hurryShown=false;
    /**
     * Response id from the last load, sent with every submit.
     */
    private String responseId="";
    /**
     * Blocking dialog shown while a submit is in flight; it stays null if building it throws.
     */
    LoadingDialog loadingDialog=null;
    /**
     * Sent as the responseType of each submit; it switches to PARTIAL when the countdown finishes
     * or when the user confirms leaving a timed single-response survey.
     */
    private String responseType="COMPLETED";
    /**
     * True only after a load returned at least one question; exitSurvey asks for confirmation only
     * when it is set.
     */
    private boolean hasQuestions = false;

    /**
     * Builds the fragment for a plain survey view. With no position, status or responseIdAnswered
     * arguments, position stays -1 and the load requests the survey by id alone.
     */
    public static SurveyQuestionFragment newInstance(String title, String cameFrom,int sectionTypeId,String surveyId) {
        SurveyQuestionFragment fragment = new SurveyQuestionFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("section_type_id", sectionTypeId);
        args.putString("surveyId", surveyId);
        args.putString("cameFrom", cameFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the fragment for a survey row in a list. position lets submitSurvey report back to
     * that row, and a non-empty status together with a non-empty responseIdAnswered makes
     * loadSurvey request that stored response.
     */
    public static SurveyQuestionFragment newInstanceForResponse(String title, String cameFrom, int sectionTypeId, String surveyId, int position,String status,String responseIdAnswered) {
        SurveyQuestionFragment fragment = new SurveyQuestionFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("section_type_id", sectionTypeId);
        args.putInt("position", position);
        args.putString("surveyId", surveyId);
        args.putString("status", status);
        args.putString("responseIdAnswered", responseIdAnswered);
        args.putString("cameFrom", cameFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cancelling the countdown here stops onTick and onFinish from running against a destroyed
     * view; clearing currentInstance drops the static reference to this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        currentInstance=null;
        if (surveyTimer != null) {
            surveyTimer.cancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        activity = getActivity();
        rootView = inflater.inflate(R.layout.layout_survey_question, container, false);

        // Each argument is copied only when it is present and non-empty, so a missing or empty
        // value leaves the field at its default, such as position -1 or an empty surveyStatus.
        Bundle bundle = getArguments();
        helper = new GeneralHelper(context);
        apiClient = ApiClient2.getInstance(context);
        // Set before the views are built; onDestroy clears it again.
        currentInstance = this;

        if (bundle != null) {
            if (bundle.get("title") != null && !bundle.getString("title", "").isEmpty()) {
                title = bundle.getString("title", "");
                displayTitle = title;
            }

            if (bundle.get("cameFrom") != null && !bundle.getString("cameFrom", "").isEmpty()) {
                cameFrom= bundle.getString("cameFrom", "");
            }
            if (bundle.get("section_type_id") != null) {
                bundle.getInt("section_type_id", -1);
            }
            if (bundle.get("position") != null) {
                position = bundle.getInt("position", -1);
            }
            if (bundle.get("surveyId") != null && !bundle.getString("surveyId", "").isEmpty()) {
                surveyId = bundle.getString("surveyId", "");
            }
            if (bundle.get("status") != null && !bundle.getString("status", "").isEmpty()) {
                surveyStatus = bundle.getString("status", "");
            }
            if (bundle.get("responseIdAnswered") != null && !bundle.getString("responseIdAnswered", "").isEmpty()) {
                answeredResponseId = bundle.getString("responseIdAnswered", "");
            }
        }

        // Status bar styling needs API 21 or later, and older devices skip it. The theme color
        // preference must hold a string that Color.parseColor accepts, because it throws
        // IllegalArgumentException otherwise; the same holds for every parseColor call below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR_KEY)));
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content lay out behind the status bar
            // while the insets stay stable.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // setupViews ends by starting the first load, so the request goes out while the view is
        // still being created.
        setupViews(rootView);
        return rootView;
    }

    /**
     * Binds the views, themes them, installs the toolbar as the action bar and wires the
     * navigation and button listeners, then starts the first load. That last step must come after
     * the bindings, because loadSurvey writes to these views.
     */
    private void setupViews(View view) {
        toolbar = view.findViewById(R.id.toolbar_filter);
        toolbarTitle=toolbar.findViewById(R.id.toolbar_title);
        toolbarTimer=toolbar.findViewById(R.id.toolbar_time);
        toolbarTitle.setText(displayTitle);
        // The timer stays hidden until a load reports a timed survey; the text set here, for
        // example 0:0, is replaced on the first tick.
        toolbarTimer.setVisibility(View.GONE);
        toolbarTimer.setText(timerMinutes+":"+timerSeconds);

        noResultLayout = view.findViewById(R.id.lin_no_search_result_found);
        emptyImage = view.findViewById(R.id.imgEmpty);
        emptyText = view.findViewById(R.id.txtEmpty);
        recyclerView = view.findViewById(R.id.rvFilterList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        submitButton = view.findViewById(R.id.btnDoneAdvanceFilter);
        exitButton = view.findViewById(R.id.btnExitSurvey);
        surveyButtonRow =  view.findViewById(R.id.tableSurveyButton);

        submitButton.setText(getResources().getString(R.string.submit));
        exitButton.setText(getResources().getString(R.string.btn_exit));
        submitButton.setBackgroundColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR_KEY)));
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getPreference(Utility.THEME_COLOR_KEY)), PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.VISIBLE);

        swipeRefreshLayout = view.findViewById(R.id.swipeFilter);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor(helper.getPreference(Utility.THEME_COLOR_KEY)));
        // Pull-to-refresh is disabled and its listener only stops the spinner, so a swipe does not
        // reload the survey.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        filterDetailLayout = view.findViewById(R.id.relFilterDetail);

        // The casts that follow require the host to be an AppCompatActivity. Its current action
        // bar is hidden, and the toolbar then takes over as the support action bar.
        filterDetailLayout.setBackgroundColor(getResources().getColor(R.color.event_feed_background));

        ((AppCompatActivity) activity).getSupportActionBar().hide();
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getPreference(Utility.THEME_COLOR_KEY))));
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle(title);
        // The origin string decides the icon: a hamburger when the fragment was opened from
        // MainActivityWithSidePanel, a back arrow otherwise.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
            toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // From the side-panel activity the button toggles that activity's drawer, which
                // requires the host to be MainActivityWithSidePanel; below API 17 the click does
                // nothing.
                if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                        // The drawer sits on the right in right-to-left locales and on the left
                        // otherwise, so the gravity that is checked and toggled follows the layout
                        // direction of the default locale.
                        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.RIGHT);
                            } else {
                                ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.RIGHT);
                            }


                        } else {
                            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.LEFT);
                            } else {
                                ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.LEFT);
                            }

                        }

                    }
                } else {
                    // From any other origin the button acts like the system back key.
                    activity.onBackPressed();
                }
            }
        });

        // Both buttons are handled in onClick by their view id.
        submitButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        // The source oncreate lets the first load show the server's message as a snackbar; later
        // reloads pass another source and stay silent.
        loadSurvey("oncreate");
    }

     /**
      * Fetches the survey with survey_by_id and rebuilds the screen from the reply. Offline, it
      * shows the internet error image, text and snackbar; with no survey id, it shows the empty
      * state without calling the server. fromSource only decides whether the message of a
      * successful reply is shown.
      */
     final void loadSurvey(String fromSource){
        if (NetworkUtils.isNetworkAvailable(context)) {
            emptyText.setText("");

        // A null or blank id skips the request and falls to the empty state.
        if(surveyId!=null&&!surveyId.trim().isEmpty()) {

            noResultLayout.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.empty_survey);
            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.surveyId = surveyId;
            // The status and response id are sent only when both are non-empty, asking the server
            // for one stored response rather than a fresh form. After a submit, the delayed reload
            // sets both, so this branch is taken.
            if(surveyStatus!=null&&answeredResponseId!=null && !surveyStatus.isEmpty() && !answeredResponseId.isEmpty()){
                bodyParameterClass.status = surveyStatus;
                bodyParameterClass.responseId = answeredResponseId;
            }
            apiClient.callApi(activity, "survey_by_id", bodyParameterClass, new ApiCallback() {
                @Override
                public void onResponse(MainResponse mainResponse) {
                    if(mainResponse!=null) {
                        // Each field below is overwritten only when the reply carries a non-empty
                        // value, so a reply without, say, isTimed keeps the value from the
                        // previous load or the default.
                        if (mainResponse.getStatus() == 200) {

                            if(mainResponse.getData()!=null) {
                                if(mainResponse.getData().getMessageOnSubmit()!=null&&!mainResponse.getData().getMessageOnSubmit().isEmpty()){
                                    messageOnSubmit = mainResponse.getData().getMessageOnSubmit();
                                }

                                if(mainResponse.getData().getSurveyStatus()!=null&&!mainResponse.getData().getSurveyStatus().isEmpty()){
                                    surveyStatus = mainResponse.getData().getSurveyStatus();
                                }
                                if(mainResponse.getData().getIsMultiResponse()!=null&&!mainResponse.getData().getIsMultiResponse().isEmpty()){
                                    isMultiResponse = mainResponse.getData().getIsMultiResponse();
                                }
                                if(mainResponse.getData().getScreenMessage()!=null&&!mainResponse.getData().getScreenMessage().isEmpty()){
                                    screenMessage = mainResponse.getData().getScreenMessage();
                                    emptyText.setText(screenMessage);

                                }
                                if(mainResponse.getData().getResponseId()!=null&&!mainResponse.getData().getResponseId().isEmpty()){
                                    responseId = mainResponse.getData().getResponseId();

                                }
                                if(mainResponse.getData().getIsTimed()!=null&&!mainResponse.getData().getIsTimed().isEmpty()){
                                    isTimed = mainResponse.getData().getIsTimed();
                                }
                                if(mainResponse.getData().getTimerMinutes()!=null){
                                    timerMinutes = mainResponse.getData().getTimerMinutes();
                                }
                                if(mainResponse.getData().getTimerSeconds()!=null){
                                    timerSeconds = mainResponse.getData().getTimerSeconds();
                                }

                                // Submit and exit are offered only for an UNANSWERED survey; any
                                // other status, including an empty one, hides them.
                                if (surveyStatus.equalsIgnoreCase("UNANSWERED")) {
                                    surveyButtonRow.setVisibility(View.VISIBLE);
                                } else {
                                    surveyButtonRow.setVisibility(View.GONE);
                                }
                            }
                            // A reply with no data or an empty question list falls through to the
                            // empty state below.
                            if(mainResponse.getData() != null && mainResponse.getData().getSurveyQuestionList() != null && mainResponse.getData().getSurveyQuestionList().size() > 0) {
                                hasQuestions = true;
                                // A reload, as after a submit, ends the countdown of the last load.
                                if (surveyTimer != null) {
                                    surveyTimer.cancel();
                                }
                                // Only YES, in any letter case, starts a countdown; otherwise the
                                // timer stays hidden.
                                if (isTimed.equalsIgnoreCase("YES")) {

                                    // Length in milliseconds. For example, 2 minutes and 30
                                    // seconds give (120 + 30) * 1000 = 150000. The sum is widened
                                    // to long before it is multiplied by 1000.
                                    long timerTime=((long) (timerMinutes*60)+timerSeconds)*1000L;
                                    toolbarTimer.setVisibility(View.VISIBLE);
                                    // Ticks once per second; each tick redraws the remaining time
                                    // and may show the warning or start the blink.
                                    surveyTimer = new CountDownTimer(timerTime, 1000L) {
                                        public void onTick(long millisUntilFinished) {
                                            // Formats minutes and seconds as two digits each, both
                                            // taken modulo 60; for example, 83000 ms left gives
                                            // 01:23.
                                            String timeLeft = String.format(Locale.getDefault(), "%02d:%02d",
                                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);

                                            toolbarTimer.setText(timeLeft);
                                            // The hurry snackbar fires on a tick whose remaining
                                            // time reads exactly 01:00, that is, between 60000 and
                                            // 60999 ms, and hurryShown keeps it from repeating.
                                            if (!hurryShown && TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60 == 1 && TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60 == 0) {
                                                hurryShown = true;
                                                final ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                                helper.showSnackbar(viewGroup, getResources().getString(R.string.hurry_time_left_survey));

                                            } else if (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60 == 0 && TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60 <= 20) {
                                                // When the readout is between 00:00 and 00:20, for
                                                // example a tick at 15000 ms reading 00:15, every
                                                // tick restarts the blink on the timer text.
                                                blinkTimer(toolbarTimer);
                                            }
                                        }

                                        // On timeout the buttons are shown for a final submit,
                                        // with exit offered only for multi-response surveys. Every
                                        // question is then made optional and locked, and the
                                        // response type becomes PARTIAL, so the next submit sends
                                        // what was answered.
                                        public void onFinish() {

                                            if (isMultiResponse.equalsIgnoreCase("YES")) {
                                                exitButton.setVisibility(View.VISIBLE);
                                            } else {
                                                exitButton.setVisibility(View.GONE);
                                            }
                                            submitButton.setVisibility(View.VISIBLE);
                                            // 00:00 is also the value exitSurvey reads to tell
                                            // that time has run out.
                                            toolbarTimer.setText("00:00");
                                            if (toolbarTimer != null) {
                                                toolbarTimer.clearAnimation();
                                            }
                                            // Time is up: lock all questions and submit as a partial response
                                            for (int k = 0; k < displayedQuestions.size(); k++) {
                                                displayedQuestions.get(k).setIsRequired("NO");
                                                questionList.get(k).setIsRequired("NO");
                                                displayedQuestions.get(k).setFieldEnabled(false);
                                                questionList.get(k).setFieldEnabled(false);

                                            }
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                            responseType="PARTIAL";
                                            final ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                            helper.showSnackbar(viewGroup, getResources().getString(R.string.unfortunately_ran_out_of_time));
                                        }
                                    }.start();
                                } else {
                                    toolbarTimer.setVisibility(View.GONE);
                                }
                                // Fresh lists replace the old ones on each load, so later writes
                                // do not touch the lists held by the previous adapter; both lists
                                // receive the server's questions in the same order.
                                questionList = new ArrayList<>();
                                displayedQuestions = new ArrayList<>();
                                questionList.addAll(mainResponse.getData().getSurveyQuestionList());
                                displayedQuestions.addAll(mainResponse.getData().getSurveyQuestionList());
                                if (surveyStatus.equalsIgnoreCase("ANSWERED")) {
                                    //an answered survey is shown read-only
                                    for (int j = 0; j < displayedQuestions.size(); j++) {
                                        displayedQuestions.get(j).setFieldEnabled(false);
                                    }
                                }
                                // A new adapter is built on every successful load and given both
                                // lists; onAnswerChanged and the timeout notify this adapter after
                                // changing them.
                                adapter = new SurveyQuestionAdapter(activity, context, "SurveyQuestionListAcivity", displayedQuestions, questionList);
                                recyclerView.setAdapter(adapter);
                            }
                            else {
                                // With no questions, the buttons and the question area give way to
                                // the empty layout, which keeps any screenMessage set above as its
                                // text.
                                hasQuestions = false;
                                surveyButtonRow.setVisibility(View.GONE);
                                noResultLayout.setVisibility(View.VISIBLE);
                                emptyImage.setImageResource(R.drawable.empty_survey);

                            }
                            // Only the first load repeats the server message as a snackbar, so the
                            // reload after a submit does not show it again.
                            if(fromSource.equalsIgnoreCase("oncreate")&&mainResponse.getMessage() != null && !mainResponse.getMessage().isEmpty()) {
                                final ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                helper.showSnackbar(viewGroup, mainResponse.getMessage());
                            }
                            progressBar.setVisibility(View.GONE);
                        } else {
                            // Any status other than 200 resets the screen to the empty state and
                            // hides the buttons and the timer. It reports the status and message
                            // in an error dialog and, when a message exists, in a snackbar as
                            // well.
                            noResultLayout.setVisibility(View.VISIBLE);
                            emptyImage.setImageResource(R.drawable.empty_survey);
                            emptyText.setText("");
                            surveyButtonRow.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            toolbarTimer.setVisibility(View.GONE);
                            helper.showErrorDialog(activity, context, mainResponse.getStatus() + "", mainResponse.getMessage() + "");
                            if (mainResponse.getMessage() != null && !mainResponse.getMessage().isEmpty()) {
                                final ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                helper.showSnackbar(viewGroup, mainResponse.getMessage());
                            }

                        }
                    }
                }

                // A transport failure only stops the spinner and hides the timer; the question
                // area and the buttons keep their previous state.
                @Override
                public void onError(String errorMsg) {
                    progressBar.setVisibility(View.GONE);
                    toolbarTimer.setVisibility(View.GONE);

                }
            });
        } else{

            // Without a survey id no request is made, and the empty layout shows with the empty
            // text set above.
            progressBar.setVisibility(View.GONE);
            toolbarTimer.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.empty_survey);
            noResultLayout.setVisibility(View.VISIBLE);
            }
        }else{
            // Offline, the internet image and error text replace the list area, and a snackbar
            // repeats the error.
            progressBar.setVisibility(View.GONE);
            toolbarTimer.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.internet);
            emptyText.setText(activity.getResources().getString(R.string.internet_err));
            noResultLayout.setVisibility(View.VISIBLE);
            final ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            helper.showSnackbar(viewGroup, activity.getResources().getString(R.string.internet_err));
        }
    }

    /**
     * Sends the built body with survey_submit. On 200 it shows the server message or
     * messageOnSubmit, reports the new state to SurveyTabsFragment.activeListener, and reloads the
     * survey as answered after one second. On any other status it shows the buttons again and
     * reports a quota overflow. The loading dialog is dismissed after either status and on a
     * transport error.
     */
    private void submitSurvey(BodyParameterClass bodyParameterClass) {
        apiClient.callApi(activity, "survey_submit", bodyParameterClass, new ApiCallback() {
            @Override
            public void onResponse(MainResponse mainResponse) {
                if(mainResponse!=null) {
                    if (mainResponse.getStatus() == 200) {
                        final ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                        if (mainResponse.getMessage() != null && !mainResponse.getMessage().isEmpty()) {
                            helper.showSnackbar(viewGroup, mainResponse.getMessage());
                        } else {
                            // Without a server message, the success text falls back to
                            // messageOnSubmit from the last load, which may be empty.
                            helper.showSnackbar(viewGroup, messageOnSubmit);
                        }
                        // The id the server gives the stored response, or empty when the reply has
                        // none; it is passed to the tabs listener.
                        String responseIdValue = "";
                        if (mainResponse.getData() != null && mainResponse.getData().getResponseId() != null && !mainResponse.getData().getResponseId().isEmpty()) {
                            responseIdValue = mainResponse.getData().getResponseId();
                        }
                        // The listener receives the status as it was loaded before this submit. A
                        // single-response survey reports YES in the sixth argument; a
                        // multi-response survey reports YES only when the server sets
                        // isQuotaExceed to YES, and NO otherwise.
                        if(isMultiResponse.equalsIgnoreCase("NO")) {
                            if (SurveyTabsFragment.activeListener != null && position != -1) {
                                SurveyTabsFragment.activeListener.onSurveyUpdated(surveyStatus, null, "SurveyQuestionList", position, surveyId, "YES", responseIdValue);
                            }
                        }else{
                            if (SurveyTabsFragment.activeListener != null && position != -1) {
                            String isQuotaLess="NO";
                                 if(mainResponse.getData() != null&&mainResponse.getData().getIsQuotaExceed()!=null){
                                  if(mainResponse.getData().getIsQuotaExceed().equalsIgnoreCase("YES")){
                                    isQuotaLess="YES";
                                 }
                            }
                                SurveyTabsFragment.activeListener.onSurveyUpdated(surveyStatus, null, "SurveyQuestionList", position, surveyId, isQuotaLess, responseIdValue);
                            }
                        }
                        // The reload is posted one second later on the Looper of the thread that
                        // built the Handler.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The reload asks for the response just submitted. The body's
                                // responseId, copied from the last load, becomes
                                // answeredResponseId and the status becomes ANSWERED, so
                                // loadSurvey sends both; unless the reply carries another status,
                                // the reloaded fields are read-only and the buttons hidden.
                                answeredResponseId = bodyParameterClass.responseId;
                                surveyStatus = "ANSWERED";
                                // An empty source keeps the reload from repeating the server
                                // message.
                                loadSurvey("");
                            }
                        }, 1000);
                    } else {
                        // A refused submit shows the buttons again, so the user can retry or exit.
                        surveyButtonRow.setVisibility(View.VISIBLE);
                        if (mainResponse.getMessage() != null && !mainResponse.getMessage().isEmpty()) {
                            final ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                            helper.showSnackbar(viewGroup, mainResponse.getMessage());
                        }

                                 // A refused submit whose reply sets isQuotaExceed to YES still
                                 // tells the tabs listener, passing YES and an empty response id.
                                 if(mainResponse.getData() != null&&mainResponse.getData().getIsQuotaExceed()!=null){
                                     if(mainResponse.getData().getIsQuotaExceed().equalsIgnoreCase("YES")){
                                         if(SurveyTabsFragment.activeListener!=null){
                                             SurveyTabsFragment.activeListener.onSurveyUpdated(surveyStatus, null, "SurveyQuestionList", position, surveyId,"YES", "");
                    }
                                     }
                                }
                        }
                    // The dialog is dismissed after both the success and the refusal branches; it
                    // may be null if creating it failed.
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }

                }
            }

            // A transport error brings the buttons back so the user can try again.
            @Override
            public void onError(String errorMsg) {
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                surveyButtonRow.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fades the timer text in and out without end: alpha runs from 0 to 1 over 250 ms after a 20
     * ms offset, then reverses. Each call builds a new animation, and startAnimation replaces any
     * animation already running on the view.
     */
    private void blinkTimer(TextView timerText) {
        blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
        blinkAnimation.setDuration(250); //Manage the blinking time show and hide
        blinkAnimation.setStartOffset(20);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The text is white while it blinks.
                timerText.setTextColor(Color.WHITE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the animation ends, the text stays white if it reads 00:00 and otherwise
                // takes the textColor38 color.
                if(timerText.getText().toString().equalsIgnoreCase("00:00")) {
                    timerText.setTextColor(Color.WHITE);
                }else {
                    timerText.setTextColor(getResources().getColor(R.color.textColor38));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        timerText.startAnimation(blinkAnimation);
    }

    /**
     * Writes an answer into both lists at the same index and redraws only that row. The bounds are
     * checked against displayedQuestions alone, so both lists must have the same size. Calls made
     * before the first adapter exists, or with -1 or an index past the end, are ignored.
     */
    @Override
    public void onAnswerChanged(int position, String answer) {
        if(position != -1 && adapter != null && displayedQuestions!=null && displayedQuestions.size()>position) {
            displayedQuestions.get(position).setAnswer(answer);
            questionList.get(position).setAnswer(answer);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Handles the submit and exit buttons; any other view id matches no case and has no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDoneAdvanceFilter:
                // Submit needs a network; offline it only shows the buttons and an internet error
                // snackbar.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if(questionList!=null) {
                        try {
                            // A failure while creating or showing the dialog is printed and the
                            // submit goes on, possibly with a null dialog.
                            loadingDialog = new LoadingDialog(context,false);
                            loadingDialog.show();
                            loadingDialog.setCancelable(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The helper turns the questions into a submit body and is handed the
                        // dialog; a null result sends nothing.
                        BodyParameterClass bodyParameterClass= helper.buildSurveySubmitBody(activity, questionList, loadingDialog);
                        System.out.println("Something with send survey array - "+questionList);

                        if ( bodyParameterClass!= null) {
                             // Hide the buttons while the submit is in flight, so it cannot be
                             // sent twice. A successful reload shows or hides them again according
                             // to the new status; a failed submit shows them again.
                             surveyButtonRow.setVisibility(View.GONE);
                            // Source, survey id, the response id from the last load and the
                            // current response type, COMPLETED or PARTIAL, complete the body.
                            bodyParameterClass.source="GENERAL";
                            bodyParameterClass.surveyId=surveyId;
                            bodyParameterClass.responseId=responseId;
                            bodyParameterClass.responseType=responseType;
                            submitSurvey(bodyParameterClass);
                        }
                    }
                } else {
                    surveyButtonRow.setVisibility(View.VISIBLE);
                    final ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    helper.showSnackbar(viewGroup, activity.getResources().getString(R.string.internet_err));
                }

                break;
            // Exit inside SurveyQuestionListActivity goes through that activity's back handling;
            // in any other host the activity finishes with the still and slide_close transition.
            case R.id.btnExitSurvey:
                if (activity instanceof SurveyQuestionListActivity) {
                    activity.onBackPressed();
                } else {
                    activity.finish();
                    activity.overridePendingTransition(R.anim.still, R.anim.slide_close);
                }
                break;
        }
    }

    /**
     * Leaves the survey, asking first only when a load found questions and the survey is still
     * UNANSWERED. isFinish chooses finish over back handling when the host is
     * SurveyQuestionListActivity; other hosts finish with the slide_close transition.
     */
    public void exitSurvey(boolean isFinish) {

                if(hasQuestions) {
                    if (surveyStatus.equalsIgnoreCase("UNANSWERED")) {
                        String descriptionText;
                        String positiveText = "";
                        String negativeText = "";
                        positiveText = getResources().getString(R.string.yes);
                        negativeText = getResources().getString(R.string.no);
                        // Single-response timed surveys get their own wording. A timer reading
                        // 00:00, as set by onFinish, means time is up, and the dialog then offers
                        // only Submit, with an empty negative label.
                        if (isMultiResponse.equalsIgnoreCase("NO") && isTimed.equalsIgnoreCase("YES")) {
                            if (toolbarTimer.getText().toString().equalsIgnoreCase("00:00")) {
                                descriptionText = getResources().getString(R.string.survey_timer_exit_popup_description_timeup);
                                positiveText = getResources().getString(R.string.submit);
                                negativeText = "";
                            } else {
                                descriptionText = getResources().getString(R.string.survey_timer_exit_popup_description_single_timer);
                            }
                        } else {
                            descriptionText = getResources().getString(R.string.survey_timer_exit_popup_description_general);
                        }

                        // Opens the confirmation with the chosen description and button labels.
                        helper.showConfirmDialog(activity, context, getResources().getString(R.string.take_survey_popup_title),
                                descriptionText, positiveText, negativeText, new ConfirmDialogListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        // For a single-response timed survey, confirming submits
                                        // the current answers as PARTIAL instead of closing, and
                                        // does nothing when offline. Any other survey closes the
                                        // same way as the exits below that do not ask.
                                        if (isMultiResponse.equalsIgnoreCase("NO") && isTimed.equalsIgnoreCase("YES")) {
                                            responseType="PARTIAL";
                                            if (NetworkUtils.isNetworkAvailable(context)) {
                                                responseType="PARTIAL";
                                                if (questionList != null) {
                                                    try {
                                                        loadingDialog = new LoadingDialog(context, false);
                                                        loadingDialog.show();
                                                        loadingDialog.setCancelable(false);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Built the same way as the body for the submit
                                                    // button: the dialog is handed to the helper, and a
                                                    // null body sends nothing.
                                                    BodyParameterClass bodyParameterClass = helper.buildSurveySubmitBody(activity, questionList, loadingDialog);
                                                    System.out.println("Something with send survey array - " + questionList);
                                                    if (bodyParameterClass != null) {
                                                        bodyParameterClass.source = "GENERAL";
                                                        bodyParameterClass.surveyId = surveyId;
                                                        bodyParameterClass.responseId = responseId;
                                                        bodyParameterClass.responseType = responseType;
                                                        submitSurvey(bodyParameterClass);
                                                    }
                                                }
                                            }
                                        }else{
                                                     if (activity instanceof SurveyQuestionListActivity) {
                                                        if (isFinish) {
                                                            activity.finish();
                                                        } else {
                                                            activity.onBackPressed();
                                                        }
                                                    } else {
                                                        activity.finish();
                                                        activity.overridePendingTransition(R.anim.still, R.anim.slide_close);
                                                    }
                                                }
                                    }

                                    // The negative choice does nothing, so the user stays on the
                                    // survey.
                                    @Override
                                    public void onNegativeClick() {

                                    }
                                });
                    } else if (activity instanceof SurveyQuestionListActivity) {
                        // A survey with any status other than UNANSWERED closes without asking.
                        if (isFinish) {
                            activity.finish();
                        } else {
                            activity.onBackPressed();
                        }
                    } else {
                        activity.finish();
                        activity.overridePendingTransition(R.anim.still, R.anim.slide_close);
                    }
                }else{
                    // With no questions loaded, the screen closes without asking.
                    if (activity instanceof SurveyQuestionListActivity) {
                    if (isFinish) {
                        activity.finish();
                    } else {
                        activity.onBackPressed();
                    }
                } else {
                    activity.finish();
                    activity.overridePendingTransition(R.anim.still, R.anim.slide_close);
                }
                }
    }
}
