/*
 * Tests the account screen: profile values, loading the head image and replacing it from the
 * gallery, the navigation rows, and sign-out. Gallery is a ContentProvider registered under the
 * media authority, so an image pick result resolves to one known file on disk. open builds the
 * activity and waits until the user name is filled in, which marks the profile as loaded.
 * imageWidth turns the head image view into a number that tells apart which bitmap is shown, or 0
 * while no bitmap drawable is set.
 */
package com.misanix.dpush.dpush.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.misanix.dpush.Backend;
import com.misanix.dpush.R;
import com.misanix.dpush.Ui;
import com.misanix.dpush.common.utils.PreferencesUtils;
import com.readystatesoftware.viewbadger.BadgeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyAccountAcyivityTest {

    /** The device's gallery: every picked image is the file at path. */
    public static class Gallery extends ContentProvider {
        /**
         * query reads this field on every call, so the test sets it before the pick result is
         * delivered. Every query returns it as the single DATA row, whatever URI, projection or
         * selection is asked for.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the DATA column exists, holding the file path of the picked image.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update do nothing, because the flow under test only queries the
            // picked image.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void signIn() throws Exception {
        Backend.reset();
        Backend.signIn(RuntimeEnvironment.getApplication(), "1001", "K7f3a9", "zhangsan");
    }

    private static Activity open() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(MyAccountAcyivity.class).setup().get();
        // An empty name means the profile request has not completed yet.
        Backend.waitFor(() -> !Ui.text(activity.findViewById(R.id.zhanghu_userName), R.id.zhanghu_userName).isEmpty());
        return activity;
    }

    private static int imageWidth(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Widths tell the images apart: the backend's head image is 48 pixels wide and the picked
        // one is 30, so 0 means no bitmap is shown yet.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : 0;
    }

    @Test
    public void profileShowsNameBalanceHeadImageAndUnreadCount() throws Exception {
        Activity activity = open();
        assertEquals("zhangsan", Ui.text(activity.findViewById(R.id.zhanghu_userName), R.id.zhanghu_userName));
        assertEquals("1250.50", Ui.text(activity.findViewById(R.id.zhanghu_yuE), R.id.zhanghu_yuE));
        ViewGroup frame = (ViewGroup) activity.findViewById(R.id.zhanghu_xiaoxi_layout).getParent();
        // getChildAt(1) relies on the badge being the second child of the parent of the messages
        // row.
        BadgeView badge = (BadgeView) frame.getChildAt(1);
        assertEquals("3", badge.getText().toString());
        // The unread count shows as plain text, and the badge must be visible, not just present.
        assertEquals(View.VISIBLE, badge.getVisibility());
        // the stub's head image is 48 pixels wide
        Backend.waitFor(() -> imageWidth(activity.findViewById(R.id.zhanghu_user_icon)) == 48);
    }

    @Test
    public void headImageFromTheGalleryIsUploadedAndShown() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // The picked image is 30 by 20 and solid green. Its width of 30 is what later identifies
        // it on screen, distinct from the backend's 48.
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path points at the PNG just written, so whatever reads the picked image gets a real
        // file.
        Gallery.path = picked.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");

        Activity activity = open();
        Ui.click(activity.findViewById(R.id.zhanghu_user_icon));
        // Clicking the head image must start a pick for a result, asking for any image type.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Feeds back a gallery result as if an image had been chosen. The trailing id is
        // arbitrary, because Gallery ignores the URI.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // The upload success toast comes first, then the displayed image changes to the 30-pixel
        // bitmap.
        Backend.waitFor(() -> "头像修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        Backend.waitFor(() -> imageWidth(activity.findViewById(R.id.zhanghu_user_icon)) == 30);
        // A reopened screen also shows 30 pixels, so the new image came back from the backend and
        // not only from the first screen's view.
        Activity reopened = open();
        Backend.waitFor(() -> imageWidth(reopened.findViewById(R.id.zhanghu_user_icon)) == 30);
    }

    @Test
    public void rowsOpenTheirScreensAndSignOutEndsTheSession() throws Exception {
        Activity activity = open();
        // Each pair maps a clickable view to the activity class its click must start.
        Object[][] rows = {
                {R.id.message_text, MessageCenterActivity.class},
                {R.id.resetPassword_text, ChangePassWord.class},
                {R.id.zhanghu_guanyu_layout, AboutOurActivity.class},
        };
        for (Object[] row : rows) {
            Ui.click(activity.findViewById((Integer) row[0]));
            // getNextStartedActivity takes one started intent off the queue, so each click is
            // checked right after it is made.
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The about screen is built on its own to check its version line.
        Activity about = Robolectric.buildActivity(AboutOurActivity.class).setup().get();
        assertEquals("版本 1.0", Ui.text(about.findViewById(R.id.about_version_tv), R.id.about_version_tv));

        // Sign-out must clear the stored user id and password, start the login screen and finish
        // this one.
        Ui.click(activity.findViewById(R.id.tuiChu_text));
        assertTrue(PreferencesUtils.getString(activity, "h_userid").isEmpty());
        assertTrue(PreferencesUtils.getString(activity, "PassWord").isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // With no stored session, create alone must send the user to login and finish.
        Activity signedOut = Robolectric.buildActivity(MyAccountAcyivity.class).create().get();
        // a device refuses an activity whose onCreate skips Activity.onCreate
        assertTrue(ReflectionHelpers.<Boolean>getField(signedOut, "mCalled"));
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signedOut.isFinishing());
    }
}
