/*
 * Implements every MaxAdViewAdListener callback with an empty body, so an ad view using it takes
 * no action on any ad event. The PreviewActivity passed to the constructor is not kept.
 */
package app.ui;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

import bellaren.swagvideomaker.vfxeffectmaster.Activity.PreviewActivity;

public class EmptyMaxAdListener implements MaxAdViewAdListener
{
  @Override
  public void onAdLoaded(MaxAd ad) {}

  @Override
  public void onAdDisplayFailed(MaxAd ad, int error_code) {}

  @Override
  public void onAdHidden(MaxAd ad) {}

  @Override
  public void onAdCollapsed(MaxAd ad) {}

  public EmptyMaxAdListener(PreviewActivity activity)
  {

  }

  @Override
  public void onAdClicked(MaxAd ad) {}

  @Override
  public void onAdLoadFailed(String adUnitId, int error_code) {}

  @Override
  public void onAdDisplayed(MaxAd ad) {}

  @Override
  public void onAdExpanded(MaxAd ad) {}
}
