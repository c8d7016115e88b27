/*
 * Keeps a page counter and a last-page flag. loadNextPage asks for page + 1, and only a 200 answer
 * with data moves the counter on, so a failed page is asked for again on the next trigger. A load
 * starts when the user scrolls down and the last row is visible, as long as no load is running and
 * the end has not been reached. Loaded items are appended to the list the adapter shares. A tap
 * builds the image's URL from the base URL, the stored image folder and the item's file name.
 */
package com.torritra.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.agenda.CustomSectionAdapter;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.ListCustomSection;
import com.torritra.reponsemodels.MainResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom section's image grid. It loads page after page as the user scrolls to its end, and
 * a tapped image opens full size.
 */
public class CustomSectionFragment extends Fragment implements CustomSectionAdapter.ItemClickListener {
    /**
     * Set to this fragment in onCreateView, so that code outside it can send item clicks here.
     */
    public static CustomSectionAdapter.ItemClickListener itemClickListener;

    private final List<ListCustomSection> sections = new ArrayList<>();
    private CustomSectionAdapter adapter;
    private GeneralHelper helper;
    /**
     * Counts the pages loaded so far. At 0 none are loaded, so the first request asks for page 1.
     */
    private int page = 0;
    /**
     * Set once a page comes back empty or missing. After that, scrolling starts no more loads.
     */
    private boolean lastPageLoaded;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_custom_section, container, false);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        list.setLayoutManager(layoutManager);
        helper = new GeneralHelper(getActivity());
        adapter = new CustomSectionAdapter(this, getActivity(), getActivity(), sections);
        list.setAdapter(adapter);
        itemClickListener = this;
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and the adapter's loadingMore flag keeps
                // a second load from starting while one runs. With 10 items loaded, the check
                // passes once position 9 is the last visible row.
                if (dy > 0 && !adapter.loadingMore && !lastPageLoaded && layoutManager.findLastVisibleItemPosition() == sections.size() - 1) {
                    loadNextPage();
                }
            }
        });
        // The first page is asked for as soon as the view is built.
        loadNextPage();
        return list;
    }

    /**
     * Shows the loader row while the next page loads; an empty page means there is no more.
     */
    private void loadNextPage() {
        adapter.showLoadMore();
        BodyParameterClass body = new BodyParameterClass(helper);
        // The page number is sent as a string: with page at 2, this asks for "3".
        body.page = "" + (page + 1);
        ApiClient2.getInstance(getActivity()).callApi(getActivity(), "custom_section", body, new ApiCallback() {
            @Override
            public void onResponse(MainResponse response) {
                // The loader row is hidden before the status is checked, so it also goes away on a
                // failure.
                adapter.hideLoadMore();
                if (response.getStatus() != null && response.getStatus() == 200 && response.getData() != null) {
                    // The counter moves on for any 200 answer with data, including the empty page
                    // that ends the list.
                    page++;
                    List<ListCustomSection> items = response.getData().getListCustomSection();
                    // A null or empty list ends paging. For example, if page 4 comes back as [],
                    // the flag stays true and scrolling loads nothing more.
                    lastPageLoaded = items == null || items.isEmpty();
                    if (!lastPageLoaded) {
                        sections.addAll(items);
                        adapter.notifyDataSetChanged();
                    }
                } else if (isAdded()) {
                    helper.showErrorDialog(getActivity(), getActivity(), "" + response.getStatus(), response.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                adapter.hideLoadMore();
                if (isAdded()) {
                    helper.showSnackbar((ViewGroup) getView(), getString(R.string.internet_err));
                }
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // position indexes the shared list directly, so it must be a row of sections.
        ListCustomSection item = sections.get(position);
        // The full-size URL is BASE_URL, then custom_image/, the stored image folder, the fixed
        // segment /300/ and the item's file name.
        String url = ApiClient.BASE_URL + "custom_image/" + helper.getPreference(Utility.PREF_IMAGE_FOLDER) + "/300/" + item.getImgFileName();
        GeneralHelper.openImagePreview(getActivity(), url, "CustomSectionFragment", url, item.getName(), getView());
    }
}
