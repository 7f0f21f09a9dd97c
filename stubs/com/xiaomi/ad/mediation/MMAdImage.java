// Stand-in for the mediation ad SDK's ad image (the ad SDK can't be had here): where the image is.
package com.xiaomi.ad.mediation;

public class MMAdImage {
    private final String url;

    public MMAdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
