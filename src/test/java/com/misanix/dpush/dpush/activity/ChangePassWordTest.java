/*
 * Drives ChangePassWord signed in as user 1001, whose password in the freshly reset store is
 * 123456. One test changes the password and then changes it back, which proves the store kept the
 * first change. One sends a wrong old password and expects the server's message, and one feeds
 * three invalid inputs that must be refused locally.
 */
package com.misanix.dpush.dpush.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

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

@RunWith(RobolectricTestRunner.class)
public class ChangePassWordTest {

    @Before
    public void signIn() throws Exception {
        Backend.reset();
        Backend.signIn(RuntimeEnvironment.getApplication(), "1001", "K7f3a9", "zhangsan");
    }

    /**
     * Builds a fresh screen on each call, fills the old, new and repeated fields, taps confirm and
     * returns without waiting for any answer.
     */
    private Activity submit(String old, String newPassword, String repeat) {
        Activity activity = Robolectric.buildActivity(ChangePassWord.class).setup().get();
        ((EditText) activity.findViewById(R.id.changepassword_old_et)).setText(old);
        ((EditText) activity.findViewById(R.id.changepassword_new_et)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.changepassword_new2_et)).setText(repeat);
        Ui.click(activity.findViewById(R.id.changepassword_queren_btn));
        return activity;
    }

    @Test
    public void changeWithTheRightOldPasswordIsStored() throws Exception {
        Activity first = submit("123456", "abc789", "abc789");
        // A successful change is seen as the screen finishing.
        Backend.waitFor(first::isFinishing);
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());

        // the stub now holds the new password: it is the old one of the next change
        Activity second = submit("abc789", "123456", "123456");
        Backend.waitFor(second::isFinishing);
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongOldPasswordShowsTheServersMessage() throws Exception {
        Activity activity = submit("000000", "abc789", "abc789");
        Backend.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // A refused change keeps the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void invalidInputIsRefusedBeforeSending() throws Exception {
        String[][] cases = {
                {"", "abc789", "abc789", "密码不能为空！"},
                {"123456", "123456", "123456", "新密码和旧密码不能一致！"},
                {"123456", "abc789", "abc788", "两次新密码不一致"},
        };
        for (String[] c : cases) {
            // Clears toasts from the previous case so the count below starts from zero.
            ShadowToast.reset();
            Activity activity = submit(c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // Real time plus a looper idle give any backend answer a chance to arrive. Exactly one
            // toast then shows that only the local check spoke.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ShadowToast.shownToastCount());
            assertTrue(!activity.isFinishing());
        }
    }
}
