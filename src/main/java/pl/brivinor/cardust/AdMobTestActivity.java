/*
 * Hosts the game's ads in a Unity player activity: a small AdMob banner at the bottom center, and
 * a large centered rectangle from AdMob with a Madvertise view stacked over it. onCreate builds
 * the views, then adds them invisible to the root content layout on the UI thread. Static show and
 * hide methods, callable without an activity reference, post empty messages to static Handlers,
 * which change visibility when the Handlers' thread runs them. Madvertise callbacks set the shared
 * isMadvertiseLoaded flag, which decides which big view a show reveals, and a Madvertise tracker
 * is told of launch, start and stop.
 */
package pl.brivinor.cardust;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.unity3d.player.UnityPlayerActivity;

import de.madvertise.android.sdk.MadvertiseTracker;
import de.madvertise.android.sdk.MadvertiseView;

public class AdMobTestActivity extends UnityPlayerActivity implements  MadvertiseView.MadvertiseViewCallbackListener, AdListener  {

	private static AdView smallAdmobView;
	private static AdView bigAdmobView;
	private static MadvertiseView bigMadvertiseView;
	public static boolean isMadvertiseLoaded = false;
	public static String BuildType = "";
	  public void onCreate(Bundle savedInstanceState)
	    {
	    	Log.d("CarDust","onCreate");
	        super.onCreate(savedInstanceState);
	       
	        mainLayout = findViewById(android.R.id.content); // This is the root view
	        
	        // createAdViews must run first: initializeAdViews adds the views it builds, and
	        // onStart calls mTracker, which it also sets.
	        createAdViews();
	        runOnUiThread(new Runnable() {
	            public void run() {
	            	initializeAdViews();
	            	
	            }
	        });
	       
	        AppRater.app_launched(this);
	    }
	  
	 //Small banner shown during the game
	 private static FrameLayout mainLayout;
	 
	 /**
	  * Visibility is changed only inside Handler callbacks, so the game's calls never touch the
	  * views directly; the view change runs later, on the Handlers' thread.
	  */
	 private static Handler adHideHandler = new Handler(){
		 public void handleMessage(Message msg) {
			 smallAdmobView.setVisibility(View.INVISIBLE);
		 }
	 };
	 
	 private static Handler adShowHandler = new Handler(){
		 public void handleMessage(Message msg)
		{
			 smallAdmobView.setVisibility(View.VISIBLE);
		}
	 };
	 
	 public static void hideAdView()
	 {
		 // Posts only from VISIBLE, so repeat calls while hidden send nothing; a view in any other
		 // state, such as GONE, is left alone.
		 if(smallAdmobView.getVisibility()==View.VISIBLE)
		  adHideHandler.sendEmptyMessage(0);
	 }
	 
	 public static void showAdView()
	 {
		 // Mirrors hideAdView: posts only while the banner is INVISIBLE.
		 if(smallAdmobView.getVisibility()==View.INVISIBLE)
		 adShowHandler.sendEmptyMessage(0);
	 }
	 
	 //Hide the big ad (Madvertise or AdMob)
	 private static Handler bigAdHideHandler = new Handler(){
		 public void handleMessage(Message msg) {
			 // Hides each big view that is visible: a Madvertise show leaves the AdMob view visible too.
			 if(bigMadvertiseView.getVisibility()==View.VISIBLE) bigMadvertiseView.setVisibility(View.INVISIBLE);
			 if(bigAdmobView.getVisibility()==View.VISIBLE){
				 Log.d("MADVERTISE","bigAdHideHandler");
			    bigAdmobView.setVisibility(View.INVISIBLE);
			 }
			
		 }
	 };
	 
	 /**
	  * Posts without checking, since the handler tests each big view itself.
	  */
	 public static void hideBigAdView()
	 {
		 bigAdHideHandler.sendEmptyMessage(0); 
	 }
	 
	 
	 private static Handler bigAdShowHandler = new Handler(){
		 public void handleMessage(Message msg)
		{
			 Log.d("MADVERTISE", "bigAdShowHandler --- " + (isMadvertiseLoaded && bigMadvertiseView.getVisibility()==View.INVISIBLE) +" --- "+( !isMadvertiseLoaded && bigAdmobView.getVisibility()==View.INVISIBLE) );
			 // Madvertise wins when it has loaded and is hidden; if its forced show throws, the
			 // flag is cleared, so the next showBigAdView falls to the AdMob branch.
			 if (isMadvertiseLoaded && bigMadvertiseView.getVisibility()==View.INVISIBLE)
			 {
				 try{
				 		 //If ad size will be bugged it will be here for receiving an exception
				 bigMadvertiseView.showImageViewForce();}
				 catch(Exception e){
					 Log.d("MAD_LOG", "Madvertise exception: "+e.getMessage());
					 isMadvertiseLoaded = false;
				 };
			 }else if (!isMadvertiseLoaded && bigAdmobView.getVisibility()==View.INVISIBLE) {
				 Log.d("MADVERTISE", "bigAdShowHandler --- bigAdmobView.setVisibility(View.VISIBLE);");
				 // The sequence ends with the view VISIBLE.
				 bigAdmobView.setVisibility(View.VISIBLE);
				 bigAdmobView.setVisibility(View.INVISIBLE);
				 bigAdmobView.setVisibility(View.VISIBLE);
			 }
		 // Runs after either branch, so the AdMob rectangle is made visible even when Madvertise
		 // is shown above it.
		 bigAdmobView.setVisibility(View.VISIBLE);
		}
	 };
	
	public static void showBigAdView()
	{
		Log.d("MADVERTISE", "showBigAdView()");
		 bigAdShowHandler.sendEmptyMessage(0);
	}
	 
	private MadvertiseTracker mTracker;
	
	@Override
	protected void onStart() {
	    super.onStart();
	    
	    // Madvertise tracking
	    mTracker.reportActive();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();

	    mTracker.reportStop();
	    // Destroys the AdMob views, unless a newer activity has already put its own in their place.
	    if (smallAdmobView.getContext() == this) {
	    	smallAdmobView.destroy();
	    	bigAdmobView.destroy();
	    }
	}

	@Override
	protected void onStop() {
	    super.onStop();
	 
	    mTracker.reportInactive();
	}
	
	//Madvertise callbacks
	@Override
	public void onLoaded(boolean succeed, MadvertiseView madView) 
	{
		// Hides both big views first, so a fresh Madvertise ad appears only on the next
		// showBigAdView.
		hideBigAdView();
		if (succeed) {
		    Log.d("MADVERTISE", "Ad successfully loaded");
		    isMadvertiseLoaded = true;
		} else {
			isMadvertiseLoaded = false;
		    Log.w("MADVERTISE", "Ad could not be loaded");
		}
	}
	
	/**
	 * Any Madvertise error clears the flag, making the next big-ad show use AdMob.
	 */
	public void onError(Exception exception) {
		Log.d("MADVERTISE", "Exception - "+exception);
		isMadvertiseLoaded = false;
	}

	/**
	 * Same fallback as onError for a bad HTTP status.
	 */
	public void onIllegalHttpStatusCode(int statusCode, String message) {
		Log.d("MADVERTISE", "IllegalHTTP - "+message);
		isMadvertiseLoaded = false;
	}
	
	/**
	 * Keeps the value in the public static BuildType for other code to read.
	 */
	public static void setBuildTypePreference(String buildType)
	{
		
	  BuildType = buildType;
	}
	
	//Callbacks and initialization for Admob
	private void createAdViews()
	{
		smallAdmobView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");   
        bigAdmobView = new AdView(this, AdSize.IAB_MRECT, "YOUR_ADMOB_PUBLISHER_ID");
        // Only the big AdMob view gets this listener; the small banner reports no callbacks.
        bigAdmobView.setAdListener(this); // To get callbacks from AdMob
        
        // The Madvertise view reports load results to onLoaded, onError and
        // onIllegalHttpStatusCode on this activity.
        bigMadvertiseView = new MadvertiseView(this);
        bigMadvertiseView.setMadvertiseViewCallbackListener(this);
    	mTracker = MadvertiseTracker.getInstance(this);
	}
	
	private void initializeAdViews()
    {
		/****************AdMob SDK Code*****************/
		     FrameLayout.LayoutParams smallBannerLayoutParams = new FrameLayout.LayoutParams(
		                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
		                    Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		
		        mainLayout.addView(smallAdmobView, smallBannerLayoutParams); // This will show it bottom center
		        
		        AdRequest request = new AdRequest();
		        // Test mode is on for the small banner's request; the big request does the same.
		        request.setTesting(true); // Testing mode always on 
		        smallAdmobView.loadAd(request);
		        // The banner loads but stays hidden until showAdView.
		        smallAdmobView.setVisibility(View.INVISIBLE);
		/**************************************************/
		        
		        
		        FrameLayout.LayoutParams bigBannerLayoutParams = new FrameLayout.LayoutParams(
	                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
	                    Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		       
		        
		        // The big AdMob and Madvertise views share one centered layout, so both sit in the
		        // same place.
		        AdRequest bigRequest = new AdRequest();
		        bigRequest.setTesting(true);
		        bigAdmobView.loadAd(bigRequest);
		        bigAdmobView.setVisibility(View.INVISIBLE);
		        mainLayout.addView(bigAdmobView, bigBannerLayoutParams);
		        // On top of the big AdMob view, hidden like it until showBigAdView.
		        bigMadvertiseView.setVisibility(View.INVISIBLE);
		        mainLayout.addView(bigMadvertiseView, bigBannerLayoutParams);
		
			/**********************************************/
		   
		        mTracker.reportLaunch();    
    }
	
	//AdListener 
    @Override
    public void onReceiveAd(Ad ad) {
    	// AdMob callbacks only log; what is shown is set by the show and hide methods alone.
    	Log.d("bigadmob", "onReceiveAd");
    }

@Override
public void onDismissScreen(Ad ad) {
	
}

@Override
public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
	Log.d("bigadmob", "onFailedToReceiveAd");
}

@Override
public void onLeaveApplication(Ad ad) {
	
}

@Override
public void onPresentScreen(Ad ad) {
	Log.d("bigadmob", "onPresentScreen");
}

}
