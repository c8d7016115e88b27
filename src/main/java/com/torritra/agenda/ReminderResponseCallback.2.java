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
 * Applies a finished reminder request to the row, the stored Agenda and both update listeners.
 * duration is "NO" to clear the reminder; otherwise it holds minutes as text.
 */
class ReminderResponseCallback implements ApiCallback {
    final ReminderDurationClickListener owner;
    /**
     * The instance ReminderDurationClickListener opened on this thread.
     */
    final Realm realm;
    final String duration;

    ReminderResponseCallback(ReminderDurationClickListener owner, Realm realm, String duration) {
        this.owner = owner;
        this.realm = realm;
        this.duration = duration;
    }

    @Override
    public void onSuccess(MainResponse mainResponse) {
        if (mainResponse != null) {

            if (mainResponse.getStatus() == 200) {

                if (mainResponse.getMessage() != null && !mainResponse.getMessage().equals("")) {
                    ViewGroup viewGroup = (ViewGroup) owner.adapter.activity
                            .findViewById(android.R.id.content);
                    ViewGroup viewGroup1 = (ViewGroup) viewGroup.getChildAt(0);
                    owner.adapter.appHelper.showSnackbar(viewGroup1, mainResponse.getMessage());
                }

                // Realm throws on a nested beginTransaction, so a pending one on this thread is
                // dropped first.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.beginTransaction();

                // The list entry is changed inside the transaction too, which Realm requires if it
                // is a managed object.
                if (mainResponse.getData() != null && mainResponse.getData().getReminder() != null) {
                    owner.adapter.agendaList.get(owner.position).setReminder(mainResponse.getData().getReminder());
                    owner.adapter.agendaList.get(owner.position).setDuration(duration);
                }

                RealmQuery<Agenda> query = realm.where(Agenda.class);

                // The lookup needs the same id plus the current event and organiser prefs. With no
                // match, storage is left unchanged.
                query.equalTo("id", owner.adapter.agendaList.get(owner.position).getId());
                query.equalTo("eventId", owner.adapter.appHelper.getStringPref(Utility.EVENT_ID_KEY));
                query.equalTo("organiserId", owner.adapter.appHelper.getStringPref(Utility.ORGANISER_ID_KEY));

                Agenda hddJobLst = query.findFirst();

                if (hddJobLst != null && hddJobLst.isValid()) {
                    hddJobLst.setReminder(mainResponse.getData().getReminder());
                    hddJobLst.setDuration(duration);
                }

                realm.commitTransaction();

                if (AgendaFragment.agendaUpdateListener != null) {
                    // owner.position is the position captured when the dialog listener was built.
                    // The bookmark argument is whatever the shared bodyParameter last held.
                    AgendaFragment.agendaUpdateListener.onAgendaUpdated(owner.adapter.bodyParameter.user_type, Utility.AGENDA_TYPE, owner.position,
                            owner.agendaId + "", owner.adapter.bodyParameter.bookmark);
                }

                if (FavouriteListingActivity.agendaUpdateListener != null) {
                    FavouriteListingActivity.agendaUpdateListener.onAgendaUpdated(owner.adapter.bodyParameter.user_type, Utility.AGENDA_TYPE, owner.position,
                            owner.agendaId + "", owner.adapter.bodyParameter.bookmark);
                }

                owner.adapter.appHelper.log("Bookmark_response", mainResponse.getMessage());
                if (!duration.equalsIgnoreCase("NO")) {

                } else {

                }
            } else {
                // error case
                owner.adapter.appHelper.showErrorDialog(owner.adapter.activity, owner.context, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
            }
        }
    }

    @Override
    public void onError(String err) {
        owner.adapter.appHelper.log("Bookmark_response_err", "" + err);
        // After a failure the bell is redrawn from the list entry's reminder flag.
        if (owner.adapter.agendaList.get(owner.position).getReminder() != null && owner.adapter.agendaList.get(owner.position).getReminder().equalsIgnoreCase("YES")) {
            owner.bellIcon.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.bell_active));
            owner.bellIcon.setColorFilter(Color.parseColor(owner.adapter.appHelper.getStringPref(Utility.THEME_COLOR_KEY)));
            owner.bellIcon.setSelected(true);
        } else {
            owner.bellIcon.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.bell_icon));
            owner.bellIcon.setColorFilter(null);
            owner.bellIcon.setSelected(false);
        }
    }
}
