/*
 * Tests the withdrawal flow under Robolectric: the cash withdrawal screen, its account fragments,
 * the history and rules links and the success screen. bindAndSelect holds the steps the successful
 * paths share: wait for both option grids, bind an account through the dialog, then select the
 * first newcomer option. Fragments are hosted in a bare FragmentActivity so the same steps run on
 * their views. Failures are checked through toasts and through no screen being started.
 */
package com.melnovio.wifi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.adapter.PayoutAmountAdapterNew;
import com.melnovio.wifi.bean.WithdrawalBean;
import com.melnovio.wifi.fragment.AlipayWithDrawalFragment;
import com.melnovio.wifi.fragment.WeChatWithDrawalFragment;
import com.melnovio.wifi.http.HttpManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test waits for a registered user or works without one, and selects options through click
 * and item from ScreenTestBase.
 */
public class WithdrawalTest extends ScreenTestBase {

    /** Fills and confirms the bind dialog that is showing. */
    private static void bind(String account, String name) throws InterruptedException {
        // The dialog's root view is found through one of its fields, so the other fields are
        // looked up inside the same dialog.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.et_name).getRootView();
        ((EditText) dialog.findViewById(R.id.et_alipay_account)).setText(account);
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        click(dialog.findViewById(R.id.tv_ok));
    }

    /** Waits for both grids, binds Alipay through the dialog and selects the 0.3 newcomer option. */
    private static void bindAndSelect(View screen) throws InterruptedException {
        RecyclerView newer = screen.findViewById(R.id.rv_new_exchange), other = screen.findViewById(R.id.rv_activity_exchange);
        // The newcomer grid holds two options and the other grid three once the backend answers.
        waitFor(() -> newer.getAdapter().getItemCount() == 2 && other.getAdapter().getItemCount() == 3);
        assertEquals("10.0元", text(item(other, 0), R.id.tv_limit));
        // An unbound account shows the bind label; after binding it changes to the edit label.
        assertEquals("去绑定", text(screen, R.id.tv_account_edit));

        // Opening the bind dialog before bind is called is required, since bind fills the latest
        // dialog.
        click(screen.findViewById(R.id.rl_bind));
        bind("a@b.cn", "张三");
        waitFor(() -> "张三".equals(text(screen, R.id.tv_exchange_account)));
        assertEquals("修改绑定", text(screen, R.id.tv_account_edit));

        // Selecting the first newcomer option switches the withdraw button to its active label.
        click(item(newer, 0));
        assertEquals("立即提现", text(screen, R.id.tv_withdrawal));
    }

    private CashWithdrawalActivity boundAndSelected() throws InterruptedException {
        registered();
        CashWithdrawalActivity a = Robolectric.buildActivity(CashWithdrawalActivity.class).setup().get();
        bindAndSelect(a.getWindow().getDecorView());
        return a;
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when host returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void bindsAlipayAndWithdrawsTheNewcomerAmount() throws Exception {
        CashWithdrawalActivity a = boundAndSelected();
        click(a.findViewById(R.id.tv_withdrawal));
        // A bound account and a selected option lead straight to the success screen.
        assertEquals(".activity.WithdrawalSuccessActivity", started(a));
    }

    @Test
    public void backendRefusalIsShown() throws Exception {
        CashWithdrawalActivity a = boundAndSelected();
        // The same option was withdrawn elsewhere meanwhile.
        await(l -> HttpManager.withdrawApply("1", 0.3, 2, l));
        click(a.findViewById(R.id.tv_withdrawal));
        waitFor(() -> "已经提现过".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal no screen is started.
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void emptyBindFieldsAndUnboundWithdrawalAreRefused() throws Exception {
        registered();
        CashWithdrawalActivity a = Robolectric.buildActivity(CashWithdrawalActivity.class).setup().get();
        RecyclerView newer = a.findViewById(R.id.rv_new_exchange);
        waitFor(() -> newer.getAdapter().getItemCount() == 2);
        click(item(newer, 0));
        // Withdrawing with an option selected but no account bound is refused with a toast.
        click(a.findViewById(R.id.tv_withdrawal));
        waitFor(() -> "请先绑定支付宝".equals(ShadowToast.getTextOfLatestToast()));

        click(a.findViewById(R.id.rl_bind));
        bind("", "张三");
        // The empty-field checks answer at once, without a backend call, so no wait is needed.
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        bind("a@b.cn", "");
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        // Refused input leaves the dialog open for correction.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void historyAndRulesOpenFromTheTitleAndLink() throws Exception {
        registered();
        CashWithdrawalActivity a = Robolectric.buildActivity(CashWithdrawalActivity.class).setup().get();
        click(a.findViewById(R.id.tv_right));
        assertEquals(".activity.WithdrawalHistoryActivity", started(a));
        click(a.findViewById(R.id.tv_widthdrawal_ruler));
        assertEquals(".activity.TextActivity", started(a));
        // Built on its own without an intent; the title is asserted without the started one.
        TextActivity rules = Robolectric.buildActivity(TextActivity.class).setup().get();
        assertEquals("提现规则", text(rules, R.id.tv_title));
        // onClick is called directly, so the sleep itself keeps the call clear of the fast-click
        // window.
        Thread.sleep(510);
        rules.onClick(rules.findViewById(R.id.tv_right));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(rules).getNextStartedActivity().getAction());
    }

    @Test
    public void otherOptionRowsRedrawTheirStatusIcon() throws Exception {
        registered();
        CashWithdrawalActivity a = Robolectric.buildActivity(CashWithdrawalActivity.class).setup().get();
        RecyclerView other = a.findViewById(R.id.rv_activity_exchange);
        waitFor(() -> other.getAdapter().getItemCount() == 3);
        // The third other option shows a status icon.
        assertNotNull(((ImageView) item(other, 2).findViewById(R.id.iv_status)).getDrawable());
        // The rows that showed the locked options are bound to open ones.
        WithdrawalBean open = new WithdrawalBean();
        // State 1 makes every option open, and the same bean fills all three rows.
        open.setState(1);
        ((PayoutAmountAdapterNew) other.getAdapter()).setDatas(Arrays.asList(open, open, open));
        // Each rebound row must drop the icon it showed before rather than keep it.
        for (int i = 0; i < 3; i++) {
            assertNull(((ImageView) item(other, i).findViewById(R.id.iv_status)).getDrawable());
        }
    }

    @Test
    public void successScreenLeadsHomeOrBack() throws Exception {
        WithdrawalSuccessActivity a = Robolectric.buildActivity(WithdrawalSuccessActivity.class).setup().get();
        // The home button opens the main screen; the again button only closes this one.
        click(a.findViewById(R.id.tv_back_home));
        assertEquals(".activity.MainActivity", started(a));
        click(a.findViewById(R.id.tv_withdrawal_again));
        assertTrue(a.isFinishing());
    }

    @Test
    public void alipayFragmentShowsTheBalanceBindsAndWithdraws() throws Exception {
        registered();
        FragmentActivity host = host(AlipayWithDrawalFragment.newInstance());
        View screen = host.getWindow().getDecorView();
        // The fragment shows the balance before any binding.
        assertEquals("0.3元", text(screen, R.id.tv_balance));
        bindAndSelect(screen);
        click(screen.findViewById(R.id.tv_withdrawal));
        // The fragment starts the success screen from its host activity.
        assertEquals(".activity.WithdrawalSuccessActivity", started(host));
    }

    @Test
    public void wechatFragmentShowsTheOptionsAndBindsWeChat() throws Exception {
        registered();
        FragmentActivity host = host(WeChatWithDrawalFragment.newInstance());
        RecyclerView other = host.findViewById(R.id.rv_activity_exchange);
        waitFor(() -> other.getAdapter().getItemCount() == 3);
        // Tapping bind in this fragment binds through login rather than a dialog, so the test
        // waits for the user's bind flag.
        click(host.findViewById(R.id.rl_bind));
        waitFor(() -> user().isBindWeixin());
    }
}
