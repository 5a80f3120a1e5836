/*
 * Shows the About screen: version text, underlined website and email rows, and social icons. Every
 * tap goes through the single onClick dispatcher to a browser, an email, BusinessActivity or a
 * share provider. Twitter and Sina Weibo follows use a ShareProvider with a FollowShareListener.
 * If the provider already holds a token it follows at once; otherwise it authorizes first and the
 * listener does the follow afterwards. The Twitter path opens progressDialog, which the listener
 * closes, and onPause also closes it. onPause and onResume report to StatAgent in pairs.
 */
package com.torvonix.android.applock.pro.ui.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.stat.StatAgent;
import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.applock.pro.analytics.LinkHelper;
import com.torvonix.android.applock.pro.icon.ActivityBarHelper;
import com.torvonix.android.common.ActivityLauncher;
import com.torvonix.android.common.AndroidVersion;
import com.torvonix.android.common.share.ShareConfig;
import com.torvonix.android.common.share.ShareListener;
import com.torvonix.android.common.share.ShareParams;
import com.torvonix.android.common.share.ShareProvider;
import com.torvonix.android.common.share.provider.GooglePlusProvider;
import com.torvonix.android.common.share.provider.TwitterProvider;
import com.torvonix.android.common.share.provider.a.FacebookProvider;
import com.torvonix.android.common.share.provider.d.WeiboProvider;

import java.util.Locale;

public class AboutActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Package-visible so that FollowShareListener can dismiss it. Only followOnTwitter assigns it,
	 * so it is null until the first Twitter tap.
	 */
	ProgressDialog progressDialog;
	
	private void doOfficialWebsite() {
		
		// Opens whatever text the official_url view shows. onCreate has wrapped that text in
		// underline markup, but toString() yields only the plain characters.
		LinkHelper.openInBrowser(this, ((TextView)findViewById(R.id.official_url)).getText().toString());
	}
	
	private void doEmailFeedback() {
		
		AppUtils.sendFeedbackEmail(this);
	}
	
	private void followOnTwitter() {
		
		ShareParams shareInfo = new ShareParams();
		shareInfo.userId = "TWITTER_USER_ID";
		shareInfo.screenName = "EXAMPLEBOX";
		TwitterProvider twitterProvider = (TwitterProvider) ShareProvider.getProvider(this, "Twitter");
		twitterProvider.setListener(createShareListener(shareInfo));
		
		ShareConfig config = twitterProvider.getConfig();
		// Counts as authorized only when both a token and an "oauthVerifier" value are stored.
		// Otherwise startAuth runs, and the listener's onAuthSuccess can do the follow when
		// nextAction is 1.
		boolean isAuthed = config.getToken() != null && config.getValue("oauthVerifier") != null;
		
		if (isAuthed) {
			twitterProvider.follow(shareInfo);
		} else {
			twitterProvider.startAuth();
		}
		
		// The wait dialog opens after either branch and stays up until a Twitter callback or
		// onPause closes it. It is cancelable, so the user can also dismiss it. The isFinishing
		// check keeps it off a closing window.
		if (!isFinishing()) {
			progressDialog = ProgressDialog.show(this, null, getString(R.string.file_share_free_share_wait));
			progressDialog.setCancelable(true);
		}
	}
	
	private void gotoFacebookPage() {
		
		startActivity(FacebookProvider.buildPageIntent(this, "ExampleBox"));
	}
	
	private void gotoGooglePlusPage() {
		
		startActivity(GooglePlusProvider.createProfileIntent(this, "GOOGLE_PLUS_PROFILE_ID"));
	}
	
	private void followOnSinaWeibo() {
		
		ShareParams shareInfo = new ShareParams();
		shareInfo.uid = "WEIBO_USER_ID";
		shareInfo.screenName = "examplebox";
		WeiboProvider sinaWeiboProvider = (WeiboProvider) ShareProvider.getProvider(this, "SinaWeibo");
		sinaWeiboProvider.setListener(createShareListener(shareInfo));
		System.out.println("sinaWeiboProvider.isValid() = " + sinaWeiboProvider.isTokenValid());
		
		// No wait dialog is shown on this path, and FollowShareListener dismisses the dialog only
		// for TwitterProvider.
		if (sinaWeiboProvider.isTokenValid()) {
			sinaWeiboProvider.follow(shareInfo);
		} else {
			sinaWeiboProvider.startAuthorize();
		}
		
	}
	
	private ShareListener createShareListener(ShareParams info) {
		
		// Each follow gets a new listener tied to its own ShareParams. This way the follow that
		// runs after authorization uses the same ids as the request.
		return new FollowShareListener(this, info);
	}

	@Override
	public void onClick(View view) {
		
		// Dispatches by view id. The seven ids checked here are the ones registered in onCreate,
		// and any other id is ignored.
		int id = view.getId();

		if (id == R.id.business_layout) {
			
			ActivityLauncher.launch(this, BusinessActivity.class);
			
		} else if (id == R.id.official_website_layout) {
			
			doOfficialWebsite();
			
		} else if (id == R.id.email_layout) {
			
			doEmailFeedback();
			
		} else if (id == R.id.twitter) {
			
			followOnTwitter();
			
		} else if (id == R.id.facebook) {

			gotoFacebookPage();
			
		} else if (id == R.id.g_plus) {

			gotoGooglePlusPage();
			
		} else if (id == R.id.sina_weibo) {

			followOnSinaWeibo();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);
		ActivityBarHelper.setTitleRes(this, R.string.home_about_text);
		
		TextView versionView = (TextView) findViewById(R.id.version);
		versionView.setText(getString(R.string.version_text, AndroidVersion.getVersionName(this)));
		
		versionView.setOnLongClickListener(new VersionLongClickListener(this, versionView));
		
		ImageView iconImageView = (ImageView) findViewById(R.id.iconimage);
		iconImageView.setOnLongClickListener(new IconLongClickListener(this));
		
		findViewById(R.id.about_text).setOnLongClickListener(new AboutTextLongClickListener(this));
		
		// language
		TextView thanksTextView = (TextView) findViewById(R.id.thanks);
		// The thanks text is shown only when the default language code contains neither "en" nor
		// "zh". For example, "de" shows it, while "en" or "zh" leave the visibility set by the
		// layout.
		String language = Locale.getDefault().getLanguage().toLowerCase();
		if (!language.contains("en") && !language.contains("zh")) {
			thanksTextView.setVisibility(View.VISIBLE);
		}
		
		TextView urlTextView = (TextView) findViewById(R.id.official_url);
		// Replaces the layout's text with an underlined Spanned version of the same characters.
		urlTextView.setText(Html.fromHtml("<u>" + urlTextView.getText() + "</u>"));
		
		TextView emailTextView = (TextView) findViewById(R.id.email_address);
		emailTextView.setText(Html.fromHtml("<u>" + emailTextView.getText() + "</u>"));
		
		findViewById(R.id.business_layout).setOnClickListener(this);
		findViewById(R.id.official_website_layout).setOnClickListener(this);
		findViewById(R.id.email_layout).setOnClickListener(this);
		findViewById(R.id.twitter).setOnClickListener(this);
		findViewById(R.id.facebook).setOnClickListener(this);
		findViewById(R.id.g_plus).setOnClickListener(this);
		findViewById(R.id.sina_weibo).setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		
		// Reports the pause before closing the dialog. onResume sends the matching resume report.
		StatAgent.onPause(this, "http://stats.example/");
		
		// A dialog left open by a pending Twitter follow is closed when the screen goes to the
		// background but is not finishing. When the activity is finishing, this block skips the
		// dismiss.
		if (!isFinishing()) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		
		super.onPause();
	}
	

	@Override
	protected void onResume() {
		
		StatAgent.onResume(this);
		
		super.onResume();
	}

	@Override
	protected void onStart() {
		
		super.onStart();
		
	}

	@Override
	protected void onStop() {

		super.onStop();
	}
	
}
