/*
 * Robolectric tests of ordering: confirming an order, paying at the cashier, and the my-orders
 * pages. Each test logs a seeded user in with Ui.login, builds screens from the intents the
 * previous screen started, and checks both the UI and the backend store. The free course completes
 * at once, while the paid course goes to the cashier. The order stays unpaid until
 * OrderApi.markPaid records the payment service's notice. The @After step restores the two seeded
 * orders the my-orders test changes, so the tests can run in any order.
 */
package com.soldevex.zywlandroid.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.commonlib.view.TabViewPager;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.TestBackend;
import com.soldevex.zywlandroid.bean.UserBean;
import com.soldevex.zywlandroid.home.Ui;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.ui.course.CourseDetailActivity;
import com.soldevex.zywlandroid.ui.order.CashierActivity;
import com.soldevex.zywlandroid.ui.order.ConfirmOrderActivity;
import com.soldevex.zywlandroid.ui.order.MyOrderActivity;
import com.soldevex.zywlandroid.ui.order.MyOrderFragment;
import com.soldevex.zywlandroid.ui.order.PayResultActivity;
import com.soldevex.zywlandroid.view.magicindicator.MagicIndicator;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.soldevex.zywlandroid.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.OrderApi;

import static com.soldevex.zywlandroid.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirm an order, pay, my orders; the free / paid branch, unpaid answers, cancel and delete by state. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
        // The click filter is static, so it is reset in case a previous test left a recent click
        // behind.
        ClickFilter.reset();
    }

    /** the seeded orders the my-orders test changes */
    @After
    public void restore() {
        synchronized (server.store()) {
            // Puts back the unpaid status of o9005 (cancelled to "99" by the test) and the delete
            // flag of o9006 (set to 1).
            server.store().find("orders", "id", "o9005").addProperty("orderStatus", "0");
            server.store().find("orders", "id", "o9006").addProperty("delFlag", 0);
        }
    }

    @Test
    public void confirmRefusesAnEmptyNameThenAFreeCourseCompletesAndAPaidOneGoesToTheCashier() {
        Ui.login(server, "1003");
        UserBean user = UserSession.getInstance(RuntimeEnvironment.getApplication()).getUser();
        String realName = user.realName;
        // The real name is blanked on the session's user object and restored afterwards, so
        // submitting is refused with the name hint and no order is created.
        user.realName = "";
        ConfirmOrderActivity noName = confirm("2002", "200201");
        click(noName.findViewById(R.id.iv_submit_order));
        assertEquals(noName.getString(R.string.name_hint), ShadowToast.getTextOfLatestToast());
        assertNull(order("1003", "2002"));
        user.realName = realName;

        // a user with no mobile binds the number typed in the dialog
        String mobile = user.mobile;
        // With the mobile blanked, tapping the mobile row opens a bind dialog; the original number
        // is typed back in.
        user.mobile = "";
        ConfirmOrderActivity noMobile = confirm("2002", "200201");
        click(noMobile.findViewById(R.id.ll_mobile));
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.tv_content)).setText(mobile);
        click(bind.findViewById(R.id.tv_send_code));
        // The code request is asynchronous; once the code is in the store, the test types it into
        // the dialog.
        assertTrue(waitFor(() -> server.store().find("sms_codes", "target", mobile) != null));
        ((EditText) bind.findViewById(R.id.tv_valid_code)).setText(server.store().find("sms_codes", "target", mobile).get("code").getAsString());
        click(bind.findViewById(R.id.tv_sure));
        // After binding, the confirm screen shows the number.
        assertTrue(waitFor(() -> mobile.equals(((TextView) noMobile.findViewById(R.id.tv_mobile)).getText().toString())));

        ConfirmOrderActivity free = confirm("2002", "200201");
        // Name and mobile come from user 1003's seeded record.
        assertEquals("张小刚", ((TextView) free.findViewById(R.id.et_name)).getText().toString());
        assertEquals("13800000003", ((TextView) free.findViewById(R.id.tv_mobile)).getText().toString());
        assertTrue(waitFor(() -> ((ListView) free.findViewById(R.id.lv_order)).getAdapter() != null));
        click(free.findViewById(R.id.iv_submit_order));
        // Course 2002 is free: submitting starts My Orders directly, the order is stored as "1",
        // and a course membership exists.
        assertTrue(waitFor(() -> shadowOf(free).peekNextStartedActivity() != null));
        assertEquals(MyOrderActivity.class.getName(), shadowOf(free).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", order("1003", "2002").get("orderStatus").getAsString());
        assertNotNull(server.store().find("course_members", "userId", "1003"));

        ConfirmOrderActivity paid = confirm("2003", "200301");
        // Course 2003 costs 99; the total is loaded asynchronously and shown as "¥99.00".
        assertTrue(waitFor(() -> "¥99.00".equals(((TextView) paid.findViewById(R.id.tv_price_total)).getText().toString())));
        click(paid.findViewById(R.id.iv_submit_order));
        assertTrue(waitFor(() -> shadowOf(paid).peekNextStartedActivity() != null));
        Intent cashier = shadowOf(paid).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(99f, cashier.getFloatExtra("price", 0), 0.001);
        // The paid course goes to the cashier with price 99, while its order stays "0" (unpaid).
        assertEquals("0", order("1003", "2003").get("orderStatus").getAsString());
    }

    @Test
    public void payingLeavesTheOrderUnpaidUntilThePaymentServiceSaysPaidThenShowsTheResult() {
        Ui.login(server, "1004");
        ConfirmOrderActivity confirm = confirm("2003", "200302");
        click(confirm.findViewById(R.id.iv_submit_order));
        assertTrue(waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null));
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
        assertEquals("Python 数据分析", ((TextView) cashier.findViewById(R.id.tv_content)).getText().toString());
        // The cashier selects Alipay by default.
        assertTrue(cashier.findViewById(R.id.iv_check_ali).isSelected());
        String orderId = order("1004", "2003").get("id").getAsString();

        // The toast is reset so waitFor detects the toast from this payment attempt rather than an
        // older one.
        ShadowToast.reset();
        click(cashier.findViewById(R.id.tv_pay_btn)); // Alipay (the real SDK) answers, not paid
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        // Alipay's answer is not a payment: the order stays "0" and no result screen is started.
        assertEquals("0", order("1004", "2003").get("orderStatus").getAsString());
        assertNull(shadowOf(cashier).getNextStartedActivity());

        click(cashier.findViewById(R.id.rl_wxpay));
        click(cashier.findViewById(R.id.tv_pay_btn));
        // Choosing WeChat Pay on a device without WeChat is refused with the uninstall_wx toast.
        assertEquals(cashier.getString(R.string.uninstall_wx), ShadowToast.getTextOfLatestToast());

        // The store is marked paid first; the WeChat callback with errCode 0 then leads the
        // cashier to start the result screen.
        OrderApi.markPaid(server.store(), orderId); // the payment service's notice
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        wx.onResp(resp);
        assertTrue(waitFor(() -> shadowOf(cashier).peekNextStartedActivity() != null));
        Intent result = shadowOf(cashier).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertNotNull(server.store().find("course_members", "userId", "1004"));
        PayResultActivity page = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerivew);
        // The result screen loads its list asynchronously and waits for three rows.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        String orderNo = server.store().find("orders", "id", orderId).get("orderNo").getAsString();
        assertTrue(waitFor(() -> page.findViewById(R.id.tv_order_no) != null));
        // The order number line uses the order_no_x format with the stored orderNo.
        assertEquals(page.getString(R.string.order_no_x, orderNo), ((TextView) page.findViewById(R.id.tv_order_no)).getText().toString());
    }

    @Test
    public void myOrdersByStateWithTheUnpaidBadgeCancelDeletePayAndOpenTheCourse() {
        Ui.login(server, "1001");
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.vp_order);
        // Moving to page 2 makes that page's fragment load; count() answers -1 for any page whose
        // list is not ready.
        pager.setCurrentItem(2);
        // Seeded counts for user 1001: six orders on page 0, one unpaid on page 1, four on page 2.
        assertTrue(waitFor(() -> count(a, 0) == 6 && count(a, 1) == 1 && count(a, 2) == 4));
        assertTrue(waitFor(() -> "1".equals(badge(a).getText().toString()) && badge(a).getVisibility() == View.VISIBLE));

        RecyclerView unpaid = list(a, 1);
        // Ui.row binds a fresh view for the first unpaid row; it is not a child of the list, but
        // its click handlers still act.
        View row = Ui.row(unpaid, 0);
        click(row.findViewById(R.id.tv_order_go_pay));
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("o9005", pay.getStringExtra("orderId"));
        ListView courses = row.findViewById(R.id.lv_order);
        // performItemClick is given a freshly made view for position 0; the course inside the
        // order opens its detail as product 2004.
        courses.performItemClick(courses.getAdapter().getView(0, null, courses), 0, 0);
        Intent course = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("2004", course.getStringExtra(CourseDetailActivity.PRODUCT_ID_KEY));

        click(row.findViewById(R.id.tv_order_cancel));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        // Cancelling sets o9005 to "99" in the store; the unpaid badge then hides and the unpaid
        // page shows its empty state.
        assertTrue(waitFor(() -> "99".equals(server.store().find("orders", "id", "o9005").get("orderStatus").getAsString())));
        assertTrue(waitFor(() -> badge(a).getVisibility() != View.VISIBLE && ((MainLoadingLayout) fragment(a, 1).getView()
                .findViewById(R.id.loadinglayout)).getShowStatus() == MainLoadingLayout.STATUS_EMPTY));

        RecyclerView all = list(a, 0);
        assertTrue(waitFor(() -> status(all, "o9006") >= 0));
        // On an order that is already cancelled, the same cancel button deletes it; status() finds
        // its row by order number.
        click(Ui.row(all, status(all, "o9006")).findViewById(R.id.tv_order_cancel)); // a cancelled order: delete
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertTrue(waitFor(() -> count(a, 0) == 5));
        // Deletion is soft: the order stays in the store with delFlag 1, and the all-orders page
        // drops to five.
        assertEquals(1, server.store().find("orders", "id", "o9006").get("delFlag").getAsInt());
    }

    /**
     * The confirm screen takes the course id under the "orderId" extra and the class under
     * "classId".
     */
    private static ConfirmOrderActivity confirm(String courseId, String classId) {
        return Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra("orderId", courseId).putExtra("classId", classId)).setup().get();
    }

    /**
     * Matches on the first order detail's productId and returns the first match for the user, or
     * null when there is none.
     */
    private JsonObject order(String userId, String courseId) {
        for (JsonObject o : server.store().findAll("orders", "userId", userId)) {
            if (courseId.equals(o.getAsJsonArray("orderDetails").get(0).getAsJsonObject().get("productId").getAsString())) return o;
        }
        return null;
    }

    private static MyOrderFragment fragment(MyOrderActivity a, int index) {
        ViewPager pager = a.findViewById(R.id.vp_order);
        return (MyOrderFragment) ((TabViewPager.PagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static RecyclerView list(MyOrderActivity a, int index) {
        View v = fragment(a, index).getView();
        // Returns null while the fragment has no view yet.
        return v == null ? null : (RecyclerView) v.findViewById(R.id.recyclerview);
    }

    private static int count(MyOrderActivity a, int index) {
        RecyclerView list = list(a, index);
        // -1 while the list or its adapter is missing, so waitFor comparisons with real counts
        // stay false.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** the row position of the order (by its number), or -1 */
    private int status(RecyclerView list, String orderId) {
        String no = server.store().find("orders", "id", orderId).get("orderNo").getAsString();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row is bound fresh and its order-number text searched for the stored orderNo,
            // so the row does not need to be on screen.
            if (((TextView) Ui.row(list, i).findViewById(R.id.tv_order_no)).getText().toString().contains(no)) return i;
        }
        return -1;
    }

    private static TextView badge(Activity a) {
        CommonNavigator navigator = (CommonNavigator) ((MagicIndicator) a.findViewById(R.id.indicator_order)).getNavigator();
        // The badge sits on tab title 1, the unpaid page.
        return (TextView) ((BadgePagerTitleView) navigator.getPagerTitleView(1)).getBadgeView();
    }

    private static void click(View v) {
        // Same reset as AccountTestBase.tap, so successive clicks are not filtered.
        ClickFilter.reset();
        v.performClick();
    }
}
