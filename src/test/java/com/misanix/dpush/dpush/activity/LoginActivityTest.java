/*
 * Drives LoginActivity against a freshly reset store. The signIn helper, also used by
 * MainActivityTest, types the credentials, taps login and waits until the screen finishes or a
 * toast appears, then returns the intent the screen started. A good account must open MainActivity
 * and leave the same session preferences Backend.signIn writes. A wrong password or an empty field
 * must start nothing.
 */
package com.misanix.dpush.dpush.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.misanix.dpush.Backend;
import com.misanix.dpush.R;
import com.misanix.dpush.Ui;
import com.misanix.dpush.common.utils.MD5;
import com.misanix.dpush.common.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void start() throws Exception {
        Backend.reset();
    }

    /** Signs in from the sign-in screen; answers the screen it opened, or null. */
    static Intent signIn(String userName, String passWord) throws InterruptedException {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username_et)).setText(userName);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(passWord);
        Ui.click(login.findViewById(R.id.login_btn));
        // Either outcome ends the wait: success finishes the screen, and a refusal shows a toast.
        Backend.waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > 0);
        // Null when the screen started nothing, which the refused cases assert.
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void goodAccountReachesTheMainScreenAndKeepsTheSession() throws Exception {
        Intent main = signIn("zhangsan", "123456");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("1001", PreferencesUtils.getString(app, "h_userid"));
        assertEquals("K7f3a9", PreferencesUtils.getString(app, "securityKey"));
        assertEquals("200", PreferencesUtils.getString(app, "code"));
        assertEquals("zhangsan", PreferencesUtils.getString(app, "UserName"));
        // The password is stored as its MD5 hash rather than as typed.
        assertEquals(MD5.getMD5ofStr("123456"), PreferencesUtils.getString(app, "PassWord"));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        assertNull(signIn("zhangsan", "654321"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused attempt leaves the stored user id empty.
        assertTrue(PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "h_userid").isEmpty());

        // An empty password gets a different message from a wrong one.
        assertNull(signIn("zhangsan", ""));
        assertEquals("用户名和密码不能为空！", ShadowToast.getTextOfLatestToast());
    }
}
