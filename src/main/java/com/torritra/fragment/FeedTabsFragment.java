package com.torritra.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torritra.application.ChatApplication;
import com.torritra.fragment.feed.AllFeedFragment;
import com.torritra.fragment.feed.VideoFeedFragment;
import com.torritra.gfc2021.R;
import com.torritra.listeners.PostAddListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The event feed, opened from the side panel: all posts, and the video posts, each a tab. It
 * connects the app's socket, whose poll events keep the list in step.
 */
public class FeedTabsFragment extends Fragment {
    /**
     * A tab of the feed: which posts it shows (sourceType, category, infoKey) and, for tabs not
     * told through their own fragment's listener, where a new post is pushed.
     */
    public static class Tab {
        public String title, sourceType, category, infoKey;
        public PostAddListener postAddListener;
        final Fragment fragment;

        Tab(String title, String sourceType, String category, Fragment fragment) {
            this.title = title;
            this.sourceType = sourceType;
            this.category = category;
            this.fragment = fragment;
        }
    }

    public static List<Tab> tabs;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed_tabs, container, false);
        ((ChatApplication) requireActivity().getApplication()).getSocket().connect();
        tabs = new ArrayList<>();
        tabs.add(new Tab(getString(R.string.all_posts), "AllFeed", "", AllFeedFragment.newInstance(getString(R.string.all_posts), "", "")));
        tabs.add(new Tab(getString(R.string.videos), "VIDEO", "VIDEO", new VideoFeedFragment()));
        ViewPager pager = view.findViewById(R.id.feedPager);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position).fragment;
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position).title;
            }
        });
        ((TabLayout) view.findViewById(R.id.feedTabs)).setupWithViewPager(pager);
        return view;
    }
}
