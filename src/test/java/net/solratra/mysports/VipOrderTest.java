package net.solratra.mysports;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import backend.State;
import net.solratra.mysports.application.App;
import net.solratra.mysports.mvp.activity.mine.vip.OpenVipMainActivity;
import net.solratra.mysports.mvp.activity.order.MyOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Opening VIP and paying (answered unpaid), and my orders. */
@RunWith(RobolectricTestRunner.class)
public class VipOrderTest {

    /** Opens the VIP screen from the me tab's VIP status, picks the first product and submits. */
    static OpenVipMainActivity submitFirstProduct(MainActivity main) {
        TestBackend.openMeTab(main);
        // For a guest, openMeTab has already taken the register start, so the next start read from
        // main is the VIP screen.
        TestBackend.click(main.findViewById(R.id.tv_vip_stauts));
        OpenVipMainActivity vip = TestBackend.next(main, OpenVipMainActivity.class);
        ViewGroup groups = vip.findViewById(R.id.ll_root);
        // The groups are added only after the products arrive from the server, so child 0 is read
        // only after this wait.
        TestBackend.waitFor(() -> groups.getChildCount() > 0);
        View first = ((ViewGroup) groups.getChildAt(0).findViewById(R.id.ll_item)).getChildAt(0);
        TestBackend.click(first);
        TestBackend.click(vip.findViewById(R.id.btn_submit));
        return vip;
    }

    static void choose(int payMethodId) {
        // Takes the most recently shown dialog, so choose must come straight after the click that
        // opens the pay-method dialog.
        Dialog pay = ShadowDialog.getLatestDialog();
        TestBackend.click(pay.findViewById(payMethodId));
    }

    /** The view of the order page at this tab position, once it lists at least one row. */
    static View orderPage(MyOrderListActivity orders, int position) {
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>; position
        // 1 gives the to-pay page, position 0 the first page.
        String tag = "android:switcher:" + R.id.viewPager + ":" + position;
        TestBackend.waitFor(() -> {
            Fragment f = orders.getSupportFragmentManager().findFragmentByTag(tag);
            // Finding a 待付款 text inside the fragment's view means the page has both been created
            // and filled with at least one row.
            return f != null && f.getView() != null && TestBackend.find(f.getView(), "待付款") != null;
        });
        return orders.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void orderFromVipScreenStaysUnpaidInTheToPayTab() {
        MainActivity main = StartTest.startApp();
        TestBackend.register("13910100003");
        OpenVipMainActivity vip = submitFirstProduct(main);
        // The first product is child 0 of ll_item on the VIP screen; the values asserted below are
        // what the backend replacement serves for it.
        View first = ((ViewGroup) vip.findViewById(R.id.ll_item)).getChildAt(0);
        assertEquals("VIP会员", TestBackend.text(vip.findViewById(R.id.ll_root), R.id.tv_group_name));
        assertEquals("VIP月卡", TestBackend.text(first, R.id.tv_name));
        assertEquals("¥25.00", TestBackend.text(first, R.id.tv_priceStr));
        assertEquals("30天 畅听全部声音", TestBackend.text(first, R.id.tv_html));
        TestBackend.waitFor(() -> vip.findViewById(R.id.bannerView).getVisibility() == View.VISIBLE);
        choose(R.id.tv_alipay);
        TestBackend.waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));

        State state = TestBackend.server().state();
        State.User user = state.userByPhone("13910100003");
        List<State.Order> orders = state.orders(user);
        // Exactly one order is kept although the payment was cancelled, and it must not make the
        // client VIP.
        assertEquals(1, orders.size());
        assertFalse(App.getInstance().isClientVip());
        assertFalse(vip.isFinishing());

        TestBackend.click(main.findViewById(R.id.rl_myorder));
        MyOrderListActivity list = TestBackend.next(main, MyOrderListActivity.class);
        // tv_payment moves the list to the to-pay tab at pager position 1; the other test finds
        // the same pending order on position 0.
        TestBackend.click(list.findViewById(R.id.tv_payment));
        View toPay = orderPage(list, 1);
        // The row is the title TextView's grandparent, so this depends on the row layout nesting
        // the title two levels down.
        View row = (View) TestBackend.find(toPay, orders.get(0).title).getParent().getParent();
        assertEquals("待付款", TestBackend.text(row, R.id.tv_status));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_pay).getVisibility());
    }

    @Test
    public void payingAPendingOrderByWeChatAnswersUnpaid() {
        MainActivity main = StartTest.startApp();
        TestBackend.register("13910100004");
        submitFirstProduct(main);
        choose(R.id.tv_alipay);
        TestBackend.waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));

        TestBackend.click(main.findViewById(R.id.rl_myorder));
        MyOrderListActivity list = TestBackend.next(main, MyOrderListActivity.class);
        // Paying a pending order from the list opens the same pay-method dialog; this time WeChat
        // is chosen.
        TestBackend.click(orderPage(list, 0).findViewById(R.id.tv_pay));
        choose(R.id.tv_wechat);

        State.Order order = TestBackend.server().state().orders(TestBackend.server().state().userByPhone("13910100004")).get(0);
        // payMethod is asserted only after the 支付失败 toast, when the pay request has been answered.
        TestBackend.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wxpay", order.payMethod);
        assertFalse(list.isFinishing());
    }

    @Test
    public void guestSubmittingIsSentToLogin() {
        MainActivity main = StartTest.startApp();
        // Without register(), the guest still reaches the pay dialog; the register start only
        // comes from vip after a pay method is chosen, so the wait watches vip rather than main.
        OpenVipMainActivity vip = submitFirstProduct(main);
        choose(R.id.tv_alipay);

        TestBackend.waitFor(() -> shadowOf(vip).peekNextStartedActivity() != null);
        TestBackend.assertSentToRegister(vip);
    }
}
