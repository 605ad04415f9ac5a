/*
 * Shows the category list screen. onCreate inflates the layout, installs the toolbar as the action
 * bar with an up arrow, and puts the activity title in a custom title view. It sets up a banner ad
 * only when the "pref_donated" preference reads false and LuL.isOnline() is true, and setting up
 * the ad also gives the list a bottom margin. The options menu opens settings (blocked offline
 * unless "PLAYOFFLINE" is set) or logs out after finishing this activity. The home arrow goes
 * through onSupportNavigateUp to the back action.
 */
package com.zenbenia.zenbenia.cat_list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.activities.SettingsActivity;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.FontSpan;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;

public class A_CatList extends AppCompatActivity {
	private void setupAds() {
		// Returning here skips both the ad and the list margin below, so offline the list keeps
		// the margin from its layout.
		if (!LuL.isOnline()) {
			// No Ads During Offline Mode
			return;
		}

		ViewGroup adHolder = (ViewGroup) findViewById(R.id.categories_ad_holder);

		// Inflated with a null parent, so layout attributes on the root of fr_categories_ad are
		// ignored and addView gives it the holder's default layout params.
		View adLay = LayoutInflater.from(this).inflate(R.layout.fr_categories_ad, null);

		if (adHolder != null) {
			adHolder.addView(adLay);

			// Do ads
			AdView adView = (AdView) adLay.findViewById(R.id.fr_categories_adView);
			// Devices registered with addTestDevice get test ads instead of live ones.
			AdRequest.Builder adBuilder =
					new AdRequest.Builder().addTestDevice("7363476649EFB1A27FB38E86962324E3").addTestDevice("781C663CABE52642AF375B4FF3F8E5D4")
							.addTestDevice("C16196C2BD3D706A7B66C631FE81DBAB").addTestDevice("BF8C85E9749E3046CCB93816547B4FBD")
							.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
			AdRequest adRequest = adBuilder.build();
			if (adView != null) {
				adView.loadAd(adRequest);
			}
		}

        // Whenever the device is online, the margin is applied even if the ad holder was missing.
        // Its size comes from FontSpan.toPixels(53), and nothing changes if no view with this id
        // is in the activity's tree.
        View listView = findViewById(R.id.listCatsRV);
		if (listView != null) {
			((ViewGroup.MarginLayoutParams) listView.getLayoutParams()).bottomMargin = FontSpan.toPixels(53);
		}

	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_catlist);
		
		Toolbar toolbar = findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// Set Custom App Bar
		View customAppBar = LayoutInflater.from(this).inflate(R.layout.appbar_custom, null);
		getSupportActionBar().setCustomView(customAppBar);

		// Change Title
		TextView appBarTitle = customAppBar.findViewById(R.id.title);
		appBarTitle.setText(getTitle());

		// The second argument is true, so ads are set up only when the stored flag reads false.
		boolean donated = PreferenceStore.getBoolean("pref_donated", true);
		if (!donated) {
			this.setupAds();
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_sub, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (id == R.id.options_settings) {
			// Settings open when online, or offline if the PLAYOFFLINE flag is set. Otherwise only
			// a short toast with the noConnect string is shown.
			if (!LuL.isOnline() && !PreferenceStore.getBoolean("PLAYOFFLINE", false)) {
				AppUtils.showShortToast(getApplicationContext(), LuL.getResString(R.string.noConnect));
			} else {
				startActivity(new Intent(this, SettingsActivity.class));
			}
		} else if (id == R.id.options_logout) {
			// The activity is finished first, then LuL.logout runs with it as the context.
			finish();
			LuL.logout(this);

		} else if (id == android.R.id.home) {
			onSupportNavigateUp();
		}

		// Every branch, including the handled ones, still falls through to the superclass, and its
		// result is returned.
		return super.onOptionsItemSelected(item);
	}

}
