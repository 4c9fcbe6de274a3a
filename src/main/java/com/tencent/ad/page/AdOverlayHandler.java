/*
 * Applies changes to an AdView's interface on the handler's thread, chosen by the integer in each
 * message's what field. The changes are countdown text, showing or hiding the detail button, the
 * view's visibility, detaching it, building or updating the layout, and hiding the skip controls.
 * Each case reads and writes the AdView's fields directly, such as viewState, detailShowing,
 * currentIndex and the buttons, so this handler shares that state with the view. Null messages and
 * codes without a case are ignored.
 */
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
				// arg1 carries the value handed to setCountDownText.
				adView.setCountDownText(msg.arg1);
				break;
			case 1001:
				// This is skipped once the view is destroyed, so the detail button of a torn-down
				// view is never relabelled or animated.
				if (adView.viewState != AdViewState.DESTROYED) {
					adView.detailShowing = true;
					// Fades the button in from fully transparent to 0.9 alpha over 800 ms.
					AlphaAnimation animation1 = new AlphaAnimation(0.00f, 0.9f);
					animation1.setDuration(800);
					if (adView.isDetailAd()) {
						AdItem item = adView.adData.getItems()[adView.currentIndex];
						StreamInfo stream = item.getStream();

						// The downloader SDK is turned off before a new handler is built for this
						// item's stream.
						adView.adSetting.isUseDownloaderSdk();
						AdDetailHandler.setUseSdk(false);
						AdDetailHandler detailHandler = new AdDetailHandler(stream);
						detailHandler.setContext(adView.context);
						detailHandler.setAdInfo(adView.adType, item.getClickUrl());
						AppState state = detailHandler.getAppState(adView.context);

						Logger.logVerboseWithTag("AdView", "MESSAGE_SHOW_DETAIL\n" + detailHandler.toString());
						// Only the AppReady state gets the launch label; any other app state gets
						// the download label.
						if (state.equals(AppState.AppReady)) {
							adView.detailButton.setText("启动APP");
						} else {
							adView.detailButton.setText("下载APP");
						}
					} else {
						adView.detailButton.setText(adView.getClickTextDesc());
					}
					adView.detailButton.startAnimation(animation1);
					adView.detailButton.setVisibility(View.VISIBLE);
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
				// The layout is built but left invisible; case 1003 is what later makes the view
				// visible.
				adView.buildLayout();
				adView.setVisibility(View.INVISIBLE);
				break;
			case 1008:
				// This uses the same DESTROYED guard as case 1001 before it touches the detail
				// button.
				if (adView.viewState != AdViewState.DESTROYED) {
					adView.detailShowing = false;
					adView.detailButton.setVisibility(View.GONE);
				}
				break;
			case 1010:
				adView.updateLayout(2);
				break;
			case 1011:
				adView.updateLayout(1);
				break;
			case 1012:
				// Marks the WK notice given. Skip and its divider are hidden only if shown or on the
				// first ad, while the countdown is always hidden.
				adView.wkNotified = true;
				if (adView.skipButton != null && (adView.skipButton.isShown() || adView.currentIndex == 0)) {
					adView.skipButton.setVisibility(View.GONE);
				}
				if (adView.countDownView != null) {
					adView.countDownView.setVisibility(View.GONE);
				}
				if (adView.skipDivider != null && (adView.skipDivider.isShown() || adView.currentIndex == 0)) {
					adView.skipDivider.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	}

}
