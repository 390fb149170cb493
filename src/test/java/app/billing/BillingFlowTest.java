/*
 * Drives the VIP purchase flow of MainActivity under Robolectric: the page calls the JavaScript
 * interface named Android, the price dialog is opened and tapped, BillingManager receives purchase
 * updates, and each test checks the last script evaluated in the WebView.
 * BillingClient.ownedPurchases is emptied around every test so owned purchases never leak between
 * tests. Work posted to the main looper runs only when idle() drains it, so assertions made before
 * idle() see the flow midway.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.ui.JsBridge;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.caldatix.activity.MainActivity;
import com.caldatix.activity.PriceDialogTest;

import io.gonative.android.rzkyq.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingFlowTest {
    private static final String URL = "https://pay.localhost/vip";
    private MainActivity activity;
    private JsBridge page;

    /**
     * The list is cleared before start because a starting activity reports owned purchases, as the
     * last test shows.
     */
    @Before
    public void startApp() {
        BillingClient.ownedPurchases.clear();
        activity = PriceDialogTest.start();
        page = (JsBridge) shadowOf(activity.webView).getJavascriptInterface("Android");
    }

    @After
    public void clearPurchases() {
        BillingClient.ownedPurchases.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String script() {
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    /**
     * Builds a purchase from its JSON with purchaseState 0, acknowledged false and an empty
     * signature; the owned list is left unchanged.
     */
    private static Purchase purchase(String sku, String orderId, String token) throws Exception {
        return new Purchase("{\"productId\":\"" + sku + "\",\"orderId\":\"" + orderId
                + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":0,\"acknowledged\":false}", "");
    }

    private static Purchase owned(String sku, String orderId, String token) throws Exception {
        Purchase purchase = purchase(sku, orderId, token);
        BillingClient.ownedPurchases.add(purchase);
        return purchase;
    }

    /**
     * Returns the layout whose children are the price boxes the tests tap.
     */
    private ViewGroup openPrices() {
        page.invokeVipPayment(URL);
        idle();
        return activity.priceDialog.findViewById(R.id.price_dialog_layout);
    }

    /**
     * Before idle() the request is in flight, with the progress bar shown and the URL kept;
     * afterwards five products are listed by ascending price, with monthly figures matching
     * 11.99/3 ≈ 4.0 and 20.99/6 ≈ 3.5.
     */
    @Test
    public void vipPaymentShowsSortedPriceDialog() {
        page.invokeVipPayment(URL);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(URL, activity.pendingUrl);
        idle();
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertSame(activity.priceDialog, ShadowDialog.getLatestDialog());
        assertTrue(activity.priceDialog.isShowing());
        assertEquals("VIP 1 week |All VIP features for one week: $1.99\n"
                + "VIP 1 month |All VIP features for one month: $4.99\n"
                + "VIP 3 months |Three months for $11.99, only $4.0 a month\n"
                + "VIP 6 months |Six months for $20.99, only $3.5 a month\n"
                + "VIP 1 year |All VIP features for one year: $34.99\n", PriceDialogTest.texts(activity));
    }

    @Test
    public void tapLaunchesPurchaseThatEndsUnpaid() {
        openPrices().getChildAt(2).performClick();
        assertTrue(activity.loadingPrices);
        assertFalse(activity.priceDialog.isShowing());
        idle();
        assertFalse(activity.loadingPrices);
        assertNull(script());
    }

    /**
     * Re-showing the dialog lets a second tap reach a box; since a tap otherwise hides it, the
     * dialog staying open proves that tap was ignored.
     */
    @Test
    public void secondTapWhilePurchasingIsIgnored() {
        ViewGroup boxes = openPrices();
        boxes.getChildAt(0).performClick();
        activity.priceDialog.show();
        boxes.getChildAt(1).performClick();
        assertTrue(activity.priceDialog.isShowing());
    }

    /**
     * The purchase leaves the owned list (consumed) before being reported as URL, product id,
     * token, then order id.
     */
    @Test
    public void paidPurchaseIsConsumedThenReported() throws Exception {
        openPrices();
        Purchase paid = owned("365", "GPA.paid", "tok-paid");
        BillingManager.INSTANCE.onPurchasesUpdated(new BillingResult(0), List.of(paid));
        idle();
        assertTrue(BillingClient.ownedPurchases.isEmpty());
        assertEquals("completeGoogleAndroidPay('" + URL + "','365','tok-paid','GPA.paid')", script());
    }

    /**
     * Both GPA.once purchases and the coin are consumed, yet only the first GPA.once token is
     * reported; with no dialog opened the URL prints as null.
     */
    @Test
    public void eachOrderIsReportedOnceAndCoinsNever() throws Exception {
        List<Purchase> paid = List.of(owned("1", "GPA.once", "tok-1"), owned("1", "GPA.once", "tok-2"),
                owned("coin100", "GPA.coin", "tok-coin"));
        BillingManager.INSTANCE.onPurchasesUpdated(new BillingResult(0), paid);
        idle();
        assertTrue(BillingClient.ownedPurchases.isEmpty());
        assertEquals("completeGoogleAndroidPay('null','1','tok-1','GPA.once')", script());
    }

    /**
     * A purchase missing from the owned list fails to consume, so it is neither reported nor
     * recorded as handled.
     */
    @Test
    public void failedConsumeIsNotReported() throws Exception {
        Purchase notOwned = purchase("2", "GPA.fail", "tok-fail");
        BillingManager.INSTANCE.onPurchasesUpdated(new BillingResult(0), List.of(notOwned));
        idle();
        assertNull(script());
        assertFalse(BillingManager.handledOrderIds.contains("GPA.fail"));
    }

    /**
     * Three paths: tapping an owned product consumes it unreported, queryAndCompletePurchases
     * reports with the pending URL, and a new activity reports with a null URL.
     */
    @Test
    public void ownedProductIsRestoredFromHistoryAndExistingPurchasesReported() throws Exception {
        owned("7", "GPA.hist", "tok-hist");
        openPrices().getChildAt(0).performClick();
        idle();
        assertTrue(BillingClient.ownedPurchases.isEmpty());
        assertNull(script());

        owned("3", "GPA.query", "tok-query");
        page.queryAndCompletePurchases();
        idle();
        assertEquals("completeGoogleAndroidPay('" + URL + "','3','tok-query','GPA.query')", script());

        owned("2", "GPA.start", "tok-start");
        MainActivity next = PriceDialogTest.start();
        assertEquals("completeGoogleAndroidPay('null','2','tok-start','GPA.start')",
                shadowOf(next.webView).getLastEvaluatedJavascript());
    }
}
