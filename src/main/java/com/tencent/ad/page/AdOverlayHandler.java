package com.tencent.ad.page;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.tencent.ad.AdItem;
import com.tencent.ad.StreamInfo;
import com.tencent.ad.cache.Logger;
import com.tencent.ad.stat.AdDetailHandler;
import com.tencent.ad.stat.AppState;

/**
 * Runs overlay UI updates for AdView on this handler's thread. Null messages and unknown codes are
 * ignored.
 */
class AdOverlayHandler extends Handler {
	final AdView adView;

	AdOverlayHandler(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			switch (msg.what) {
			case 1000:
				adView.onProgressUpdate(msg.arg1);
				break;
			case 1001:
				// Does nothing once the view is destroyed.
				if (!adView.destroyed) {
					adView.detailShowing = true;
					AlphaAnimation animation1 = new AlphaAnimation(0.00f, 0.9f);
					animation1.setDuration(800);
					if (adView.isDetailAd()) {
						// currentIndex must be a valid index into the items array.
						AdItem item = adView.adData.getItems()[adView.currentIndex];
						StreamInfo stream = item.getStream();

						// adSetting is stopped and AdDetailHandler deactivated before a new
						// handler is built for this item's stream.
						adView.adSetting.stop();
						AdDetailHandler.setActive(false);
						AdDetailHandler detailHandler = new AdDetailHandler(stream);
						detailHandler.attachView(adView.titleView);
						detailHandler.bindRequest(adView.adRequest, item.getClickUrl());
						AppState state = detailHandler.handle(adView.titleView);

						Logger.logVerboseWithTag("AdView", "MESSAGE_SHOW_DETAIL\n" + detailHandler.toString());
						// The button offers launch only when the state is AppReady, and download
						// otherwise.
						if (state.equals(AppState.AppReady)) {
							adView.actionButton.setText("启动APP");
						} else {
							adView.actionButton.setText("下载APP");
						}
					} else {
						adView.actionButton.setText(adView.getClickTextDesc());
					}
					adView.actionButton.startAnimation(animation1);
					adView.actionButton.setVisibility(View.VISIBLE);
				}
				break;
			case 1002:
				adView.showAd();
				break;
			case 1003:
				adView.setVisibility(View.VISIBLE);
				break;
			case 1004:
				adView.setVisibility(View.GONE);
				break;
			case 1005:
				adView.detachFromParent();
				break;
			case 1006:
				adView.buildLayout();
				// Builds the layout but keeps it invisible until another message shows it.
				adView.setVisibility(View.INVISIBLE);
				break;
			case 1008:
				if (!adView.destroyed) {
					adView.detailShowing = false;
					adView.actionButton.setVisibility(View.GONE);
				}
				break;
			case 1010:
				adView.updateQuality(2);
				break;
			case 1011:
				adView.updateQuality(1);
				break;
			case 1012:
				// Marks the view removed. Skip and replay are hidden only if shown or on the first
				// ad, while close is always hidden.
				adView.removed = true;
				if (adView.skipButton != null && (adView.skipButton.isShown() || adView.currentIndex == 0)) {
					adView.skipButton.setVisibility(View.GONE);
				}
				if (adView.closeButton != null) {
					adView.closeButton.setVisibility(View.GONE);
				}
				if (adView.replayButton != null && (adView.replayButton.isShown() || adView.currentIndex == 0)) {
					adView.replayButton.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	}

}
