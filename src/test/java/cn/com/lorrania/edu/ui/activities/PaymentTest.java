package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import java.util.List;
import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.SignedInTest;
import com.alipay.sdk.app.PayTask;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.edu.EduServer;

public class PaymentTest extends SignedInTest {
    private static String tradeState(String outTradeNo) {
        return EduServer.store().find("trades", "outTradeNo", outTradeNo).get("tradeState").getAsString();
    }

    private static void choose(Activity pay, int way) {
        pay.findViewById(R.id.paymentBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(way).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    /** Me -> 我的缴费 opens the school's fees page in the web container. */
    @Test
    public void feesFromMeMenu() throws Exception {
        logIn("13800000001", "123456");
        Activity web = meMenu(Robolectric.buildActivity(MainActivity.class).setup().get(), "我的缴费");
        assertEquals(NonDegreeActivity.class, web.getClass());
        WebView page = find(web.getWindow().getDecorView(), WebView.class);
        until(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("https://h5.school.example/files/h5-fees.html"));
    }

    /** The fees page's "openPay" opens the payment screen for its trade; WeChat is missing, Alipay unpaid leaves
     *  the trade open, Alipay paid (the test's own call) shows the success screen and the paid trade on the list's paid tab only. */
    @Test
    public void payInApp() throws Exception {
        logIn("13800000001", "123456");
        Activity web = Robolectric.buildActivity(NonDegreeActivity.class,
                new Intent().putExtra("url", EduServer.url() + "/h5/fees")).setup().get();
        web.getWindow().getDecorView().post(() -> find(web.getWindow().getDecorView(), BridgeWebView.class).send("openPay", "T1", "cb1"));
        Activity pay = next(web);
        assertEquals(PaymentActivity.class, pay.getClass());

        choose(pay, R.id.ll_pay_weichat);
        until(() -> "false".equals(ShadowToast.getTextOfLatestToast())); // WeChat's pay API is not there
        choose(pay, R.id.ll_pay_ali);
        settle();
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("NOTPAY", tradeState("T1"));

        PayTask.setNextResultStatus("9000");
        choose(pay, R.id.ll_pay_ali);
        Dialog loading = ShadowDialog.getLatestDialog();
        for (long end = System.currentTimeMillis() + 60_000; loading.isShowing() && System.currentTimeMillis() < end; ) { // one task at a time: the order came, Alipay runs
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(20); else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        EduServer.setPaid("T1"); // Alipay tells the school's server
        Activity ok = next(pay);
        assertEquals(PaymentSuccessActivity.class, ok.getClass());
        ok.findViewById(R.id.paymentSuccessBtn).performClick();
        Activity list = next(ok);
        tap(list.findViewById(R.id.onpay));
        until(() -> texts(list.getWindow().getDecorView()).contains("2024春季学费\n2400.0元"));
        assertFalse(texts(list.getWindow().getDecorView()).contains("去支付"));
        until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the loading dialog closes
        tap(list.findViewById(R.id.inpay)); // the unpaid tab has it no more
        until(() -> !texts(list.getWindow().getDecorView()).contains("2024春季学费"));
    }

    /** After an Alipay payment left unfinished, the payment dialog opens again with Alipay ticked, the way its
     *  confirm starts. */
    @Test
    public void payDialogTicksLastWay() throws Exception {
        logIn("13800000001", "123456");
        Activity pay = Robolectric.buildActivity(PaymentActivity.class, new Intent().putExtra("outTradeNo", "T1")).setup().get();
        choose(pay, R.id.ll_pay_ali);
        settle();
        pay.findViewById(R.id.paymentBtn).performClick();
        Dialog ways = ShadowDialog.getLatestDialog();
        assertEquals(R.mipmap.paytype_select, shadowOf(((ImageView) ways.findViewById(R.id.iv_buy_alipay_select)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.paytype_unselect, shadowOf(((ImageView) ways.findViewById(R.id.iv_buy_weichat_select)).getDrawable()).getCreatedFromResId());
    }

    /** A fee item opens its order; asking for an Alipay code makes a trade and shows the code, polling sees it
     *  unpaid until the school's server has it paid, then the result shows and the fee list says paid;
     *  the paid fee then opens the payment guide. */
    @Test
    public void payFeeByQrCode() throws Exception {
        logIn("13800000001", "123456");
        Activity fees = Robolectric.buildActivity(MyFeeActivity.class).setup().get();
        until(() -> texts(fees.getWindow().getDecorView()).contains("学费\n2400.00元\n待缴费"));
        ((RecyclerView) fees.findViewById(R.id.rv)).getChildAt(0).performClick();
        Activity pay = next(fees);
        assertEquals(OnlinePaymentActivity.class, pay.getClass());
        assertTrue(texts(pay.getWindow().getDecorView()).contains("2024春季学费"));
        assertFalse(texts(pay.getWindow().getDecorView()).contains("null")); // the record's batch, time and units

        pay.findViewById(R.id.ll_pay_ali).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        pay.findViewById(R.id.tv_payment_type).performClick();
        until(() -> pay.findViewById(R.id.ll_payment_type).getVisibility() == View.GONE);
        List<JsonObject> trades = EduServer.store().list("trades");
        JsonObject trade = trades.get(trades.size() - 1);
        assertEquals("citic_alipay", trade.get("payMethod").getAsString());
        settle(); // a query or more: still unpaid
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_payment_code).getVisibility());

        EduServer.setPaid(trade.get("outTradeNo").getAsString());
        until(() -> pay.findViewById(R.id.ll_payment_code).getVisibility() == View.GONE);
        assertTrue(texts(pay.getWindow().getDecorView()).contains("缴费成功"));
        pay.finish();
        shadowOf(fees).receiveResult(shadowOf(fees).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        until(() -> texts(fees.getWindow().getDecorView()).contains("学费\n2400.00元\n已缴费"));

        ((RecyclerView) fees.findViewById(R.id.rv)).getChildAt(0).performClick(); // paid: the payment guide instead
        Activity help = next(fees);
        assertTrue(texts(help.getWindow().getDecorView()).startsWith("支付指南\n"));
        tap(help.findViewById(R.id.tv_go)); // "我知道了", run to the end: ButterKnife takes no click until then, in the next test too
        assertTrue(help.isFinishing());
    }

    /** The invoice list opens an invoice, which the app shows as its PDF; it asks for storage first, with its
     *  own note on top, and a refusal opens nothing. */
    @Test
    public void openInvoice() throws Exception {
        logIn("13800000001", "123456");
        Activity invoices = Robolectric.buildActivity(InvoiceListActivity.class).setup().get();
        until(() -> texts(invoices.getWindow().getDecorView()).contains("2023秋季发票\n2023-09-10"));
        ((RecyclerView) invoices.findViewById(R.id.rv)).getChildAt(0).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        assertTrue(texts(note.getWindow().getDecorView()).contains("需要存储权限，用于保存文件"));
        answerPermission(false);
        assertFalse(note.isShowing());
        assertNull(shadowOf(invoices).getNextStartedActivity());
        ((RecyclerView) invoices.findViewById(R.id.rv)).getChildAt(0).performClick();
        answerPermission(true);
        Activity invoice = next(invoices);
        Activity pdf = next(invoice);
        assertEquals(FileDisplayInvoiceActivity.class, pdf.getClass());
        until(() -> String.valueOf(shadowOf(find(pdf.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl()).contains("INV1.pdf"));
        assertTrue(invoice.isFinishing());
    }
}
