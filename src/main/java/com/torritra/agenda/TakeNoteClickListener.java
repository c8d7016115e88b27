/*
 * Opens the note dialog for an agenda from the options popup. After dismissing the popup it shows
 * a snackbar when offline and sends logged-out users to login. Otherwise it builds a new request
 * body with the agenda id and note type AGENDA and passes it, with the row position, to the
 * helper's openNoteDialog.
 */
package com.torritra.agenda;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torritra.activity.LoginActivity;
import com.torritra.gfc2021.R;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;

class TakeNoteClickListener implements View.OnClickListener {
    final AgendaMenuListener menuListener;
    final PopupWindow popupWindow;

    TakeNoteClickListener(AgendaMenuListener agendaMenuListener, PopupWindow popupWindow) {
        this.menuListener = agendaMenuListener;
        this.popupWindow = popupWindow;
    }

    /**
     * Adapts an AgendaMenuClickListener by rebuilding an AgendaMenuListener from its adapter,
     * holder, agenda and position.
     */
    TakeNoteClickListener(AgendaMenuClickListener menuListener, PopupWindow popupWindow) {
        this(new AgendaMenuListener(menuListener.adapter, menuListener.holder, menuListener.agenda, menuListener.position), popupWindow);
    }

    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
        if (NetworkUtils.isNetworkAvailable(menuListener.adapter.context)) {
            if (menuListener.adapter.helper.getBooleanPreference(Utility.LOGGED_IN_KEY)) {
                // A null or empty id opens nothing and shows no message.
                if (menuListener.adapter.agendas.get(menuListener.position).getId() != null && !menuListener.adapter.agendas.get(menuListener.position).getId().equalsIgnoreCase("")) {
                    // A new body object is used here, so the adapter's shared bodyParams, used by
                    // the bookmark and reminder requests, is left unchanged.
                    BodyParameterClass bodyParameterClass = new BodyParameterClass(menuListener.adapter.helper);
                    bodyParameterClass.noted_id = "" + menuListener.adapter.agendas.get(menuListener.position).getId();
                    bodyParameterClass.note_type = "AGENDA";
                    // The application Context is passed alongside the Activity, and an empty
                    // string is passed as the final argument.
                    menuListener.adapter.helper.openNoteDialog(menuListener.adapter.activity, menuListener.adapter.context.getApplicationContext(), bodyParameterClass, menuListener.position, "");
                }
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
