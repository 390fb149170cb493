/*
 * Exposes methods to the page in the activity's WebView through @JavascriptInterface, so calls
 * arrive on a WebView background thread; UI work is posted with runOnUiThread. The methods close
 * the activity, check cache freshness, open urls, toggle progress, store key-value strings in the
 * activity's preferences, and report location as JSON. Others show notifications, pick files and
 * start in-app purchases through the shared BillingManager. The constructor casts its context to
 * MainActivity, so it must be created with that activity.
 */
package app.ui;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.android.billingclient.api.SkuDetailsParams;
import com.caldatix.activity.FileChooserCallback;
import com.caldatix.activity.MainActivity;
import com.caldatix.activity.SelectImageActivity;

import app.billing.BillingManager;
import app.billing.SkuDetailsListener;
import app.device.LocationHelper;
import app.device.LocationPermissionHelper;

import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class JsBridge {
   public MainActivity activity;
   public Context context;

   public JsBridge(Context context) {
      this.context = context;
      this.activity = (MainActivity)context;
   }

   @JavascriptInterface
   public final void destroy() {
      this.activity.finish();
   }

   @JavascriptInterface
   public final void evaluateJavaScript(String script) {
      // evaluateJavascript must be called on the UI thread; the script's result goes to
      // StringValueCallback.
      this.activity.runOnUiThread(() -> this.activity.webView.evaluateJavascript(script, new StringValueCallback()));
   }

   @JavascriptInterface
   public final boolean checkCacheUpdate(String serverDate) {
      MainActivity mainActivity = this.activity;
      Objects.requireNonNull(mainActivity);

      boolean needsUpdate = false;
      try {
         Date date = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")).parse(serverDate);
         File marker = new File(mainActivity.getCacheDir().getAbsolutePath(), "lastupdate.date");
         // The cached marker file is outdated when missing or older than the server date
         if (!marker.exists() || marker.lastModified() < date.getTime()) {
            needsUpdate = true;
         }

         if (needsUpdate) {
            mainActivity.runOnUiThread(new CacheUpdater(mainActivity, marker, date));
         }
      } catch (Exception e) {
         Toast.makeText(mainActivity.getApplicationContext(), "checkCacheUpdate:" + e.getMessage(), Toast.LENGTH_LONG).show();
      }

      return needsUpdate;
   }

   @JavascriptInterface
   public final void goAndroidUrl(String url) {
      MainActivity mainActivity = this.activity;
      Objects.requireNonNull(mainActivity);
      mainActivity.runOnUiThread(new UrlOpenTask(mainActivity, url));
   }

   @JavascriptInterface
   public final void hideBottomBanner() {
   }

   @JavascriptInterface
   public final void hideProgressBar() {
      this.activity.hideProgress();
   }

   /**
    * Saves the payment url for the later completion script, shows progress, and requests details
    * for five fixed SKU ids. If the client is not ready, no request is made this time.
    */
   @JavascriptInterface
   public final void invokeVipPayment(String paymentUrl) {
      MainActivity mainActivity = this.activity;
      mainActivity.pendingUrl = paymentUrl;
      mainActivity.showProgress();
      ArrayList skuIds = new ArrayList();
      skuIds.add("1");
      skuIds.add("2");
      skuIds.add("3");
      skuIds.add("7");
      skuIds.add("365");
      BillingManager manager = BillingManager.INSTANCE;
      Objects.requireNonNull(manager);

      try {
         if (manager.ensureConnected()) {
            SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
            paramsBuilder.setSkusList(skuIds).setType("inapp");
            manager.client.querySkuDetailsAsync(paramsBuilder.build(), new SkuDetailsListener(manager));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Scans owned purchases again, so ones left unacknowledged are consumed and reported to the
    * page.
    */
   @JavascriptInterface
   public final void queryAndCompletePurchases() {
      BillingManager.INSTANCE.queryExistingPurchases();
   }

   @JavascriptInterface
   public final boolean isFileUploaded() {
      // Treats a progress bar with GONE visibility as the upload having finished.
      return this.activity.progressBar.getVisibility() == View.GONE;
   }

   @JavascriptInterface
   public final String getCookie(String name) {
      return this.activity.preferences.readString(name);
   }

   @JavascriptInterface
   public final String getGpsLocation(boolean refresh, boolean unusedFlag, boolean includeAllData) {
      MainActivity mainActivity = this.activity;
      Objects.requireNonNull(mainActivity);

      String result;
      try {
         StringBuilder json = new StringBuilder();
         LocationPermissionHelper session = mainActivity.locationSession;
         // A new session is created on the first call; refresh only re-checks permissions on an
         // existing session.
         if (session == null) {
            mainActivity.locationSession = new LocationPermissionHelper(mainActivity);
         } else if (refresh) {
            session.checkPermissions(mainActivity);
         }

         if (mainActivity.locationSession.coordinates != null) {
            Geocoder geocoder = new Geocoder(mainActivity.getApplicationContext(), Locale.getDefault());
            LocationHelper.Coordinates coordinates = mainActivity.locationSession.coordinates;
            List<Address> addresses = geocoder.getFromLocation(coordinates.latitude, coordinates.longitude, 1);
            json.append("{");
            json.append("\"latitude\":\"" + mainActivity.locationSession.coordinates.latitude + "\",");
            json.append("\"longitude\":\"" + mainActivity.locationSession.coordinates.longitude + "\"");
            if (addresses.size() > 0) {
               // String.valueOf turns a null field into the text "null" before JSONObject.quote
               // escapes it.
               json.append(",\"countryCode\":" + JSONObject.quote(String.valueOf(addresses.get(0).getCountryCode())) + ",");
               json.append("\"countryName\":" + JSONObject.quote(String.valueOf(addresses.get(0).getCountryName())) + ",");
               json.append("\"locality\":" + JSONObject.quote(String.valueOf(addresses.get(0).getLocality())) + ",");
               json.append("\"adminArea\":" + JSONObject.quote(String.valueOf(addresses.get(0).getAdminArea())) + ",");
               String addressLines = "";

               // getMaxAddressLineIndex() is the index of the last line, so it is included
               for(int index = 0; index <= addresses.get(0).getMaxAddressLineIndex(); ++index) {
                  // Each line is followed by "|", so lines "a" and "b" give "a|b|".
                  addressLines = addressLines + addresses.get(0).getAddressLine(index) + "|";
               }

               json.append("\"address\":" + JSONObject.quote(addressLines));
               if (includeAllData) {
                  json.append(",\"allData\":" + JSONObject.quote(addresses.get(0).toString()));
               }
            }

            json.append("}");
         } else {
            // Dropping the session makes the next call build a new helper.
            mainActivity.locationSession = null;
         }

         result = json.toString();
      } catch (Exception e) {
         result = e.toString();
      }

      return result;
   }

   @JavascriptInterface
   public final void setCookie(String name, String value) {
      this.activity.preferences.writeString(name, value);
   }

   @JavascriptInterface
   public final void setPhotoScaled(boolean scaled) {
      // Static flag read by SelectImageActivity, shared by every instance.
      SelectImageActivity.copyImages = scaled;
   }

   @JavascriptInterface
   public final void showBottomBanner(String unitId, String flag) {
   }

   @JavascriptInterface
   public final void showInterstitial(String unitId) {
   }

   @JavascriptInterface
   public final void showNotification(String title, String body, String data, String id) {
      MainActivity mainActivity = this.activity;
      // The notification is posted only while the activity's paused flag is set; otherwise the
      // call does nothing.
      if (mainActivity.paused) {
         mainActivity.runOnUiThread(new PersonNotifier(id, mainActivity, title, body, data));
      }

   }

   @JavascriptInterface
   public final void showProgressBar() {
      this.activity.showProgress();
   }

   @JavascriptInterface
   public final void showToast(String message) {
      Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
   }

   @JavascriptInterface
   public final void startFileChooser(String profileId, String fileUploadId, String selectType) {
      MainActivity mainActivity = this.activity;
      // Stored on the activity before camera and storage permissions are requested;
      // FileChooserCallback then receives the profile, upload id and select type.
      mainActivity.pendingSelectType = selectType;
      mainActivity.checkPermissions(new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"}, new FileChooserCallback(mainActivity, profileId, fileUploadId, selectType));
   }
}
