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
 * Applies a finished bookmark request to the row, the stored Agenda and both update listeners.
 */
class BookmarkResponseCallback implements ApiCallback {
    final BookmarkMenuClickListener owner;

    BookmarkResponseCallback(BookmarkMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(MainResponse mainResponse) {
        // A null response is ignored, so the icon keeps the state BookmarkMenuClickListener set
        // before sending.
        if (mainResponse != null) {

            if (mainResponse.getStatus() == 200) {

                if (mainResponse.getMessage() != null && !mainResponse.getMessage().equals("")) {
                    ViewGroup viewGroup = (ViewGroup) owner.menuListener.adapter.activity
                            .findViewById(android.R.id.content);
                    ViewGroup viewGroup1 = (ViewGroup) viewGroup.getChildAt(0);
                    owner.menuListener.adapter.appHelper.showSnackbar(viewGroup1, mainResponse.getMessage());
                }

                if (mainResponse.getData() != null && mainResponse.getData().getIsFav() != null) {
                    owner.menuListener.adapter.agendaList.get(owner.menuListener.position).setIsFav(mainResponse.getData().getIsFav());

                }

                Realm f = Realm.getDefaultInstance();

                // Realm throws if beginTransaction is called inside an open transaction, so any
                // pending one on this thread is discarded first.
                if (f.isInTransaction()) {
                    f.cancelTransaction();
                }
                f.beginTransaction();

                RealmQuery<Agenda> query = f.where(Agenda.class);

                // The stored row must match the agenda id and the current event and organiser
                // prefs. With no match, Realm is left unchanged.
                query.equalTo("id", owner.menuListener.adapter.agendaList.get(owner.menuListener.position).getId());
                query.equalTo("eventId", owner.menuListener.adapter.appHelper.getStringPref(Utility.EVENT_ID_KEY));
                query.equalTo("organiserId", owner.menuListener.adapter.appHelper.getStringPref(Utility.ORGANISER_ID_KEY));

                Agenda hddJobLst = query.findFirst();

                if (hddJobLst != null && hddJobLst.isValid()) {
                    hddJobLst.setIsFav(mainResponse.getData().getIsFav());

                }


                f.commitTransaction();
                // The listeners get the bookmark value that was sent, read from the shared
                // bodyParameter, not the server's isFav.
                if (AgendaFragment.agendaUpdateListener != null) {
                    AgendaFragment.agendaUpdateListener.onAgendaUpdated(owner.menuListener.adapter.bodyParameter.user_type, Utility.AGENDA_TYPE, owner.menuListener.holder.getAdapterPosition(),
                            owner.menuListener.adapter.agendaList.get(owner.menuListener.position).getId() + "", owner.menuListener.adapter.bodyParameter.bookmark);
                }

                if (FavouriteListingActivity.agendaUpdateListener != null) {
                    FavouriteListingActivity.agendaUpdateListener.onAgendaUpdated(owner.menuListener.adapter.bodyParameter.user_type, Utility.AGENDA_TYPE, owner.menuListener.holder.getAdapterPosition(),
                            owner.menuListener.adapter.agendaList.get(owner.menuListener.position).getId() + "", owner.menuListener.adapter.bodyParameter.bookmark);
                }

                owner.menuListener.adapter.appHelper.log("Bookmark_response", mainResponse.getMessage());

            } else {
                // Any status other than 200 shows an error dialog and leaves the icon in its
                // toggled state.
                owner.menuListener.adapter.appHelper.showErrorDialog(owner.menuListener.adapter.activity, owner.menuListener.adapter.context, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
            }
        }
    }

    @Override
    public void onError(String err) {
        owner.menuListener.adapter.appHelper.log("Bookmark_response_err", "" + err);

        // After a failed request the icon is redrawn from the agenda's isFav flag.
        if (owner.menuListener.agenda.getIsFav() != null && owner.menuListener.agenda.getIsFav().equalsIgnoreCase("YES")) {
            owner.bookmarkIcon.setImageDrawable(owner.menuListener.adapter.context.getResources().getDrawable(R.drawable.bookmark_agenda));
            owner.bookmarkIcon.setColorFilter(Color.parseColor("#757575"));
            owner.bookmarkIcon.setColorFilter(Color.parseColor(owner.menuListener.adapter.appHelper.getStringPref(Utility.THEME_COLOR_KEY)));
            owner.bookmarkIcon.setSelected(true);
        } else {
            owner.bookmarkIcon.setSelected(false);
            owner.bookmarkIcon.setImageDrawable(owner.menuListener.adapter.context.getResources().getDrawable(R.drawable.bookmark_hollow));
            owner.bookmarkIcon.setColorFilter(null);
        }
    }
}
