/*
 * Carries one completed purchase to the UI thread. There it calls the page's
 * completeGoogleAndroidPay function with the activity's pending url, product id, token and order
 * id, each inserted as a single-quoted string argument.
 */
package app.billing;

public final class PaymentScriptRunnable implements Runnable {
   public final BillingManager manager;
   public final String orderId;
   public final String productId;
   public final String purchaseToken;

   public PaymentScriptRunnable(BillingManager manager, String productId, String purchaseToken, String orderId) {
      this.manager = manager;
      this.productId = productId;
      this.purchaseToken = purchaseToken;
      this.orderId = orderId;
   }

   @Override
   public final void run() {
      try {
         String script = "completeGoogleAndroidPay('" + this.manager.activity.pendingUrl + "','" + this.productId + "','" + this.purchaseToken + "','" + this.orderId + "')";
         this.manager.activity.webView.evaluateJavascript(script, null);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
