/*
 * Toggles an agenda's bookmark from the options popup. It first dismisses the popup, then sends
 * logged-out users to login and shows a snackbar when offline. Otherwise it flips the icon and the
 * list entry at once and then posts the new state. The request body is the adapter's shared
 * bodyParams, and BookmarkResponseCallback later reads the same fields when it reconciles the
 * server result.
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
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;

class BookmarkClickListener implements View.OnClickListener {
    final AgendaMenuListener menuListener;
    final PopupWindow popupWindow;
    final ImageView bookmarkIcon;

    BookmarkClickListener(AgendaMenuListener menuListener, PopupWindow popupWindow, ImageView bookmarkIcon) {
        this.menuListener = menuListener;
        this.popupWindow = popupWindow;
        this.bookmarkIcon = bookmarkIcon;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first, so every branch, including the login redirect, leaves the menu closed.
        popupWindow.dismiss();
        if (menuListener.adapter.helper.getBooleanPreference(Utility.LOGGED_IN_KEY)) {
            if (NetworkUtils.isNetworkAvailable(menuListener.adapter.context)) {
                // An agenda with a null or empty id is ignored without any message.
                if (menuListener.adapter.agendas.get(menuListener.position).getId() != null && !menuListener.adapter.agendas.get(menuListener.position).getId().equals("")) {
                    menuListener.adapter.bodyParams.agenda_id = "" + menuListener.adapter.agendas.get(menuListener.position).getId();
                    menuListener.adapter.bodyParams.user_type = "AGENDA";
                    // The icon's selected flag is taken as the current state. If it is selected,
                    // the request sends NO and shows the hollow icon; if not, it sends YES and
                    // tints the icon with the theme colour.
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
                    // The list entry takes the requested value before the server answers.
                    menuListener.adapter.agendas.get(menuListener.position).setIsFav(menuListener.adapter.bodyParams.bookmark);
                    // prepareRequest is called before every bookmark post.
                    menuListener.adapter.apiService.prepareRequest();
                    menuListener.adapter.apiService.postBookmark(menuListener.adapter.activity, menuListener.adapter.bodyParams, new BookmarkResponseCallback(this));
                }
            } else {
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) menuListener.adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
                menuListener.adapter.helper.showSnackbar(viewGroup, menuListener.adapter.context.getResources().getString(R.string.internet_err));
            }
        } else {
            Intent intent = new Intent(menuListener.adapter.context, LoginActivity.class);
            // Starting an activity from the adapter's Context needs NEW_TASK whenever that Context
            // is not itself an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("camefrom", "HeaderTabSingleFragment");
            menuListener.adapter.context.startActivity(intent);
        }
    }
}
