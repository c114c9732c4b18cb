/*
 * Tests the public pool screen, whose restaurant list is on listView and supplier list on
 * listView2, with tabs to switch between them. openPool builds the activity and waits for the
 * first restaurant rows. The restaurant and form tests in this package reuse it to look at the
 * pool after their own changes. The tests cover paging and switching pages, claiming a restaurant,
 * dialling, and the dialog that asks which kind of entry to make.
 */
package com.misanix.dpush.dpush.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublicResActivityTest {

    @Before
    public void signIn() throws Exception {
        Backend.reset();
        Backend.signIn(RuntimeEnvironment.getApplication(), "1001", "K7f3a9", "zhangsan");
    }

    /**
     * Waits only for a non-empty list, not a full page, so callers can use it whatever size the
     * pool has reached.
     */
    static Activity openPool() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(PublicResActivity.class).setup().get();
        PullToRefreshListView list = activity.findViewById(R.id.listView);
        Backend.waitFor(() -> Ui.rows(list) > 0);
        return activity;
    }

    @Test
    public void bothPagesListThePoolPageByPage() throws Exception {
        Activity activity = openPool();
        PullToRefreshListView restaurants = activity.findViewById(R.id.listView);
        // No wait is needed here, because openPool has already seen rows and the first page is
        // complete at 10.
        assertEquals(10, Ui.rows(restaurants));
        assertEquals("粤香茶餐厅", Ui.text(Ui.row(restaurants, 0), R.id.publicres_viewPager_canguanName_tv));
        assertEquals("【广州市天河区】天河路88号", Ui.text(Ui.row(restaurants, 0), R.id.publicres_canguan_city));

        Ui.pull(restaurants, true);
        // The list grows to 10 + 3 rows, and row 12 is the last one in the pool.
        Backend.waitFor(() -> Ui.rows(restaurants) == 13);
        assertEquals("江北大排档", Ui.text(Ui.row(restaurants, 12), R.id.publicres_viewPager_canguanName_tv));
        Ui.pull(restaurants, true);
        // A further pull-up finds no more data and only shows the end toast.
        Backend.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));

        // switching pages starts each list at its first page again
        Ui.click(activity.findViewById(R.id.tv_gonghuangshang));
        PullToRefreshListView suppliers = activity.findViewById(R.id.listView2);
        // The supplier pool holds 4 rows.
        Backend.waitFor(() -> Ui.rows(suppliers) == 4);
        assertEquals("鲜丰蔬菜批发", Ui.text(Ui.row(suppliers, 0), R.id.publicres_viewPager_GongYingName_tv));
        Ui.click(activity.findViewById(R.id.tv_canguan));
        Backend.waitFor(() -> Ui.rows(restaurants) == 10);
        Ui.pull(restaurants, true);
        Backend.waitFor(() -> Ui.rows(restaurants) == 13);
        // Pulling down also reloads only the first page, giving 10 rows.
        Ui.pull(restaurants, false);
        Backend.waitFor(() -> Ui.rows(restaurants) == 10);
    }

    @Test
    public void claimingTakesTheCompanyOutOfThePool() throws Exception {
        Activity activity = openPool();
        PullToRefreshListView restaurants = activity.findViewById(R.id.listView);
        // Claiming row 0 must show a success toast naming that restaurant and finish the screen.
        Ui.click(Ui.row(restaurants, 0).findViewById(R.id.publicres_viewPager_canguanLing_btn));
        Backend.waitFor(activity::isFinishing);
        assertEquals("领取成功：粤香茶餐厅", ShadowToast.getTextOfLatestToast());

        Intent reload = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublicResActivity.class.getName(), reload.getComponent().getClassName());
        // The restart intent is built into a new activity, whose list no longer holds the claimed
        // restaurant, so the former second entry leads.
        Activity reloaded = Robolectric.buildActivity(PublicResActivity.class, reload).setup().get();
        PullToRefreshListView list = reloaded.findViewById(R.id.listView);
        Backend.waitFor(() -> Ui.rows(list) > 0);
        assertEquals("湘味小馆", Ui.text(Ui.row(list, 0), R.id.publicres_viewPager_canguanName_tv));
    }

    @Test
    public void dialingSendsTheCompanysNumber() throws Exception {
        Activity activity = openPool();
        // Row 1's call button dials that row's own number.
        Ui.click(Ui.row(activity.findViewById(R.id.listView), 1).findViewById(R.id.publicres_viewPager_canguanCall_btn));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912340002", dial.getDataString());
    }

    @Test
    public void inputButtonAsksWhatToEnter() throws Exception {
        Activity activity = openPool();
        Ui.click(activity.findViewById(R.id.publicres_input_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Confirming with no entry type chosen is refused with a toast, and the pool stays open.
        Ui.click(dialog.findViewById(R.id.publicres_dialog_queding_btn));
        assertEquals("请选择录入类型", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // After the supplier type is chosen, confirming starts the supplier form and finishes the
        // pool.
        Ui.click(dialog.findViewById(R.id.publicres_dialog_gongying_btn));
        Ui.click(dialog.findViewById(R.id.publicres_dialog_queding_btn));
        // The form start is read from the application's shadow, not from the activity's.
        Intent form = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PublicResInputSupplierAcyivity.class.getName(), form.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
