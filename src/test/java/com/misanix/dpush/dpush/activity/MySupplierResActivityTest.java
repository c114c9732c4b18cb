/*
 * Tests the my-suppliers screen, with its signed list on listView and its unsigned list on
 * listView2. The first test reads the fields of a signed row, dials from another row and switches
 * to the unsigned tab. The second signs in as a different user with enough signed suppliers to
 * need a second page.
 */
package com.misanix.dpush.dpush.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.misanix.dpush.Backend;
import com.misanix.dpush.R;
import com.misanix.dpush.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySupplierResActivityTest {

    @Before
    public void signIn() throws Exception {
        Backend.reset();
        Backend.signIn(RuntimeEnvironment.getApplication(), "1001", "K7f3a9", "zhangsan");
    }

    @Test
    public void signedAndUnsignedPagesListTheUsersOwnSuppliers() throws Exception {
        Activity activity = Robolectric.buildActivity(MySupplierResActivity.class).setup().get();
        PullToRefreshListView signed = activity.findViewById(R.id.listView);
        Backend.waitFor(() -> Ui.rows(signed) == 3);
        View first = Ui.row(signed, 0);
        assertEquals("鲜达果蔬", Ui.text(first, R.id.gongYing_viewPager_qian_name_tv));
        assertEquals("30000.00", Ui.text(first, R.id.gongYing_viewPager_qian_jiaoYiE_tv));
        assertEquals("20笔", Ui.text(first, R.id.gongYing_viewPager_qian_dingDan_tv));
        // The city line puts the district in square brackets before the street address.
        assertEquals("【广州市天河区】员村13号", Ui.text(first, R.id.gonghuo_yiqian_city));

        Ui.click(Ui.row(signed, 1).findViewById(R.id.gongYing_viewPager_qian_call_ibtn));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Row 1 dials its own number, not row 0's.
        assertEquals("tel:13912345002", dial.getDataString());

        // The tab switch loads this user's unsigned suppliers: 2 rows.
        Ui.click(activity.findViewById(R.id.gongYing_tv_wQianYue));
        PullToRefreshListView unsigned = activity.findViewById(R.id.listView2);
        Backend.waitFor(() -> Ui.rows(unsigned) == 2);
        assertEquals("肉类冷链", Ui.text(Ui.row(unsigned, 0), R.id.gongYing_viewPager_wQian_name_tv));
        assertEquals("500 ㎡", Ui.text(Ui.row(unsigned, 0), R.id.gongYing_viewPager_wQian_jiaoYiE_tv));
    }

    @Test
    public void pullingUpAddsTheNextPage() throws Exception {
        // Signing in again replaces the session from the @Before method with a user who has 12
        // signed suppliers: a full page of 10 plus 2.
        Backend.signIn(RuntimeEnvironment.getApplication(), "1003", "M9d4e6", "wangwu");
        Activity activity = Robolectric.buildActivity(MySupplierResActivity.class).setup().get();
        PullToRefreshListView signed = activity.findViewById(R.id.listView);
        Backend.waitFor(() -> Ui.rows(signed) == 10);
        Ui.pull(signed, true);
        Backend.waitFor(() -> Ui.rows(signed) == 12);
        // Row 0 is unchanged after the pull-up, so the new rows are appended and do not replace
        // the first page.
        assertEquals("宁波冷链", Ui.text(Ui.row(signed, 0), R.id.gongYing_viewPager_qian_name_tv));
    }
}
