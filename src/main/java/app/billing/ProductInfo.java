package app.billing;

import com.android.billingclient.api.SkuDetails;

import java.io.Serializable;

public final class ProductInfo implements Serializable {
   public String orderId;
   public String productId;
   public String productType;
   public String purchaseToken;
   public SkuDetails skuDetails;
}
