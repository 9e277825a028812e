package app.ui;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.concurrent.TimeUnit;

import bellaren.swagvideomaker.vfxeffectmaster.Activity.VideoCreatorActivity;

/**
 * Keeps one rewarded ad loaded by reloading after it is hidden and retrying failed loads with
 * growing delays.
 */
public class RewardedAdListener implements MaxRewardedAdListener
{
  public final VideoCreatorActivity activity;

  @Override
  public void onRewardedVideoStarted(MaxAd ad) {}

  @Override
  public void onUserRewarded(MaxAd ad, MaxReward reward) {}

  @Override
  public void onRewardedVideoCompleted(MaxAd ad) {}

  @Override
  public void onAdLoaded(MaxAd ad) {
     // Reset the retry attempt.
    activity.retryCount = 0;
  }

  @Override
  public void onAdDisplayFailed(MaxAd ad, int error_code) {
    // The ad that failed to show is used up, so another is loaded.
    activity.rewardedAd.loadAd();
  }

  @Override
  public void onAdLoadFailed(String adUnitId, int error_code) {
    // The exponent is capped at 6, so delays run 2, 4, 8, 16, 32 and 64 s, then stay at 64 s.
    int power = Math.min(6, ++activity.retryCount);

    long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, power));

    // Handler() binds to the calling thread's looper, so this callback must run on a thread that
    // has one.
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
          // Retry loading an ad with an exponential delay.
        activity.rewardedAd.loadAd();
      }
    }, delay);
  }

  public RewardedAdListener(VideoCreatorActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onAdHidden(MaxAd ad) {
    // Reloads as soon as the shown ad closes; retryCount resets only when a load succeeds.
    activity.rewardedAd.loadAd();
  }

  @Override
  public void onAdClicked(MaxAd ad) {}

  @Override
  public void onAdDisplayed(MaxAd ad) {}
}
