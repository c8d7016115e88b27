package com.torritra.agenda;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.models.statecall.offline.Agenda;

/**
 * Keeps the device's alarms in step with the sessions' reminders: an alarm the chosen number of
 * minutes before a session starts opens the app.
 */
class AgendaStore {
    private final Context context;

    AgendaStore(Context context) {
        this.context = context;
    }

    void updateAgendaReminder(Agenda agenda, String reminder, String duration) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarm = PendingIntent.getActivity(context, agenda.getId().hashCode(), new Intent(context, MainActivityWithSidePanel.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (reminder.equals("YES") && agenda.getStartTimeMilli() != null) {
            alarms.set(AlarmManager.RTC_WAKEUP, Long.parseLong(agenda.getStartTimeMilli()) - Long.parseLong(duration) * 60000, alarm);
        } else {
            alarms.cancel(alarm);
        }
    }
}
