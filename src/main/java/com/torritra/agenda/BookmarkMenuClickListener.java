/*
 * Toggles an agenda's bookmark from the popup menu. The popup is dismissed first. A logged-out
 * user is sent to the login screen, and a logged-in user without network gets a snackbar.
 * Otherwise, for an agenda with a non-empty id, the new state is the opposite of the icon's
 * selected flag. The icon, the cached agenda's isFav and the shared request body are updated, and
 * the request is posted with a callback that holds this listener.
 */
package com.torritra.agenda;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torritra.activity.LoginActivity;
import com.torritra.gfc2021.R;
import com.torritra.helper.Utility;
import com.torritra.helper.NetworkUtils;

class BookmarkMenuClickListener implements View.OnClickListener {
    final AgendaMenuClickListener menuListener;
    final PopupWindow popupWindow;
    final ImageView bookmarkIcon;

    BookmarkMenuClickListener(AgendaMenuClickListener menuListener, PopupWindow popupWindow, ImageView bookmarkIcon) {
        this.menuListener = menuListener;
        this.popupWindow = popupWindow;
        this.bookmarkIcon = bookmarkIcon;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        if (menuListener.adapter.helper.getBooleanPreference(Utility.LOGGED_IN_KEY)) {
            if (NetworkUtils.isNetworkAvailable(menuListener.adapter.context)) {
                // An agenda whose id is null or empty is skipped with no message, after the popup
                // has already closed.
                if (menuListener.adapter.agendas.get(menuListener.position).getId() != null && !menuListener.adapter.agendas.get(menuListener.position).getId().equals("")) {


                    // bodyParams is shared by the adapter, and the callback reads these fields
                    // again. They hold this click's values until the next click overwrites them.
                    menuListener.adapter.bodyParams.agenda_id = "" + menuListener.adapter.agendas.get(menuListener.position).getId();
                    menuListener.adapter.bodyParams.user_type = "AGENDA";

                    // The icon's selected flag stands for the current state. An agenda loaded with
                    // isFav YES starts selected, so this click sends NO and shows the hollow icon.
                    if (bookmarkIcon.isSelected()) {
                        menuListener.adapter.bodyParams.bookmark = "NO";
                        bookmarkIcon.setImageDrawable(menuListener.adapter.context.getResources().getDrawable(R.drawable.bookmark_hollow));
                        bookmarkIcon.setColorFilter(null);
                        bookmarkIcon.setSelected(false);


                    } else {
                        menuListener.adapter.bodyParams.bookmark = "YES";
                        bookmarkIcon.setImageDrawable(menuListener.adapter.context.getResources().getDrawable(R.drawable.bookmark_agenda));
                        bookmarkIcon.setColorFilter(Color.parseColor("#757575"));
                        bookmarkIcon.setColorFilter(Color.parseColor(menuListener.adapter.helper.getPreference(Utility.THEME_COLOR_KEY)));
                        bookmarkIcon.setSelected(true);

                    }

                    // The in-memory agenda takes the new value before the request is sent, so the
                    // list shows it without waiting for the reply.
                    menuListener.adapter.agendas.get(menuListener.position).setIsFav(menuListener.adapter.bodyParams.bookmark);

                    menuListener.adapter.apiService.prepareRequest();
                    menuListener.adapter.apiService.postBookmark(menuListener.adapter.activity, menuListener.adapter.bodyParams, new BookmarkResponseCallback(this));

                }
            } else {
                // The snackbar is anchored on the first child of the activity's content view.
                ViewGroup viewGroup = menuListener.adapter.activity
                        .findViewById(android.R.id.content);
                ViewGroup rootView = (ViewGroup) viewGroup.getChildAt(0);
                menuListener.adapter.helper.showSnackbar(rootView, menuListener.adapter.context.getResources().getString(R.string.internet_err));
            }
        } else {
            Intent intent = new Intent(menuListener.adapter.context, LoginActivity.class);
            // startActivity needs NEW_TASK when called from a non-Activity context, which
            // adapter.context may be.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("camefrom", "HeaderTabSingleFragment");
            menuListener.adapter.context.startActivity(intent);
        }

    }
}
