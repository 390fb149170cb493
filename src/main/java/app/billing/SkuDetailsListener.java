/*
 * Receives the product details requested by invokeVipPayment and, on a successful non-null
 * response, shows them in the activity's price dialog. Failed or null responses, or a missing
 * activity, show nothing.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public final class SkuDetailsListener implements SkuDetailsResponseListener {
   public final BillingManager manager;

   public SkuDetailsListener(BillingManager manager) {
      this.manager = manager;
   }

   @Override
   public final void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetails) {
      if (result.getResponseCode() == 0 && skuDetails != null) {
         try {
            Activity currentActivity = this.manager.activity;
            if (currentActivity != null) {
               // The dialog is posted to the UI thread, where view and dialog calls must run.
               currentActivity.runOnUiThread(new Runnable() {
                  @Override
                  public final void run() {
                     try {
                        SkuDetailsListener.this.manager.activity.showPriceDialog(skuDetails);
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
}
