/*
 * Checks the statistics screen's three panels: income, shown first, and orders and merchants,
 * chosen from a popup. All of them are filled from the backend for user 1001. waitForText polls
 * until the view exists and shows the given text, returning false while findViewById gives null.
 * series reads one LineChart line's y values in entry order. Further tests recreate the activity
 * to see that the chosen panels fill again, and run offline to check that the charts hold zeros
 * and that a failure still toasts after the activity is destroyed.
 */
package com.misanix.dpush.dpush.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.misanix.dpush.Backend;
import com.misanix.dpush.R;
import com.misanix.dpush.Ui;
import com.misanix.dpush.common.utils.SystemTimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    @Before
    public void signIn() throws Exception {
        Backend.reset();
        Backend.signIn(RuntimeEnvironment.getApplication(), "1001", "K7f3a9", "zhangsan");
    }

    private static void waitForText(Activity activity, int id, String text) throws InterruptedException {
        Backend.waitFor(() -> {
            View view = activity.findViewById(id);
            return view != null && text.equals(Ui.text(view, id));
        });
    }

    private static List<Float> series(LineChart chart, int line) {
        List<Float> values = new ArrayList<>();
        for (Entry e : chart.getData().getDataSets().get(line).getYVals()) {
            values.add(e.getVal());
        }
        return values;
    }

    @Test
    public void incomeForSevenDaysAMonthAndAQuarter() throws Exception {
        Activity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // seven days before today: the profit of 1001's orders in stubs/server/store.txt
        waitForText(activity, R.id.sytj_sevenDaysy, "253.00");
        assertEquals("95.00", Ui.text(activity.findViewById(R.id.sytj_shanghunumber), R.id.sytj_shanghunumber));
        assertEquals("36.14", Ui.text(activity.findViewById(R.id.sytj_jifennumber), R.id.sytj_jifennumber));
        // The seven values sum to the awaited total: 16+55+33.5+10+16+27.5+95 = 253, and the last
        // one matches the 95.00 field checked above.
        assertEquals(List.of(16f, 55f, 33.5f, 10f, 16f, 27.5f, 95f), series(activity.findViewById(R.id.ShouYilineChartView), 0));

        Ui.click(activity.findViewById(R.id.month1));
        waitForText(activity, R.id.sytj_sevenDaysy, "1029.00");
        // The start label is compared with characters 5 to 10 of SystemTimeUtils.getStatetime(30),
        // so the check follows the app's own formatting of the 30-day start.
        assertEquals(SystemTimeUtils.getStatetime(30).substring(5, 11), Ui.text(activity.findViewById(R.id.startTimeTB1), R.id.startTimeTB1));
        Ui.click(activity.findViewById(R.id.ji1));
        waitForText(activity, R.id.sytj_sevenDaysy, "2635.00");
    }

    @Test
    public void titlePopupSwitchesToOrdersAndMerchants() throws Exception {
        Activity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        waitForText(activity, R.id.sytj_sevenDaysy, "253.00");

        pickFromTitle(activity, R.id.popu_1);
        waitForText(activity, R.id.DDdingdanzongliang, "15");
        assertEquals("订单统计", Ui.text(activity.findViewById(R.id.tongji_title), R.id.tongji_title));
        assertEquals("6260.00", Ui.text(activity.findViewById(R.id.DDdingdanzonge), R.id.DDdingdanzonge));
        assertEquals("2500.00", Ui.text(activity.findViewById(R.id.DDdanrizuigaoe), R.id.DDdanrizuigaoe));
        // The daily order counts sum to the awaited total: 2+2+3+1+2+2+3 = 15.
        assertEquals(List.of(2f, 2f, 3f, 1f, 2f, 2f, 3f), series(activity.findViewById(R.id.DingdanLineChartView), 0));
        // 7天 tapped again asks for the same seven days
        Ui.click(activity.findViewById(R.id.sevenDay2));
        // The hidden progress layout shows that the repeated request has finished before the total
        // is rechecked.
        Backend.waitFor(() -> activity.findViewById(R.id.dingdan_progressDialog).getVisibility() == View.GONE);
        assertEquals("15", Ui.text(activity.findViewById(R.id.DDdingdanzongliang), R.id.DDdingdanzongliang));

        Ui.click(activity.findViewById(R.id.popu_btn));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Ui.click(popup.getContentView().findViewById(R.id.popu_2));
        waitForText(activity, R.id.SHzongshanghunumber, "15");
        assertEquals("2", Ui.text(activity.findViewById(R.id.SHxinzengshanghu), R.id.SHxinzengshanghu));
        assertEquals("1", Ui.text(activity.findViewById(R.id.SHxinZengGonghuoshang), R.id.SHxinZengGonghuoshang));
        assertEquals("20%", Ui.text(activity.findViewById(R.id.SHyuexinzengbi), R.id.SHyuexinzengbi));
    }

    private static void pickFromTitle(Activity activity, int item) {
        Ui.click(activity.findViewById(R.id.tongji_title));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Ui.click(popup.getContentView().findViewById(item));
    }

    @Test
    public void ordersAndMerchantsShowAgainAfterARotation() throws Exception {
        ActivityController<StatisticsActivity> controller = Robolectric.buildActivity(StatisticsActivity.class).setup();
        pickFromTitle(controller.get(), R.id.popu_1);
        waitForText(controller.get(), R.id.DDdingdanzongliang, "15");
        // recreate() replaces the activity with a new instance, so controller.get() is read again,
        // and the chosen panel must fill again in it.
        controller.recreate();
        waitForText(controller.get(), R.id.DDdingdanzongliang, "15");

        pickFromTitle(controller.get(), R.id.popu_2);
        waitForText(controller.get(), R.id.SHzongshanghunumber, "15");
        controller.recreate();
        waitForText(controller.get(), R.id.SHzongshanghunumber, "15");
    }

    @Test
    public void failedRequestsLeaveTheChartsAtZeroEvenWhenTheUserHasLeft() throws Exception {
        Backend.offline();
        ActivityController<StatisticsActivity> controller = Robolectric.buildActivity(StatisticsActivity.class).setup();
        Activity activity = controller.get();
        Backend.waitFor(() -> "-_-|||请求收益遇到问题".equals(ShadowToast.getTextOfLatestToast()));
        List<Float> zeros = List.of(0f, 0f, 0f, 0f, 0f, 0f, 0f);
        assertEquals(zeros, series(activity.findViewById(R.id.ShouYilineChartView), 0));

        pickFromTitle(activity, R.id.popu_1);
        // The orders chart is checked with no wait, so it must already hold zeros before any reply
        // arrives.
        assertEquals(zeros, series(activity.findViewById(R.id.DingdanLineChartView), 0));
        // The failure toast for the orders request is awaited after the activity is destroyed, so
        // the failure must still be reported once the screen is gone.
        controller.pause().stop().destroy();
        Backend.waitFor(() -> "服务器连接失败！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
