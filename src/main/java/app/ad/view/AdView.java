/*
 * Plain ad holder that fills the public fields of BaseAdView through setters and reads them back
 * through getters. Both classes share those fields, so a value set here is what the base class's
 * attachToContainer, attachInteractive and destroy later use.
 */
package app.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import ad.banner.manager.AdInfo;

import java.util.List;

public class AdView extends BaseAdView {

    /**
     * The context is not kept; the base constructor stores only the config.
     */
    public AdView(Context ctx, AdInfo config) {
        super(ctx, config);
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }


    @Override
    public String getAdUrl() {
        return adUrl;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }


    public Object getTag() {
        return tag;
    }


    public BaseAdView.VideoListener getVideoListener() {
        return videoListener;
    }

    /**
     * Returns the same config field as the inherited getConfig.
     */
    public AdInfo getConfig2(){
        return config;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    @Override
    public String getAdDesc() {
        return adDesc;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }


    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setContainerListener(BaseAdView.ContainerListener containerListener) {
        this.containerListener = containerListener;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    public void setAttachListener(BaseAdView.ViewAttachListener attachListener) {
        this.attachListener = attachListener;
    }

    /**
     * Appends to the shared list. destroy in the base class sets tags to null, so calling this
     * after destroy throws a NullPointerException.
     */
    public void addTags(List<String> tags) {
        this.tags.addAll(tags);
    }


}
