/*
 * Shared base for the app's screens: it builds a common header with a title and two image buttons,
 * an optional background image, a banner ad and StartApp full-screen ads, and leaves layout and
 * data to subclasses through the initView and initData hooks. onCreate runs initView before
 * initData and only then looks up the banner, so a subclass must set its layout in initView before
 * calling super.initView, and that layout must hold the header, background and ad views. Resume
 * and pause work with flags and timers on the RecipeApplication singleton to show an ad when the
 * app returns from background. Dialog results reach subclasses through the changeScreen and
 * dialogShareEvent hooks.
 */
package com.mimevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mimevia.customview.AutoScaleTextView;
import com.mimevia.database.DatabaseHelper;
import com.mimevia.utils.UIUtils;
import com.mimevia.utils.Util;
import com.misato.R;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * Checked in both initView and onDestroy, so the background bitmap is loaded and recycled
	 * under the same condition.
	 */
	private boolean hasBackground = true;
	private Bitmap bm;
	private ImageView img;
	private AutoScaleTextView title;
	private ImageView btnLeft, btnRight;
	protected DatabaseHelper db;
	private AdView mAdView;
    /**
     * Created at construction with this activity, before onCreate runs, and shared by onResume,
     * onPause and loadInterstitialAd.
     */
    public StartAppAd startAppAd = new StartAppAd(this);
    /**
     * True only from an onCreate that set up the splash until the next onPause.
     */
    private boolean isAdStartApp = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The splash appears at most once per process run, because the application flag is cleared
        // right after, so later activities skip it.
        if (RecipeApplication.getInstance().isStartApp){
            StartAppSDK.init(getApplicationContext(), "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
            StartAppAd.showSplash(this, savedInstanceState,
                    new SplashConfig()
                            .setTheme(SplashConfig.Theme.USER_DEFINED)
                            .setCustomScreen(R.layout.activity_loading)
            );
            isAdStartApp = true;
            RecipeApplication.getInstance().isStartApp = false;
        }

		// initView must come first, as it is where subclasses call setContentView; initData then
		// fills views that already exist.
		initView();
		initData();
		
		mAdView = (AdView) findViewById(R.id.ad_view);
		// A failed banner load sets the view to GONE, so it takes no layout space.
		mAdView.setAdListener(new AdListener(){
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				mAdView.setVisibility(View.GONE);
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // wasInBackground is cleared only in adHidden, so if no ad gets shown and hidden, the next
        // resume tries again.
        if (RecipeApplication.getInstance().wasInBackground) {
            startAppAd.showAd(new AdDisplayListener(){

                @Override
                public void adDisplayed(Ad ad) {

                }
                @Override
                public void adHidden(Ad arg0) {
                    RecipeApplication.getInstance().wasInBackground = false;
                }
            });
        }
        startAppAd.onResume();
        // The transition timer is stopped on every resume and started in onPause, so the two calls
        // pair up across activity switches.
        RecipeApplication.getInstance().stopActivityTransitionTimer();
        mAdView.resume();
    }

	@Override
	protected void onPause() {
		mAdView.pause();
        startAppAd.onPause();
        // The first pause after the splash was set up skips starting the timer, and the flag is
        // reset so every later pause starts it.
        if (!isAdStartApp) {
            RecipeApplication.getInstance().startActivityTransitionTimer();
        }
        else {
            isAdStartApp = false;
        }
		super.onPause();
	}
	
	/**
	 * Shows an ad first and then calls loadAd; adHidden clears wasInBackground so the next
	 * onResume does not show another.
	 */
	protected void loadInterstitialAd() {
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad arg0) {
                RecipeApplication.getInstance().wasInBackground = false;
            }

            @Override
            public void adDisplayed(Ad arg0) {
            }
        });
        startAppAd.loadAd();
	}

	/** Common method for all activity */
	protected void initView() {
		if (hasBackground) {
			img = (ImageView) findViewById(R.id.bg);
			bm = Util.getImage(this, "bg.png");
			img.setImageBitmap(bm);
		}
		// These ids must exist in every subclass layout, since findViewById returns null otherwise
		// and setOnClickListener would throw; both buttons report to the subclass's onClick, which
		// switches on the view id.
		title = (AutoScaleTextView) findViewById(R.id.header_tv);
		btnLeft = (ImageView) findViewById(R.id.header_btn1);
		btnLeft.setOnClickListener(this);
		btnRight = (ImageView) findViewById(R.id.header_btn2);
		btnRight.setOnClickListener(this);
	}

	protected void setTitle(String title) {
		this.title.setText(title);
	}

	protected void setImageBtnLeft(int resId) {
		btnLeft.setImageResource(resId);
	}

	protected void setImageBtnRight(int resId) {
		btnRight.setImageResource(resId);
	}

	protected void hideImageBtnLeft() {
		btnLeft.setVisibility(View.INVISIBLE);
	}

	protected void hideImageBtnRight() {
		btnRight.setVisibility(View.INVISIBLE);
	}

	/**
	 * Empty hook run from onCreate after initView.
	 */
	protected void initData() {

	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	@Override
	protected void onDestroy() {
		// The bitmap is recycled before the ImageView is cleared and its drawables unbound.
		if (hasBackground) {
			bm.recycle();
			bm = null;
			img.setImageBitmap(null);
			UIUtils.unbindDrawables(img);
		}
		mAdView.destroy();
		super.onDestroy();
	}
	
	protected void showAlertMessage(String message, String title) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage(message);
		builder1.setTitle(title);
		builder1.setCancelable(true);
		// The OK button only cancels the dialog; setCancelable(true) also lets back dismiss it.
		builder1.setPositiveButton("OK",
	    	new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	           }
	    });
		AlertDialog alert = builder1.create();
		alert.show();
	}
	
	protected void showAlertMessageChangeScreen(String message, String title) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage(message);
		builder1.setTitle(title);
		builder1.setCancelable(true);
		// Unlike showAlertMessage, OK also calls changeScreen after cancelling; dismissing with
		// back skips that, as only the button runs this listener.
		builder1.setPositiveButton("OK",
	    	new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	                changeScreen();
	           }
	    });
		AlertDialog alert = builder1.create();
		alert.show();
	}
	
	/**
	 * Empty by default; subclasses override it to act after OK on showAlertMessageChangeScreen.
	 */
	protected void changeScreen() {}
	
	protected void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
        View v = getCurrentFocus();
      //check if no view has focus:
        if (v != null) {
     	   	inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
	
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(R.array.share_array, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	dialogShareEvent(which);
		    }
		});
		return builder.create();
	}
	
	protected void dialogShareEvent(int pos) {};

}
