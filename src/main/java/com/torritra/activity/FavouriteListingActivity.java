/*
 * Lists the bookmarked sessions of the stored event and organiser, read from Realm where isFav is
 * "YES", through an AgendaAdapter. The screen puts itself in both static listener fields, so
 * bookmark changes made elsewhere reach onBookmarkUpdate, which re-queries the whole list.
 * onDestroy clears each field only while it still points at this screen, so a newer instance keeps
 * its registration.
 */
package com.torritra.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.agenda.AgendaAdapter;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.listeners.AgendaUpdateListener;
import com.torritra.models.statecall.offline.Agenda;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * The user's bookmarked sessions; told of bookmarks and reminders changed elsewhere through its
 * listeners.
 */
public class FavouriteListingActivity extends AppCompatActivity implements AgendaUpdateListener {
    /**
     * Both fields hold this same screen while it lives.
     */
    public static AgendaUpdateListener listener;
    public static AgendaUpdateListener agendaUpdateListener;
    /**
     * The adapter was given this list, so it is refilled in place rather than replaced.
     */
    private final List<Agenda> agendas = new ArrayList<>();
    private AgendaAdapter adapter;
    private GeneralHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_listing);
        helper = new GeneralHelper(this);
        adapter = new AgendaAdapter(this, this, agendas);
        RecyclerView list = findViewById(R.id.rvFavourites);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        listener = this;
        agendaUpdateListener = this;
        showBookmarkedAgendas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps a later instance, which set the field after this one, from being
        // unregistered.
        if (listener == this) {
            listener = null;
        }
        if (agendaUpdateListener == this) {
            agendaUpdateListener = null;
        }
    }

    private void showBookmarkedAgendas() {
        agendas.clear();
        // All three filters must match; a session bookmarked under another event or organiser is
        // left out.
        agendas.addAll(Realm.getDefaultInstance().where(Agenda.class)
                .equalTo("eventId", helper.getPreference(Utility.EVENT_ID_KEY))
                .equalTo("organiserId", helper.getPreference(Utility.ORGANISER_ID_KEY))
                .equalTo("isFav", "YES").findAll());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBookmarkUpdate(String userType, String updateType, int position, String id, String bookmark) {
        // The arguments are ignored, and any change reloads the full list.
        showBookmarkedAgendas();
    }
}
