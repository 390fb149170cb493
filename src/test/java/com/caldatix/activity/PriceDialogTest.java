/*
 * Shows MainActivity's price dialog for a list of store products and reads each box's title and
 * description back as text, checking their order and the placeholder rules.
 */
package com.caldatix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;

import io.gonative.android.rzkyq.R;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriceDialogTest {

    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** Title|description of each box of the shown price dialog, one line each, in order. */
    public static String texts(MainActivity activity) {
        // Each child of price_dialog_layout is one box whose first two children are the title and
        // description TextViews.
        ViewGroup boxes = activity.priceDialog.findViewById(R.id.price_dialog_layout);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ViewGroup box = (ViewGroup) boxes.getChildAt(i);
            text.append(((TextView) box.getChildAt(0)).getText()).append('|')
                    .append(((TextView) box.getChildAt(1)).getText()).append('\n');
        }
        return text.toString();
    }

    private static SkuDetails sku(String id, String price, String title, String description) throws Exception {
        return new SkuDetails(new JSONObject().put("productId", id).put("type", "inapp").put("price", price)
                .put("title", title).put("description", description).toString());
    }

    @Test
    public void pricesSortByAmountAndTextsFollowTheRules() throws Exception {
        MainActivity activity = start();
        // The products are given with amounts 30, 9, 20 and shown as 9, 20, 30, sorted by the
        // number in the price whatever its currency. !price! becomes the whole price, and
        // !pricepermonth! the price spread over the period: 20.00 / 3 = 6.67 for Quarter and 30.00
        // / 6 = 5.0 for Half year. The bracketed part of a title is dropped.
        activity.showPriceDialog(List.of(
                sku("3", "CHF 30.00", "Half year (App name)", "!price! or !pricepermonth!/month"),
                sku("1", "£9.00", "Plain", "No placeholders here"),
                sku("2", "€20.00", "Quarter", "!pricepermonth! a month")));
        assertEquals("Plain|No placeholders here\n"
                + "Quarter|€6.67 a month\n"
                + "Half year |CHF 30.00 or CHF 5.0/month\n", texts(activity));

        // When the price has no number in it, the whole description is replaced by the price
        // itself.
        activity.showPriceDialog(List.of(sku("2", "Free", "Gift", "Only !pricepermonth!")));
        assertEquals("Gift|Free\n", texts(activity));
    }
}
