/*
 * Subclass of the platform VideoView that adds no behaviour; its two constructors pass straight
 * through to the platform ones.
 */
package app.template.reward;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 激励视频模板里播放广告视频的视图
 */
public class VideoView extends android.widget.VideoView {
    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
