/*
 * Opens the per-row action menu of the agenda list when the row's menu button is tapped. Each
 * click inflates a new popup, places it above or below the button depending on how low the button
 * sits on screen, dims the window behind it, and styles the bookmark and reminder rows from the
 * agenda's current flags. The note, reminder and bookmark rows then get child listeners that
 * receive this listener and the popup. They read adapter, holder, agenda and position from this
 * listener and dismiss the popup themselves.
 */
package com.torritra.agenda;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torritra.gfc2021.R;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.Agenda;

class AgendaMenuClickListener implements View.OnClickListener {
    final AgendaAdapter adapter;
    final AgendaAdapter.AgendaViewHolder holder;
    final Agenda agenda;
    /**
     * Fixed when the listener is built. The child listeners index agendas with it.
     */
    final int position;

    AgendaMenuClickListener(AgendaAdapter adapter, AgendaAdapter.AgendaViewHolder holder, Agenda agenda, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.agenda = agenda;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        PopupWindow popupWindow = new PopupWindow(v.getContext());
        LayoutInflater inflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_pop_up_menu_schedule, null);


        // Focusable, a non-null transparent background and outside touch together let a tap
        // outside the popup or the back key close it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);

        int[] location = new int[2];
        // Fills location with the button's left and top in window coordinates, so y is the
        // button's top edge.
        holder.menuButton.getLocationInWindow(location);
        int y = location[1];
        System.out.println("Position Y:" + y + "");
        DisplayMetrics displayMetrics = adapter.context.getResources().getDisplayMetrics();


        // The threshold is ratio/3 of the screen height, about 73% on a phone and 80% on a tablet.
        // A 1920 px tall phone gives (1920 × 2.2) / 3 = 1408.
        double ratio = 2.2; // for Phone
        boolean isTablet = adapter.context.getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            ratio = 2.4;
        }
        int threshold = (int) ((displayMetrics.heightPixels * ratio) / 3);
        System.out.println("Height:" + threshold + "");

        // Pulls the dropdown up so its top sits 20 px above the button's bottom edge. A 96 px
        // button gives yOffset = 76.
        int yOffset = holder.menuButton.getHeight() - 20;
        int menu = popupWindow.getContentView().getMeasuredHeight();
        System.out.println("Menu:" + menu);
        // Compares the button's bottom edge with the threshold. With threshold 1408, a 96 px
        // button at y = 1350 ends at 1446, so the menu is shifted up 250 px (150 on a tablet) to
        // open above it. A button at y = 600 ends at 696, so the menu drops down with the yOffset
        // pull-up.
        if ((y + holder.menuButton.getHeight()) > threshold) {
            popupWindow.showAsDropDown(holder.menuButton, 0, isTablet ? -150 : -250);

            System.out.println("Open Top");
        } else {
            popupWindow.showAsDropDown(holder.menuButton, 0, -yOffset);

            System.out.println("Open Bottom");
        }
        View container;
        // The view holding the popup window's layout params sits one level higher above SDK 22
        // than on older versions. The cast below requires that view's params to be
        // WindowManager.LayoutParams.
        if (Build.VERSION.SDK_INT > 22) {
            container = (View) popupWindow.getContentView().getParent().getParent();

        } else {
            container = (View) popupWindow.getContentView().getParent();
        }

        // dim the screen behind the popup
        WindowManager wm = (WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE);
        // The popup must already be shown here, since updateViewLayout works only on a view
        // attached to the window manager. A dimAmount of 0.3 sits on the 0-to-1 dimming scale.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = p.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.3f;
        wm.updateViewLayout(container, p);

        LinearLayout menuTakeNote = popupWindow.getContentView().findViewById(R.id.menuTakeNote);
        LinearLayout menuReminder = popupWindow.getContentView().findViewById(R.id.menuReminder);
        LinearLayout menuBookmark = popupWindow.getContentView().findViewById(R.id.menuBookmark);
        ImageView ivBookmark = popupWindow.getContentView().findViewById(R.id.ivBookmark);
        ImageView ivReminder = popupWindow.getContentView().findViewById(R.id.ivReminder);

        TextView tvBookmark = popupWindow.getContentView().findViewById(R.id.tvBookmark);
        TextView tvReminder = popupWindow.getContentView().findViewById(R.id.tvReminder);

        menuBookmark.setVisibility(View.GONE);


        int bookmarkColor;
        // A null flag or any value other than YES, in any case, counts as not bookmarked.
        // BookmarkMenuClickListener reads the icon's selected state set here to decide which way
        // to toggle.
        if (agenda.getIsFav() != null && agenda.getIsFav().equalsIgnoreCase("YES")) {
            ivBookmark.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.bookmark_agenda));
            ivBookmark.setColorFilter(Color.parseColor("#757575"));
            // Color.parseColor throws IllegalArgumentException if the stored theme color is not a
            // valid color string such as #RRGGBB.
            ivBookmark.setColorFilter(Color.parseColor(adapter.helper.getPreference(Utility.THEME_COLOR_KEY)));
            ivBookmark.setSelected(true);
            bookmarkColor = Color.parseColor(adapter.helper.getPreference(Utility.THEME_COLOR_KEY));
        } else {
            ivBookmark.setSelected(false);
            ivBookmark.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.bookmark_hollow));
            ivBookmark.setColorFilter(null);
            bookmarkColor = adapter.context.getResources().getColor(R.color.textPrimary);
        }
        tvBookmark.setTextColor(bookmarkColor);


        int reminderColor;
        // The reminder follows the bookmark's rule. Only a flag equal to YES, ignoring case, shows
        // the active bell tinted with the theme color and marks the icon selected.
        if (agenda.getReminder() != null && agenda.getReminder().equalsIgnoreCase("YES")) {
            ivReminder.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.bell_active));
            ivReminder.setColorFilter(Color.parseColor(adapter.helper.getPreference(Utility.THEME_COLOR_KEY)));
            ivReminder.setSelected(true);
            reminderColor = Color.parseColor(adapter.helper.getPreference(Utility.THEME_COLOR_KEY));
        } else {
            ivReminder.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.bell_icon));
            ivReminder.setColorFilter(null);
            ivReminder.setSelected(false);
            reminderColor = adapter.context.getResources().getColor(R.color.textPrimary);
        }
        tvReminder.setTextColor(reminderColor);

        if (adapter.helper.getPreference("attendee_is_note_list_show").equalsIgnoreCase("1")) {
            menuTakeNote.setVisibility(View.VISIBLE);
        } else {
            menuTakeNote.setVisibility(View.GONE);
        }


        menuTakeNote.setOnClickListener(new TakeNoteClickListener(this, popupWindow));


        menuReminder.setOnClickListener(new ReminderMenuClickListener(this, popupWindow, ivReminder));

        menuBookmark.setOnClickListener(new BookmarkMenuClickListener(this, popupWindow, ivBookmark));

    }
}
