/*
 * Applies the duration picked in the reminder dialog. It maps the radio buttons to 5, 10, 15 or
 * NO. For a logged-in, online user and a non-empty agenda id, it fills the adapter's shared
 * bodyParams, then updates the bell icon and the list entry's duration and reminder flag before
 * posting. The Realm instance opened here is handed to ReminderResponseCallback, which has to
 * close it.
 */
package com.torritra.agenda;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.torritra.gfc2021.R;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;

import io.realm.Realm;

class ReminderDurationListener implements View.OnClickListener {
    final AgendaAdapter adapter;
    final RadioButton radio5;
    final RadioButton radio10;
    final RadioButton radio15;
    final Context context;
    final String agendaId;
    final ImageView reminderIcon;
    final int position;
    final Dialog dialog;

    ReminderDurationListener(AgendaAdapter adapter, RadioButton radio5, RadioButton radio10, RadioButton radio15, Context context, String agendaId, ImageView reminderIcon, int position, Dialog dialog) {
        this.adapter = adapter;
        this.radio5 = radio5;
        this.radio10 = radio10;
        this.radio15 = radio15;
        this.context = context;
        this.agendaId = agendaId;
        this.reminderIcon = reminderIcon;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The first checked button wins, tested in 5, 10, 15 order; if none is checked the result
        // stays NO, which clears the reminder.
        String duration = "NO";
        if (radio5.isChecked()) {
            duration = "5";
        } else if (radio10.isChecked()) {
            duration = "10";
        } else if (radio15.isChecked()) {
            duration = "15";
        }
        // If any check fails, nothing is sent and no Realm is opened, but the dialog is still
        // dismissed below.
        if (adapter.helper.getBooleanPreference(Utility.LOGGED_IN_KEY)) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (agendaId != null && !agendaId.equals("")) {
                    adapter.bodyParams.agenda_id = agendaId;
                    adapter.bodyParams.duration = duration;
                    adapter.bodyParams.user_type = "AGENDA";
                    if (duration.equalsIgnoreCase("NO")) {
                        reminderIcon.setColorFilter(null);
                        reminderIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bell_icon));
                        reminderIcon.setSelected(false);
                    } else {
                        reminderIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bell_active));
                        reminderIcon.setColorFilter(Color.parseColor(adapter.helper.getPreference(Utility.THEME_COLOR_KEY)));
                        reminderIcon.setSelected(true);
                    }
                    // The same instance is handed to ReminderResponseCallback, which opens its own
                    // transaction on it and closes it.
                    Realm realm = Realm.getDefaultInstance();
                    // A transaction left open would make beginTransaction throw, so it is
                    // cancelled first.
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    realm.beginTransaction();
                    adapter.agendas.get(position).setDuration(duration);
                    // For example, duration 10 stores duration 10 with reminder YES, while NO
                    // stores NO for both.
                    if (duration.equalsIgnoreCase("NO")) {
                        adapter.agendas.get(position).setReminder("NO");
                    } else {
                        adapter.agendas.get(position).setReminder("YES");
                    }
                    realm.commitTransaction();
                    // The instance is not closed here because the callback uses it again.
                    adapter.apiService.postReminder(adapter.activity, adapter.bodyParams, new ReminderResponseCallback(this, realm, duration));
                }
            }
        }
        // Runs on every path, whether or not a request was sent.
        dialog.dismiss();
    }
}
