/*
 * Shows surveys in two swipeable tabs, unanswered and answered, under a toolbar coloured from a
 * stored preference. newInstance stores the title and cameFrom in the arguments, and onCreateView
 * reads them, builds the tabs through setupTabs, then sets up navigation: a hamburger that toggles
 * the side drawer when opened from the side-panel activity, otherwise a back arrow. The fragment
 * publishes itself in a static listener so answers reported elsewhere reach onSurveyUpdated. That
 * method moves the survey at a given position from the unanswered list to the front of the
 * answered list, then hands both lists to their tab fragments. The surveys map keyed "UNANSWERED"
 * and "ANSWERED" is the state these steps share.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.agenda.TabsPagerAdapter;
import com.torritra.listeners.SurveyActionListener;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.SurveyList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SurveyTabsFragment extends Fragment implements SurveyActionListener {
    private Activity activity;
    private Context context;
    private GeneralHelper helper;

    private String title, cameFrom;

    private Toolbar toolbar;
    private TextView titleView;
    private AppBarLayout appBarLayout;

    private Typeface typeface;

    private ViewPager viewPager;

    private SurveyListFragment unansweredFragment, answeredFragment;
    /**
     * Holds one list per tab under the keys "UNANSWERED" and "ANSWERED"; both start as null
     * entries, so onSurveyUpdated must null-check them.
     */
    private HashMap<String, List<SurveyList>> surveys;

    /**
     * Parallel to tabTitles: index 0 is the unanswered tab and index 1 the answered tab.
     */
    private ArrayList<Fragment> fragments;

    private ArrayList<String> tabTitles;

    /**
     * Points at whichever instance was created most recently in onCreateView, so callers outside
     * this fragment can report answered surveys to it. It is null before the first view is created
     * and again once that instance detaches.
     */
    public static SurveyActionListener activeListener;

    /**
     * Empty defaults mean a missing argument leaves title and cameFrom as "" rather than null,
     * which the equalsIgnoreCase call in onCreateView relies on.
     */
    public SurveyTabsFragment() {
        this.title = "";
        this.cameFrom = "";
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        surveys = new HashMap<>();
    }

    /**
     * Only title and cameFrom go into the arguments Bundle; onCreateView reads them back.
     */
    public static SurveyTabsFragment newInstance(String title, String cameFrom, int agendaId, int surveyId) {
        SurveyTabsFragment fragment = new SurveyTabsFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("cameFrom", cameFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs context, activity, helper and typeface to be set first, which onCreateView does before
     * calling it.
     */
    public void setupTabs(View view) {
        toolbar = view.findViewById(R.id.toolbar_event_feed);
        titleView = view.findViewById(R.id.toolbar_title);
        titleView.setText(title);
        titleView.setTypeface(typeface);

        // The tabs are made once: a recreated view keeps them and the lists they loaded.
        if (fragments.isEmpty()) {
            surveys.put("UNANSWERED", null);
            surveys.put("ANSWERED", null);

            // The same surveys map is handed to both list fragments, together with the key of the
            // list each one displays.
            unansweredFragment = SurveyListFragment.newInstance("UNANSWERED", surveys);
            fragments.add(unansweredFragment);
            tabTitles.add(context.getResources().getString(R.string.unanswered).toUpperCase());

            answeredFragment = SurveyListFragment.newInstance("ANSWERED", surveys);
            fragments.add(answeredFragment);
            tabTitles.add(context.getResources().getString(R.string.answered).toUpperCase());
        }

        TabsPagerAdapter tabsPagerAdapter = new TabsPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager = view.findViewById(R.id.container);
        viewPager.setBackgroundColor(activity.getResources().getColor(R.color.event_feed_background));
        viewPager.setAdapter(tabsPagerAdapter);

        TabLayout tabLayout = view.findViewById(R.id.tabs);
        // Color.parseColor throws IllegalArgumentException if the stored colour preference is not
        // a colour string it can parse.
        tabLayout.setBackgroundColor(Color.parseColor(helper.getPreference(Utility.COLOR_KEY)));
        tabLayout.setupWithViewPager(viewPager);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_businesscard_list, container, false);

        activity = getActivity();
        context = getContext();
        helper = new GeneralHelper(context);
        typeface = helper.getTypeface(Utility.FONT_KEY);

        // Set on every view creation, so the most recently created instance receives survey
        // updates.
        activeListener = this;

        Bundle args = getArguments();
        if (args != null) {
            if (args.get("cameFrom") != null) {
                cameFrom = args.getString("cameFrom", "");
            }

            if (args.get("title") != null) {
                this.title = args.getString("title", "");
            }
        }

        setupTabs(view);

        toolbar.setBackgroundColor(Color.parseColor(helper.getPreference(Utility.COLOR_KEY)));
        titleView.setText(title);
        titleView.setTypeface(typeface);

        // Back Icon
        toolbar.setNavigationIcon(null);
        // The match ignores case, and this branch casts the host to MainActivityWithSidePanel, so
        // only that activity should pass this value.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
            helper.setPreference("came_from_screen", cameFrom);
            toolbar.setNavigationIcon(R.drawable.ic_hamburger);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().hide();
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getPreference(Utility.COLOR_KEY))));
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setTitle(title);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the left drawer: a tap closes it when open and opens it otherwise.
                    if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.LEFT))
                        ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.LEFT);
                    else {
                        ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.LEFT);
                    }

                }
            });
        } else {
            // Here the fragment's own toolbar replaces the activity's action bar, which is why the
            // old bar is hidden first.
            helper.setPreference("came_from_screen", cameFrom);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            ((AppCompatActivity) activity).getSupportActionBar().hide();
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getPreference(Utility.COLOR_KEY))));

            ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
            // An empty title falls back to "Surveys" in both the action bar and the toolbar text.
            if (title != null && !title.isEmpty()) {
                ((AppCompatActivity) activity).getSupportActionBar().setTitle(title);
                titleView.setText(title);
            } else {
                ((AppCompatActivity) activity).getSupportActionBar().setTitle("Surveys");
                titleView.setText("Surveys");
            }

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.onBackPressed();
                }
            });

        }

        appBarLayout = view.findViewById(R.id.appBar);
        //---- setting app bar width equal to device width
        DisplayMetrics metrics = new DisplayMetrics();
        // Forces the app bar to at least the screen width in pixels, for example 1080 on a
        // 1080-pixel-wide display.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        appBarLayout.setMinimumWidth(width);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the static reference so it never points at a detached fragment, unless a newer
        // instance has already taken it.
        if (activeListener == this) {
            activeListener = null;
        }
    }


    @Override
    public void onSurveyUpdated(String status, SurveyList survey, String answerable, int position, String surveyId, String answer, String responseId) {
        List<SurveyList> unansweredSurveys = null;
        SurveyList unansweredSurvey = null;

        // Position indexes the unanswered list; for a list of size 3, positions 0 to 2 pass and
        // position 3 leaves unansweredSurvey null, so nothing is moved.
        if (this.surveys.containsKey("UNANSWERED") && this.surveys.get("UNANSWERED") != null && this.surveys.get("UNANSWERED").size() > position && this.surveys.get("UNANSWERED").get(position) != null) {
            unansweredSurveys = this.surveys.get("UNANSWERED");
            unansweredSurvey = this.surveys.get("UNANSWERED").get(position);
        }

        // A survey moves to the answered list only when a non-empty responseId came back; it is
        // stamped with the current time in milliseconds and that response id first.
        if (this.surveys.containsKey("ANSWERED") && responseId != null && !responseId.isEmpty()) {
            if (unansweredSurvey != null) {
                unansweredSurvey.setResponseEndedAtMilli(String.valueOf(System.currentTimeMillis()));

                if (!responseId.isEmpty()) {
                    unansweredSurvey.setResponseId(responseId);
                }
            }

            if (this.surveys.get("ANSWERED") != null) {
                if (unansweredSurvey != null) {
                    // Inserting at index 0 keeps the most recently answered survey at the top of
                    // the answered tab.
                    this.surveys.get("ANSWERED").add(0, unansweredSurvey);
                }
            } else {
                // If the answered list was never loaded, a new one-item list is created and stored
                // under "ANSWERED".
                if (unansweredSurvey != null) {
                    List<SurveyList> answeredSurveys = new ArrayList<>();
                    answeredSurveys.add(unansweredSurvey);
                    this.surveys.put("ANSWERED", answeredSurveys);
                }
            }

            if (answeredFragment != null) {
                answeredFragment.updateSurveys(this.surveys.get("ANSWERED"));
            }
        }

        // Removal from the unanswered list depends only on the answer being "YES", ignoring case,
        // and not on the responseId check above.
        if (answer.equalsIgnoreCase("YES")) {
            if (unansweredSurveys != null) {
                // Removal is by index, using the same position that selected the survey, so that
                // survey is now only in the answered list when it was added there above.
                unansweredSurveys.remove(position);
            }

            if (unansweredFragment != null) {
                unansweredFragment.updateSurveys(this.surveys.get("UNANSWERED"));
            }
        }
    }
}
