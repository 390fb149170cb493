/*
 * Serializable holder pairing a product's display fields with its SkuDetails.
 */
package app.billing;

import com.android.billingclient.api.SkuDetails;

import java.io.Serializable;

public final class ProductInfo implements Serializable {
   public String description;
   public String productId;
   public String price;
   public String title;
   public SkuDetails skuDetails;
}
