package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.constants.CustomPkgConstants;

public class CustomPkgUtil {
    public static String getAdActivityName() {
        String adActivityName = CustomPkgConstants.getADActivityName();
        if (null == adActivityName) {
            adActivityName = Base64DecryptUtils.decrypt(new byte[]{}, 240);
        }
        return adActivityName;
    }

    public static String getDownloadServiceName() {
        String apkServiceName = CustomPkgConstants.getDownLoadServiceName();
        if (null == apkServiceName) {
            apkServiceName = HexDecryptUtils.decrypt(new byte[]{}, 144);
        }
        return apkServiceName;
    }

    public static String getLandscapeAdActivityName() {
        String landscapeADActivityName = CustomPkgConstants.getLandscapeADActivityName();
        if (null == landscapeADActivityName) {
            landscapeADActivityName = HexDecryptUtils.decrypt(new byte[]{}, 212);
        }
        return landscapeADActivityName;
    }

    public static String getPortraitAdActivityName() {
        String portraitADActivityName = CustomPkgConstants.getPortraitADActivityName();
        if (null == portraitADActivityName) {
            portraitADActivityName = Base64DecryptUtils.decrypt(new byte[]{}, 178);
        }
        return portraitADActivityName;
    }

    public static String getRewardvideoLandscapeAdActivityName() {
        String rewardvideoLandscapeADActivityName = CustomPkgConstants.getRewardvideoLandscapeADActivityName();
        if (null == rewardvideoLandscapeADActivityName) {
            rewardvideoLandscapeADActivityName = HexDecryptUtils.decrypt(new byte[]{}, 203);
        }
        return rewardvideoLandscapeADActivityName;
    }

    public static String getRewardvideoPortraitAdActivityName() {
        String rewardvideoPortraitADActivityName = CustomPkgConstants.getRewardvideoPortraitADActivityName();
        if (null == rewardvideoPortraitADActivityName) {
            rewardvideoPortraitADActivityName = HexDecryptUtils.decrypt(new byte[]{}, 64);
        }
        return rewardvideoPortraitADActivityName;
    }
}
