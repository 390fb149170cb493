/*
 * Orders ProductInfo items by the numeric value of their price text, ascending. A pair whose price
 * fails to parse compares equal, so Collections.sort, which is stable, keeps their order.
 */
package com.caldatix.activity;

import app.billing.ProductInfo;
import app.zenlavel.FingerprintHelper;

import java.math.BigDecimal;
import java.util.Comparator;

public final class PriceComparator implements Comparator<ProductInfo> {

    @Override
    public final int compare(ProductInfo item1, ProductInfo item2) {
        int result = 0;
        try {
            BigDecimal p1 = new BigDecimal(FingerprintHelper.keepNumericChars(item1.price));
            BigDecimal p2 = new BigDecimal(FingerprintHelper.keepNumericChars(item2.price));
            result = p1.compareTo(p2);
        } catch (Exception e) {}
        return result;
    }

}
