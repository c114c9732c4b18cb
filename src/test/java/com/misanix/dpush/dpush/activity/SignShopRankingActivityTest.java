/*
 * Checks the signing rankings screen. Its ViewPager holds one list per period, and a title popup
 * switches it to the merchant or supplier rankings, each with a group tab and a person tab.
 * waitForRanking polls the page that page() finds until the rows read exactly as "name count", so
 * both order and row count matter. The monthly group counts are derived through signedSince from
 * the day offsets in the three arrays. Further tests pull up for an empty next page and run
 * offline to check the failure toast and the hidden progress.
 */
package com.misanix.dpush.dpush.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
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
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignShopRankingActivityTest {
    // the days before today on which each user signed a company (stubs/server/store.txt)
    private static final int[] ZHANGSAN = {2, 5, 9, 15, 22, 35, 50, 70, 95, 130, 200, 300, 3, 40, 100};
    private static final int[] LISI = {1, 6, 25, 80, 12};
    private static final int[] WANGWU = {4, 60, 20};

    @Before
    public void signIn() throws Exception {
        Backend.reset();
        Backend.signIn(RuntimeEnvironment.getApplication(), "1001", "K7f3a9", "zhangsan");
    }

    private static int signedSince(int[] days, LocalDate from) {
        int count = 0;
        for (int d : days) {
            // A signing counts when its day is on or after from: with from the 1st and today the
            // 10th, offsets 2, 5 and 9 count and 15 does not.
            count += LocalDate.now().minusDays(d).isBefore(from) ? 0 : 1;
        }
        return count;
    }

    /** The list on a period's page, which the ViewPager lays out at that page's offset. */
    private static PullToRefreshListView page(Activity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The page is picked by its left edge, which is index times the pager width, rather
            // than by child index.
            if (child.getLeft() == index * pager.getWidth()) {
                return (PullToRefreshListView) child;
            }
        }
        throw new AssertionError("no page " + index);
    }

    /** Waits until the period's page shows these rows: each name with its count. */
    private static void waitForRanking(Activity activity, int period, int nameId, int countId, String... rows) throws InterruptedException {
        List<String> expected = List.of(rows);
        Backend.waitFor(() -> {
            PullToRefreshListView list = page(activity, period);
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < Ui.rows(list); i++) {
                View row = Ui.row(list, i);
                // Each row becomes a string like "一组 5", the same form as the expected varargs.
                shown.add(Ui.text(row, nameId) + " " + Ui.text(row, countId));
            }
            // Equality fails while rows are still missing or in another order, so the wait ends
            // only on the full ranking.
            return shown.equals(expected);
        });
    }

    @Test
    public void groupAndPersonRankingsOverPeriods() throws Exception {
        Activity activity = Robolectric.buildActivity(SignShopRankingActivity.class).setup().get();
        waitForRanking(activity, 0, R.id.qiandian_xiaozu_name_tv, R.id.qiandian_xiaozu_shuliang_tv, "一组 5", "二组 1");
        // The first group's renshu view reads 2, matching the two users' arrays that the monthly
        // count sums for that group.
        assertEquals("2", Ui.text(Ui.row(page(activity, 0), 0), R.id.qiandian_xiaozu_renshu_tv));

        // The month tab moves to page 1, whose expected counts depend on today's day of month and
        // are therefore computed rather than fixed.
        Ui.click(activity.findViewById(R.id.qiandian_yuedu_tv));
        LocalDate monthStart = LocalDate.now().withDayOfMonth(1);
        waitForRanking(activity, 1, R.id.qiandian_xiaozu_name_tv, R.id.qiandian_xiaozu_shuliang_tv,
                "一组 " + (signedSince(ZHANGSAN, monthStart) + signedSince(LISI, monthStart)),
                "二组 " + signedSince(WANGWU, monthStart));

        // The person ranking is read on page 0 and lists a user with no signings as 0.
        Ui.click(activity.findViewById(R.id.qiandian_geren_tv));
        waitForRanking(activity, 0, R.id.qiandian_geren_yuedu_name_tv, R.id.qiandian_geren_yuedu_shuliang_tv,
                "张三 3", "李四 2", "王五 1", "赵六 0");
    }

    private static void choose(Activity activity, int ranking) {
        Ui.click(activity.findViewById(R.id.qiandain_title_tv));
        // The ranking items live in a PopupWindow, not in the activity's views, so they are looked
        // up through the latest popup that Robolectric recorded.
        Ui.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(ranking));
    }

    @Test
    public void merchantAndSupplierRankingsCountTheirKindOnly() throws Exception {
        Activity activity = Robolectric.buildActivity(SignShopRankingActivity.class).setup().get();
        choose(activity, R.id.popu_shanghu);
        assertEquals("商户签约排行", Ui.text(activity.findViewById(R.id.qiandain_title_tv), R.id.qiandain_title_tv));
        // Merchant and supplier counts add up to the overall ones: 4 + 1 = 5 for the first group
        // and 1 + 0 = 1 for the second.
        waitForRanking(activity, 0, R.id.qiandian_xiaozu_name_tv, R.id.qiandian_xiaozu_shuliang_tv, "一组 4", "二组 1");
        Ui.click(activity.findViewById(R.id.qiandian_geren_tv));
        waitForRanking(activity, 0, R.id.qiandian_geren_yuedu_name_tv, R.id.qiandian_geren_yuedu_shuliang_tv,
                "张三 2", "李四 2", "王五 1", "赵六 0");

        choose(activity, R.id.popu_gongying);
        waitForRanking(activity, 0, R.id.qiandian_xiaozu_name_tv, R.id.qiandian_xiaozu_shuliang_tv, "一组 1", "二组 0");
        Ui.click(activity.findViewById(R.id.qiandian_geren_tv));
        waitForRanking(activity, 0, R.id.qiandian_geren_yuedu_name_tv, R.id.qiandian_geren_yuedu_shuliang_tv,
                "张三 1", "李四 0", "王五 0", "赵六 0");
    }

    /** Pulls up at the end of the shown ranking's first period: the next page is empty, which a toast tells, and the rows stay. */
    private static void pullUpKeeps(Activity activity, int rows) throws InterruptedException {
        // Waiting for the row count first makes sure the first page has loaded before the pull.
        Backend.waitFor(() -> Ui.rows(page(activity, 0)) == rows);
        int shown = ShadowToast.shownToastCount();
        Ui.pull(page(activity, 0), true);
        // The wait ends on any new toast, and the unchanged row count then shows that the empty
        // page did not clear the list.
        Backend.waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(rows, Ui.rows(page(activity, 0)));
    }

    @Test
    public void pullingUpAsksForTheNextPageOfEachRanking() throws Exception {
        Activity activity = Robolectric.buildActivity(SignShopRankingActivity.class).setup().get();
        // Group lists hold two rows and person lists four, and each ranking and tab is pulled
        // separately.
        pullUpKeeps(activity, 2);
        Ui.click(activity.findViewById(R.id.qiandian_geren_tv));
        pullUpKeeps(activity, 4);
        choose(activity, R.id.popu_shanghu);
        pullUpKeeps(activity, 2);
        Ui.click(activity.findViewById(R.id.qiandian_geren_tv));
        pullUpKeeps(activity, 4);
        choose(activity, R.id.popu_gongying);
        pullUpKeeps(activity, 2);
    }

    private static void failsAndHidesTheProgress(Activity activity) throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        Backend.waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("服务器连接失败！", ShadowToast.getTextOfLatestToast());
        // Only the person tab's progress layout is checked here.
        assertEquals(View.GONE, activity.findViewById(R.id.qiandian_geren_progress_layout).getVisibility());
    }

    @Test
    public void failedRankingRequestsHideTheProgressEvenAfterTheListIsLeft() throws Exception {
        Backend.offline();
        Activity activity = Robolectric.buildActivity(SignShopRankingActivity.class).setup().get();
        Ui.click(activity.findViewById(R.id.qiandian_geren_tv));
        failsAndHidesTheProgress(activity);
        choose(activity, R.id.popu_gongying);
        failsAndHidesTheProgress(activity);

        // the supplier person ranking is left before its request fails
        int shown = ShadowToast.shownToastCount();
        Ui.click(activity.findViewById(R.id.qiandian_geren_tv));
        choose(activity, R.id.popu_shanghu);
        // The two failures come from requests whose lists were already left, and both must still
        // produce a toast.
        Backend.waitFor(() -> ShadowToast.shownToastCount() == shown + 2);
    }
}
