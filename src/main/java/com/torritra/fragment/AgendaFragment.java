/*
 * Shows a list that is always refilled from Realm, filtered by the event and organiser ids kept in
 * preferences. The server call writes its sessions into Realm, and the list is then read back from
 * storage rather than taken from the answer. While the view exists, both static listener fields
 * point at this fragment. They are cleared on destroy only if they still point here. A bookmark
 * update redraws the rows from the same shared list.
 */
package com.torritra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.activity.FavouriteListingActivity;
import com.torritra.agenda.AgendaAdapter;
import com.torritra.agenda.DateTimeFormFragment;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.listeners.AgendaUpdateListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.reponsemodels.MainResponse;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * The event's sessions: those stored for the event are shown at once, and the server's list, when
 * there is network, replaces them. Told of bookmarks and reminders changed elsewhere through its
 * listeners.
 */
public class AgendaFragment extends Fragment implements AgendaUpdateListener {
    /**
     * Static so that code outside the fragment can reach the live instance. It is null before the
     * first view is built and after that view is destroyed.
     */
    public static AgendaUpdateListener listener;
    public static AgendaUpdateListener agendaUpdateListener;
    private final List<Agenda> agendas = new ArrayList<>();
    private AgendaAdapter adapter;
    private GeneralHelper helper;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agenda, container, false);
        helper = new GeneralHelper(requireContext());
        // The adapter keeps this same list object, so showStoredAgendas only has to refill it and
        // notify.
        adapter = new AgendaAdapter(requireActivity(), requireContext(), agendas);
        RecyclerView list = view.findViewById(R.id.rvAgenda);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        view.findViewById(R.id.btnMyBookmarks).setOnClickListener(v -> startActivity(new Intent(getContext(), FavouriteListingActivity.class)));
        // The form replaces the content of R.id.container and is added to the back stack, so
        // pressing back returns here.
        view.findViewById(R.id.btnDateTimeForm).setOnClickListener(v -> getParentFragmentManager().beginTransaction()
                .replace(R.id.container, new DateTimeFormFragment()).addToBackStack(null).commit());
        listener = this;
        agendaUpdateListener = this;
        // Stored sessions are shown first, so the list has rows even with no network or a slow
        // answer.
        showStoredAgendas();
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            loadAgendas();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A field is cleared only if it still points here, so a newer instance that has already
        // registered itself stays in place.
        if (listener == this) {
            listener = null;
        }
        if (agendaUpdateListener == this) {
            agendaUpdateListener = null;
        }
    }

    private void loadAgendas() {
        ApiClient2.getInstance(requireContext()).callApi(requireActivity(), "agenda", new BodyParameterClass(helper), new ApiCallback() {
            @Override
            public void onResponse(MainResponse mainResponse) {
                if (mainResponse.getStatus() != null && mainResponse.getStatus() == 200 && mainResponse.getData() != null && mainResponse.getData().getAgendaList() != null) {
                    Realm realm = Realm.getDefaultInstance();
                    // beginTransaction throws while a transaction is open on this thread's
                    // instance. Any open transaction is therefore cancelled first, and its changes
                    // are dropped.
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    realm.beginTransaction();
                    // Rows are inserted or updated, never removed, so stored sessions missing from
                    // this answer stay and are still shown.
                    realm.insertOrUpdate(mainResponse.getData().getAgendaList());
                    realm.commitTransaction();
                    showStoredAgendas();
                } else if (isAdded()) {
                    helper.showErrorDialog(requireActivity(), requireContext(), "" + mainResponse.getStatus(), mainResponse.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                // Errors are only logged, and the stored list stays on screen.
                helper.log("agenda_err", error);
            }
        });
    }

    private void showStoredAgendas() {
        agendas.clear();
        // Both filters must match, so stored sessions of another event or organiser are left out.
        agendas.addAll(Realm.getDefaultInstance().where(Agenda.class)
                .equalTo("eventId", helper.getPreference(Utility.EVENT_ID_KEY))
                .equalTo("organiserId", helper.getPreference(Utility.ORGANISER_ID_KEY)).findAll());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBookmarkUpdate(String userType, String updateType, int position, String id, String bookmark) {
        // Whatever changed, every row is redrawn from the list as it stands.
        adapter.notifyDataSetChanged();
    }
}
