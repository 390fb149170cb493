// Stand-in for the store billing library: the store's billing service is not on this host.
// It answers unpaid: no purchase flow pays, and only purchases a test puts in ownedPurchases exist.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    // The purchases the account owns and has not consumed: empty unless a test adds some.
    public static final List<Purchase> ownedPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Here ready is set at once and setup always reports OK, whereas the library first
        // connects to the store's billing service and can report a failure.
        ready = true;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(OK)));
    }

    /**
     * Products come from a catalogue.json resource beside this class, not from the store; a
     * missing or unreadable file throws here instead of giving an error result.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        try (InputStream in = BillingClient.class.getResourceAsStream("catalogue.json")) {
            JSONArray catalogue = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < catalogue.length(); i++) {
                SkuDetails details = new SkuDetails(catalogue.getJSONObject(i).toString());
                if (details.getType().equals(params.getSkuType()) && params.getSkusList().contains(details.getSku())) {
                    found.add(details);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("product catalogue unreadable", e);
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(OK), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int code = findOwned(params.getSkuDetails().getSku()) != null ? ITEM_ALREADY_OWNED : USER_CANCELED;
        mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(code), null));
        return new BillingResult(OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>(ownedPurchases);
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(OK), purchases));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        try {
            for (Purchase purchase : ownedPurchases) {
                records.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(() -> responseListener.onPurchaseHistoryResponse(new BillingResult(OK), records));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase owned = null;
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                owned = purchase;
            }
        }
        int code = ownedPurchases.remove(owned) ? OK : ITEM_NOT_OWNED;
        mainHandler.post(() -> responseListener.onConsumeResponse(new BillingResult(code), params.getPurchaseToken()));
    }

    private static Purchase findOwned(String sku) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getProducts().contains(sku)) {
                return purchase;
            }
        }
        return null;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * No checks here, whereas the library's build() throws when no listener was set or pending
         * purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
