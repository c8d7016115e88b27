/*
 * Starts the reminder-duration choice for an agenda row from the options popup. After dismissing
 * the popup it checks the network first and login second. It then passes the agenda's duration and
 * id, the holder's current adapter position and the bell icon to the adapter's
 * setReminderDuration.
 */
package com.torritra.agenda;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torritra.activity.LoginActivity;
import com.torritra.gfc2021.R;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;

class ReminderClickListener implements View.OnClickListener {
    final AgendaMenuListener menuListener;
    final PopupWindow popupWindow;
    final ImageView reminderIcon;

    ReminderClickListener(AgendaMenuListener menuListener, PopupWindow popupWindow, ImageView reminderIcon) {
        this.menuListener = menuListener;
        this.popupWindow = popupWindow;
        this.reminderIcon = reminderIcon;
    }

    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
        if (NetworkUtils.isNetworkAvailable(menuListener.adapter.context)) {
            if (menuListener.adapter.helper.getBooleanPreference(Utility.LOGGED_IN_KEY)) {
                // A null duration is passed on as an empty string.
                String duration = menuListener.agenda.getDuration() != null ? menuListener.agenda.getDuration() : "";
                // Uses the holder's live adapter position, not the position captured by the menu
                // listener.
                menuListener.adapter.setReminderDuration(menuListener.adapter.context, duration, menuListener.holder.getAdapterPosition(), menuListener.agenda.getId(), reminderIcon);
            } else {
                Intent intent = new Intent(menuListener.adapter.context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("camefrom", "HeaderTabSingleFragment");
                menuListener.adapter.context.startActivity(intent);
            }
        } else {
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) menuListener.adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
            menuListener.adapter.helper.showSnackbar(viewGroup, menuListener.adapter.context.getResources().getString(R.string.internet_err));
        }
    }
}
