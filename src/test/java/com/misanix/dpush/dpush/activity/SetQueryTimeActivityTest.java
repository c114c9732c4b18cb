/*
 * Exercises the date range query screen. pick taps a row, sets the date on the DatePickerDialog it
 * opens and presses the positive button. The sure button then does one of three things: it refuses
 * the range with a toast, shows a timeout toast when the backend is offline, or starts the result
 * activity. Robolectric only records a started intent, so the result test builds
 * QueryContentTongJiActivity from that intent itself and checks its figures. Each test resets the
 * backend and signs in first.
 */
package com.misanix.dpush.dpush.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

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

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class SetQueryTimeActivityTest {

    @Before
    public void signIn() throws Exception {
        Backend.reset();
        Backend.signIn(RuntimeEnvironment.getApplication(), "1001", "K7f3a9", "zhangsan");
    }

    private static void pick(Activity activity, int row, LocalDate date) {
        Ui.click(activity.findViewById(row));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months run from 0, LocalDate months from 1 to 12, so March is passed as
        // 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        Ui.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void endBeforeStartIsRefused() {
        Activity activity = Robolectric.buildActivity(SetQueryTimeActivity.class).setup().get();
        pick(activity, R.id.startRel, LocalDate.of(2025, 3, 20));
        pick(activity, R.id.endRel, LocalDate.of(2025, 3, 10));
        Ui.click(activity.findViewById(R.id.sure));
        assertEquals("结束日数不能小于开始日数的哦", ShadowToast.getTextOfLatestToast());
        // No recorded next activity shows that the refused range never reached the result screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the start left at today, the end an earlier day, or a day in an earlier month
        for (LocalDate end : new LocalDate[]{LocalDate.now().minusDays(1), LocalDate.now().minusMonths(1)}) {
            Activity fresh = Robolectric.buildActivity(SetQueryTimeActivity.class).setup().get();
            pick(fresh, R.id.endRel, end);
            // Counting toasts proves that this tap showed a new one, since the earlier refusal's
            // text would also pass the contains check.
            int shown = ShadowToast.shownToastCount();
            Ui.click(fresh.findViewById(R.id.sure));
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            assertTrue(ShadowToast.getTextOfLatestToast().contains("不能小于"));
        }
    }

    @Test
    public void failedQueryHidesTheProgress() throws Exception {
        // Offline, the query fails; the test waits for the timeout toast and then requires the
        // progress layout to be hidden.
        Backend.offline();
        Activity activity = Robolectric.buildActivity(SetQueryTimeActivity.class).setup().get();
        Ui.click(activity.findViewById(R.id.sure));
        Backend.waitFor(() -> "服务器连接超时！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.settime_progressDialog).getVisibility());
    }

    @Test
    public void queryOpensTheResultWithTheStubsFigures() throws Exception {
        Activity activity = Robolectric.buildActivity(SetQueryTimeActivity.class).setup().get();
        LocalDate start = LocalDate.now().minusDays(10);
        LocalDate end = LocalDate.now().minusDays(1);
        pick(activity, R.id.startRel, start);
        pick(activity, R.id.endRel, end);
        Ui.click(activity.findViewById(R.id.sure));
        // The one-slot array lets the lambda keep the intent it found, since a lambda may only
        // capture effectively final locals.
        Intent[] result = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the value seen by the
        // successful check is kept instead of being asked for again.
        Backend.waitFor(() -> (result[0] = shadowOf(activity).getNextStartedActivity()) != null);

        Activity shown = Robolectric.buildActivity(QueryContentTongJiActivity.class, result[0]).setup().get();
        // The period line is the two LocalDate strings in yyyy-MM-dd form joined by " - ".
        assertEquals(start + " - " + end, Ui.text(shown.findViewById(R.id.jieguo_time_tv), R.id.jieguo_time_tv));
        assertEquals("3", Ui.text(shown.findViewById(R.id.jieguo_zxzsh_tv), R.id.jieguo_zxzsh_tv));
        assertEquals("1", Ui.text(shown.findViewById(R.id.jieguo_zxzghs_tv), R.id.jieguo_zxzghs_tv));
        assertEquals("21", Ui.text(shown.findViewById(R.id.jieguo_zdds_tv), R.id.jieguo_zdds_tv));
        assertEquals("8130.00", Ui.text(shown.findViewById(R.id.jieguo_zddm_tv), R.id.jieguo_zddm_tv));
        assertEquals("346.50", Ui.text(shown.findViewById(R.id.jieguo_zsym_tv), R.id.jieguo_zsym_tv));
        // The return button must finish the result screen.
        Ui.click(shown.findViewById(R.id.jieguo_return_btn));
        assertEquals(true, shown.isFinishing());
    }
}
