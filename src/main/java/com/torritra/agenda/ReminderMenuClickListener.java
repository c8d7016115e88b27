/*
 * Opens the reminder-duration picker from the popup menu. After dismissing the popup it checks the
 * network before the login state. An offline user therefore gets the no-internet snackbar even
 * when logged out, and a logged-out user who is online is sent to the login screen.
 */
package com.torritra.agenda;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torritra.activity.LoginActivity;
import com.torritra.gfc2021.R;
import com.torritra.helper.Utility;
import com.torritra.helper.NetworkUtils;

class ReminderMenuClickListener implements View.OnClickListener {
    final AgendaMenuClickListener menuListener;
    final PopupWindow popupWindow;
    final ImageView reminderIcon;

    ReminderMenuClickListener(AgendaMenuClickListener menuListener, PopupWindow popupWindow, ImageView reminderIcon) {
        this.menuListener = menuListener;
        this.popupWindow = popupWindow;
        this.reminderIcon = reminderIcon;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        if (NetworkUtils.isNetworkAvailable(menuListener.adapter.context)) {
            if (menuListener.adapter.helper.getBooleanPreference(Utility.LOGGED_IN_KEY)) {

                String duration = menuListener.agenda.getDuration() != null ? menuListener.agenda.getDuration() : "";
                // Takes holder.getAdapterPosition() at click time rather than the position stored
                // when the menu was built. RecyclerView returns NO_POSITION (-1) when the holder
                // is no longer bound.
                menuListener.adapter.setReminderDuration(menuListener.adapter.context, duration, menuListener.holder.getAdapterPosition(), menuListener.agenda.getId(), reminderIcon);
            } else {
                Intent intent = new Intent(menuListener.adapter.context, LoginActivity.class);
                // NEW_TASK lets startActivity run from adapter.context even when it is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("camefrom", "HeaderTabSingleFragment");
                menuListener.adapter.context.startActivity(intent);
            }
        } else {
            ViewGroup viewGroup = menuListener.adapter.activity
                    .findViewById(android.R.id.content);
            ViewGroup rootView = (ViewGroup) viewGroup.getChildAt(0);
            menuListener.adapter.helper.showSnackbar(rootView, menuListener.adapter.context.getResources().getString(R.string.internet_err));
        }

    }
}
