/*
 * Hosts the app's single WebView page and connects it to billing, file upload and connectivity
 * handling. onCreate inflates the layout and posts setupWebView 50 ms later. setupWebView finds
 * the views, loads the configured app URL with the device language and the header map from
 * buildHeaders, installs the JavaScript bridge and clients, starts the update check, registers the
 * connectivity receiver and hands itself to BillingManager. When billing supplies product details,
 * showPriceDialog turns them into sorted ProductInfo rows shown as clickable cards. Uploads are
 * coordinated through the static AppUrlFetcher.uploadState map: a picker stores the chosen file
 * there, and onPostResume starts the upload and clears the key.
 */
package com.caldatix.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.SkuDetails;
import com.caldatix.misc.ApplicationExt;

import app.billing.BillingManager;
import app.billing.ProductInfo;
import app.zenlavel.FingerprintHelper;
import app.device.ApkUpdater;
import app.device.AppUrlFetcher;
import app.device.DeviceInfo;
import app.device.FileUploadThread;
import app.device.LocationPermissionHelper;
import app.device.PrefsStore;
import app.ui.BillingClickListener;
import app.ui.JsBridge;
import app.ui.PageLoadClient;

import listener.ActivityEventListener;
import listener.ConnectivityReceiver;
import app.config.AppConstants;

import io.gonative.android.rzkyq.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigDecimal;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

public class MainActivity extends PermissionActivity implements ActivityEventListener {
   
	/**
	 * showPriceDialog resets this to false just before it builds the dialog.
	 */
	public boolean loadingPrices;
	public ProgressBar progressBar;
	public ArrayList<ProductInfo> priceItems;
	/**
	 * Holds the last dialog built by showPriceDialog; it stays null when the product list was
	 * empty.
	 */
	public AlertDialog priceDialog;
	/**
	 * True between onPause and onResume.
	 */
	public boolean paused = false;
	public String pendingUrl;
	public String pendingSelectType = null;
	/**
	 * Assigned in setupWebView with the application context.
	 */
	public PrefsStore preferences = null;
	public LocationPermissionHelper locationSession = null;
	/**
	 * Registered in setupWebView and unregistered in onDestroy only when it was created.
	 */
	public ConnectivityReceiver connectivityReceiver = null;
	/**
	 * Null until setupWebView runs, 50 ms after onCreate, and set back to null in onDestroy.
	 */
	public WebView webView = null;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
		}
		catch(Exception e) {
			Toast.makeText(getApplicationContext(), "Activity Result Error:".concat(String.valueOf(e.getMessage())), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void finish() {
		super.finish();
	}

	@Override
	public final File getCacheDir() {
		return getApplicationContext().getCacheDir();
	}

	@Override
	public final void onBackPressed() {
		if(webView.canGoBack()) {
			webView.goBack();
		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_main);
			// webView is assigned only in setupWebView, so state is restored only when the view is
			// already set at this point.
			if(savedInstanceState != null && webView != null) {
				webView.restoreState(savedInstanceState);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			// The web view is set up shortly after the layout is in place
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						setupWebView();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 50);
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public final void onDestroy() {
		// The cache is cleared, timers stopped and the view destroyed before the reference is
		// dropped, so later callbacks see null.
		super.onDestroy();
		if(webView != null) {
			webView.clearCache(true);
			webView.pauseTimers();
			webView.destroy();
			webView = null;
		}

		if(connectivityReceiver != null) {
			this.unregisterReceiver(this.connectivityReceiver);
		}
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public final void onNewIntent(Intent intent) {
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Back and refresh run as JavaScript inside the page rather than through WebView
		// navigation; exit finishes the activity and then ends the whole process.
		int itemId = item.getItemId();
		if (itemId == R.id.action_back) {
			webView.loadUrl("javascript:history.go(-1);", null);
		} else if (itemId == R.id.action_exit) {
			this.finish();
			System.exit(0);
		} else if (itemId == R.id.action_refresh) {
			webView.loadUrl("javascript:window.location.reload();", null);
		}

		// Every item, handled or not, still reaches the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public final void onPostResume() {
		super.onPostResume();
		// An upload starts only after a picker stored PARAM_SELECTED_FILE. The key is removed
		// after the start succeeds, so a later resume does not send the same file again. If the
		// start throws, the key stays and the next resume tries again.
		if(AppUrlFetcher.uploadState.containsKey("PARAM_SELECTED_FILE")) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						startFileUpload(MainActivity.this);
						AppUrlFetcher.uploadState.remove("PARAM_SELECTED_FILE");
					} catch (Exception e) {
						Toast.makeText(MainActivity.this.getApplicationContext(), "endFileUpload : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		paused = false;
		if(webView != null) {
			webView.resumeTimers();
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Reads the profile id, upload id and chosen Uri from the shared map. The thread is started
	 * only when the constructor reports a positive fileLength, so a zero-length result starts
	 * nothing.
	 */
	public static void startFileUpload(MainActivity activity) {
		String profileId = (String)AppUrlFetcher.uploadState.get("PARAM_PROFILE_ID");
		String fileUploadId = (String)AppUrlFetcher.uploadState.get("PARAM_FILEUPLOAD_ID");
		Uri selectedFile = (Uri)AppUrlFetcher.uploadState.get("PARAM_SELECTED_FILE");
		String appUrl = activity.webView.getResources().getString(R.string.app_url);
		FileUploadThread fileUploadThread = new FileUploadThread(activity.webView, appUrl, selectedFile, 
				profileId, fileUploadId, activity);

		if (fileUploadThread.fileLength > 0) {
			fileUploadThread.start();
		}
	}

	public final String decodeBase64(String encoded) {
		// The bytes are turned into text with the platform default charset.
		return new String(Base64.decode(encoded, Base64.DEFAULT));
	}

	/**
	 * Builds the headers for the first page load. Values come from the DeviceInfo and
	 * ApplicationExt singletons, and ApplicationExt is created with its storage initialised on
	 * first use. The last value is an encrypted string that combines the device id, a debug-build
	 * flag, the installer package and the version code.
	 */
	public final Map<String, String> buildHeaders() {
		Map<String, String> headers = new HashMap();
		String key1 = decodeBase64("");
		String key2 = decodeBase64("");
		String key3 = decodeBase64("");
		String key4 = decodeBase64("");
		String key5 = decodeBase64("");

		headers.put(key1, DeviceInfo.instance.deviceId);
		headers.put(key2, DeviceInfo.instance.advertisingId);
		headers.put("deviceId3", DeviceInfo.instance.gsfId);
		headers.put("deviceId4", DeviceInfo.instance.mediaDrmId);
		if (ApplicationExt.instance == null) {
			ApplicationExt.instance = new ApplicationExt();
			ApplicationExt.instance.initStorage();
		}
		headers.put(key3, ApplicationExt.instance.deviceId);
		if (ApplicationExt.instance == null) {
			ApplicationExt.instance = new ApplicationExt();
			ApplicationExt.instance.initStorage();
		}
		headers.put(key4, ApplicationExt.instance.encodedKey);

		// Stays null if any step below throws, and is then stored as null under key5.
		String signature = null;
		try {
			String deviceId = DeviceInfo.instance.deviceId;
			// Detect a debug-signed or debuggable build
			boolean isDebug = false;
			try {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
				Signature[] signatures = packageInfo.signatures;
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				X500Principal principal = new X500Principal("CN=Android Debug,O=Android,C=US");
				// The loop stops at the first certificate whose subject equals the debug
				// principal.
				for (int i=0;i<signatures.length;i++) {
					ByteArrayInputStream stream = new ByteArrayInputStream(signatures[i].toByteArray());
					X509Certificate cert = (X509Certificate) cf.generateCertificate(stream);
					isDebug = cert.getSubjectX500Principal().equals(principal);
					if (isDebug) {
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Falls back to the debuggable manifest flag when no debug certificate matched or
			// reading the signatures failed.
			if(!isDebug) {
				ApplicationInfo appInfo = this.getApplicationInfo();
				isDebug = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
			}
			String installerPackage = getPackageManager().getInstallerPackageName(getPackageName());
			String versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
			// For example, device id abc, not debug, no installer and version 12 give
			// "abc***false,null,12" before DES encryption with AppConstants.sskey.
			signature = deviceId + "***" + String.valueOf(isDebug) + "," + installerPackage + "," + versionCode; 
			signature = FingerprintHelper.encryptDes(signature, AppConstants.sskey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		headers.put(key5, signature);

		headers.put("dfpInfo", DeviceInfo.instance.fpInfo);
		return headers;
	}

	public final void hideProgress() {
		// Posted to the UI thread so billing callbacks on other threads can call it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.GONE);
			}
		});
	}

	public final void setupWebView() {
		try {
			webView = findViewById(R.id.activity_main_webview);
			progressBar = findViewById(R.id.progressBar);
			progressBar.setVisibility(View.INVISIBLE);
			// A literal "&" is appended, so app_url is expected to already carry a query string; a
			// German locale adds "&lang=de".
			String url = getResources().getString(R.string.app_url) +
					"&lang=" + Locale.getDefault().getLanguage();

			webView.loadUrl(url, buildHeaders());
			updateUserAgent();
			webView.getSettings().setJavaScriptEnabled(true);
			// Page scripts reach the JsBridge methods as window.Android.
			webView.addJavascriptInterface(new JsBridge(this), "Android");
			webView.getSettings().setDomStorageEnabled(true);
			webView.setWebViewClient(new PageLoadClient(this));
			webView.setWebChromeClient(new WebChromeClientImpl(this));
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			webView.getSettings().setAllowContentAccess(true);
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
			webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
			webView.getSettings().setLoadsImagesAutomatically(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

			webView.getSettings().setDisplayZoomControls(false);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);

			// The updater is a lazily created process-wide singleton.
			if (ApkUpdater.instance == null) {
				ApkUpdater.instance = new ApkUpdater();
			}
			ApkUpdater.instance.checkForUpdate(this);

			connectivityReceiver = new ConnectivityReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(connectivityReceiver, filter);
			preferences = new PrefsStore(getApplicationContext());
			// Drops any file left from an earlier session so onPostResume does not upload it.
			AppUrlFetcher.uploadState.remove("PARAM_SELECTED_FILE");

			BillingManager billingManager = BillingManager.INSTANCE;
			// BillingManager gets this activity as the target of its callbacks before it queries
			// existing purchases.
			billingManager.activity = this;
			billingManager.queryExistingPurchases();

			RelativeLayout bottomBanner = findViewById(R.id.bottom_banner);
			bottomBanner.removeAllViews();
		}
		catch(Exception e) {
			Toast.makeText(this, "Error:" + (e.getMessage()), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Turns each SkuDetails into a ProductInfo, filling the description placeholders, sorts by
	 * numeric price and shows one card per product.
	 */
	public final void showPriceDialog(List<SkuDetails> skuItems) {
		int divider = 1;
		priceItems = new ArrayList<>();

		hideProgress();
		String sku;
		String title;
		String price;
		String desc;
		for (SkuDetails skuItem : skuItems) {
			sku = skuItem.getSku();
			price = skuItem.getPrice();
			title = skuItem.getTitle();
			// The title is cut before the first "(", so "Premium (App)" becomes "Premium ".
			if (title != null && title.indexOf("(") != -1) {
				title = title.substring(0, title.indexOf("("));
			}
			desc = skuItem.getDescription();
			if (desc != null && desc.indexOf("!price!") != -1) {
				try {
					desc = desc.replace("!price!", price);
				} catch (Exception e) {
					desc = String.valueOf(price);
				}
			}
			// !pricepermonth! is replaced for SKU "2" (price divided by 3) and SKU "3" (divided by
			// 6). Example: price "€12.00" on SKU "3", if keepNumericChars yields 12.00, gives 2.0,
			// currency "€", text "€2.0". Any parse failure replaces the whole description with the
			// raw price.
			if (desc != null && desc.indexOf("!pricepermonth!") != -1 &&
					"2,3".contains(sku)) {
				try {
					divider = 1;
					if ("2".equals(sku)) {
						divider = 3;
					} else {
						if ("3".equals(sku)) {
							divider = 6;
						}
					}
					double priceVal = Double.parseDouble(FingerprintHelper.keepNumericChars(price)) / divider;
					StringBuilder builder = new StringBuilder();
					StringBuffer stringBuffer = new StringBuffer();
					// Keep only the currency part of the price text
					String currency;
					if (!FingerprintHelper.isNullOrBlank(price)) {
						for (int i = 0; i < price.length(); i++) {
							// Every character that is not a digit, dot or comma is kept as the
							// currency text.
							if ("0123456789.,".indexOf(price.charAt(i)) == -1) {
								stringBuffer.append(price.charAt(i));
							}
						}
						currency = stringBuffer.toString();
					} else {
						currency = price;
					}
					desc = desc.replace("!pricepermonth!", builder.append(currency)
							.append(String.valueOf(new BigDecimal(priceVal).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue())).toString());
				} catch (Exception e) {
					desc = String.valueOf(price);
				}
			}
			ProductInfo productInfo = new ProductInfo();
			// Every item gets "V", which the card loop below checks before it draws a card.
			productInfo.productId = "V";
			productInfo.price = price;
			productInfo.title = title;
			productInfo.description = desc;
			productInfo.skuDetails = skuItem;
			priceItems.add(productInfo);
		}
		// Sorts ascending by numeric price through PriceComparator.
		Collections.sort(priceItems, new PriceComparator());
		try {
			View view;
			android.view.LayoutInflater inflater;
			AlertDialog.Builder dialogBuilder;
			loadingPrices = false;
			// An empty product list shows no dialog.
			if (priceItems != null && priceItems.size() > 0) {
				dialogBuilder = new AlertDialog.Builder(this, R.style.PopupDialogNoTitle);
				inflater = this.getLayoutInflater();
				view = inflater.inflate(R.layout.price_dialog, null);

				LinearLayout priceDialogLayout = view.findViewById(R.id.price_dialog_layout);
				priceDialogLayout.removeAllViews();

				for (ProductInfo item : priceItems) {
					if ("V".equals(item.productId)) {
						LinearLayout buttonLayout = new LinearLayout(this);
						Drawable background = getResources().getDrawable(R.drawable.background_price_page);
						buttonLayout.setBackground(background);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						int margin = FingerprintHelper.dpToPx(getApplicationContext(), 15);
						int padding = FingerprintHelper.dpToPx(getApplicationContext(), 10);
						layoutParams.setMargins(margin, margin, margin, margin);
						buttonLayout.setMinimumHeight(FingerprintHelper.dpToPx(getApplicationContext(), 50));
						buttonLayout.setPadding(padding, padding, padding, padding);
						buttonLayout.setLayoutParams(layoutParams);
						buttonLayout.setOrientation(LinearLayout.VERTICAL);

						TextView titleView = new TextView(this);
						titleView.setTextSize(FingerprintHelper.pxToDp(getApplicationContext(), getResources().getDimensionPixelSize(R.dimen.dynamic_title)));
						titleView.setTextColor(getResources().getColor(R.color.white));
						titleView.setTypeface(Typeface.DEFAULT_BOLD);
						titleView.setGravity(Gravity.CENTER);
						titleView.setText(item.title);

						TextView detailView = new TextView(this);
						detailView.setTextSize(FingerprintHelper.pxToDp(getApplicationContext(), getResources().getDimensionPixelSize(R.dimen.dynamic_detail)));
						detailView.setTextColor(getResources().getColor(R.color.white));
						detailView.setGravity(Gravity.CENTER);
						detailView.setText(item.description);

						buttonLayout.addView(titleView);
						buttonLayout.addView(detailView);

						priceDialogLayout.addView(buttonLayout);
						// Each card gets its own listener, bound to that card's ProductInfo.
						buttonLayout.setOnClickListener(new BillingClickListener(this, item));
					}
				}

				dialogBuilder.setView(view);
				priceDialog = dialogBuilder.create();
				// A dialog is not shown on a finishing activity, since its window is going away.
				if (!isFinishing()) {
					priceDialog.show();
				}
			}
		}
		catch(Throwable e) {
			e.printStackTrace();
		}
	}

	public final void showProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * The result is "Mobile ", two spaces, the userAgent resource, a space and DeviceInfo's JSON.
	 * If reading either value throws, the agent stays at just "Mobile ".
	 */
	public final void updateUserAgent() {
		WebSettings webSettings = webView.getSettings();
		StringBuilder userAgentBuilder = new StringBuilder("Mobile ");

		try {
			String agent = getResources().getString(R.string.userAgent);
			userAgentBuilder.append(" ").append(agent).append(" ").append(DeviceInfo.instance.deviceJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		webSettings.setUserAgentString(userAgentBuilder.toString());
	}
}
