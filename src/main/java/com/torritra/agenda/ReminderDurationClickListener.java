/*
 * Applies the choice made in the reminder-duration dialog. The checked radio button becomes a
 * duration string. If the user is logged in, online and the agenda id is non-empty, the bell icon
 * is restyled. The agenda at position then gets the duration and a reminder flag inside a Realm
 * transaction. The shared bodyParams are posted with a callback that receives this listener, the
 * open Realm and the duration. In every case the dialog is dismissed at the end.
 */
package com.torritra.agenda;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.torritra.gfc2021.R;
import com.torritra.helper.Utility;
import com.torritra.helper.NetworkUtils;

import io.realm.Realm;

class ReminderDurationClickListener implements View.OnClickListener {
    final AgendaAdapter adapter;
    final RadioButton fiveMinRadio;
    final RadioButton tenMinRadio;
    final RadioButton fifteenMinRadio;
    final Context context;
    final String agendaId;
    final ImageView bellIcon;
    final int position;
    final Dialog dialog;

    ReminderDurationClickListener(AgendaAdapter adapter, RadioButton fiveMin, RadioButton tenMin, RadioButton fifteenMin, final Context context, final String agendaId, ImageView bellIcon, int position, final Dialog dialog) {
        this.adapter = adapter;
        fiveMinRadio = fiveMin;
        tenMinRadio = tenMin;
        fifteenMinRadio = fifteenMin;
        this.context = context;
        this.agendaId = agendaId;
        this.bellIcon = bellIcon;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Radios are tested in the order five, ten, fifteen. With none checked the duration stays
        // NO, meaning no reminder. Checking ten gives 10.
        String duration = "NO";
        if (fiveMinRadio.isChecked()) {
            duration = "5";
        } else if (tenMinRadio.isChecked()) {
            duration = "10";
        } else if (fifteenMinRadio.isChecked()) {
            duration = "15";
        }

        if (adapter.helper.getBooleanPreference(Utility.LOGGED_IN_KEY)) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (agendaId != null && !agendaId.equals("")) {

                    adapter.bodyParams.agenda_id = agendaId;
                    adapter.bodyParams.duration = duration;
                    adapter.bodyParams.user_type = "AGENDA";

                    // NO shows the plain untinted bell and clears the selected flag. Any minute
                    // value shows the active bell in the theme color and sets the flag.
                    if (duration.equalsIgnoreCase("NO")) {
                        bellIcon.setColorFilter(null);
                        bellIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bell_icon));
                        bellIcon.setSelected(false);

                    } else {

                        bellIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bell_active));
                        bellIcon.setColorFilter(Color.parseColor(adapter.helper.getPreference(Utility.THEME_COLOR_KEY)));
                        bellIcon.setSelected(true);
                    }

                    // Realm throws on a nested beginTransaction, so any open one on this thread is
                    // cancelled first. This instance is handed to the callback, which closes it.
                    Realm realm = Realm.getDefaultInstance();
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    realm.beginTransaction();

                    adapter.agendas.get(position).setDuration(duration);
                    if (duration.equalsIgnoreCase("NO")) {
                        // The reminder flag follows the duration: NO gives NO, while 5, 10 or 15
                        // gives YES.
                        adapter.agendas.get(position).setReminder("NO");
                    } else {
                        adapter.agendas.get(position).setReminder("YES");
                    }

                    realm.commitTransaction();

                    adapter.apiService.postReminder(adapter.activity, adapter.bodyParams, new ReminderResponseCallback(this, realm, duration));
                }
            }
        }

        // Runs whether or not the save happened. When the user is logged out or offline, or the id
        // is missing, the dialog just closes with nothing stored or sent.
        dialog.dismiss();
    }
}
