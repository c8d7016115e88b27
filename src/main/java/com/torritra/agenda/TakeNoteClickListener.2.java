package com.torritra.agenda;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torritra.activity.LoginActivity;
import com.torritra.gfc2021.R;
import com.torritra.helper.Utility;
import com.torritra.helper.NetworkUtils;
import com.torritra.models.BodyParameterClass;

/**
 * Opens the note dialog for the tapped agenda row. Network is checked first, then login.
 */
class TakeNoteClickListener implements View.OnClickListener {
    final AgendaMenuClickListener menuListener;
    final PopupWindow popupWindow;

    TakeNoteClickListener(AgendaMenuClickListener menuListener, PopupWindow popupWindow) {
        this.menuListener = menuListener;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // The popup closes on every path, before any check runs.
        popupWindow.dismiss();
        if (NetworkUtils.isNetworkAvailable(menuListener.adapter.context)) {
            if (menuListener.adapter.appHelper.getBooleanPref(Utility.LOGGED_IN_KEY)) {

                // A null or empty agenda id makes the tap do nothing beyond closing the popup.
                if (menuListener.adapter.agendaList.get(menuListener.position).getId() != null && !menuListener.adapter.agendaList.get(menuListener.position).getId().equalsIgnoreCase("")) {

                    BodyParameterClass bodyparameter = new BodyParameterClass(menuListener.adapter.appHelper);
                    bodyparameter.noted_id = menuListener.adapter.agendaList.get(menuListener.position).getId() + "";
                    bodyparameter.note_type = "AGENDA";

                    menuListener.adapter.appHelper.showTakeNoteDialog(menuListener.adapter.activity, menuListener.adapter.context.getApplicationContext(), bodyparameter, menuListener.position, "");

                }

            } else {
                Intent intent = new Intent(menuListener.adapter.context, LoginActivity.class);
                // NEW_TASK lets the start succeed even when the adapter's context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("camefrom", "HeaderTabSingleFragment");
                menuListener.adapter.context.startActivity(intent);
            }
        } else {
            ViewGroup viewGroup = (ViewGroup) menuListener.adapter.activity
                    .findViewById(android.R.id.content);
            // The snackbar is anchored to the first child of the activity's content view.
            ViewGroup viewGroup1 = (ViewGroup) viewGroup.getChildAt(0);
            menuListener.adapter.appHelper.showSnackbar(viewGroup1, menuListener.adapter.context.getResources().getString(R.string.internet_err));
        }

    }
}
