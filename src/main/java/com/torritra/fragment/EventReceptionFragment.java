/*
 * The horizontal tiles come from two lists that showStored refills with every stored exhibitor and
 * sponsor. The state call writes the fresh ones into Realm and then refills the lists. Each
 * meeting list makes its own first-page request for its tab, passes the answer to
 * MeetingsFragment.storeMeetings, and then reads that tab back from Realm into a new adapter.
 * Errors from these calls are ignored, so whatever is already stored or shown stays on screen.
 */
package com.torritra.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.agenda.ExhibitorSponsorAdapter;
import com.torritra.agenda.MeetingListAdapter;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiCallback2;
import com.torritra.api.ApiClient2;
import com.torritra.api.StateCallManager;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.MeetingList;
import com.torritra.models.statecall.offline.Sponsor;
import com.torritra.reponsemodels.MainResponse;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * The event's reception: the sponsors' and exhibitors' tiles, and the user's upcoming and pending
 * meetings in compact rows. The event's lists are stored in Realm, and the tiles show the stored
 * ones, so a bookmark written there shows on the next visit.
 */
public class EventReceptionFragment extends Fragment {
    private final List<Exhibitor> exhibitors = new ArrayList<>();
    private final List<Sponsor> sponsors = new ArrayList<>();
    private ExhibitorSponsorAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_reception, container, false);
        RecyclerView list = view.findViewById(R.id.rvSponsorsExhibitors);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter is given the same two lists that showStored refills in place, so a notify is
        // enough to redraw it.
        adapter = new ExhibitorSponsorAdapter(getActivity(), getActivity(), "EventReceptionFragment", exhibitors, sponsors, 0);
        list.setAdapter(adapter);
        // Stored tiles appear before the state call answers, and they stay if the call fails.
        showStored();
        StateCallManager.getInstance(getActivity()).fetchState("exhibitors", new BodyParameterClass(new GeneralHelper(getActivity())), new ApiCallback2() {
            @Override
            public void onSuccess(StateCallResponse response) {
                // The answer is dropped if it has no data or the fragment has left.
                if (response.getData() == null || !isAdded()) {
                    return;
                }
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                // Exhibitors and sponsors are written in one transaction. Nothing is deleted, so
                // stored rows missing from this answer stay among the tiles.
                realm.insertOrUpdate(response.getData().getExhibitors());
                realm.insertOrUpdate(response.getData().getSponsors());
                realm.commitTransaction();
                showStored();
            }

            @Override
            public void onError(String error) {
            }
        });
        // The two tabs load independently, and either may fill first.
        showMeetings(view.findViewById(R.id.rvUpcomingMeetings), "upcoming");
        showMeetings(view.findViewById(R.id.rvPendingMeetings), "pending");
        return view;
    }

    /** The tab's first page of meetings from the server, kept in Realm and shown from there. */
    private void showMeetings(RecyclerView list, String tab) {
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        BodyParameterClass body = new BodyParameterClass(new GeneralHelper(getActivity()));
        body.meeting_tab = tab;
        body.page = "1";
        ApiClient2.getInstance(getActivity()).callApi(getActivity(), "meetings", body, new ApiCallback() {
            @Override
            public void onResponse(MainResponse response) {
                // If any check fails, the list keeps no adapter. The null status is tested before
                // != so it is never unboxed.
                if (response.getStatus() == null || response.getStatus() != 200 || response.getData() == null || response.getData().getMeetings() == null || !isAdded()) {
                    return;
                }
                // The answer is stored first and the tab then read back, so the rows come from
                // Realm, not straight from the answer.
                MeetingsFragment.storeMeetings(tab, response.getData().getMeetings(), true);
                // The only filter is meetingTab, so every stored meeting of that tab is shown,
                // copied into a plain list.
                List<MeetingList> meetings = new ArrayList<>(Realm.getDefaultInstance().where(MeetingList.class).equalTo("meetingTab", tab).findAll());
                list.setAdapter(new MeetingListAdapter(getActivity(), getActivity(), meetings, tab, new MeetingsFragment(), null, null, null));
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private void showStored() {
        Realm realm = Realm.getDefaultInstance();
        exhibitors.clear();
        // No filter is applied, so every stored exhibitor and sponsor is shown.
        exhibitors.addAll(realm.where(Exhibitor.class).findAll());
        sponsors.clear();
        sponsors.addAll(realm.where(Sponsor.class).findAll());
        adapter.notifyDataSetChanged();
    }
}
