/*
 * Drives FinanceActivity's two paged lists, with open periods in listView and reconciled ones in
 * listView2, and the FinanceListActivity detail they open. Expected dates are counted back from
 * the day the test runs. One test confirms an open period and finds it first on the reconciled
 * page dated today, with one row fewer on the open page. Another checks that a reconciled period's
 * detail only closes, and the third checks that paging to the end and returning keeps each period
 * once.
 */
package com.misanix.dpush.dpush.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class FinanceActivityTest {
    private static final DateTimeFormatter DOTTED = DateTimeFormatter.ofPattern("yyyy.MM.dd");

    @Before
    public void signIn() throws Exception {
        Backend.reset();
        Backend.signIn(RuntimeEnvironment.getApplication(), "1001", "K7f3a9", "zhangsan");
    }

    /**
     * For example, daysAgo(0) is today in the dotted year, month, day form the rows show.
     */
    private static String daysAgo(int days) {
        return LocalDate.now().minusDays(days).format(DOTTED);
    }

    /**
     * The detail is built from the intent the row tap started, so it receives whatever extras
     * FinanceActivity put in.
     */
    private static Activity openDetail(Activity finance, View row) {
        Ui.click(row);
        Intent detail = shadowOf(finance).getNextStartedActivity();
        return Robolectric.buildActivity(FinanceListActivity.class, detail).setup().get();
    }

    @Test
    public void confirmedPeriodMovesToTheReconciledPage() throws Exception {
        Activity finance = Robolectric.buildActivity(FinanceActivity.class).setup().get();
        PullToRefreshListView open = finance.findViewById(R.id.listView);
        Backend.waitFor(() -> Ui.rows(open) == 3);
        // Row 1 is the second open period; its period shows as start-end with the earlier date
        // first.
        View row = Ui.row(open, 1);
        assertEquals(daysAgo(60) + "-" + daysAgo(31), Ui.text(row, R.id.caiwu_wdui_zhangqi_tv));
        assertEquals("ZQ5001", Ui.text(row, R.id.caiwu_wdui_bainhao_tv));
        assertEquals("1520.00", Ui.text(row, R.id.caiwu_wdui_shouyi_tv));

        Activity detail = openDetail(finance, row.findViewById(R.id.caiwu_wdui_zhangqi_layout));
        ListView suppliers = detail.findViewById(R.id.caiwu_qingdan_gongying_listview);
        // The supplier list loads on its own, so the test waits for both rows.
        Backend.waitFor(() -> suppliers.getAdapter().getCount() == 2);
        assertEquals("ZQ5001", Ui.text(detail.getWindow().getDecorView(), R.id.caiwu_qingdan_bianhao_tv));
        assertEquals("20400.00", Ui.text(detail.getWindow().getDecorView(), R.id.caiwu_qingdan_gongying_zonge_tv));
        assertEquals("1520.00", Ui.text(detail.getWindow().getDecorView(), R.id.caiwu_qingdan_zshouyi_tv));
        // A null convertView makes the adapter build a new row view, which need not be attached to
        // the list.
        View first = suppliers.getAdapter().getView(0, null, suppliers);
        assertEquals("鲜达果蔬", Ui.text(first, R.id.caiwu_qingdan_item_name_tv));
        assertEquals("12000.00", Ui.text(first, R.id.caiwu_qingdan_item_money_tv));
        assertEquals("35笔", Ui.text(first, R.id.caiwu_qingdan_item_num_tv));

        // Confirming sends the reconciliation; success finishes the detail and shows a toast.
        Ui.click(detail.findViewById(R.id.caiwu_qingdan_queren_btn));
        Backend.waitFor(detail::isFinishing);
        assertEquals("对账成功", ShadowToast.getTextOfLatestToast());

        Ui.click(finance.findViewById(R.id.caiwu_tv_yDuiZhang));
        PullToRefreshListView reconciled = finance.findViewById(R.id.listView2);
        // Three rows: the two reconciled at the start plus the one just confirmed, which comes
        // first with today's date.
        Backend.waitFor(() -> Ui.rows(reconciled) == 3);
        assertEquals("ZQ5001", Ui.text(Ui.row(reconciled, 0), R.id.caiwu_ydui_bainhao_tv));
        assertEquals(daysAgo(0), Ui.text(Ui.row(reconciled, 0), R.id.caiwu_ydui_duizhangtime_tv));

        Ui.click(finance.findViewById(R.id.caiwu_tv_wDuiZhang));
        // Back on the open page, the list reloads down to the two periods left.
        Backend.waitFor(() -> Ui.rows(open) == 2);
    }

    @Test
    public void reconciledPeriodsDetailOnlyLeadsBack() throws Exception {
        Activity finance = Robolectric.buildActivity(FinanceActivity.class).setup().get();
        Ui.click(finance.findViewById(R.id.caiwu_tv_yDuiZhang));
        PullToRefreshListView reconciled = finance.findViewById(R.id.listView2);
        Backend.waitFor(() -> Ui.rows(reconciled) == 2);
        // The first reconciled row was reconciled 85 days ago.
        assertEquals(daysAgo(85), Ui.text(Ui.row(reconciled, 0), R.id.caiwu_ydui_duizhangtime_tv));

        Activity detail = openDetail(finance, Ui.row(reconciled, 0).findViewById(R.id.caiwu_ydui_duizhang_ibtn));
        ListView suppliers = detail.findViewById(R.id.caiwu_qingdan_gongying_listview);
        Backend.waitFor(() -> suppliers.getAdapter().getCount() == 2);
        // On a reconciled period the confirm button reads 返回 instead.
        assertEquals("返回", Ui.text(detail.getWindow().getDecorView(), R.id.caiwu_qingdan_queren_btn));
        Ui.click(detail.findViewById(R.id.caiwu_qingdan_queren_btn));
        // Checked right after the tap with no waiting: the button closes the screen at once, and
        // no toast appears at all.
        assertTrue(detail.isFinishing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void returningAfterPagingShowsEachPeriodOnce() throws Exception {
        ActivityController<FinanceActivity> controller = Robolectric.buildActivity(FinanceActivity.class).setup();
        PullToRefreshListView open = controller.get().findViewById(R.id.listView);
        Backend.waitFor(() -> Ui.rows(open) == 3);
        // Pulling up at the list's end asks for the next page, and the backend answers that there
        // is none.
        Ui.pull(open, true);
        Backend.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        // A full stop and restart makes the screen load again. The progress layout going GONE
        // marks that load as done, and three rows mean it replaced the list rather than appending
        // to it.
        controller.pause().stop().restart().start().resume();
        View progress = controller.get().findViewById(R.id.caiwu_progress_layout);
        Backend.waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(3, Ui.rows(open));
    }
}
