/*
 * ButterKnife view binding for the ad card holder: it finds the action text, message text and
 * banner image and stores them on the holder, failing if any id is missing. unbind nulls the three
 * fields and throws if it runs a second time.
 */
package com.bralenia.adda.myadda.conversations;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ConvoAdsAdapter$AdsVH_ViewBinding implements Unbinder {
  private ConvoAdsAdapter.AdsVH target;

  public ConvoAdsAdapter$AdsVH_ViewBinding(ConvoAdsAdapter.AdsVH target, View source) {
    this.target = target;

    target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
    target.messageTV = Utils.findRequiredViewAsType(source, R.id.message_tv, "field 'messageTV'", TextView.class);
    target.bannerIv = Utils.findRequiredViewAsType(source, R.id.banner_iv, "field 'bannerIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    ConvoAdsAdapter.AdsVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionTv = null;
    target.messageTV = null;
    target.bannerIv = null;
  }
}
