/*
 * Covers MainActivity as reached through a real sign-in: main() signs in with
 * LoginActivityTest.signIn and builds MainActivity from the intent that produced. Tests check that
 * each of seven tiles opens its screen and that a disabled account is sent back to sign-in. They
 * also cover the back key and a signed-out restart, and the update offer through to the installer
 * intent. The last checks that a pushed message becomes a notification only while the screen is in
 * front.
 */
package com.misanix.dpush.dpush.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;

import com.misanix.dpush.Backend;
import com.misanix.dpush.R;
import com.misanix.dpush.Ui;
import com.misanix.dpush.common.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        Backend.reset();
    }

    private static ActivityController<MainActivity> main(String userName) throws InterruptedException {
        Intent intent = LoginActivityTest.signIn(userName, "123456");
        // Building from that intent hands MainActivity any extras the sign-in screen set.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        Activity main = main("zhangsan").get();
        Object[][] tiles = {
                {R.id.gonggongres_layout, PublicResActivity.class},
                {R.id.canguan_layout, MyRestaurantResActivity.class},
                {R.id.gonghuo_layout, MySupplierResActivity.class},
                {R.id.caiwu_layout, FinanceActivity.class},
                {R.id.tongji_layout, StatisticsActivity.class},
                {R.id.qiandain_layout, SignShopRankingActivity.class},
                {R.id.zhanghu_layout, MyAccountAcyivity.class},
        };
        // Drops screens started during setup, so each getNextStartedActivity below returns the one
        // the tile just started.
        shadowOf(main).clearNextStartedActivities();
        for (Object[] tile : tiles) {
            Ui.click(main.findViewById((Integer) tile[0]));
            assertEquals(((Class<?>) tile[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void disabledAccountIsSentBackToSignIn() throws Exception {
        Activity main = main("zhaoliu").get();
        // Sign-in stored code 120 for this user, where a good account gets 200.
        assertEquals("120", PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "code"));
        shadowOf(main).clearNextStartedActivities();
        Ui.click(main.findViewById(R.id.gonghuo_layout));
        assertEquals("该用户被禁用", ShadowToast.getTextOfLatestToast());
        // The tap toasts the server's reason, opens sign-in instead of the tile's screen and
        // finishes the main screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceLeavesAndAfterSignOutComesSignIn() throws Exception {
        ActivityController<MainActivity> controller = main("zhangsan");
        MainActivity main = controller.get();
        // One press only warns, and the screen stays.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());

        controller.pause().stop();
        // Clearing the user id while stopped acts as a sign-out, so restart then sends the user to
        // sign-in.
        PreferencesUtils.putString(app, "h_userid", "");
        shadowOf(main).clearNextStartedActivities();
        controller.restart();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        MainActivity again = main("zhangsan").get();
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Two presses with no looper time between them count as a double press and finish the
        // screen.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }

    @Test
    public void updateIsOfferedDownloadedAndInstalled() throws Exception {
        Activity main = main("zhangsan").get();
        // The storage permission request arrives asynchronously after setup, so the test waits for
        // it.
        Backend.waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric records the request but does not answer it. So the grant is made on the
        // application and the callback is invoked by hand.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message carries the release notes the backend sent.
        assertEquals("1. 新增签约排行\n\n2. 修复已知问题", shadowOf(offer).getMessage().toString().trim());
        shadowOf(main).clearNextStartedActivities();
        Ui.click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        // A one-slot array lets the lambda keep the intent it polled, since a lambda cannot assign
        // a local variable.
        Intent[] install = new Intent[1];
        Backend.waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS), "dpush.apk");
        // The content URI opens a stream whose available count equals the downloaded file's
        // length, tying the URI to that file.
        assertEquals(apk.length(), app.getContentResolver().openInputStream(install[0].getData()).available());
    }

    @Test
    public void pushedMessageInFrontBecomesANotificationThatOpensMessages() throws Exception {
        ActivityController<MainActivity> controller = main("zhangsan");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        controller.pause();
        // While the screen is paused, a pushed message must produce no notification.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "不在前台"));
        Ui.idle();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        controller.resume();
        // Once resumed, the same kind of broadcast posts one notification whose custom view joins
        // the message and the extras.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "新资源已入池").putExtra(JPushInterface.EXTRA_EXTRA, "（天河区）"));
        Ui.idle();
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        // Applying the RemoteViews inflates the notification's layout into a real view that can be
        // searched.
        View shown = posted.get(0).contentView.apply(app, new FrameLayout(app));
        assertEquals("新资源已入池（天河区）", Ui.text(shown, R.id.tv_custom_content));

        shadowOf(controller.get()).clearNextStartedActivities();
        // Firing the notification's tap action is what starts the message center screen.
        posted.get(0).contentIntent.send();
        Ui.idle();
        assertEquals(MessageCenterActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
