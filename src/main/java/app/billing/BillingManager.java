/*
 * Wraps the Play Billing client in one shared instance. It connects lazily, launches purchase
 * flows, and sends each purchased or already-owned in-app item through consumption. A successful
 * consume ends in notifyPurchase, which drops repeated order ids and, for product ids not starting
 * with "coin", posts the details to the activity's UI thread for the web page. Purchase results
 * arrive through onPurchasesUpdated, and owned purchases can be scanned again with
 * queryExistingPurchases. The activity field must be set before connecting, because the client
 * builder and the UI callbacks use it.
 */
package app.billing;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.caldatix.activity.MainActivity;

import app.zenlavel.FingerprintHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class BillingManager implements PurchasesUpdatedListener {
   /**
    * Order ids already passed to notifyPurchase; an id seen here again is ignored, so each order
    * is reported at most once.
    */
   public static ArrayList<String> handledOrderIds = new ArrayList();
   public static BillingManager INSTANCE = new BillingManager();
   public BillingClient client;
   public MainActivity activity;
   /**
    * ensureConnected builds a new client only while this is at most 3, so values 0 to 3 allow four
    * connection attempts unless something resets it.
    */
   public int connectionRetries = 0;

   /**
    * Synchronized so the contains-then-add on handledOrderIds is atomic across concurrent consume
    * callbacks: two calls with the same order id post at most one runnable. A "coin" product, or a
    * null activity, still leaves the id recorded without reporting it.
    */
   public final synchronized void notifyPurchase(String productId, String purchaseToken, String orderId) {
      if (!handledOrderIds.contains(orderId)) {
         handledOrderIds.add(orderId);
         if (!productId.startsWith("coin")) {
            try {
               Activity currentActivity = this.activity;
               if (currentActivity != null) {
                  // Posted to the UI thread because WebView script evaluation must run there.
                  currentActivity.runOnUiThread(new PaymentScriptRunnable(this, productId, purchaseToken, orderId));
                  return;
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

         }
      }
   }

   /**
    * The purchase may be null, as it is for history records; the token is still consumed but
    * nothing is reported. On response code 0 with a purchase, its first product id, or null for an
    * empty product list, goes to notifyPurchase with its token and order id.
    */
   public final void consumePurchase(Purchase purchase, String purchaseToken) {
      try {
         ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
         this.client.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public final void onConsumeResponse(BillingResult result, String consumedToken) {
               if (result.getResponseCode() == 0) {
                  Purchase consumed = purchase;
                  if (consumed != null) {
                     BillingManager manager = BillingManager.this;
                     Objects.requireNonNull(manager);

                     String productId;
                     try {
                        if (consumed.getProducts() != null && consumed.getProducts().size() > 0) {
                           productId = (String)consumed.getProducts().get(0);
                        } else {
                           productId = null;
                        }

                        manager.notifyPurchase(productId, consumed.getPurchaseToken(), consumed.getOrderId());
                     } catch (Exception e) {
                        e.printStackTrace();
                     }

                  }
               }
            }
         });
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Returns true only for an existing ready client. Otherwise it may start a new asynchronous
    * connection and returns false, so the caller's action is skipped and must be retried later.
    * Example: the first call has no client, so it builds one, connects, sets retries to 1 and
    * returns false.
    */
   public final boolean ensureConnected() {
      BillingClient currentClient = this.client;
      if (currentClient != null && currentClient.isReady()) {
         return true;
      }

      try {
         if (this.connectionRetries <= 3) {
            currentClient = BillingClient.newBuilder(this.activity).enablePendingPurchases().setListener(this).build();
            this.client = currentClient;
            currentClient.startConnection(new FingerprintHelper());
            ++this.connectionRetries;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return false;
   }

   /**
    * A purchase in the PURCHASED state that is not yet acknowledged is consumed, and the method
    * returns true; every other case returns false without action.
    */
   public final boolean handlePurchase(final Purchase purchase) {
      // 1 is PurchaseState.PURCHASED
      if (purchase.getPurchaseState() == 1) {
         if (!purchase.isAcknowledged()) {
            this.consumePurchase(purchase, purchase.getPurchaseToken());
            return true;
         }
      } else {
         purchase.getPurchaseState();
      }

      return false;
   }

   /**
    * Code 0 is OK, so each delivered purchase is handled. Code 7 is ITEM_ALREADY_OWNED, which
    * triggers consuming the owned items from the history. loadingPrices is cleared after every
    * result, including cancellation.
    */
   @Override
   public final void onPurchasesUpdated(BillingResult result, @Nullable List<Purchase> purchases) {
      try {
         if (result.getResponseCode() == 0 && purchases != null) {
            Iterator iterator = purchases.iterator();

            while(iterator.hasNext()) {
               this.handlePurchase((Purchase)iterator.next());
            }
         } else if (result.getResponseCode() != 1 && result.getResponseCode() == 7) {
            // Item already owned: consume the owned purchases from the history
            this.client.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryListener(this));
         }

         this.activity.loadingPrices = false;
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * When the client is not ready, this call only starts connecting and no billing flow is shown.
    */
   public final void startPurchase(SkuDetails skuDetails) {
      if (this.ensureConnected()) {
         this.client.launchBillingFlow(this.activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
      }
   }

   /**
    * Passes every owned in-app purchase through handlePurchase, so any still unacknowledged is
    * consumed and then reported.
    */
   public final void queryExistingPurchases() {
      try {
         if (this.ensureConnected()) {
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
            this.client.queryPurchasesAsync(params, new PurchasesResponseListener() {
               @Override
               public final void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> purchases) {
                  try {
                     if (purchases != null && purchases.size() > 0) {
                        Iterator iterator = purchases.iterator();

                        while(iterator.hasNext()) {
                           BillingManager.this.handlePurchase((Purchase)iterator.next());
                        }
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

               }
            });
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
