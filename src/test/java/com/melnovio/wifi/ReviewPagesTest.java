package com.melnovio.wifi;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.wifi.activity.MdWebViewActivity;
import com.melnovio.wifi.fragment.vest.FindFragment;
import com.melnovio.wifi.views.BannerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store-review pages, which nothing in the app hosts yet. */
public class ReviewPagesTest extends AppTestBase {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void findPageShowsTheBannerAndTheLinkGrid() {
        Fragment find = FindFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        BannerView banner = find.getView().findViewById(R.id.mine_bannerview);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.isFlipping());
        banner.getCurrentView().performClick();
        assertEquals(MdWebViewActivity.class.getName(), nextStarted().getComponent().getClassName());

        RecyclerView grid = find.getView().findViewById(R.id.recyclerview);
        assertEquals(8, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(7).itemView.performClick();
        assertEquals("如何练腹肌", nextStarted().getStringExtra("md_activity_title"));
    }
}
