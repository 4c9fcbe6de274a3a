/*
 * Shows a rounded, semi-transparent badge in the top-right of the video frame giving the seconds
 * left before the ad starts. All view work goes as messages to a CountViewHandler on the main
 * looper, so callers on any thread can drive it. Construction queues the layout build (1000),
 * attachTo queues adding and showing it (1001), setCountDown queues a text update (1005) and close
 * queues teardown (1004). The build message is sent first, so it runs before any later message on
 * the same handler. The state field follows the lifecycle: HIDDEN, OPENED, CLOSED, DESTROYED.
 */
package com.tencent.ad.page;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ad.cache.Logger;
import com.tencent.ad.cache.StringUtils;

/**
 * 此类是在视频播放框中显示广告倒计时控制的view
 */
public class AdCountView extends FrameLayout {
    private ViewGroup container;
    private Context context;
    private CountViewState state;
    /**
     * Last whole-second value shown. CountViewHandler compares new values against it to skip
     * unchanged updates, and it starts at 0.
     */
    int count = 0;
    /**
     * Bound to the main looper so view changes run on the UI thread. The field initializer runs
     * before the constructor body, so init can already send through it.
     */
    private Handler handler = new CountViewHandler(this, Looper.getMainLooper());

    public AdCountView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private ImageView createImageView(String imgPath) {
        ImageView imgView = new ImageView(context);
        imgView.setBackgroundDrawable(StringUtils.loadDrawable(imgPath, StringUtils.density / 2));
        return imgView;
    }

    private void init() {
        // The layout is not built inline. The handler builds it on the main thread and leaves the
        // view invisible until attachTo queues the show message.
        handler.sendEmptyMessage(1000);
        state = CountViewState.HIDDEN;
    }

    /**
     * Builds a horizontal row with the tip image on the left and the countdown text on the right,
     * on a rounded black background. The row is pinned to this frame's top-right corner, 4 dp in
     * from each edge. It also creates countText, which stays null until this runs.
     */
    final void buildLayout() {
        final int padding = (int) (4 * StringUtils.density);
        final int paddingL = (int) (8 * StringUtils.density);
        final int paddingTop = (int) (0 * StringUtils.density);
        final LinearLayout layout = new LinearLayout(context);
        // Left padding is half of 8 dp (4 dp), right padding is the full 8 dp, and top and bottom
        // padding are zero.
        layout.setPadding(paddingL / 2, paddingTop, paddingL, paddingTop);
        layout.setGravity(Gravity.RIGHT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        float[] outerR = new float[]{5, 5, 5, 5, 5, 5, 5, 5};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(rr);
        // Alpha 0x88 (136 of 255) over black gives a roughly half-transparent fill.
        shapeDrawable.getPaint().setColor(0x88000000);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        layout.setBackgroundDrawable(shapeDrawable);

        LinearLayout.LayoutParams left = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        left.topMargin = padding;
        left.bottomMargin = padding;
        ImageView img = createImageView("images/ad_midroll_tip.png");
        layout.addView(img, left);

        LinearLayout.LayoutParams right = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        right.topMargin = padding;
        right.bottomMargin = padding;
        right.leftMargin = paddingL / 2;
        countText = new TextView(context);
        countText.setTextColor(Color.WHITE);
        // Placeholder until the first changed countdown value replaces it.
        countText.setText("  s 后进入广告");
        layout.addView(countText, right);

        LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        final int dp4 = Math.round(4 * StringUtils.density);
        params.topMargin = dp4;
        params.rightMargin = dp4;
        addView(layout, params);
    }

    TextView countText;

    /**
     * Adds this view to the container saved by attachTo. It adds nothing if no container was
     * attached or destroy has already cleared it.
     */
    final void show() {
        Logger.logVerboseWithTag("AdCountView", "showView");
        if (container != null) {
            container.addView(this);
        }
    }

    /**
     * Clears children, detaches from any parent and drops the container. It returns early once
     * DESTROYED, so repeated calls do nothing.
     */
    final void destroy() {
        Logger.logVerboseWithTag("AdCountView", "destroy");
        if (state == CountViewState.DESTROYED) {
            return;
        }
        if (getParent() != null) {
            removeAllViews();
            ((ViewGroup) getParent()).removeView(this);
        }
        container = null;
        state = CountViewState.DESTROYED;
    }

    public void close() {
        Logger.logVerboseWithTag("AdCountView", "close");
        if (state == CountViewState.CLOSED) {
            return;
        }
        // The state becomes CLOSED at once, but the teardown runs later on the main thread through
        // message 1004. A second close before or after that is ignored.
        handler.sendEmptyMessage(1004);
        state = CountViewState.CLOSED;
    }

    public void attachTo(ViewGroup container) {
        Logger.logVerboseWithTag("AdCountView", "attachTo");
        // A null container is ignored and the state is left unchanged.
        if (container != null) {
            this.container = container;
            handler.sendEmptyMessage(1001);
            state = CountViewState.OPENED;
        }
    }

    public void setCountDown(int timeInMs) {
        if (timeInMs >= 0) {
            // Integer division rounds down to whole seconds: 4999 ms shows 04 and 5000 ms shows
            // 05. Negative input is dropped before this point.
            timeInMs = timeInMs / 1000;
            final Message msg = handler.obtainMessage(1005);
            msg.arg1 = timeInMs;
            handler.sendMessage(msg);
        }
    }
}
