package com.torritra.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torritra.agenda.MeetingListAdapter;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.MeetingList;
import com.torritra.reponsemodels.MainResponse;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * The user's meetings in three tabs: the timeline (accepted meetings), the requests received and
 * the requests sent. Each tab's meetings are loaded from the server a page at a time and kept in
 * Realm, from where the list is shown (also when offline).
 */
public class MeetingsFragment extends Fragment {
    private static final String[] TABS = {"timeline", "requests", "sent_meetings"};
    private final Realm realm = Realm.getDefaultInstance();
    private GeneralHelper helper;
    private RecyclerView meetingsList;
    private MeetingListAdapter adapter;
    private List<MeetingList> meetings = new ArrayList<>();
    private RealmResults<MeetingList> timelineMeetings, requestMeetings, sentMeetings;
    private String meetingTab = TABS[0];
    private String nextPage = "";
    private boolean loading;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meetings, container, false);
        helper = new GeneralHelper(requireContext());
        TabLayout tabs = view.findViewById(R.id.tabMeetings);
        for (int label : new int[]{R.string.meetings_timeline, R.string.meetings_requests, R.string.meetings_sent}) {
            tabs.addTab(tabs.newTab().setText(label));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadMeetings(TABS[tab.getPosition()], "1");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        meetingsList = view.findViewById(R.id.rvMeetings);
        meetingsList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The next page loads when the list can scroll no further down.
        meetingsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!loading && !nextPage.isEmpty() && !recyclerView.canScrollVertically(1)) {
                    loadMeetings(meetingTab, nextPage);
                }
            }
        });
        loadMeetings(meetingTab, "1");
        return view;
    }

    /**
     * Loads a page of a tab's meetings into Realm and shows the tab; offline, shows what Realm
     * holds. Pages after the first show the adapter's loading row meanwhile.
     */
    private void loadMeetings(String tab, String page) {
        meetingTab = tab;
        nextPage = "";
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            showMeetings(tab, false);
            return;
        }
        loading = true;
        boolean firstPage = page.equals("1");
        MeetingListAdapter pagedAdapter = adapter;
        if (!firstPage) {
            pagedAdapter.addLoadingItem();
        }
        BodyParameterClass body = new BodyParameterClass(helper);
        body.meeting_tab = tab;
        body.page = page;
        ApiClient2.getInstance(getContext()).callApi(getActivity(), "meetings", body, new ApiCallback() {
            @Override
            public void onResponse(MainResponse response) {
                if (!firstPage) {
                    pagedAdapter.removeLoadingItem();
                }
                if (response.getStatus() != null && response.getStatus() == 200 && response.getData() != null && response.getData().getMeetings() != null) {
                    storeMeetings(tab, response.getData().getMeetings(), firstPage);
                } else if (isAdded()) {
                    helper.showErrorDialog(requireActivity(), getContext(), response.getStatus() + "", response.getMessage());
                }
                onPageLoaded(tab, firstPage, response.getData() != null && response.getData().getNextPage() != null ? response.getData().getNextPage() : "");
            }

            @Override
            public void onError(String error) {
                if (!firstPage) {
                    pagedAdapter.removeLoadingItem();
                }
                onPageLoaded(tab, firstPage, "");
            }
        });
    }

    /** Keeps a page of the tab's meetings in Realm; the first page replaces the tab's stored ones. */
    static void storeMeetings(String tab, List<MeetingList> meetings, boolean firstPage) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        if (firstPage) {
            realm.where(MeetingList.class).equalTo("meetingTab", tab).findAll().deleteAllFromRealm();
        }
        for (MeetingList meeting : meetings) {
            meeting.setMeetingTab(tab);
            realm.insertOrUpdate(meeting);
        }
        realm.commitTransaction();
    }

    private void onPageLoaded(String tab, boolean firstPage, String next) {
        loading = false;
        if (isAdded() && tab.equals(meetingTab)) {
            nextPage = next;
            showMeetings(tab, !firstPage);
        }
    }

    /**
     * Shows the tab's meetings from Realm, in a new adapter, or in the shown one after a further
     * page.
     */
    private void showMeetings(String tab, boolean nextPageLoaded) {
        RealmResults<MeetingList> results = realm.where(MeetingList.class).equalTo("meetingTab", tab).findAll();
        if (tab.equals(TABS[0])) {
            timelineMeetings = results;
        } else if (tab.equals(TABS[1])) {
            requestMeetings = results;
        } else {
            sentMeetings = results;
        }
        if (nextPageLoaded) {
            meetings.clear();
            meetings.addAll(results);
            adapter.notifyDataSetChanged();
            return;
        }
        meetings = new ArrayList<>(results);
        adapter = new MeetingListAdapter(getActivity(), getContext(), meetings, tab, this, timelineMeetings, requestMeetings, sentMeetings);
        meetingsList.setAdapter(adapter);
    }

    /**
     * Called inside the adapter's write transaction when a meeting is accepted: the meeting now
     * also belongs to the timeline.
     */
    public void onMeetingAccepted(MeetingList meeting) {
        MeetingList accepted = realm.copyFromRealm(meeting);
        accepted.setMeetingTab(TABS[0]);
        realm.insertOrUpdate(accepted);
    }
}
