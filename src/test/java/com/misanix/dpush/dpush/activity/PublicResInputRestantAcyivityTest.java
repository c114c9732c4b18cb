/*
 * Tests the restaurant entry form: picking a scale and a province-city-district from wheel
 * dialogs, filling the text fields, refusing missing fields and bad phone numbers, and filling the
 * area from a device location. type fills the four text fields, refuses types values, submits them
 * and checks the refusal toast, and scaleDialog opens the scale wheel once it has data. Each
 * accepted entry is checked by opening the public pool and reading its first row. The location set
 * on LocationClient is cleared after each test.
 */
package com.misanix.dpush.dpush.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import com.misanix.dpush.common.utils.city.WheelView;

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
public class PublicResInputRestantAcyivityTest {

    @Before
    public void signIn() throws Exception {
        Backend.reset();
        Backend.signIn(RuntimeEnvironment.getApplication(), "1001", "K7f3a9", "zhangsan");
    }

    @After
    public void noLocation() {
        // Clearing the location stops one test's location from filling the area line in the next
        // test.
        LocationClient.setLocation(null);
    }

    /**
     * Sets all four fields on every call, so each call replaces whatever an earlier call typed.
     */
    private static void type(Activity activity, String name, String people, String phone, String address) {
        ((EditText) activity.findViewById(R.id.publicres_inputcanguan_et_businessname)).setText(name);
        ((EditText) activity.findViewById(R.id.publicres_inputcanguan_et_lianxiren)).setText(people);
        ((EditText) activity.findViewById(R.id.publicres_inputcanguan_et_phonenum)).setText(phone);
        ((EditText) activity.findViewById(R.id.publicres_inputcanguan_et_address)).setText(address);
    }

    /**
     * Submits, checks the latest toast, then idles so that work queued by the refusal is done
     * before the next attempt.
     */
    private static void refuses(Activity activity, String name, String people, String phone, String address, String toast) {
        type(activity, name, people, phone, address);
        Ui.click(activity.findViewById(R.id.publicres_inputcanguan_btn_queDing));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        Ui.idle();
    }

    /** Opens the scale wheel once the scales have come. */
    private static Dialog scaleDialog(Activity activity) throws InterruptedException {
        // The click is retried inside the wait until it gives a showing ChangeAreaDialog, because
        // before the scales arrive a click does not produce one.
        Backend.waitFor(() -> {
            Ui.click(activity.findViewById(R.id.publicres_inputcanguan_tv_guimo));
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof ChangeAreaDialog && dialog.isShowing();
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void restaurantPickedFromTheWheelsIsStoredAndListed() throws Exception {
        Activity activity = Robolectric.buildActivity(PublicResInputRestantAcyivity.class).setup().get();

        Dialog scales = scaleDialog(activity);
        // Tapping item 2 of the scale wheel gives the 200 ㎡ scale.
        Ui.tapWheel(scales.findViewById(R.id.wheel_first), 2);
        Ui.click(scales.findViewById(R.id.wheel_sure));
        assertEquals("200 ㎡", Ui.text(activity.getWindow().getDecorView(), R.id.publicres_inputcanguan_tv_guimo));

        Ui.click(activity.findViewById(R.id.publicres_inputcanguan_tv_shangquan));
        Dialog areas = ShadowDialog.getLatestDialog();
        WheelView province = areas.findViewById(R.id.wheel_first);
        WheelView city = areas.findViewById(R.id.wheel_second);
        // Before any spin, the city wheel lists the first province's cities.
        assertEquals("广州市", city.getAdapter().getItem(0));
        // Spinning the province wheel to item 1 must refill the city wheel with that province's
        // cities.
        Ui.spinWheel(province, 1);
        assertEquals("浙江省", province.getAdapter().getItem(province.getCurrentItem()));
        assertEquals("杭州市", city.getAdapter().getItem(0));
        assertEquals("宁波市", city.getAdapter().getItem(1));
        // Picks district item 1 under the first city of the chosen province.
        Ui.tapWheel(areas.findViewById(R.id.wheel_third), 1);
        Ui.click(areas.findViewById(R.id.wheel_sure));
        // The area line joins province, city and district with hyphens.
        assertEquals("浙江省-杭州市-西湖区", Ui.text(activity.getWindow().getDecorView(), R.id.publicres_inputcanguan_tv_shangquan));

        type(activity, "测试新餐馆", "测试员", "16612345678", "测试路1号");
        Ui.click(activity.findViewById(R.id.publicres_inputcanguan_btn_queDing));
        Backend.waitFor(activity::isFinishing);
        assertEquals("录入成功", ShadowToast.getTextOfLatestToast());

        Activity pool = PublicResActivityTest.openPool();
        PullToRefreshListView list = pool.findViewById(R.id.listView);
        assertEquals("测试新餐馆", Ui.text(Ui.row(list, 0), R.id.publicres_viewPager_canguanName_tv));
        // The pool shows city and district in square brackets, without the province, followed by
        // the street.
        assertEquals("【杭州市西湖区】测试路1号", Ui.text(Ui.row(list, 0), R.id.publicres_canguan_city));
        assertEquals("200 ㎡", Ui.text(Ui.row(list, 0), R.id.publicres_viewPager_canguanArea_tv));
    }

    @Test
    public void incompleteFormAndBadPhoneAreRefusedBeforeSending() throws Exception {
        Activity activity = Robolectric.buildActivity(PublicResInputRestantAcyivity.class).setup().get();
        // Each missing text field gives the same incomplete-form toast.
        refuses(activity, "", "测试员", "13712345678", "测试路1号", "请完整信息！");
        refuses(activity, "测试新餐馆", "", "13712345678", "测试路1号", "请完整信息！");
        // no area picked, and none located
        refuses(activity, "测试新餐馆", "测试员", "13712345678", "测试路1号", "请完整信息！");
        // Confirming the area wheels without moving them still fills the area, so the later
        // attempts get past the completeness check to the phone check.
        Ui.click(activity.findViewById(R.id.publicres_inputcanguan_tv_shangquan));
        Ui.click(ShadowDialog.getLatestDialog().findViewById(R.id.wheel_sure));
        // Ten digits is refused, and so are eleven digits starting with 12, so both length and
        // prefix are checked.
        refuses(activity, "测试新餐馆", "测试员", "1371234567", "测试路1号", "手机号码格式错误！");
        refuses(activity, "测试新餐馆", "测试员", "12712345678", "测试路1号", "手机号码格式错误！");
        // After a pause and idling, the latest toast is still the phone error and the form is
        // still open, so no delayed submission went through.
        Thread.sleep(300);
        Ui.idle();
        assertEquals("手机号码格式错误！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void locationFillsTheAreaLineAndIsSentWithoutAPick() throws Exception {
        // The location is set before the activity is built, so it is already there when the form
        // starts.
        LocationClient.setLocation(new BDLocation("广东省", "广州市", "越秀区"));
        Activity activity = Robolectric.buildActivity(PublicResInputRestantAcyivity.class).setup().get();
        Ui.idle();
        // The located province, city and district fill the area line in the same hyphenated form
        // as a wheel pick.
        assertEquals("广东省-广州市-越秀区", Ui.text(activity.getWindow().getDecorView(), R.id.publicres_inputcanguan_tv_shangquan));

        // Confirms the scale wheel at its default to fill the scale. The area is left as located,
        // not picked.
        Ui.click(scaleDialog(activity).findViewById(R.id.wheel_sure));
        type(activity, "定位餐馆", "测试员", "13712345678", "测试路2号");
        Ui.click(activity.findViewById(R.id.publicres_inputcanguan_btn_queDing));
        Backend.waitFor(activity::isFinishing);

        PullToRefreshListView list = PublicResActivityTest.openPool().findViewById(R.id.listView);
        // The located city and district reach the pool entry in bracketed form.
        assertEquals("【广州市越秀区】测试路2号", Ui.text(Ui.row(list, 0), R.id.publicres_canguan_city));
        assertTrue(Ui.text(Ui.row(list, 0), R.id.publicres_viewPager_canguanName_tv).equals("定位餐馆"));
    }
}
