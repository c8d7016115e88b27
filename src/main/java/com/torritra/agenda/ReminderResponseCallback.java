/*
 * On status 200 it shows any message, then in one write transaction sets the list entry's reminder
 * from the response and its duration from the locally chosen value, doing the same for the stored
 * row matched by id, event and organiser. Non-200 responses open an error dialog. Transport errors
 * reset the bell icon from the list entry's reminder flag. Both onResponse and onError end by
 * closing the shared Realm, so nothing may use that instance afterwards.
 */
package com.torritra.agenda;

import android.graphics.Color;
import android.view.ViewGroup;

import com.torritra.activity.FavouriteListingActivity;
import com.torritra.api.ApiCallback;
import com.torritra.gfc2021.R;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.reponsemodels.MainResponse;

import com.torritra.fragment.AgendaFragment;
import io.realm.Realm;
import io.realm.RealmQuery;

/**
 * Applies the server's reminder result to the list entry and the stored Agenda row. It then
 * notifies the agenda screens and passes the result to agendaStore. It reuses the Realm instance
 * opened by ReminderDurationListener, and closes it once the request is answered.
 */
class ReminderResponseCallback implements ApiCallback {
    final ReminderDurationListener durationListener;
    final String duration;
    final Realm realm;

    ReminderResponseCallback(ReminderDurationListener durationListener, Realm realm, String duration) {
        this.durationListener = durationListener;
        this.realm = realm;
        this.duration = duration;
    }

    /**
     * Adapts a ReminderDurationClickListener by copying its fields into a new
     * ReminderDurationListener.
     */
    ReminderResponseCallback(ReminderDurationClickListener owner, Realm realm, String duration) {
        this(new ReminderDurationListener(owner.adapter, owner.fiveMinRadio, owner.tenMinRadio, owner.fifteenMinRadio, owner.context, owner.agendaId, owner.bellIcon, owner.position, owner.dialog), realm, duration);
    }

    @Override
    public void onResponse(MainResponse mainResponse) {
        if (mainResponse != null) {
            // getStatus() is unboxed, so the response must carry a status.
            if (mainResponse.getStatus().intValue() == 200) {
                if (mainResponse.getMessage() != null && !mainResponse.getMessage().equals("")) {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) durationListener.adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
                    durationListener.adapter.helper.showSnackbar(viewGroup, mainResponse.getMessage());
                }
                // Any transaction left open on this instance is cancelled so that beginTransaction
                // does not throw.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.beginTransaction();
                if (mainResponse.getData() != null) {
                    // Only a non-null returned reminder updates the list entry, and the duration
                    // stored is the one the user picked, not one taken from the server.
                    if (mainResponse.getData().getReminder() != null) {
                        durationListener.adapter.agendas.get(durationListener.position).setReminder(mainResponse.getData().getReminder());
                        durationListener.adapter.agendas.get(durationListener.position).setDuration(duration);
                    }
                }
                RealmQuery<Agenda> query = realm.where(Agenda.class);
                query.equalTo("id", durationListener.adapter.agendas.get(durationListener.position).getId());
                query.equalTo("eventId", durationListener.adapter.helper.getPreference(Utility.EVENT_ID_KEY));
                query.equalTo("organiserId", durationListener.adapter.helper.getPreference(Utility.ORGANISER_ID_KEY));
                Agenda storedAgenda = query.findFirst();
                // Unlike the list entry, the stored row is updated whenever data is present, so a
                // null reminder in the response is written to it.
                if (storedAgenda != null && storedAgenda.isValid() && mainResponse.getData() != null) {
                    storedAgenda.setReminder(mainResponse.getData().getReminder());
                    storedAgenda.setDuration(duration);
                }
                realm.commitTransaction();
                if (AgendaFragment.agendaUpdateListener != null) {
                    // These calls pass the position captured by the duration listener, and
                    // bodyParams.bookmark is whatever the shared body last held.
                    AgendaFragment.agendaUpdateListener.onBookmarkUpdate(durationListener.adapter.bodyParams.user_type, Utility.AGENDA_UPDATE_TYPE, durationListener.position, "" + durationListener.agendaId, durationListener.adapter.bodyParams.bookmark);
                }
                if (FavouriteListingActivity.agendaUpdateListener != null) {
                    FavouriteListingActivity.agendaUpdateListener.onBookmarkUpdate(durationListener.adapter.bodyParams.user_type, Utility.AGENDA_UPDATE_TYPE, durationListener.position, "" + durationListener.agendaId, durationListener.adapter.bodyParams.bookmark);
                }
                durationListener.adapter.helper.log("Bookmark_response", mainResponse.getMessage());
                // agendaStore gets a flag derived from the chosen duration, not from the response:
                // 5, 10 or 15 give YES, and NO gives NO.
                String reminder = !duration.equalsIgnoreCase("NO") ? "YES" : "NO";
                durationListener.adapter.agendaStore.updateAgendaReminder(durationListener.adapter.agendas.get(durationListener.position), reminder, this.duration);
            } else {
                durationListener.adapter.helper.showErrorDialog(durationListener.adapter.activity, durationListener.context, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
            }
        }
        // Also reached after a null response or an error status, so the instance is closed on
        // every onResponse path.
        realm.close();
    }

    @Override
    public void onError(String error) {
        durationListener.adapter.helper.log("Bookmark_response_err", "" + error);
        // The list entry already holds the value written by ReminderDurationListener before the
        // request, and the icon is set to match that value.
        if (durationListener.adapter.agendas.get(durationListener.position).getReminder() != null && durationListener.adapter.agendas.get(durationListener.position).getReminder().equalsIgnoreCase("YES")) {
            durationListener.reminderIcon.setImageDrawable(durationListener.context.getResources().getDrawable(R.drawable.bell_active));
            durationListener.reminderIcon.setColorFilter(Color.parseColor(durationListener.adapter.helper.getPreference(Utility.THEME_COLOR_KEY)));
            durationListener.reminderIcon.setSelected(true);
        } else {
            durationListener.reminderIcon.setImageDrawable(durationListener.context.getResources().getDrawable(R.drawable.bell_icon));
            durationListener.reminderIcon.setColorFilter(null);
            durationListener.reminderIcon.setSelected(false);
        }
        realm.close();
    }
}
