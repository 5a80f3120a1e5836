/*
 * Hosts a WebView that shows a recommendation page taken from the intent, or sends store links
 * directly to the store app. The WebView's clients, the download listener and the pager listener
 * share this activity's package-private fields as state: loadError, pageLoaded,
 * clearHistoryPending and layoutDone. Intercepted links can fill an image gallery pager, open the
 * store, or reload with device parameters added. A web download resolves a file name and starts
 * through RecommendManager. A download-message receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.torvonix.android.applock.pro.ui.recommend;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.applock.pro.analytics.ImageLoader;
import com.torvonix.android.applock.pro.icon.ActivityBarHelper;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.core.FlurryStats;
import com.torvonix.android.applock.pro.core.RecommendManager;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.view.RecommendPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendActivity extends Activity implements View.OnClickListener {
	private DownloadStatusReceiver receiver = null;
	private IntentFilter receiverFilter = null;
	private String recommendedAppName;
	private String recommendedAppUrl;
	/**
	 * This cache is handed to ImageLoader and lives as long as the activity.
	 */
	private HashMap imageCache = null;
	WebView webView;
	RecommendManager downloadHelper;
	ProgressBar progressBar;
	/**
	 * Set by the web client on a load error and cleared on refresh and on each intercepted link.
	 * onPageFinished uses it to choose between the page and the error text.
	 */
	boolean loadError = false;
	boolean pageLoaded = false;
	/**
	 * When true, the next finished page clears the WebView history and resets this flag.
	 */
	boolean clearHistoryPending = false;
	TextView titleView;
	TextView errorInfoView;
	private ImageView refreshButton;
	LinearLayout loadingView;
	ViewPager viewPager;
	LinearLayout markLayout;
	TextView appNameView;
	RecommendPagerAdapter pagerAdapter;
	ImageLoader imageLoader;
	/**
	 * Defaults to true. When false, store links load inside the WebView instead of opening the
	 * store app.
	 */
	boolean needCallGpClient = true;
	
	/**
	 * During a gallery, the list holds a black placeholder, then the images, then another
	 * placeholder. addPageMarkers and the location offset depend on that layout.
	 */
	List pageViews;
	ImageView[] markViews;
	
	RelativeLayout recommendLayout;
	
	private FlurryStats tracker;
	
	private boolean notifyAccessLogged = false;
	
	/**
	 * Stays false until a page has been styled without an error, so applyPageStyle re-runs after
	 * failed loads.
	 */
	boolean layoutDone = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clearing the error first lets onPageFinished show the page again if the reload succeeds.
		case R.id.refreshBtn: {
			loadError = false;
			webView.reload();
		}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		setContentView(R.layout.recommend);
		
		tracker = ComponentProvider.getFlurryStats(this);
		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.proBar);
		errorInfoView = (TextView) findViewById(R.id.errorInfoTV);
		recommendLayout = (RelativeLayout) findViewById(R.id.recomRL);
		refreshButton = (ImageView) findViewById(R.id.refreshBtn);
		loadingView = (LinearLayout) findViewById(R.id.loading);
		appNameView = (TextView) findViewById(R.id.appName);
		titleView = (TextView) findViewById(R.id.top_guide_bar_text);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		markLayout = (LinearLayout) findViewById(R.id.markLL);
		
		downloadHelper = ComponentProvider.getRecommendManager(this);
		// The URL extra is required, because startsWith would throw on null.
		recommendedAppUrl = getIntent().getStringExtra("recommended_app_url");
		recommendedAppName = getIntent().getStringExtra("recommended_app_name");
		needCallGpClient = getIntent().getBooleanExtra("extra_key_need_call_gp_client", true);
		// A store link opens the store and finishes the activity, but onCreate still runs to the
		// end. The receiver therefore gets registered, which keeps the unregister in onDestroy
		// valid.
		if((recommendedAppUrl.startsWith("market://details") 
				|| recommendedAppUrl.startsWith("https://play.google.com/store/apps/details"))
				&& needCallGpClient) {
			AppUtils.openInStore(this, Uri.parse(recommendedAppUrl));
			finish();
		}
		
		pageViews = new ArrayList();
		pagerAdapter = new RecommendPagerAdapter(pageViews);
		imageCache = new HashMap();
		imageLoader = new ImageLoader(imageCache, this);
		receiver = new DownloadStatusReceiver(this);
		pageLoaded = false;
		
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new RecommendPageChangeListener(this));
		
		ActivityBarHelper.setTitleRes(this, R.string.recommend_title_detail);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		webView.setWebViewClient(new RecommendWebViewClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setDownloadListener(new RecommendDownloadListener(this));
		// A colour of 0 makes the WebView transparent over the layout background.
		webView.setBackgroundColor(0);
		webView.loadUrl(recommendedAppUrl);
		
		refreshButton.setOnClickListener(this);
		titleView.setOnClickListener(this);
		
		final boolean recommend = AppLockPreferences.getInstance(this).isRecommendEnabled();
		// When recommendations are enabled, a forced-update broadcast refreshes the recommendation
		// data while the page loads.
		if (recommend) {
			Intent refreshDloadSrv = new Intent("com.toolbox.setjson.action");
			refreshDloadSrv.putExtra("isForceUpdate", true);
			sendBroadcast(refreshDloadSrv);
		}
		
		// This registration must stay paired with unregisterReceiver in onDestroy. Skipping either
		// call leaks the receiver or throws.
		registerReceiver(receiver, AppUtils.ensureActionFilter(receiverFilter, "com.toolbox.downloadmsg.action"));
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		// Back always closes the screen instead of stepping back through the WebView history. The
		// event still reaches super.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		}
		
		return super.onKeyDown(keyCode, keyevent);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		tracker.startSession();
		// onStart runs each time the screen becomes visible again, so this flag limits the access
		// log to once per instance.
		if (!notifyAccessLogged) {
			tracker.logNotifyAccess(getIntent(), 9);
			notifyAccessLogged = true;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		tracker.endSession();
	}
	
	String getResString(int resId) {
		return getResources().getString(resId);
	}
	
	/**
	 * Builds one 28x7 marker per real image, skipping the two placeholders, and marks the first as
	 * selected. For example, 3 images give 5 pageViews and 3 markers. It needs at least two
	 * pageViews, which loadImageGallery guarantees.
	 */
	final void addPageMarkers() {
		markViews = new ImageView[pageViews.size() - 2];
		markLayout.removeAllViews();
		
		for (int i = 0; i < pageViews.size() - 2; ++i) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(28, 7);
		    imageView.setLayoutParams(params); 
		    imageView.setPadding(20, 0, 20, 50);
			
            markViews[i] = imageView;
            if (i == 0) {
            	markViews[i].setBackgroundResource(R.drawable.mark_point_select);
            } else {
            	markViews[i].setBackgroundResource(R.drawable.mark_point_unselect);
            }
            
            markLayout.addView(markViews[i]);
		}
	}
	
	void loadImageGallery(Uri uri) {
		boolean validate = false;
		// A null result means no imgurls parameter. In that case the gallery, the pager and the
		// markers are all left unchanged.
		String imgUrls[] = RecommendManager.getUriParamUrls(uri, "imgurls");
		
		if (null != imgUrls) {
			int imgCnt = imgUrls.length;
			ImageView imgViews[] = new ImageView[imgCnt];
			for (int i = 0; i < imgCnt; ++i) {
				ImageView imgView = new ImageView(this);
				imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imgView.setBackgroundColor(0xff000000);
				imgView.setImageResource(R.drawable.recommen_preview_default_bg);
				imgViews[i] = imgView;
			}

			// The page list is rebuilt from scratch with a placeholder at each end, so a second
			// gallery link replaces the first one.
			pageViews.clear();
			pageViews.add(createPlaceholderView());
			
			for (int i = 0; i < imgUrls.length; ++i) {
				// A non-null return is shown at once. Otherwise the default drawable stays until
				// the loader calls ImageViewCallback for this view.
				Bitmap bmp = imageLoader.loadBitmap(imgViews[i], imgUrls[i], new ImageViewCallback(this));
				if (null != bmp) {
					imgViews[i].setImageBitmap(bmp);
				}
				
				pageViews.add(imgViews[i]);
			}
			pageViews.add(createPlaceholderView());
			
			// Resetting the adapter makes the pager rebuild its pages from the new list.
			viewPager.setAdapter(pagerAdapter);
			pagerAdapter.notifyDataSetChanged();
			
			validate = true;
		}
		
		if (validate) {
			String location = uri.getQueryParameter("location");
			
			addPageMarkers();
			if (null != location) {
				// location is a zero-based image index, and +1 skips the leading placeholder. For
				// example, location=2 shows pager item 3. A non-numeric value throws
				// NumberFormatException.
				viewPager.setCurrentItem(Integer.valueOf(location) + 1, false);
			}
			
			markLayout.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.VISIBLE);
		}
	}
	
	final ImageView createPlaceholderView() {
		ImageView placeholder = new ImageView(this);
		placeholder.setBackgroundColor(0xff000000);
		return placeholder;
	}
	
	void updateTitle(Uri uri) {
		// List pages get a fixed title. Detail pages use the title query parameter, falling back
		// to a default. Any other path returns before the app name is touched.
		if (uri.getPath().contains("applist/applist")
				|| uri.getPath().contains("zdrecom/index")) {
			titleView.setText(R.string.recommend_title_detail);
		} else if (uri.getPath().contains("appinfo/appinfo")
				|| uri.getPath().contains("zdrecom/detail")) {
			String custom = uri.getQueryParameter("title");
			
			if (null == custom) {
				titleView.setText(R.string.recommend_title);
			} else {
				titleView.setText(custom);
			}
		} else {
			return;
		}
		appNameView.setText("示例应用");
	}
	
	void applyPageStyle(Uri uri) {
		// Runs at most once per activity after a successful load. After a failed load, layoutDone
		// stays false, so the next finished page is styled again.
		if (layoutDone) {
			return;
		}
		if (uri.getPath().contains("zdrecom/index")) {
			recommendLayout.setBackgroundResource(R.color.old_zdstar_bg_color);
			errorInfoView.setTextColor(0xff000000);
		}
		
		if (loadError) {
			return;
		}
		
		layoutDone = true;
	}
	
	void handleUrlVisit(Uri uri) {
		// getUrl() is null before the first load has started, so nothing is checked then.
		if (null == uri || null == webView.getUrl()) {
			return;
		}
		
		String topListPath = Uri.parse(webView.getUrl()).getPath();
		
		final String uriPath = uri.getPath();
		
		if (null == uriPath || null == topListPath) {
			return;
		}
		
		// the query checks below do not change anything
		if (!uriPath.contains("appinfo/appinfo")
				&& !uriPath.contains("zdrecom/detail")) {
			isDetailQuery(uri);
		}
		isDownloadQuery(uri);
	}
	
	void inspectCurrentUrl() {
		if (null == webView.getUrl()) {
			return;
		}
		
		Uri uri = Uri.parse(webView.getUrl());
		String path = uri.getPath();
		// the path checks below do not change anything
		if (null != path && !path.contains("applist/applist")
				&& !path.contains("zdrecom/index") && !isDownloadQuery(uri)
				&& !path.contains("appinfo/appinfo")) {
			path.contains("zdrecom/detail");
		}
	}
	
	public final String resolveFileName(final String appUrl) {
		String fileName = null;
		
		if (null != recommendedAppName) {
			fileName = recommendedAppName;
		} else {
			String httpAppName = null;
			Uri uri = Uri.parse(appUrl);
			httpAppName = uri.getQueryParameter("name");
			if (null == httpAppName) {
				int nameIdx = appUrl.lastIndexOf("/");
				if (-1 == nameIdx || appUrl.length() <= nameIdx + 1) {
					fileName = "unknown";
				} else {
					fileName = appUrl.substring(nameIdx + 1);
					fileName = ensureApkSuffix(fileName);
				}
			} else {
				fileName = ensureApkSuffix(lastPathSegment(httpAppName));
			}
		}
		
		return fileName;
	}
	
	/**
	 * Each failed check shows a toast and starts no download. "mounted" is the value of
	 * Environment.MEDIA_MOUNTED.
	 */
	public final void startDownload(final String appUrl, final String appName) {
		if (!AppUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.no_network));
		} else if (!Environment.getExternalStorageState().equals("mounted")) {
			showToast(getResources().getString(R.string.no_sdcard_text));
		} else {
			downloadHelper.startRecommendDownload(appName, appUrl);
		}
	
	}
	
	private static boolean isDetailQuery(final Uri uri) {
		return "detail".equals(uri.getQueryParameter("custom"));
	}

	private static boolean isDownloadQuery(final Uri uri) {
		return "download".equals(uri.getQueryParameter("custom"));
	}
	
	private static String lastPathSegment(final String name) {
		// Both slash kinds count as separators. For example, "a\\b/c" gives "c", and a name with
		// neither is returned unchanged.
		int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return (idx == -1) ? name : name.substring(idx + 1);
	}
	
	private static String ensureApkSuffix(final String appName) {
		String name = appName;
		// Everything from the last '?' is cut off before the suffix check. For example, "foo?x=1"
		// becomes "foo.apk".
		if (name.contains("?")) {
			name = appName.substring(0, name.lastIndexOf("?"));
		}
		
		// The check ignores case, so "Foo.APK" is kept as it is.
		if (!name.toLowerCase().endsWith(".apk")) {
			name += ".apk"; 
		}
		
		return name;
	}
	
	void showToast(String tip) {
		Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
	}
}
