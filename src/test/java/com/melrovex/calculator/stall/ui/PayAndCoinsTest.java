/*
 * Drives the app's paid-work, top-up, coin-earning and records screens end to end under
 * Robolectric, against the server that AppDriver provides. Before each test, setUp reaches that
 * server and signs in. The static helpers then call ApiService directly to set up state: paid
 * top-ups, saved drafts and balance reads. Tests open real activities, click their views and poll
 * with AppDriver.runUntil until a toast, a checkbox or adapter rows show the result. Reflection
 * reads an activity's pending WeChat order sn, so a test can mark that order paid between two
 * simulated payment responses. records() pages a list screen to its end and renders each row
 * through its adapter for comparison.
 */
package com.melrovex.calculator.stall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.AppDriver;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.CoinTaskBean;
import com.melrovex.calculator.stall.bean.DraftBoxBean;
import com.melrovex.calculator.stall.bean.UserProduceBean;
import com.melrovex.calculator.stall.bean.WxPlayBean;
import com.melrovex.calculator.stall.customview.refreshLayout.PullToRefreshLayout;
import com.melrovex.calculator.stall.ui.activity.Audio.PaymentOrderActivity;
import com.melrovex.calculator.stall.ui.activity.mine.EarnCoinsActivity;
import com.melrovex.calculator.stall.ui.activity.mine.ExpensesRecordActivity;
import com.melrovex.calculator.stall.ui.activity.mine.GoldCoinDetailsActivity;
import com.melrovex.calculator.stall.ui.activity.mine.RechargeDetailsActivity;
import com.melrovex.calculator.stall.ui.activity.mine.TopUpActivity;
import com.melrovex.calculator.stall.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.net.api.ApiService;

@RunWith(RobolectricTestRunner.class)
public class PayAndCoinsTest {

    /**
     * The Robolectric application; started() and records() read its shadow's queue of
     * activity-start intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The server is reached before signing in, and every helper below depends on both steps,
        // for example balance() reads the signed-in user's coins.
        AppDriver.server();
        AppDriver.signIn();
    }

    // ---------------------------------------------------------------- helpers

    private static ApiService api() {
        return App.Companion.getXtmService();
    }

    private static int balance() {
        // Returns the user_coin field of the produce-info response, as a plain int.
        return AppDriver.call(api().getProduceInfo()).user_coin;
    }

    /** A top-up of a coin package, paid (as WeChat Pay would report it to the server). */
    private static void topUp(String packageId) {
        // Creates a WeChat order for the package, then marks its sn paid on the server, so the
        // coins arrive without any payment screen; package "1" yields 60 coins, as the tests
        // assert (balance 60, recharge row "6|60").
        AppDriver.server().markPaid(AppDriver.call(api().createWxPay(1, packageId)).sn);
    }

    /** A saved draft: 14 words cost 12 coins (1.2 yuan). */
    private static UserProduceBean draft(String title) {
        // Every draft uses this same text, so each costs 12 coins; five of them use up one 60-coin
        // top-up exactly (5 × 12 = 60), which the refusal test relies on.
        return AppDriver.call(api().addUserProduce("1", "1", "新鲜水果大促销，一律五元一斤", title, ""));
    }

    private static boolean isWork(String id) {
        // Scans the data of a single list call for the id; the tests read a match as the sign that
        // a draft was paid and became a work.
        for (DraftBoxBean.DataBean d : AppDriver.call(api().getUserProduceList(1, 0, 100)).data) {
            if (id.equals(d.id)) return true;
        }
        return false;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    /** The WeChat Pay order an activity made (its sn), as WeChat would know it. */
    private static String orderSn(Activity a) throws Exception {
        // Takes the first declared field of type WxPlayBean, whatever it is named, and reads its
        // sn; call it only after a payment attempt has filled that field, and it throws
        // AssertionError if the class declares no such field.
        for (Field f : a.getClass().getDeclaredFields()) {
            if (f.getType() == WxPlayBean.class) {
                f.setAccessible(true);
                return ((WxPlayBean) f.get(a)).sn;
            }
        }
        throw new AssertionError("no order field");
    }

    /** The payment screen for a work, once its balance has come. */
    private PaymentOrderActivity openPayment(UserProduceBean work) {
        // Starts the screen from the application context and takes it from the started-intent
        // queue; the checkbox wait gives the screen up to 10 s to receive the balance and
        // preselect coins (enough) or WeChat (too few).
        PaymentOrderActivity.Companion.start(app, work);
        PaymentOrderActivity pay = (PaymentOrderActivity) AppDriver.followNextActivity();
        assertTrue(AppDriver.runUntil(() -> checked(pay, R.id.checkboxJb) || checked(pay, R.id.checkboxWx), 10000));
        return pay;
    }

    /** The activities the app asked to start since the last call (class name, MyCreation with its back type). */
    private List<String> started() {
        List<String> names = new ArrayList<>();
        Intent i;
        // Drains the whole queue, so each call also discards earlier starts; tests call started()
        // once before an action, then inspect only what that action started.
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            String name = i.getComponent().getShortClassName();
            // For example ".ui.activity.mine.MyCreationActivity:1" when a backType extra of 1 is
            // present; other starts are recorded by their short class name only.
            names.add(i.hasExtra("backType") ? name + ":" + i.getSerializableExtra("backType") : name);
        }
        return names;
    }

    /** A records screen's rows once count have come (paging to the end), each row's texts as its adapter shows them. */
    private List<String> records(Runnable open, int count, int... ids) {
        // Empties the queue so followNextActivity returns the records screen and not some earlier
        // start.
        shadowOf(app).clearNextStartedActivities();
        open.run();
        Activity a = AppDriver.followNextActivity();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        BaseQuickAdapter<?, BaseViewHolder> adapter = (BaseQuickAdapter<?, BaseViewHolder>) rv.getAdapter();
        assertTrue(AppDriver.runUntil(() -> {
            // Each poll scrolls to the last row so the list asks for its next page; polling stops
            // once count rows are loaded, or fails after 20 s.
            rv.scrollToPosition(Math.max(0, adapter.getItemCount() - 1));
            return adapter.getData().size() >= count;
        }, 20000));
        // One more idle second lets any extra page arrive; the exact size check then catches rows
        // loaded twice.
        AppDriver.runUntil(() -> false, 1000);
        assertEquals("rows, without doubles", count, adapter.getData().size());
        List<String> rows = new ArrayList<>();
        for (int p = 0; p < count; p++) {
            // Each position is bound into a fresh holder rather than read from visible views, so
            // rows off screen are read too; the texts for ids are joined with "|", e.g.
            // "水果促销|12金币".
            BaseViewHolder holder = adapter.createViewHolder(rv, 0);
            adapter.bindViewHolder(holder, p);
            StringBuilder row = new StringBuilder();
            for (int id : ids) row.append(row.length() > 0 ? "|" : "").append(((TextView) holder.getView(id)).getText());
            rows.add(row.toString());
        }
        return rows;
    }

    // ---------------------------------------------------------------- paying for a work

    @Test
    public void payingADraftWithEnoughCoinsMakesItAWorkAndLowersTheBalance() {
        // The 60-coin top-up covers the 12-coin draft, so the top-up row is hidden and coins are
        // preselected; after paying, 60 − 12 = 48 remain.
        topUp("1");
        UserProduceBean work = draft("水果促销");
        PaymentOrderActivity pay = openPayment(work);
        assertEquals("作品名称: 水果促销", text(pay, R.id.txtTitle));
        assertEquals("作品字数: 14字", text(pay, R.id.txtNum));
        assertEquals("总价: 12金币（= 1.2元）", text(pay, R.id.txtCoin));
        assertEquals("余额60金币", text(pay, R.id.txtUserCoin));
        assertEquals(View.GONE, pay.findViewById(R.id.layCz).getVisibility());
        assertTrue(checked(pay, R.id.checkboxJb));
        // The two boxes act as a pair: ticking one clears the other, in both directions.
        pay.findViewById(R.id.checkboxWx).performClick();
        assertTrue(checked(pay, R.id.checkboxWx) && !checked(pay, R.id.checkboxJb));
        pay.findViewById(R.id.checkboxJb).performClick();
        assertTrue(checked(pay, R.id.checkboxJb) && !checked(pay, R.id.checkboxWx));
        // Empties the start queue so the check after paying sees only the starts that paying
        // causes.
        started();

        pay.findViewById(R.id.txtPlay).performClick();
        assertTrue(AppDriver.runUntil(() -> "已成功支付".equals(AppDriver.lastToast()), 10000));
        assertTrue(isWork(work.id));
        assertEquals(48, balance());
        // A successful coin payment opens MyCreationActivity with backType 1, and the expense
        // record shows the price in coins.
        assertTrue(started().contains(".ui.activity.mine.MyCreationActivity:1"));
        assertEquals(Arrays.asList("水果促销|12金币"),
                records(() -> ExpensesRecordActivity.Companion.start(app), 1, R.id.txtName, R.id.txtCoin));
    }

    @Test
    public void withTooFewCoinsThePaymentIsRefusedAndTheWorkStaysADraft() {
        // short when the screen opens: the top-up row, WeChat chosen, coins refused at once
        UserProduceBean work = draft("服装清仓");
        // With no top-up the balance is 0 < 12, so the top-up row shows and WeChat is preselected;
        // choosing coins anyway is refused on the screen with a toast.
        PaymentOrderActivity pay = openPayment(work);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.layCz).getVisibility());
        assertTrue(checked(pay, R.id.checkboxWx));
        pay.findViewById(R.id.checkboxJb).performClick();
        pay.findViewById(R.id.txtPlay).performClick();
        assertEquals("金币不够请改变支付方式", AppDriver.lastToast());

        // enough when the screen opens, spent elsewhere before paying: the server refuses
        topUp("1");
        // Here the screen opens with 60 coins and preselects coins; five other 12-coin payments
        // then spend all 60 behind its back, so the screen still offers coins that the server no
        // longer has.
        PaymentOrderActivity again = openPayment(work);
        assertTrue(checked(again, R.id.checkboxJb));
        for (int k = 0; k < 5; k++) AppDriver.call(api().payProduceWithCoin(draft("其他" + k).id));
        assertEquals(0, balance());
        started();
        again.findViewById(R.id.txtPlay).performClick();
        // A server refusal shows no toast to wait for, so the test idles 2 s and then checks that
        // nothing changed and the screen stayed open.
        AppDriver.runUntil(() -> false, 2000);
        assertFalse(isWork(work.id));
        assertFalse(started().contains(".ui.activity.mine.MyCreationActivity:1"));
        assertFalse(again.isFinishing());
        // Back asks for confirmation in a dialog; only its OK button finishes the screen.
        again.findViewById(R.id.imgBack).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否放弃支付？", ((TextView) ask.findViewById(R.id.txtTitle)).getText().toString());
        ask.findViewById(R.id.txtOk).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aWeChatPaymentGoesOnOnlyOnceTheServerSaysPaid() throws Exception {
        // Without a top-up, WeChat is preselected for this draft.
        UserProduceBean work = draft("新店开业");
        PaymentOrderActivity pay = openPayment(work);
        assertTrue(checked(pay, R.id.checkboxWx));
        pay.findViewById(R.id.txtPlay).performClick();
        // The WeChat app is absent under Robolectric, so the app shows its install toast, yet the
        // order already exists and its sn can be read.
        assertTrue(AppDriver.runUntil(() -> "请安装微信app以后再使用此功能".equals(AppDriver.lastToast()), 10000));
        String sn = orderSn(pay);
        started();

        // A response with code 0 reaches WXPayEntryActivity; the app then asks the server, which
        // still reports the order unpaid, so nothing starts and the draft stays a draft.
        assertTrue(AppDriver.wechatPayResponse(0) instanceof WXPayEntryActivity);
        assertTrue(AppDriver.runUntil(() -> "订单未支付".equals(AppDriver.lastToast()), 10000));
        assertEquals(Arrays.asList(), started());
        assertFalse(isWork(work.id));

        // Once the server marks the same sn paid, an identical response makes the draft a work and
        // opens MyCreation; the expense row shows 1.2元, the money form of 12 coins.
        AppDriver.server().markPaid(sn);
        AppDriver.wechatPayResponse(0);
        assertTrue(AppDriver.runUntil(() -> isWork(work.id) && started().contains(".ui.activity.mine.MyCreationActivity:1"), 10000));
        assertEquals(Arrays.asList("新店开业|1.2元"),
                records(() -> ExpensesRecordActivity.Companion.start(app), 1, R.id.txtName, R.id.txtCoin));
    }

    // ---------------------------------------------------------------- topping up

    @Test
    public void aTopUpFromThePaymentStaysUnpaidUntilMarkedPaidThenTheBalanceRises() throws Exception {
        // The new draft meets a balance of 0, so the top-up row is visible and its txtCz button
        // leads to TopUpActivity.
        PaymentOrderActivity pay = openPayment(draft("周年店庆"));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.layCz).getVisibility());
        shadowOf(app).clearNextStartedActivities();
        pay.findViewById(R.id.txtCz).performClick();
        TopUpActivity topUp = (TopUpActivity) AppDriver.followNextActivity();
        RecyclerView grid = topUp.findViewById(R.id.rv_reflect_data);
        // Waits for six packages laid out in three columns, with the first marked selected and a
        // balance of 0 shown.
        assertTrue(AppDriver.runUntil(() -> grid.getAdapter().getItemCount() == 6, 10000));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(((com.melrovex.calculator.stall.bean.CoinShopBean.CoinListBean)
                ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().get(0)).click);
        assertEquals("金币数：0", text(topUp, R.id.txtCoinNum));
        assertTrue(text(topUp, R.id.txtName).startsWith("微信用户"));

        ((CheckBox) topUp.findViewById(R.id.checkboxWx)).setChecked(false);
        topUp.findViewById(R.id.txtPlay).performClick();
        assertEquals("请选择支付方式", AppDriver.lastToast());
        ((CheckBox) topUp.findViewById(R.id.checkboxWx)).setChecked(true);
        AppDriver.runUntil(() -> false, 1200);   // a quick second tap is taken as a double tap
        topUp.findViewById(R.id.txtPlay).performClick();
        assertTrue(AppDriver.runUntil(() -> "请安装微信app以后再使用此功能".equals(AppDriver.lastToast()), 10000));
        String sn = orderSn(topUp);

        // An unpaid answer keeps the top-up screen open and adds no coins.
        AppDriver.wechatPayResponse(0);
        assertTrue(AppDriver.runUntil(() -> "订单未支付".equals(AppDriver.lastToast()), 10000));
        assertFalse(topUp.isFinishing());
        assertEquals(0, balance());

        // After the sn is marked paid, the same response closes the top-up screen and the payment
        // screen refreshes its balance to 60; no MyCreation start follows, since the paid order
        // was for coins and not for this work.
        AppDriver.server().markPaid(sn);
        AppDriver.wechatPayResponse(0);
        assertTrue(AppDriver.runUntil(topUp::isFinishing, 10000));
        assertTrue(AppDriver.runUntil(() -> text(pay, R.id.txtUserCoin).equals("余额60金币"), 10000));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.layPlay).getVisibility());
        assertNull("the work's screen goes on only for its own order", started().stream()
                .filter(s -> s.contains("MyCreation")).findFirst().orElse(null));
        // Package 1 is recorded as 6 in money for 60 coins, and gains as "+60金币" for a top-up.
        assertEquals(Arrays.asList("6|60"),
                records(() -> RechargeDetailsActivity.Companion.start(app), 1, R.id.txtAmount, R.id.txtCoin));
        assertEquals(Arrays.asList("+60金币|充值"),
                records(() -> GoldCoinDetailsActivity.Companion.start(app), 1, R.id.txtCoin, R.id.txtName));
    }

    // ---------------------------------------------------------------- earning coins

    @Test
    @Config(qualifiers = "h1000dp")   // room for the task list under the banner ad
    public void aWatchedTaskAdAddsCoinsAndCountsTowardItsDailyLimit() {
        EarnCoinsActivity.Companion.start(app);
        EarnCoinsActivity earn = (EarnCoinsActivity) AppDriver.followNextActivity();
        // Waits for two tasks; the second allows three watches a day.
        assertTrue(AppDriver.runUntil(() -> earn.coinTasks.size() == 2, 10000));
        RecyclerView list = earn.findViewById(R.id.rv_list);
        CoinTaskBean.ListBean task = earn.coinTasks.get(1);
        assertEquals(3, task.limit);
        for (int times = 1; times <= 3; times++) {
            int n = times;
            // The row's holder can be missing while the list rebinds after a refresh, so each
            // click waits for it first.
            AppDriver.runUntil(() -> list.findViewHolderForAdapterPosition(1) != null, 3000);
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            // Each watch adds 20 coins and raises currentLimit by one, so after n watches the
            // screen shows 20n: 20, 40, 60.
            assertTrue(AppDriver.runUntil(() -> earn.coinTasks.size() == 2 && earn.coinTasks.get(1).currentLimit == n, 15000));
            assertEquals(String.valueOf(20 * n), text(earn, R.id.txtCoinNum));
        }
        AppDriver.runUntil(() -> false, 500);
        // A fourth click, after the limit of 3 is reached, is refused with a toast and no ad.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("今日次数已用完", AppDriver.lastToast());
        AppDriver.runUntil(() -> false, 2500);
        // Three watches at 20 coins each give a balance of 60 and three gain records.
        assertEquals(60, balance());
        assertEquals(Arrays.asList("+20金币|看精彩视频", "+20金币|看精彩视频", "+20金币|看精彩视频"),
                records(() -> GoldCoinDetailsActivity.Companion.start(app), 3, R.id.txtCoin, R.id.txtName));

        // an ad still loading is retried until the screen closes
        ActivityController<EarnCoinsActivity> closing = Robolectric.buildActivity(EarnCoinsActivity.class).setup().visible();
        RecyclerView tasks = closing.get().findViewById(R.id.rv_list);
        assertTrue(AppDriver.runUntil(() -> tasks.findViewHolderForAdapterPosition(0) != null, 10000));
        tasks.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(closing.get().retryHandler.hasMessages(0));
        closing.get().onAdLoadedError();                  // the SDK's answer to a failed load
        assertFalse("a failed load ends the retry", closing.get().retryHandler.hasMessages(0));
        tasks.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(closing.get().retryHandler.hasMessages(0));
        closing.pause().stop().destroy();
        assertFalse(closing.get().retryHandler.hasMessages(0));

        // the list's end asks for more: the whole list comes again and replaces the rows
        PullToRefreshLayout ptr = earn.findViewById(R.id.ptrLayout);
        boolean[] shown = {false};
        ptr.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shown[0] = true;
            }
        });
        ptr.pageIndex++;
        ptr.ptrListener.onLoadMore();
        assertTrue(AppDriver.runUntil(() -> shown[0], 10000));
        assertEquals(2, earn.coinTasks.size());
    }

    // ---------------------------------------------------------------- records

    @Test
    public void theRecordsPageToTheEndWithoutDoubledRows() {
        // Packages cycle through "1" to "6" via k % 6 + 1; the newest top-up, k = 20, uses package
        // "3" (30 in money, 300 coins), and the oldest, k = 0, uses package "1" (6, 60).
        for (int k = 0; k < 21; k++) topUp(String.valueOf(k % 6 + 1));
        // 21 payments at 12 coins cost 252 coins, which the 21 top-ups cover; records() must
        // scroll until all 21 rows have loaded.
        for (int k = 0; k < 21; k++) AppDriver.call(api().payProduceWithCoin(draft("作品" + k).id));
        List<String> spent = records(() -> ExpensesRecordActivity.Companion.start(app), 21, R.id.txtName, R.id.txtCoin);
        // Every list puts the newest entry first, so index 0 holds the last item made and index 20
        // the first.
        assertEquals("作品20|12金币", spent.get(0));
        assertEquals("作品0|12金币", spent.get(20));
        List<String> recharged = records(() -> RechargeDetailsActivity.Companion.start(app), 21, R.id.txtAmount, R.id.txtCoin);
        assertEquals("30|300", recharged.get(0));
        assertEquals("6|60", recharged.get(20));
        List<String> gained = records(() -> GoldCoinDetailsActivity.Companion.start(app), 21, R.id.txtCoin, R.id.txtName);
        assertEquals("+300金币|充值", gained.get(0));
        assertEquals("+60金币|充值", gained.get(20));
    }
}
