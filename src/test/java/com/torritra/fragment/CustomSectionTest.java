/*
 * Checks the paged grid of custom sections reached from the side panel while logged in as u2.
 * Pages load as the grid is scrolled to its end, and a tap on a tile's image opens a preview
 * dialog. A tile rebound to an item with no image must keep its placeholder, and a failed page
 * must change nothing. setUp waits for a first page of six items with no load in flight. The tests
 * read the adapter's sections, loadingMore and clickable fields directly.
 */
package com.torritra.fragment;

import static com.torritra.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.torritra.TestBackend;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.agenda.CustomSectionAdapter;
import com.torritra.gfc2021.R;
import com.torritra.models.statecall.offline.ListCustomSection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class CustomSectionTest {
    private StubBackend backend;
    private MainActivityWithSidePanel main;
    private RecyclerView grid;
    private CustomSectionAdapter adapter;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.logIn("u2", "2222");
        main = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        ((NavigationView) main.findViewById(R.id.sidePanel)).getMenu().performIdentifierAction(R.id.menuCustomSection, 0);
        // The grid exists only after the fragment is shown, so its adapter is read after this
        // wait.
        waitFor(() -> main.findViewById(R.id.rvCustomSection) != null);
        grid = main.findViewById(R.id.rvCustomSection);
        adapter = (CustomSectionAdapter) grid.getAdapter();
        // Six items with no load running is the settled first page that every test starts from.
        waitFor(() -> adapter.getItemCount() == 6 && !adapter.loadingMore);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void scrollToEnd() {
        // The grid is laid out at 600 by 400 px so it has rows to scroll past; the large scrollBy
        // reaches the end and starts the next page.
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 400);
        grid.scrollBy(0, 100000);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Names in adapter order, so the assertions also check the order in which pages were
        // appended.
        adapter.sections.forEach(section -> titles.add(section.getName()));
        return titles;
    }

    @Test
    public void pagesLoadOnScrollAndATapOpensTheImage() throws Exception {
        assertEquals(List.of("Opening keynote", "Main hall", "Expo floor", "Panel on AI", "Design workshop", "Networking lounge"), titles());
        scrollToEnd();
        // The scroll alone must start a load.
        assertTrue(adapter.loadingMore);
        // The count grows 6, 12, 14 over the first two scrolls.
        waitFor(() -> adapter.getItemCount() == 12 && !adapter.loadingMore);
        assertEquals("Startup alley", titles().get(6));
        scrollToEnd();
        waitFor(() -> adapter.getItemCount() == 14 && !adapter.loadingMore);
        scrollToEnd();
        // The third scroll loads nothing more; the fourth must leave the count at 14.
        waitFor(() -> !adapter.loadingMore);
        scrollToEnd();
        assertEquals(14, adapter.getItemCount());
        assertEquals("See you next year", titles().get(13));

        // Position 13, the last item, was loaded on the final page.
        grid.findViewHolderForAdapterPosition(13).itemView.findViewById(R.id.ivImage).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        // The preview shows the item's name, found with EventReceptionTest.shows.
        assertTrue(EventReceptionTest.shows(preview.getWindow().getDecorView(), "See you next year"));
    }

    @Test
    public void aTileReusedForAnItemWithNoImageKeepsItsPlaceholder() throws Exception {
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // The layout gives position 0 a view holder to rebind.
        grid.layout(0, 0, 600, 400);
        ImageView image = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivImage);
        // the tile's image is still loading when it is bound to an item with no image
        adapter.sections.set(0, new Gson().fromJson("{'name': 'Startup alley', 'imgFileName': 'startups.jpg'}", ListCustomSection.class));
        // Binding an item that has an image starts a load into the tile.
        adapter.onBindViewHolder((CustomSectionAdapter.SectionViewHolder) grid.findViewHolderForAdapterPosition(0), 0);
        adapter.sections.set(0, new Gson().fromJson("{'name': 'Coffee break'}", ListCustomSection.class));
        adapter.onBindViewHolder((CustomSectionAdapter.SectionViewHolder) grid.findViewHolderForAdapterPosition(0), 0);
        // The drawable right after rebinding to the item without an image is the placeholder.
        Drawable placeholder = image.getDrawable();
        // Lets three seconds of wall time pass, so a late image load from the first bind would
        // have landed.
        long settled = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertSame(placeholder, image.getDrawable());
    }

    @Test
    public void aFailedPageLeavesTheListAsItWas() throws Exception {
        // With the server stopped, the next page request fails.
        backend.stop();
        scrollToEnd();
        waitFor(() -> !adapter.loadingMore);
        // The six items stay and the grid still takes clicks.
        assertEquals(6, adapter.getItemCount());
        assertTrue(adapter.clickable);
        waitFor(() -> EventReceptionTest.shows(main.getWindow().getDecorView(), main.getString(R.string.internet_err)));
    }
}
