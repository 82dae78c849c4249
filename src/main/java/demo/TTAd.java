/*
 * Wraps an ad SDK for a LayaAir game activity. It sets up the SDK, then loads a splash ad, a
 * rewarded video and a banner, and it loads an interstitial when asked. Every load is
 * asynchronous, so results arrive in listener callbacks. These callbacks put views into the
 * caller's FrameLayouts, hide those containers, or keep the loaded ad in a field. The rewarded
 * video flow shares mttRewardVideoAd and isRewardVerify between showRewardAd and its listeners,
 * and it reports back to game script through ConchJNI.RunJS. The constructor must run before any
 * other method, because it creates mTTAdNative, which every loader uses.
 */
package demo;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.List;

import layaair.game.browser.ConchJNI;

/**
 * Game code calls showRewardAd, showBannerAd, showInterstitialAd and onDestroy. showRewardAd and
 * showBannerAd post their work with runOnUiThread, while showInterstitialAd starts its load on the
 * calling thread.
 */
public class TTAd {
	
	private Activity mActivity=null;
	private FrameLayout mInteractionContainer, mBannerContainer, mSplashContainer;
	/**
	 * Holds the banner, which onDestroy destroys. Each interstitial is destroyed when it is
	 * dismissed or fails to render.
	 */
	private TTNativeExpressAd mTTAd;
	private TTAdManager ttAdManager;
	private TTAdNative mTTAdNative;
	/**
	 * Each constructor call overwrites this, so it refers to the most recently built TTAd.
	 */
	private static TTAd instance = null;
	
	/**
	 * App and ad-slot IDs. The app ID goes to TTAdConfig, and each code ID goes to the AdSlot
	 * built by its own loader.
	 */
	private String id_appid="YOUR_APP_ID";
    private String id_splash="YOUR_SPLASH_CODE_ID";
    private String id_rewardVideo="YOUR_REWARD_VIDEO_CODE_ID";
    private String id_interaction="YOUR_INTERACTION_CODE_ID";
    private String id_banner="YOUR_BANNER_CODE_ID";
    
	
	
	/**
	 * Order matters here. TTAdSdk.init must come before getAdManager and createAdNative, and
	 * mTTAdNative must exist before the three loads below use it. The splash and banner containers
	 * are kept for the listeners, which fill or hide them later.
	 */
	public TTAd(Activity activity,FrameLayout splashContainer,FrameLayout bannerContainer){
		mActivity=activity;
		instance=this;
		
		mSplashContainer = splashContainer;
        mBannerContainer = bannerContainer;
        
        TTAdSdk.init(activity, new TTAdConfig.Builder()
                .appId(id_appid)
                .useTextureView(false)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build());
        
        ttAdManager = TTAdSdk.getAdManager();
		mTTAdNative =ttAdManager.createAdNative(activity);
		// Lets the SDK request any runtime permissions it needs, tied to this activity.
		ttAdManager.requestPermissionIfNecessary(activity);
		
		createSplash();
		createAndLoadRewardedAd();
		createBanner();
		// The banner container starts hidden. The banner still loads and renders into it, and it
		// becomes visible only after game code calls showBannerAd(true).
		showBannerAd(false);
	}
	
	/**
	 * Requests a splash ad sized 750 by 1334, with AD_TIME_OUT as the timeout argument. On success
	 * the ad's view replaces the container contents. A load error, a timeout, a skip or the end of
	 * the countdown each hide the container with GONE.
	 */
	private void createSplash(){
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id_splash)
                .setImageAcceptedSize(750,1334)
                .build();
        
		mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int code, String message) {
            	mSplashContainer.setVisibility(View.GONE);
                myPrintln("createSplash:::::::::::::::::::::onError:"+code+","+message);
            }
            @Override
            @MainThread
            public void onTimeout() {
            	mSplashContainer.setVisibility(View.GONE);
                myPrintln("createSplash:::::::::::::::::::::onTimeout:");
            }
            @Override
            @MainThread
            public void onSplashAdLoad(final TTSplashAd ad) {
                 myPrintln("createSplash:::::::::::::::::::::onSplashAdLoad:"+ad);
                // A null ad leaves the container as it is, with nothing added and nothing hidden.
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View splashView = ad.getSplashView();
                //把SplashView添加到ViewGroup中
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(splashView);
                
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        myPrintln("createSplash:::::::::::::::::::::onAdClicked:"+type);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        myPrintln("createSplash:::::::::::::::::::::onAdShow:"+type);
                    }

                    // A skip and the end of the countdown close the splash the same way as a load
                    // error does.
                    @Override
                    public void onAdSkip() {
                    	mSplashContainer.setVisibility(View.GONE);
                        myPrintln("createSplash:::::::::::::::::::::onAdSkip:");
                    }

                    @Override
                    public void onAdTimeOver() {
                    	mSplashContainer.setVisibility(View.GONE);
                        myPrintln("createSplash:::::::::::::::::::::onAdTimeOver:");
                    }
                });
            }
        }, AD_TIME_OUT);
		
	}
	
	/**
	 * Loads one express banner at 600 by 100, keeps the first returned ad in mTTAd, and renders
	 * it. The view reaches mBannerContainer only in onRenderSuccess, so a load that never renders
	 * leaves the container unchanged.
	 */
	private void createBanner(){
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id_banner)
                .setExpressViewAcceptedSize(600, 100)//期望模板广告view的size
                .setImageAcceptedSize(600, 100)
                .build();

		
		mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            	// A failed load empties the container but keeps the visibility that showBannerAd
            	// last set.
            	mBannerContainer.removeAllViews();
                myPrintln("createBanner:::::::::::::::::::::onError:"+code+","+message);
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                myPrintln("createBanner:::::::::::::::::::::onNativeExpressAdLoad:"+ads);
                // A null or empty list returns early and keeps any earlier mTTAd.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // Sets a slide interval of 30 * 1000 = 30000 milliseconds.
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                // Listeners are bound before render(), so the render result callbacks have
                // somewhere to go.
                mTTAd.render();
                
            }
            
            private void bindAdListener(TTNativeExpressAd ad) {
            	myPrintln("createBanner:::::::::::::::::::::bindAdListener:"+ad);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        myPrintln("createBanner:::::::::::::::::::::onAdClicked:"+type);
                    }
                    
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                    	// Replaces whatever the container held, so repeated renders never stack
                    	// views.
                    	mBannerContainer.removeAllViews();
                    	mBannerContainer.addView(view);
                        myPrintln("createBanner:::::::::::::::::::::onRenderSuccess:"+width+","+height);
                    }
                    
                    @Override
                    public void onAdShow(View view, int type) {
                        myPrintln("createBanner:::::::::::::::::::::onAdShow:"+type);
                    }
                    
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        myPrintln("createBanner:::::::::::::::::::::onRenderFail:"+code+","+msg);
                    }
               
                });
                // Passing false selects the SDK's default dislike dialog. Choosing a reason in
                // that dialog empties the banner container.
                bindDislike(ad, false);

                // 仅下载类广告设置下载监听
                if (ad.getInteractionType() != 4) {
                    return;
                }
                // Reached only when getInteractionType() returns 4. Each callback here only logs.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        myPrintln("createBanner:::::::::::::::::::::onIdle:");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        myPrintln("createBanner:::::::::::::::::::::onDownloadActive:");
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        myPrintln("createBanner:::::::::::::::::::::onDownloadPaused:");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        myPrintln("createBanner:::::::::::::::::::::onDownloadFailed:");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        myPrintln("createBanner:::::::::::::::::::::onInstalled:");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        myPrintln("createBanner:::::::::::::::::::::onDownloadFinished:");
                    }
                });
                
            }

            // Only the false path, which bindAdListener uses, attaches a dislike callback, and
            // that callback is bound to mActivity.
            private void bindDislike(TTNativeExpressAd ad, boolean customStyle){
            	if (customStyle) {
                    //使用自定义样式
                    List<FilterWord> words = ad.getFilterWords();
                    if (words == null || words.isEmpty()) {
                        return;
                    }
                    return;
                }
            	//使用默认模板中默认dislike弹出样式
                ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                    	// Choosing a dislike reason removes the banner view, but mTTAd is kept
                    	// until onDestroy.
                    	mBannerContainer.removeAllViews();
                        myPrintln("createBanner:::::::::::::::::::::onSelected:");
                    }

                    @Override
                    public void onCancel() {
                        myPrintln("createBanner:::::::::::::::::::::onCancel:");
                    }

					@Override
					public void onRefuse() {
						myPrintln("createBanner:::::::::::::::::::::onRefuse:");
					}

                });
            }
            
            
        });
	}
	
	/**
	 * Loads a fresh interstitial on every call and keeps no field reference to it. The ad lives
	 * only in the listener closures, which show it once it has rendered. Repeated calls therefore
	 * start independent loads.
	 */
	private void createInteraction(){
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id_interaction)
                .setExpressViewAcceptedSize(500, 0)//期望模板广告view的size
                .build();

		// A load error only logs, so nothing is shown and the caller receives no signal.
		mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                myPrintln("createInteraction:::::::::::::::::::::onError:"+code+","+message);
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                myPrintln("createInteraction:::::::::::::::::::::onNativeExpressAdLoad:"+ads);
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad of the batch is used, and any others are never rendered.
                TTNativeExpressAd ad = ads.get(0);
                bindAdListener(ad);
                
                //调用render方法后等待广告的渲染结果
                ad.render();
            }
            
            private void bindAdListener(TTNativeExpressAd ttInteractionAd) {
            	myPrintln("createInteraction:::::::::::::::::::::bindAdListener:"+ttInteractionAd);
            	ttInteractionAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        // Dismissal ends this ad's life, and a later showInterstitialAd loads a
                        // new one.
                        ttInteractionAd.destroy();
                        myPrintln("createInteraction:::::::::::::::::::::onAdDismiss:");
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        myPrintln("createInteraction:::::::::::::::::::::onAdClicked:"+type);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        myPrintln("createInteraction:::::::::::::::::::::onAdShow:"+type);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    	// A failed render destroys the ad without showing it.
                    	ttInteractionAd.destroy();
                    	myPrintln("createInteraction:::::::::::::::::::::onRenderFail:"+code);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                    	// Shows the ad whose render has just completed.
                    	ttInteractionAd.showInteractionExpressAd(mActivity);
                        myPrintln("createInteraction:::::::::::::::::::::onRenderSuccess:"+width+","+height);
                    }
                });
            	 // 仅下载类广告设置下载监听
            	 if (ttInteractionAd.getInteractionType() != 4) {
                     return;
                 }
            	 ttInteractionAd.setDownloadListener(new TTAppDownloadListener() {
                     @Override
                     public void onIdle() {
                         myPrintln("createInteraction:::::::::::::::::::::onIdle:");
                     }

                     @Override
                     public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                         myPrintln("createInteraction:::::::::::::::::::::onDownloadActive:");
                     }

                     @Override
                     public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                         myPrintln("createInteraction:::::::::::::::::::::onDownloadPaused:");
                     }

                     @Override
                     public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                         myPrintln("createInteraction:::::::::::::::::::::onDownloadFailed:");
                     }

                     @Override
                     public void onInstalled(String fileName, String appName) {
                         myPrintln("createInteraction:::::::::::::::::::::onInstalled:");
                     }

                     @Override
                     public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                         myPrintln("createInteraction:::::::::::::::::::::onDownloadFinished:");
                     }
                 });
            }
        });
	}

    /**
     * Destroys only the banner held in mTTAd. The rewarded ad and any interstitial on screen are
     * not touched here.
     */
    public void onDestroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
    
    /**
     * Set by each successful load and cleared by showRewardAd. A non-null value therefore means an
     * ad that is loaded and not yet shown.
     */
    private TTRewardVideoAd mttRewardVideoAd = null;
	private boolean videoReady = false;
    /**
     * Reward outcome for the ad now playing. showRewardAd resets it to false, onVideoComplete and
     * onRewardVerify set it, and onAdClose reads it.
     */
    private boolean isRewardVerify=false;
	
	/**
	 * Loads one rewarded video. It is called once from the constructor and again from each
	 * onAdClose, so a new ad is requested after every close. A load error only logs, so
	 * mttRewardVideoAd stays null and the next showRewardAd reports gameBrowser_videoError.
	 */
	private void createAndLoadRewardedAd() {
		AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id_rewardVideo)
                .build();
		
		mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

  	       @Override
  	       public void onError(int code, String message) {
  	    	    myPrintln("rewardedAd:::::::onError:"+code+","+message);
  	       }

  	       @Override
  	       public void onRewardVideoCached() {
  	     	    videoReady=true;
  	    	    myPrintln("rewardedAd:::::::onRewardVideoCached:");
  	       }

  	       @Override
  	       public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
  	    	   	myPrintln("rewardedAd:::::::onRewardVideoAdLoad:");
  	     	  	// Storing the ad here is what lets showRewardAd play it, whether or not
  	     	  	// onRewardVideoCached has arrived yet.
  	     	  	mttRewardVideoAd=ad;
          		mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

	                 @Override
	                 public void onAdShow() {
	                	 myPrintln("rewardedAd:::::::onAdShow:");
	                 }

	                 @Override
	                 public void onAdVideoBarClick() {
	                	 myPrintln("rewardedAd:::::::onAdVideoBarClick:");
	                 }

	                 @Override
	                 public void onAdClose() {
	                	  // The next ad is requested before the result goes to script. For a
	                	  // completed video, isRewardVerify is true and script receives
	                	  // gameBrowser_videoOver(true). For a close before completion with no
	                	  // verify callback, it is still the false set by showRewardAd, which
	                	  // gives gameBrowser_videoOver(false).
	                	  createAndLoadRewardedAd();
	                      ConchJNI.RunJS( "gameBrowser_videoOver("+isRewardVerify+")" );
	        	    	  myPrintln("rewardedAd:::::::onAdClose:");
	                 }

	                 @Override
	                 public void onVideoComplete() {
	            	     myPrintln("rewardedAd:::::::onVideoComplete:");
	            	     // Completing playback marks the reward as earned, even if no verify
	            	     // callback follows.
	            	     isRewardVerify=true;
	                 }
	           
	                 @Override
	                 public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
	                	 // Writes the SDK's verdict into the same flag that onVideoComplete sets.
	                	 // Whichever of the two runs last decides what onAdClose sends, so a false
	                	 // verdict arriving last yields gameBrowser_videoOver(false).
	                	 isRewardVerify=rewardVerify;
	            	     myPrintln("rewardedAd:::::::onRewardVerify:"+rewardVerify);
	                 }

	                 @Override
	                 public void onSkippedVideo() {
	            	     myPrintln("rewardedAd:::::::onSkippedVideo:");
	                 }

	                 @Override
	                 public void onVideoError() {
	                	  // Playback errors call the same script function that a show attempt with
	                	  // no loaded ad uses.
	                	  ConchJNI.RunJS("gameBrowser_videoError()");
	            	      myPrintln("rewardedAd:::::::onVideoError:");
	                 }
             	});
          		// Download events for the rewarded ad only log, and only failure, finish and
          		// install produce any output.
          		mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
	                       @Override
	                       public void onIdle() {
	                       }

	                       @Override
	                       public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
	                       }

	                       @Override
	                       public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
	                       }

	                       @Override
	                       public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
	                    	    myPrintln("rewardedAd:::::::onDownloadFailed:");
	                       }

	                       @Override
	                       public void onDownloadFinished(long totalBytes, String fileName, String appName) {
	                    	    myPrintln("rewardedAd:::::::onDownloadFinished:");
	                       }

	                       @Override
	                       public void onInstalled(String fileName, String appName) {
	                    	    myPrintln("rewardedAd:::::::onInstalled:");
	                       }
	          	});

  	       }
  	   });
	}
	
	/**
	 * Plays the stored ad on the UI thread at most once. The reference is dropped right after
	 * showing, so a second call before the next load completes falls into the error branch.
	 */
	public void showRewardAd() {
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if (mttRewardVideoAd != null) {
					// Reset before showing, so a previous ad's reward cannot leak into this ad's
					// gameBrowser_videoOver result.
					isRewardVerify=false;
					mttRewardVideoAd.showRewardVideoAd(mActivity);//激励视频播放
					mttRewardVideoAd = null;
				}else{
					// No loaded ad, so script is told at once through gameBrowser_videoError, the
					// same call that onVideoError uses.
					ConchJNI.RunJS("gameBrowser_videoError()");
					myPrintln("rewardedAd:::::::showRewardAd:");
				}
			}});
		
    }
    
	/**
	 * The last requested banner visibility. It is kept in a field, so each posted Runnable applies
	 * the latest value when it runs. For example, calls of true and then false made before either
	 * runs both apply GONE.
	 */
	private boolean isBannerShow = false;
	public void showBannerAd(boolean isShowBanner) {
		isBannerShow = isShowBanner;
		mActivity.runOnUiThread(new Runnable(){
        	@Override
        	public void run() {

            	if (isBannerShow) {
            		mBannerContainer.setVisibility(View.VISIBLE);
            	} else {
            		mBannerContainer.setVisibility(View.GONE);
            	}
	        }
        });
    }
	
	/**
	 * Each call loads a new interstitial and shows it once rendered. Nothing is preloaded.
	 */
	public void showInterstitialAd() {
		createInteraction();
    }
	
    /**
     * Passed as the timeout argument of loadSplashAd in createSplash.
     */
    private final static int AD_TIME_OUT = 3000;
    /**
     * Prints its argument; Android sends standard output to the log.
     */
    private void myPrintln(String s){
    	System.out.println(s);
    }
	
}
