/*
 * Base reward-video template layout that acts as its own ad container and stores the orientation
 * value it is given unchanged.
 */
package app.template.reward;

import android.content.Context;
import android.util.AttributeSet;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;

import ad.reward.view.RewardLayout;

/**
 * 激励视频模板布局的基类：记下屏幕方向，自身即广告容器
 */
public abstract class BaseRewardLayout extends EventRecordRelativeLayout implements RewardLayout {
    /**
     * Holds whatever setScreenOrientation last received; it is 0 until then, since no constructor
     * sets it.
     */
    public int orientation;

    public BaseRewardLayout(Context context) {
        super(context);
    }

    public BaseRewardLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BaseRewardLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public int getScreenOrientation() {
        return this.orientation;
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    @Override
    public void setScreenOrientation(int i) {
        this.orientation = i;
    }
}
