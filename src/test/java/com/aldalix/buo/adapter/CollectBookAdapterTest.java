/*
 * Tests CollectBookAdapter on a real RecyclerView with a three-column GridLayoutManager inside a
 * themed activity. The test instance registers on the default EventBus and records each
 * ShuJiaCheckSumEvent's count in sums, while the click listener records opened books and "free"
 * for the add entry in clicks. relayout forces a measure and layout at 1080 by 1920 after each
 * change, so that view holders exist for findViewHolderForAdapterPosition.
 */
package com.aldalix.buo.adapter;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.aldalix.buo.R;
import com.aldalix.buo.TestSupport;
import com.aldalix.buo.bean.ShuJiaCheckSumEvent;
import com.aldalix.buo.manager.DataReset;
import com.aldalix.buo.custom.openbookview.BookCloseToHeadView;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.listener.OnClickGlideBookViewListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The shelf grid: selecting in edit mode counts the checked books; outside it, taps open or add. */
@RunWith(RobolectricTestRunner.class)
public class CollectBookAdapterTest {
    /**
     * sums gets each posted checkSum, and clicks each opened book or "free", in the order they
     * happen.
     */
    private final List<Integer> sums = new ArrayList<>();
    private final List<Object> clicks = new ArrayList<>();

    @Subscribe
    public void onCheckSum(ShuJiaCheckSumEvent event) {
        sums.add(event.checkSum);
    }

    private static CollectBookBean book(String id) {
        CollectBookBean b = new CollectBookBean();
        b.setBook_id(id);
        b.setBook_name("book " + id);
        b.setCover("");
        return b;
    }

    private static void relayout(RecyclerView list) {
        // A layout pass has to run before findViewHolderForAdapterPosition finds any holder; this
        // forces one synchronously at a fixed size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void editModeCountsCheckedBooksAndTheGridOpensBooksOrTheFreeZone() {
        DataReset.reset(RuntimeEnvironment.getApplication());
        AppCompatActivity activity = TestSupport.themedActivity();
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list, new FrameLayout.LayoutParams(1080, 1920));
        GridLayoutManager manager = new GridLayoutManager(activity, 3);
        list.setLayoutManager(manager);
        CollectBookBean first = book("101");
        CollectBookBean plus = new CollectBookBean();
        // The jia item is the shelf's add entry; its tap goes to clickAddToFree rather than
        // clickOpenBook.
        plus.setJiaItem(true);
        // Entry 0 stands under the header, as the shelf keeps it.
        List<CollectBookBean> books = new ArrayList<>(Arrays.asList(first, first, book("102"), plus));
        // Because entry 0 sits under the header, adapter position n shows books.get(n): position 2
        // is book 102 and position 3 the add entry.
        CollectBookAdapter adapter = new CollectBookAdapter(activity, books, manager);
        adapter.setOnClickGlideBookViewListener(new OnClickGlideBookViewListener() {
            @Override
            public void clickOpenBook(BookCloseToHeadView bookView, CollectBookBean collectBook) {
                clicks.add(collectBook);
            }

            @Override
            public void clickAddToFree() {
                clicks.add("free");
            }
        });
        list.setAdapter(adapter);
        adapter.setHeaderView(new View(activity));
        EventBus.getDefault().register(this);
        try {
            // In edit mode a tap toggles isSelector and posts the new checked count instead of
            // opening the book.
            adapter.setIsEdit(true);
            adapter.notifyDataSetChanged();
            relayout(list);
            View row = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_view);
            row.performClick();
            assertTrue(books.get(2).isSelector());
            row.performClick();
            assertFalse(books.get(2).isSelector());
            // The first tap checks book 102 (count 1), the second unchecks it (count 0), and
            // neither opens anything.
            assertEquals(Arrays.asList(1, 0), sums);
            assertTrue(clicks.isEmpty());

            adapter.setIsEdit(false);
            adapter.notifyDataSetChanged();
            relayout(list);
            list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_view).performClick();
            list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item_view).performClick();
            // Outside edit mode the tap passes the very bean from the list, and the add entry goes
            // to clickAddToFree.
            assertSame(books.get(2), clicks.get(0));
            assertEquals("free", clicks.get(1));
        } finally {
            // Unregistering in finally keeps this instance from receiving events that later tests
            // post on the shared default bus.
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void aHeaderSetOnAShownShelfTakesRowZeroAndKeepsTheBooks() {
        AppCompatActivity activity = TestSupport.themedActivity();
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list, new FrameLayout.LayoutParams(1080, 1920));
        GridLayoutManager manager = new GridLayoutManager(activity, 3);
        list.setLayoutManager(manager);
        List<CollectBookBean> books = new ArrayList<>(Arrays.asList(book("101"), book("101"), book("102")));
        CollectBookAdapter adapter = new CollectBookAdapter(activity, books, manager);
        list.setAdapter(adapter);
        // The grid is laid out before the header arrives, so setting the header has to update a
        // list that is already shown.
        relayout(list);
        View header = new View(activity);
        adapter.setHeaderView(header);
        relayout(list);
        // Row 0 becomes the header view itself, while row 2 still binds books.get(2), which is
        // tagged on its item view under R.id.tag_first.
        assertSame(header, list.findViewHolderForAdapterPosition(0).itemView);
        assertSame(books.get(2), list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_view).getTag(R.id.tag_first));
    }
}
