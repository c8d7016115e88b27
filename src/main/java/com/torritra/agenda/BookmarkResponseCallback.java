/*
 * Handles the server's answer to a bookmark post. On status 200 it shows any message and copies
 * the returned isFav into the adapter's list entry. In one write transaction on the default Realm
 * it also copies isFav into the stored Agenda row matched by id, event and organiser. It then
 * notifies the agenda screen and the favourites screen through their static listeners. Any other
 * status opens an error dialog, a null response does nothing, and a transport error resets the
 * icon to match the agenda's isFav.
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

class BookmarkResponseCallback implements ApiCallback {
    final BookmarkClickListener clickListener;

    BookmarkResponseCallback(BookmarkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Adapts a BookmarkMenuClickListener by rebuilding an AgendaMenuListener and a
     * BookmarkClickListener from its fields, so the rest of the class only deals with
     * BookmarkClickListener.
     */
    BookmarkResponseCallback(BookmarkMenuClickListener owner) {
        this(new BookmarkClickListener(new AgendaMenuListener(owner.menuListener.adapter, owner.menuListener.holder, owner.menuListener.agenda, owner.menuListener.position), owner.popupWindow, owner.bookmarkIcon));
    }

    @Override
    public void onResponse(MainResponse mainResponse) {
        if (mainResponse != null) {
            // getStatus() is unboxed here, so the response must carry a status.
            if (mainResponse.getStatus().intValue() == 200) {
                if (mainResponse.getMessage() != null && !mainResponse.getMessage().equals("")) {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) clickListener.menuListener.adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
                    clickListener.menuListener.adapter.helper.showSnackbar(viewGroup, mainResponse.getMessage());
                }
                if (mainResponse.getData() != null) {
                    // If data or isFav is missing, the list entry keeps the value the click
                    // listener set before the request.
                    if (mainResponse.getData().getIsFav() != null) {
                        clickListener.menuListener.adapter.agendas.get(clickListener.menuListener.position).setIsFav(mainResponse.getData().getIsFav());
                    }
                }
                Realm realm = Realm.getDefaultInstance();
                // Realm throws if beginTransaction is called while a transaction is already open
                // on this thread, so any open one is cancelled first and its changes are
                // discarded.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.beginTransaction();
                RealmQuery<Agenda> query = realm.where(Agenda.class);
                // All three fields must match. The event and organiser ids come from preferences,
                // so only the row stored for the current event and organiser is changed.
                query.equalTo("id", clickListener.menuListener.adapter.agendas.get(clickListener.menuListener.position).getId());
                query.equalTo("eventId", clickListener.menuListener.adapter.helper.getPreference(Utility.EVENT_ID_KEY));
                query.equalTo("organiserId", clickListener.menuListener.adapter.helper.getPreference(Utility.ORGANISER_ID_KEY));
                Agenda storedAgenda = query.findFirst();
                // isValid skips a row that is no longer usable.
                if (storedAgenda != null && storedAgenda.isValid() && mainResponse.getData() != null) {
                    storedAgenda.setIsFav(mainResponse.getData().getIsFav());
                }
                // The transaction is committed even when no row matched, and the instance is
                // closed here because it was opened here.
                realm.commitTransaction();
                realm.close();
                // Both screens get the same arguments: the request type and bookmark value still
                // held in the shared bodyParams, the holder's current adapter position, and the
                // agenda id.
                if (AgendaFragment.agendaUpdateListener != null) {
                    AgendaFragment.agendaUpdateListener.onBookmarkUpdate(clickListener.menuListener.adapter.bodyParams.user_type, Utility.AGENDA_UPDATE_TYPE, clickListener.menuListener.holder.getAdapterPosition(), "" + clickListener.menuListener.adapter.agendas.get(clickListener.menuListener.position).getId(), clickListener.menuListener.adapter.bodyParams.bookmark);
                }
                if (FavouriteListingActivity.agendaUpdateListener != null) {
                    FavouriteListingActivity.agendaUpdateListener.onBookmarkUpdate(clickListener.menuListener.adapter.bodyParams.user_type, Utility.AGENDA_UPDATE_TYPE, clickListener.menuListener.holder.getAdapterPosition(), "" + clickListener.menuListener.adapter.agendas.get(clickListener.menuListener.position).getId(), clickListener.menuListener.adapter.bodyParams.bookmark);
                }
                clickListener.menuListener.adapter.helper.log("Bookmark_response", mainResponse.getMessage());
            } else {
                clickListener.menuListener.adapter.helper.showErrorDialog(clickListener.menuListener.adapter.activity, clickListener.menuListener.adapter.context, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
            }
        }
    }

    @Override
    public void onError(String error) {
        // The icon is restored from the menu's Agenda object, not from adapter.agendas, and the
        // list entry's isFav is left as the click listener set it.
        clickListener.menuListener.adapter.helper.log("Bookmark_response_err", "" + error);
        if (clickListener.menuListener.agenda.getIsFav() != null && clickListener.menuListener.agenda.getIsFav().equalsIgnoreCase("YES")) {
            clickListener.bookmarkIcon.setImageDrawable(clickListener.menuListener.adapter.context.getResources().getDrawable(R.drawable.bookmark_agenda));
            clickListener.bookmarkIcon.setColorFilter(Color.parseColor("#757575"));
            clickListener.bookmarkIcon.setColorFilter(Color.parseColor(clickListener.menuListener.adapter.helper.getPreference(Utility.THEME_COLOR_KEY)));
            clickListener.bookmarkIcon.setSelected(true);
        } else {
            clickListener.bookmarkIcon.setSelected(false);
            clickListener.bookmarkIcon.setImageDrawable(clickListener.menuListener.adapter.context.getResources().getDrawable(R.drawable.bookmark_hollow));
            clickListener.bookmarkIcon.setColorFilter(null);
        }
    }
}
