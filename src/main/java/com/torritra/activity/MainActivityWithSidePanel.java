package com.torritra.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.torritra.fragment.FeedTabsFragment;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.listeners.StateUpdateListener;

/**
 * The main screen. Its side panel opens each screen of the app.
 */
public class MainActivityWithSidePanel extends AppCompatActivity implements StateUpdateListener {
    public static StateUpdateListener stateUpdateListener;
    public DrawerLayout drawerLayout;
    public boolean isEventDataUpToDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_with_side_panel);
        stateUpdateListener = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawerLayout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_side_panel, R.string.close_side_panel);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView sidePanel = findViewById(R.id.sidePanel);
        sidePanel.setNavigationItemSelectedListener(item -> {
            drawerLayout.closeDrawers();
            if (item.getItemId() == R.id.menuMyProfile) {
                Intent intent = new Intent(this, AttendeeProfileActivity.class);
                intent.putExtra("targetId", new GeneralHelper(this).getPreference(Utility.USER_ID));
                startActivity(intent);
            }
            if (item.getItemId() == R.id.menuFeed) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new FeedTabsFragment()).commit();
            }
            if (item.getItemId() == R.id.menuFeedForm) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new com.torritra.fragment.feed.FeedFragment()).commit();
            }
            return true;
        });
    }

    @Override
    public void onStateUpdate(boolean isUpToDate, String state) {
        isEventDataUpToDate = isUpToDate;
    }
}
