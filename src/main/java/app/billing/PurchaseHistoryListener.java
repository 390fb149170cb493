/*
 * Handles the history query started when a purchase reports the item already owned. On success it
 * consumes every record's token so the item can be bought again. Failures are only logged.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.util.Iterator;
import java.util.List;

public final class PurchaseHistoryListener implements PurchaseHistoryResponseListener {
   public final BillingManager manager;

   public PurchaseHistoryListener(BillingManager manager) {
      this.manager = manager;
   }

   @Override
   public final void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> records) {
      try {
         if (result.getResponseCode() == 0 && records != null) {
            Iterator iterator = records.iterator();

            while(iterator.hasNext()) {
               // A null purchase means consumption goes ahead without any notifyPurchase call, so
               // these items are not reported to the page.
               this.manager.consumePurchase((Purchase)null, ((PurchaseHistoryRecord)iterator.next()).getPurchaseToken());
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
