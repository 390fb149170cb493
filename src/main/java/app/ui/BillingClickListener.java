/*
 * Starts a purchase of one product when a price option is tapped. MainActivity's loadingPrices
 * flag makes later taps do nothing while a purchase is being started.
 */
package app.ui;

import android.view.View;

import com.caldatix.activity.MainActivity;

import app.billing.BillingManager;
import app.billing.ProductInfo;

public final class BillingClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final ProductInfo product;

    public BillingClickListener(MainActivity activity, ProductInfo product) {
        this.activity = activity;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        try {
            if (!this.activity.loadingPrices) {
                this.activity.loadingPrices = true;
                BillingManager.INSTANCE.startPurchase(this.product.skuDetails);
                // The price dialog closes only if startPurchase returns without throwing. The flag
                // stays set either way.
                this.activity.priceDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
