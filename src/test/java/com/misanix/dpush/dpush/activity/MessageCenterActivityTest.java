/*
 * Drives the message center screen under Robolectric against the test backend, signing in afresh
 * before each test. open builds the activity and blocks until the list shows its first page of ten
 * rows. unread treats a row as unread when a visible BadgeView sits beside the row's title. The
 * tests cover paging and refresh, marking one message read through its dialog and checking that a
 * new screen still shows it read, and the progress area being hidden when the backend is offline.
 */
package com.misanix.dpush.dpush.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.misanix.dpush.Backend;
import com.misanix.dpush.R;
import com.misanix.dpush.Ui;
import com.readystatesoftware.viewbadger.BadgeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    @Before
    public void signIn() throws Exception {
        // The reset comes before sign-in so each test starts from the same backend data, even
        // after another test has marked a message read.
        Backend.reset();
        Backend.signIn(RuntimeEnvironment.getApplication(), "1001", "K7f3a9", "zhangsan");
    }

    private static PullToRefreshListView open() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        PullToRefreshListView list = activity.findViewById(R.id.xiaoXi_ListView);
        // Ten rows is the first page, and later counts build on it: one pull-up brings the list to
        // 10 + 3 = 13.
        Backend.waitFor(() -> Ui.rows(list) == 10);
        return list;
    }

    /** Whether a badge shows over the row's title. */
    private static boolean unread(View row) {
        // The badge is a sibling of the title inside the title's parent, so the search walks that
        // parent's children, not the row's.
        ViewGroup frame = (ViewGroup) row.findViewById(R.id.xiaoxi_item_title).getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            // A badge that exists but is not VISIBLE counts as read.
            if (frame.getChildAt(i) instanceof BadgeView && frame.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void messagesPageOnWithTheUnreadBadged() throws Exception {
        PullToRefreshListView list = open();
        View first = Ui.row(list, 0);
        assertEquals("新签约奖励", Ui.text(first, R.id.xiaoxi_item_title));
        // Only the text before the first space is compared, in year.month.day form without zero
        // padding, so the first message must be dated today.
        assertEquals(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy.M.d")),
                Ui.text(first, R.id.xiaoxi_item_shijian).split(" ")[0]);
        // Rows 0 and 2 are unread and row 3 is read, which is the starting state the read-marking
        // test relies on.
        assertTrue(unread(first));
        assertTrue(unread(Ui.row(list, 2)));
        assertFalse(unread(Ui.row(list, 3)));

        // Pulling up appends the second page, and none of rows 3 to 12 carries a badge.
        Ui.pull(list, true);
        Backend.waitFor(() -> Ui.rows(list) == 13);
        assertEquals("首次登录", Ui.text(Ui.row(list, 12), R.id.xiaoxi_item_title));
        for (int i = 3; i < 13; i++) {
            assertFalse(unread(Ui.row(list, i)));
        }
        // Nothing is left after the second page, so only the end-of-data toast is awaited.
        Ui.pull(list, true);
        Backend.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        // Pulling down reloads from the first page, dropping the list back to 10 rows.
        Ui.pull(list, false);
        Backend.waitFor(() -> Ui.rows(list) == 10);
    }

    @Test
    public void readingAMessageMarksThatOneRead() throws Exception {
        PullToRefreshListView list = open();
        ListView view = list.getRefreshableView();
        View row = Ui.row(list, 1);
        // The position is looked up from the ListView instead of being passed as 1, so the click
        // reaches the listener with the position the list itself uses.
        view.performItemClick(row, view.getPositionForView(row), row.getId());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您有新的账期待对账。", Ui.text(dialog.findViewById(R.id.read_message_content), R.id.read_message_content));
        Ui.click(dialog.findViewById(R.id.read_message_sure));
        assertFalse(dialog.isShowing());
        // Only the clicked row loses its badge. Row 0 stays unread.
        Backend.waitFor(() -> !unread(Ui.row(list, 1)));
        assertTrue(unread(Ui.row(list, 0)));

        // A fresh activity loads from the backend again, so row 1 reading as read here shows the
        // read state was stored there and not only in the first screen.
        PullToRefreshListView again = open();
        assertTrue(unread(Ui.row(again, 0)));
        assertFalse(unread(Ui.row(again, 1)));
        assertTrue(unread(Ui.row(again, 2)));
    }

    @Test
    public void failedRequestHidesTheProgress() throws Exception {
        // With the backend offline, the first load fails and shows the connection-failure toast.
        Backend.offline();
        Activity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        Backend.waitFor(() -> "服务器连接失败！".equals(ShadowToast.getTextOfLatestToast()));
        // GONE rather than INVISIBLE is required, so the hidden progress area takes no space.
        assertEquals(View.GONE, activity.findViewById(R.id.xiaoxi_progress_layout).getVisibility());
    }
}
