/*
 * Binds Agenda records into rows with name, time span and a reminder bell, and gives each row's
 * menu button an AgendaMenuListener. The helper, request body, API client and AgendaStore are
 * package fields, so the listeners in this package reach them through the adapter.
 * setReminderDuration opens the duration dialog, and ReminderDurationListener handles its OK
 * button with the three radio buttons, the agenda id, the position and the row's bell icon.
 */
package com.torritra.agenda;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.api.ApiClient2;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Agenda;

import java.util.List;

/**
 * The agenda's sessions, one row each, with the reminder set on it and a menu button that opens
 * the row's menu (note, reminder, bookmark).
 */
public class AgendaAdapter extends RecyclerView.Adapter<AgendaAdapter.AgendaViewHolder> {
    final Activity activity;
    final Context context;
    final GeneralHelper helper;
    final List<Agenda> agendas;
    final BodyParameterClass bodyParams;
    final ApiClient2 apiService;
    final AgendaStore agendaStore;

    public AgendaAdapter(Activity activity, Context context, List<Agenda> agendas) {
        this.activity = activity;
        this.context = context;
        this.agendas = agendas;
        // Built once per adapter; the theme color preference is read from it on each bind that
        // shows an active bell.
        helper = new GeneralHelper(context);
        bodyParams = new BodyParameterClass(helper);
        apiService = ApiClient2.getInstance(context);
        // Schedules or cancels the device alarm for a session's reminder.
        agendaStore = new AgendaStore(context);
    }

    @NonNull
    @Override
    public AgendaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AgendaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_agenda_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AgendaViewHolder holder, int position) {
        Agenda agenda = agendas.get(position);
        holder.name.setText(agenda.getName());
        // Start and end times are joined as given, for example "10:00" and "11:00" give "10:00 -
        // 11:00".
        holder.time.setText(agenda.getStartTime() + " - " + agenda.getEndTime());
        // Only "YES", in any case, counts as a reminder; null or any other value shows the plain
        // bell.
        boolean reminder = agenda.getReminder() != null && agenda.getReminder().equalsIgnoreCase("YES");
        holder.reminderIcon.setImageResource(reminder ? R.drawable.bell_active : R.drawable.bell_icon);
        if (reminder) {
            // The active bell is tinted with the theme color from preferences; Color.parseColor
            // throws IllegalArgumentException if that value is not a color string such as
            // "#RRGGBB".
            holder.reminderIcon.setColorFilter(Color.parseColor(helper.getPreference(Utility.THEME_COLOR_KEY)));
        } else {
            // Rows are recycled, so the tint is cleared here; otherwise a row that once showed a
            // reminder would keep its color.
            holder.reminderIcon.setColorFilter(null);
        }
        // The selected state of the icon follows the reminder flag.
        holder.reminderIcon.setSelected(reminder);
        // A new listener on each bind captures this row's agenda and position.
        holder.menuButton.setOnClickListener(new AgendaMenuListener(this, holder, agenda, position));
    }

    @Override
    public int getItemCount() {
        return agendas.size();
    }

    /**
     * Asks how long before the session to be reminded, starting from the current choice; no
     * choice clears the reminder.
     */
    void setReminderDuration(Context context, String duration, int position, String agendaId, ImageView reminderIcon) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_reminder_duration);
        RadioButton fiveMinutes = dialog.findViewById(R.id.rbFiveMinutes);
        RadioButton tenMinutes = dialog.findViewById(R.id.rbTenMinutes);
        RadioButton fifteenMinutes = dialog.findViewById(R.id.rbFifteenMinutes);
        // duration must not be null; "5", "10" or "15" checks the matching button, and any other
        // value leaves all three unchecked.
        fiveMinutes.setChecked(duration.equals("5"));
        tenMinutes.setChecked(duration.equals("10"));
        fifteenMinutes.setChecked(duration.equals("15"));
        // The OK handler is given the buttons, not a chosen value, so it reads their checked state
        // when pressed.
        dialog.findViewById(R.id.btnReminderOk).setOnClickListener(new ReminderDurationListener(this, fiveMinutes, tenMinutes, fifteenMinutes, context, agendaId, reminderIcon, position, dialog));
        dialog.show();
    }

    /**
     * Holds the row's views so binding does not look them up again.
     */
    public static class AgendaViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final ImageView reminderIcon;
        final View menuButton;

        AgendaViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvAgendaName);
            time = itemView.findViewById(R.id.tvAgendaTime);
            reminderIcon = itemView.findViewById(R.id.ivAgendaReminder);
            menuButton = itemView.findViewById(R.id.ivAgendaMenu);
        }
    }
}
