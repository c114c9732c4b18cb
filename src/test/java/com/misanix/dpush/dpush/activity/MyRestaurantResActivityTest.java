/*
 * Tests the my-restaurants screen, which has a signed page on listView and an unsigned page on
 * listView2, switched by a tab. names collects one text view from each row so a whole page can be
 * compared as a list. The tests check page sizes and row fields, that a restaurant claimed from
 * the public pool appears among the unsigned ones, and that the call and input buttons start the
 * expected intents.
 */
package com.misanix.dpush.dpush.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyRestaurantResActivityTest {

    @Before
    public void signIn() throws Exception {
        Backend.reset();
        Backend.signIn(RuntimeEnvironment.getApplication(), "1001", "K7f3a9", "zhangsan");
    }

    /**
     * Reads nameId from rows 0 to rows − 1 in order. An empty list gives an empty result.
     */
    private static List<String> names(PullToRefreshListView list, int nameId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < Ui.rows(list); i++) {
            names.add(Ui.text(Ui.row(list, i), nameId));
        }
        return names;
    }

    @Test
    public void signedAndUnsignedPagesListTheUsersOwnRestaurants() throws Exception {
        Activity activity = Robolectric.buildActivity(MyRestaurantResActivity.class).setup().get();
        PullToRefreshListView signed = activity.findViewById(R.id.listView);
        // The first page holds 10 rows. The pull-up adds the remaining 2 for 12, and row 10 is the
        // first row of the second page.
        Backend.waitFor(() -> Ui.rows(signed) == 10);
        assertEquals("港式茶记", Ui.text(Ui.row(signed, 0), R.id.canguan_viewPager_qian_name_tv));
        Ui.pull(signed, true);
        Backend.waitFor(() -> Ui.rows(signed) == 12);
        assertEquals("东方酒楼", Ui.text(Ui.row(signed, 10), R.id.canguan_viewPager_qian_name_tv));
        // Amounts are shown with two decimals, and the order count carries its unit suffix.
        assertEquals("12000.00", Ui.text(Ui.row(signed, 10), R.id.canguan_viewPager_qian_jinagLi_tv));
        assertEquals("60笔", Ui.text(Ui.row(signed, 10), R.id.canguan_viewPager_qian_jiFen_tv));
        Ui.pull(signed, true);
        // A third page is empty, so only the end-of-data toast signals it.
        Backend.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));

        // Clicking the tab loads the unsigned page into the second list.
        Ui.click(activity.findViewById(R.id.canGuan_tv_wQianYue));
        PullToRefreshListView unsigned = activity.findViewById(R.id.listView2);
        Backend.waitFor(() -> Ui.rows(unsigned) == 3);
        // 李四的茶楼 is another user's unsigned restaurant
        assertEquals(List.of("金牌饺子馆", "兰州拉面", "云南米线"), names(unsigned, R.id.canguan_viewPager_wQian_name_tv));
        // Area text is the number, a space, then the square-metre sign.
        assertEquals("50 ㎡", Ui.text(Ui.row(unsigned, 1), R.id.canguan_viewPager_wQian_jiFen_tv));
    }

    @Test
    public void restaurantClaimedInThePoolIsAmongTheUnsigned() throws Exception {
        // Claims the first pool restaurant through the pool screen and waits for that screen to
        // finish, reusing PublicResActivityTest.openPool.
        Activity pool = PublicResActivityTest.openPool();
        Ui.click(Ui.row(pool.findViewById(R.id.listView), 0).findViewById(R.id.publicres_viewPager_canguanLing_btn));
        Backend.waitFor(pool::isFinishing);

        Activity activity = Robolectric.buildActivity(MyRestaurantResActivity.class).setup().get();
        Ui.click(activity.findViewById(R.id.canGuan_tv_wQianYue));
        PullToRefreshListView unsigned = activity.findViewById(R.id.listView2);
        // The unsigned page grows from 3 to 4 rows, and the claimed restaurant is listed first.
        Backend.waitFor(() -> Ui.rows(unsigned) == 4);
        assertEquals("粤香茶餐厅", Ui.text(Ui.row(unsigned, 0), R.id.canguan_viewPager_wQian_name_tv));
    }

    @Test
    public void inputButtonOpensTheFormAndRowsDialTheirNumber() throws Exception {
        Activity activity = Robolectric.buildActivity(MyRestaurantResActivity.class).setup().get();
        PullToRefreshListView signed = activity.findViewById(R.id.listView);
        Backend.waitFor(() -> Ui.rows(signed) == 10);
        Ui.click(Ui.row(signed, 2).findViewById(R.id.canguan_viewPager_qian_call_ibtn));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Row 2's call button dials that restaurant's own number through ACTION_DIAL, which only
        // opens the dialer.
        assertEquals("tel:13912344009", dial.getDataString());

        // The input button opens the restaurant form directly, with no type dialog as on the pool
        // screen.
        Ui.click(activity.findViewById(R.id.canGuan_input_tv));
        assertEquals(PublicResInputRestantAcyivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
