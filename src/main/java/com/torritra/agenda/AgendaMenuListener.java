/*
 * Builds and shows the options popup for one agenda row when the row's menu button is tapped. The
 * popup opens above or below the button depending on where the button sits on screen, and the
 * window behind it is dimmed. Its bookmark and reminder entries are tinted from the row's Agenda
 * flags and the theme colour preference. Each entry gets a listener that receives this object and
 * the popup. Through this object the listeners reach the adapter, holder, agenda and position, and
 * they use the popup to dismiss the menu.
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

class AgendaMenuListener implements View.OnClickListener {
    final AgendaAdapter.AgendaViewHolder holder;
    /**
     * Row index captured when the listener is created; the child listeners use it to index
     * adapter.agendas, and it is not refreshed afterwards.
     */
    final int position;
    final AgendaAdapter adapter;
    final Agenda agenda;

    AgendaMenuListener(AgendaAdapter adapter, AgendaAdapter.AgendaViewHolder holder, Agenda agenda, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.agenda = agenda;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        final PopupWindow popupWindow = new PopupWindow(view.getContext());

        LayoutInflater inflater = (LayoutInflater) view.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.layout_pop_up_menu_schedule, null);

        // Being focusable and outside-touchable, with a non-null background, lets a tap outside
        // the popup or the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Set content width and height
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Set content view
        popupWindow.setContentView(popupView);

        // Getting location of the menu button
        int[] location = new int[2];
        // location[1] is the top edge of the button in window coordinates.
        holder.menuButton.getLocationInWindow(location);
        int position_y = location[1];
        System.out.println("Position Y:" + position_y);

        // Getting height of devices
        DisplayMetrics displaymetrics = adapter.context.getResources().getDisplayMetrics();
        boolean isTablet = adapter.context.getResources().getBoolean(R.bool.isTablet);
        // A row whose button ends past this line opens the menu upward. The line sits at 2.2/3 of
        // the display height on phones and 2.4/3 on tablets, so a 1920 px display gives 1408 on a
        // phone and 1536 on a tablet.
        int threshold = (int) (displaymetrics.heightPixels * (isTablet ? 2.4 : 2.2) / 3);
        System.out.println("Height:" + threshold);

        // Used as a negative drop-down offset, this lifts the popup over the button by all but 20
        // px; a 48 px button gives an offset of -28.
        int yoffset = holder.menuButton.getHeight() - 20;

        // Getting popup height
        int popup_height = popupWindow.getContentView().getMeasuredHeight();
        System.out.println("Menu:" + popup_height);
        // Firing popup

        if (position_y + holder.menuButton.getHeight() > threshold) {
            popupWindow.showAsDropDown(holder.menuButton, 0, -(isTablet ? 150 : 250));
            System.out.println("Open Top");
        } else {
            popupWindow.showAsDropDown(holder.menuButton, 0, -yoffset);
            System.out.println("Open Bottom");
        }

        // The dim flag has to be set on the popup's window root, found by walking up from the
        // content view: two parents on API levels above 22, one parent on lower levels. This needs
        // the popup to be attached already, so it must stay after the showAsDropDown calls.
        View container = (View) (Build.VERSION.SDK_INT > 22 ? popupWindow.getContentView().getParent().getParent() : popupWindow.getContentView().getParent());
        WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.3f;
        wm.updateViewLayout(container, p);

        LinearLayout takeNote = popupWindow.getContentView().findViewById(R.id.menuTakeNote);
        LinearLayout reminder = popupWindow.getContentView().findViewById(R.id.menuReminder);
        LinearLayout bookmark = popupWindow.getContentView().findViewById(R.id.menuBookmark);
        ImageView ivBookmark = popupWindow.getContentView().findViewById(R.id.ivBookmark);
        ImageView ivReminder = popupWindow.getContentView().findViewById(R.id.ivReminder);
        TextView tvBookmark = popupWindow.getContentView().findViewById(R.id.tvBookmark);
        TextView tvReminder = popupWindow.getContentView().findViewById(R.id.tvReminder);

        // The bookmark row is hidden for every agenda, but its icon and listener are still set up
        // below.
        bookmark.setVisibility(View.GONE);

        // A null or non-YES isFav shows the hollow icon in the default text colour, while YES
        // tints both icon and label with the theme colour preference. The icon's selected flag
        // records which state is shown, and BookmarkClickListener toggles from that flag.
        if (agenda.getIsFav()!=null && agenda.getIsFav().equalsIgnoreCase("YES")) {
            ivBookmark.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.bookmark_agenda));
            ivBookmark.setColorFilter(Color.parseColor("#757575"));
            ivBookmark.setColorFilter(Color.parseColor(adapter.helper.getPreference(Utility.THEME_COLOR_KEY)));
            ivBookmark.setSelected(true);
            tvBookmark.setTextColor(Color.parseColor(adapter.helper.getPreference(Utility.THEME_COLOR_KEY)));
        } else {
            ivBookmark.setSelected(false);
            ivBookmark.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.bookmark_hollow));
            ivBookmark.setColorFilter(null);
            tvBookmark.setTextColor(adapter.context.getResources().getColor(R.color.textPrimary));
        }



        // The reminder uses the same scheme: YES shows the active bell in the theme colour and
        // marks it selected.
        if (agenda.getReminder()!=null && agenda.getReminder().equalsIgnoreCase("YES")) {
            ivReminder.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.bell_active));
            ivReminder.setColorFilter(Color.parseColor(adapter.helper.getPreference(Utility.THEME_COLOR_KEY)));
            ivReminder.setSelected(true);
            tvReminder.setTextColor(Color.parseColor(adapter.helper.getPreference(Utility.THEME_COLOR_KEY)));
        } else {
            ivReminder.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.bell_icon));
            ivReminder.setColorFilter(null);
            ivReminder.setSelected(false);
            tvReminder.setTextColor(adapter.context.getResources().getColor(R.color.textPrimary));
        }

        // Note-taking is offered only when this preference equals 1, ignoring case.
        if (adapter.helper.getPreference("attendee_is_note_list_show").equalsIgnoreCase("1")) {
            takeNote.setVisibility(View.VISIBLE);
        } else {
            takeNote.setVisibility(View.GONE);
        }

        // The icon views are passed along so the listeners and their callbacks can update the same
        // views that this popup shows.
        takeNote.setOnClickListener(new TakeNoteClickListener(this, popupWindow));

        reminder.setOnClickListener(new ReminderClickListener(this, popupWindow, ivReminder));

        bookmark.setOnClickListener(new BookmarkClickListener(this, popupWindow, ivBookmark));
    }
}
