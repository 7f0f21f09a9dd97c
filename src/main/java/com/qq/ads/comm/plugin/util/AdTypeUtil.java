/*
 * Builds integer capability bit masks from settings, device status, request fields and feature
 * checks. buildAdFlags and buildFlagsForUser both start from the base mask of buildFlagsForPosId
 * and OR further bits onto it. The whitelist of ad types is parsed once and cached in a static
 * field.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.ad.AdRequest;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.device.DeviceChecker;
import com.qq.e.comm.plugin.feature.FeatureSwitch;
import com.qq.e.comm.plugin.intersitial3.InterstitialUtil;
import com.qq.e.comm.plugin.manager.AdServiceHolder;
import com.qq.e.comm.plugin.splash.SplashUtil;

import java.util.HashSet;

public class AdTypeUtil {

    public static HashSet<Integer> whitelistTypes;

    public static int buildAdFlags(AdRequest adRequest) {
        int flags = buildFlagsForPosId(adRequest.getPosId());
        // 1 only when the setting is exactly 1, otherwise 0. The default is 0.
        int nativeTemplateIds = AdServiceHolder.getInstance().getSettings().getInt(
                Base64DecryptUtils.decrypt(new byte[]{}, 92), 0) == 1?1:0;
        // This gate defaults to 1. Inside it, bit 1 is set outright when the previous setting is
        // 1, and otherwise only when the device status equals a fixed string.
        if (AdServiceHolder.getInstance().getSettings().getInt(
                HexDecryptUtils.decrypt(new byte[]{}, 156),
                1
        ) == 1) {
            if (nativeTemplateIds == 0) {
                String localizationEnabled = AdServiceHolder.getInstance().getDeviceStatus().getStatus();
                if (HexDecryptUtils.decrypt(new byte[]{}, 104).equals(localizationEnabled)) {
                    flags |= 1;
                }
            } else {
                flags |= 1;
            }
        }
        if (adRequest.isFlagEnabled()) {
            flags |= 2;
        }
        if (isInWhitelist(adRequest.getAdType())) {
            flags |= 64;
        }
        // Bit 0x800 needs both splash support and custom user data.
        if (SplashUtil.isSupported(adRequest) && hasCustomUserData()) {
            flags |= 2048;
        }
        return flags;
    }

    public static int buildFlagsForPosId(String posId) {
        // 60 is 0x3C, so bits 4, 8, 16 and 32 are always set. When every conditional check is
        // false the result is 60 | 0x200 | 0x400 | 0x2000 | 0x4000 = 26172.
        int flags = 60;
        if (isEnabledForPosId(posId)) {
            flags |= 128;
        }
        flags |= 0x200;
        flags |= 0x400;
        if (InterstitialUtil.isEnabled(posId)) {
            flags |= 0x1000;
        }
        flags |= 0x2000;
        flags |= 0x4000;
        if (FeatureSwitch.isEnabled(true)) {
            flags |= 0x8000;
        }
        if (DeviceChecker.isSupported(AdServiceHolder.getInstance().getContext())) {
            flags |= 0x10000;
        }
        return flags;
    }

    public static boolean hasCustomUserData() {
        // If the value does not equal the fixed string, custom data counts as present; a missing
        // entry read as null also counts.
        String str = (String) GlobalSetting.getExtraUserData().get(
                Base64DecryptUtils.decrypt(new byte[]{}, 181));
        return !Base64DecryptUtils.decrypt(new byte[]{}, 118).equals(str);
    }

    public static boolean isInWhitelist(int i) {
        // The set is built only once. If parsing throws partway, the numbers read before the
        // failure stay, and the set is never rebuilt because the field is no longer null.
        if (whitelistTypes == null) {
            whitelistTypes = new HashSet<>();
            try {
                String[] split = AdServiceHolder.getInstance().getSettings().getStringOrDefault(
                        HexDecryptUtils.decrypt(new byte[]{}, 250),
                        Base64DecryptUtils.decrypt(new byte[]{}, 108)).split(
                        HexDecryptUtils.decrypt(new byte[]{}, 78));
                for (String value : split) {
                    whitelistTypes.add(Integer.parseInt(value));
                }
            } catch (Exception e) {
                Logger2.log(e.getMessage(), e);
            }
        }
        // The six listed ad types are accepted whatever the configured set holds.
        return (!whitelistTypes.isEmpty() && whitelistTypes.contains(Integer.valueOf(i)))
                || i == AdType.EXPRESS2.getValue()
                || i == AdType.NATIVEUNIFIEDAD.getValue()
                || i == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.getValue()
                || i == AdType.INTERSTITIAL3_FULL.getValue()
                ||   i == AdType.REWARDVIDEOAD.getValue()
                ||  i == AdType.REWARDVIDEOAD2.getValue();
    }

    /**
     * Unlike buildAdFlags, this always sets 0x40. Bit 1 depends only on the device status matching
     * a different string, and 0x800 needs only custom user data.
     */
    public static int buildFlagsForUser(String posId) {
        int flags = buildFlagsForPosId(posId);
        String localizationEnabled = AdServiceHolder.getInstance().getDeviceStatus().getStatus();
        if (Base64DecryptUtils.decrypt(new byte[]{}, 19).equals(localizationEnabled)) {
            flags |= 1;
        }
        flags |= 0x40;
        if (hasCustomUserData()) {
            flags |= 0x800;
        }
        return flags;
    }

    public static boolean isEnabledForPosId(String posId) {
        // Defaults to 1, so the position counts as enabled when the setting is unset.
        return AdServiceHolder.getInstance().getSettings().getIntForPos(
                HexDecryptUtils.decrypt(new byte[]{}, 179), posId, 1) == 1;
    }
}
