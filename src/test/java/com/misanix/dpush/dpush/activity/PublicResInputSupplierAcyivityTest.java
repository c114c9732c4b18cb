/*
 * Drives the supplier entry screen against the test backend after signing in as user 1001: a test
 * may set a located address, opens the scale chooser, fills the form and taps the confirm button.
 * The scales helper needs the activity already set up, since its wait condition taps the area
 * button on every check. send only fills and taps, while submit also waits for the screen to
 * finish and then checks the toast. The After hook clears the location, because LocationClient
 * keeps it in a static field that would otherwise carry into the next test's start().
 */
package com.misanix.dpush.dpush.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.misanix.dpush.Backend;
import com.misanix.dpush.R;
import com.misanix.dpush.Ui;
import com.misanix.dpush.common.utils.ChangeAreaDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublicResInputSupplierAcyivityTest {

    @Before
    public void signIn() throws Exception {
        Backend.reset();
        Backend.signIn(RuntimeEnvironment.getApplication(), "1001", "K7f3a9", "zhangsan");
    }

    @After
    public void noLocation() {
        LocationClient.setLocation(null);
    }

    /** The scale chooser, once the scales have come. */
    private static Dialog scales(Activity activity) throws InterruptedException {
        // The tap sits inside the condition, so each check taps again until the latest dialog is a
        // ChangeAreaDialog; a tap made before the scales arrive does not open the chooser.
        Backend.waitFor(() -> {
            Ui.click(activity.findViewById(R.id.publicres_inputgongying_ibtn_area));
            return ShadowDialog.getLatestDialog() instanceof ChangeAreaDialog;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Fills the form's fields and taps 确定. */
    private static void send(Activity activity, String name) {
        ((EditText) activity.findViewById(R.id.publicres_inputgongying_et_businessname)).setText(name);
        ((EditText) activity.findViewById(R.id.publicres_inputgongying_et_lianxiren)).setText("测试员");
        ((EditText) activity.findViewById(R.id.publicres_inputgongying_et_phonNum)).setText("15812345678");
        ((EditText) activity.findViewById(R.id.publicres_inputgongying_et_address)).setText("测试路3号");
        Ui.click(activity.findViewById(R.id.publicres_inputgongying_btn_QueDing));
    }

    private static void submit(Activity activity, String name) throws InterruptedException {
        send(activity, name);
        // The toast is read only after the activity is finishing, so the check sees the toast of
        // the stored entry rather than an earlier one.
        Backend.waitFor(activity::isFinishing);
        assertEquals("录入成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supplierWithItsScaleIsStoredAndListed() throws Exception {
        // The located province, city and district become the bracketed prefix that the list row
        // shows before the typed address.
        LocationClient.setLocation(new BDLocation("北京市", "北京市", "海淀区"));
        Activity activity = Robolectric.buildActivity(PublicResInputSupplierAcyivity.class).setup().get();
        Dialog scales = scales(activity);
        // The fourth wheel entry (index 3) is the one the list row later shows as 500 ㎡.
        Ui.tapWheel(scales.findViewById(R.id.wheel_first), 3);
        Ui.click(scales.findViewById(R.id.wheel_sure));
        submit(activity, "测试供应商");

        // The supplier tab holds five rows once the new entry is among them, and the test expects
        // it at row 0.
        Activity pool = PublicResActivityTest.openPool();
        Ui.click(pool.findViewById(R.id.tv_gonghuangshang));
        PullToRefreshListView suppliers = pool.findViewById(R.id.listView2);
        Backend.waitFor(() -> Ui.rows(suppliers) == 5);
        assertEquals("测试供应商", Ui.text(Ui.row(suppliers, 0), R.id.publicres_viewPager_GongYingName_tv));
        assertEquals("500 ㎡", Ui.text(Ui.row(suppliers, 0), R.id.publicres_viewPager_GongYingArea_tv));
        assertEquals("【北京市海淀区】测试路3号", Ui.text(Ui.row(suppliers, 0), R.id.publicres_gonghuo_city));
    }

    @Test
    public void supplierWithoutAPickedScaleIsStoredAtTheStartingOne() throws Exception {
        LocationClient.setLocation(new BDLocation("北京市", "北京市", "海淀区"));
        Activity activity = Robolectric.buildActivity(PublicResInputSupplierAcyivity.class).setup().get();
        // Dismissing the chooser leaves no scale picked, and the test still expects the entry to
        // be accepted.
        scales(activity).dismiss();
        submit(activity, "未选规模供应商");
    }

    @Test
    public void supplierWithoutAnAreaIsRefusedAndKept() throws Exception {
        // No location is set here, so the area stays empty and the form must be refused.
        Activity activity = Robolectric.buildActivity(PublicResInputSupplierAcyivity.class).setup().get();
        scales(activity).dismiss();
        send(activity, "无区域供应商");
        // A refused form never finishes, so there is nothing for waitFor to wait on; a fixed pause
        // and Ui.idle come before the toast is read instead.
        Thread.sleep(300);
        Ui.idle();
        assertEquals("请完整信息！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
