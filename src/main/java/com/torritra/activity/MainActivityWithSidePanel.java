/*
 * Hosts the app's screens behind a side panel. Each item closes the drawer and then either swaps a
 * fragment into the container, opens the user's own profile, or requests the contest list, which
 * ContestListCallback turns into a picker. The activity also registers as the static
 * StateUpdateListener. When told the event data is stale, it fetches "event_data", tags attendees
 * and profile fields with the stored event and organiser ids, writes them with exhibitors and
 * sponsors to Realm in one transaction, and saves the server's last-updated time.
 */
package com.torritra.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.fragment.AgendaFragment;
import com.torritra.fragment.SurveyTabsFragment;
import com.torritra.fragment.feed.FeedFragment;
import com.torritra.fragment.CustomSectionFragment;
import com.torritra.fragment.EventReceptionFragment;
import com.torritra.fragment.MeetingsFragment;
import com.torritra.fragment.ConferenceFragment;
import com.torritra.fragment.FeedTabsFragment;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.listeners.StateUpdateListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Attendee;
import com.torritra.models.statecall.offline.UserProfileField;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Realm;

/**
 * The main screen. Its side panel opens each screen of the app.
 */
public class MainActivityWithSidePanel extends AppCompatActivity implements StateUpdateListener {
    /**
     * Points at the most recently created instance of this screen.
     */
    public static StateUpdateListener stateUpdateListener;
    public DrawerLayout drawerLayout;
    /**
     * Holds the last value given to onStateUpdate; it is false until the first report.
     */
    public boolean isEventDataUpToDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_with_side_panel);
        stateUpdateListener = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawerLayout);
        // The toggle ties the toolbar's navigation button to the drawer, and syncState draws the
        // indicator for the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_side_panel, R.string.close_side_panel);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView sidePanel = findViewById(R.id.sidePanel);
        sidePanel.setNavigationItemSelectedListener(item -> {
            // The drawer closes first, for every item, including items that match no branch.
            drawerLayout.closeDrawers();
            if (item.getItemId() == R.id.menuMyProfile) {
                Intent intent = new Intent(this, AttendeeProfileActivity.class);
                // The user's own id is passed as the target, so the profile screen shows their own
                // profile.
                intent.putExtra("targetId", new GeneralHelper(this).getPreference(Utility.USER_ID));
                startActivity(intent);
            } else if (item.getItemId() == R.id.menuSurveys) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, SurveyTabsFragment.newInstance(getString(R.string.surveys), "MainActivityWithSidePanel", 0, 0)).commit();
            } else if (item.getItemId() == R.id.menuAgenda) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new AgendaFragment()).commit();
            } else if (item.getItemId() == R.id.menuReception) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new EventReceptionFragment()).commit();
            } else if (item.getItemId() == R.id.menuCustomSection) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new CustomSectionFragment()).commit();
            } else if (item.getItemId() == R.id.menuMeetings) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new MeetingsFragment()).commit();
            } else if (item.getItemId() == R.id.menuFeed) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new FeedTabsFragment()).commit();
            } else if (item.getItemId() == R.id.menuContests) {
                // Contests replace no fragment; the current content stays until a contest is
                // picked from the dialog.
                ApiClient2.getInstance(this).callApi(this, "contest_list", new BodyParameterClass(new GeneralHelper(this)), new ContestListCallback(this));
            } else if (item.getItemId() == R.id.menuBreakoutRooms) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new ConferenceFragment()).commit();
            } else if (item.getItemId() == R.id.menuFeedForm) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new FeedFragment()).commit();
            }
            // Returning true marks the item as handled.
            return true;
        });
    }

    @Override
    public void onStateUpdate(boolean isUpToDate, String state) {
        isEventDataUpToDate = isUpToDate;
        // An up-to-date report only records the flag; each stale report starts a fresh load, even
        // while another is running.
        if (!isUpToDate) {
            loadEventData();
        }
    }

    /**
     * Loads the event's data that the offline screens read into Realm, and stores the time the
     * server gives, so that the next state call finds the data up to date.
     */
    private void loadEventData() {
        GeneralHelper helper = new GeneralHelper(this);
        ApiClient2.getInstance(this).callApi(this, "event_data", new BodyParameterClass(helper), new ApiCallback() {
            @Override
            public void onResponse(MainResponse response) {
                // A failed or empty reply changes neither Realm nor the stored time, so the data
                // stays stale.
                if (response.getStatus() != 200 || response.getData() == null) {
                    return;
                }
                Data data = response.getData();
                // The ids are set before the insert, so rows are stored under the current event
                // and organiser, the same fields the offline screens filter on.
                for (Attendee attendee : data.getAttendees()) {
                    attendee.setEvent_id(helper.getPreference(Utility.EVENT_ID));
                    attendee.setOrganiser_id(helper.getPreference(Utility.ORGANISER_ID));
                }
                for (UserProfileField field : data.getUserProfileFields()) {
                    field.setEvent_id(helper.getPreference(Utility.EVENT_ID));
                    field.setOrganiser_id(helper.getPreference(Utility.ORGANISER_ID));
                }
                Realm realm = Realm.getDefaultInstance();
                // All four sets are written in one transaction, so they appear together on commit.
                realm.beginTransaction();
                // insertOrUpdate updates rows whose primary key already exists and adds the rest.
                realm.insertOrUpdate(data.getAttendees());
                realm.insertOrUpdate(data.getUserProfileFields());
                realm.insertOrUpdate(data.getExhibitors());
                realm.insertOrUpdate(data.getSponsors());
                realm.commitTransaction();
                // The time is saved only after the commit succeeds, so it never claims data that
                // was not written.
                helper.setPreference("event_last_updated_at", data.getEventLastUpdatedAt());
            }

            // Errors are ignored; the data stays stale until the next state report.
            @Override
            public void onError(String message) {
            }
        });
    }
}
