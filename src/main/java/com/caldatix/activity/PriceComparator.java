package com.caldatix.activity;

import app.billing.ProductInfo;
import app.zenlavel.FingerprintHelper;

import java.math.BigDecimal;
import java.util.Comparator;

public final class PriceComparator implements Comparator {
    public PriceComparator() {
        super();
    }


    @Override
    public final int compare(Object price1, Object price2) {
        ProductInfo item1 = (ProductInfo)price1;
        ProductInfo item2 = (ProductInfo)price2;
        int result = 0;
        try {
            BigDecimal p1 = new BigDecimal(FingerprintHelper.keepNumericChars(item1.productType));
            BigDecimal p2 = new BigDecimal(FingerprintHelper.keepNumericChars(item2.productType));
            result = p1.compareTo(p2);
        }catch ( Exception exc ){}
        return result;
    }

}
