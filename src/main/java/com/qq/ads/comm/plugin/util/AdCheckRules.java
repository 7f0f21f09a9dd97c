/*
 * Decides whether an ad item may be used by running it through an ordered static list of rules,
 * where passesAllRules stops at the first rejection. NonNullRule is first, so when items go
 * through passesAllRules the later rules can read the item's settings without a null check. Each
 * of the other three rules is gated by a per-position integer setting from the shared service
 * holder and accepts the item outright when that setting is 0. The gate defaults to 0 for
 * BudgetRule and ValidityRule and to 1 for ReportRule.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.data.AdItemSettings;
import com.qq.e.comm.plugin.item.AdItemExtended;
import com.qq.e.comm.plugin.manager.AdServiceHolder;
import com.qq.e.comm.plugin.resource.ResourceCache;
import com.qq.e.comm.plugin.resource.ResourceReporter;

import java.util.ArrayList;
import java.util.List;

public class AdCheckRules {
    public static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 68);
    /**
     * Public and mutable, and order matters: moving NonNullRule later would let another rule
     * dereference null settings before it is rejected.
     */
    public static final List<AdRule> rules = new ArrayList<AdRule>();

    static {
        rules.add(new NonNullRule());
        rules.add(new BudgetRule());
        rules.add(new ValidityRule());
        rules.add(new ReportRule());
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Returns true only when every rule accepts. An empty list would therefore accept every item.
     */
    public static boolean passesAllRules(AdItem adData) {
        for (AdRule adRule : rules) {
            if (!adRule.accepts(adData)) {
                return false;
            }
        }
        return true;
    }

    public interface AdRule {
        boolean accepts(AdItem adItem);
    }

    public static class BudgetRule implements AdRule {
        public BudgetRule() {
        }

        @Override
        public boolean accepts(AdItem adData) {
            // With the gate on, the device version must lie between minVersion and maxVersion, and
            // a maxVersion of 0 or below means no upper bound. Example: min 5, max 0, version 7 is
            // accepted; min 5, max 6, version 7 is rejected.
            if (AdServiceHolder.getInstance().getSettings().getIntForPos(
                    Base64DecryptUtils.decrypt(new byte[]{}, 217), adData.getPosId(), 0) != 0) {
                AdItemSettings settings = adData.getSettings();
                int maxVersion = settings.getMaxVersion();
                int minVersion = settings.getMinVersion();
                int version = AdServiceHolder.getInstance().getDeviceInfo().getVersion();
                if (version < minVersion || (maxVersion > 0 && version > maxVersion)) {
                    return false;
                }
            }
            return true;
        }
    }

    public static class NonNullRule implements AdRule {
        public NonNullRule() {
        }

        @Override
        public boolean accepts(AdItem adData) {
            // Rejects items with no settings. It has to run first because the other rules call
            // methods on the settings without checking.
            return adData.getSettings() != null;
        }
    }

    public static class ReportRule implements AdRule {
        public ReportRule() {
        }

        @Override
        public boolean accepts(AdItem adData) {
            // The gate defaults to 1, so this check runs when the setting is unset. A non-empty
            // resource key decides alone: the item is rejected only when the key equals one fixed
            // string.
            if (AdServiceHolder.getInstance().getSettings().getIntForPos(
                    Base64DecryptUtils.decrypt(new byte[]{}, 206), adData.getPosId(), 1) != 0) {
                AdItemSettings settings = adData.getSettings();
                String resourceKey = settings.getResourceKey();
                if (!TextUtils.isEmpty(resourceKey)) {
                    return HexDecryptUtils.decrypt(new byte[]{}, 58).equals(resourceKey) ? false : true;
                } else {
                    boolean found;
                    // Event 0 is reported before every cache lookup, and event 1 only when the
                    // cache has nothing for these settings, which also rejects the item.
                    ResourceReporter.report(0, adData.getAdType(), settings);
                    if (ResourceCache.getInstance().get(settings) != null) {
                        found = true;
                    } else {
                        found = false;
                    }
                    if (!found) {
                        ResourceReporter.report(1, adData.getAdType(), settings);
                    }
                    if (!found) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    public static class ValidityRule implements AdRule {
        public ValidityRule() {
        }

        @Override
        public boolean accepts(AdItem adData) {
            boolean blocked;
            boolean result = true;
            // All three conditions must hold for any checking to happen; a plain AdItem that is
            // not an AdItemExtended always passes this rule.
            if (AdServiceHolder.getInstance().getSettings().getIntForPos(
                    HexDecryptUtils.decrypt(new byte[]{}, 248), adData.getPosId(), 0) != 0
                    && adData.getSettings().isCheckEnabled() && (adData instanceof AdItemExtended)) {
                AdItemExtended extendedItem = (AdItemExtended) adData;
                String url = extendedItem.getUrl();
                // An empty or null URL is rejected before anything is logged.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                String extra = extendedItem.getExtra();
                int j = extendedItem.getCode();
                boolean notReady = !extendedItem.isReady();
                boolean isSpecialAdType = AdDispatchHelper.isSpecialAdType(extendedItem.getAdData());
                // Missing ad data counts as not blocked.
                if (extendedItem.getAdData() == null || !extendedItem.getAdData().isBlocked()) {
                    blocked = false;
                } else {
                    blocked = true;
                }
                Logger2.log(AdCheckRules.getLogTag(),
                        Base64DecryptUtils.decrypt(new byte[]{}, 119) + url +
                                Base64DecryptUtils.decrypt(new byte[]{}, 188) + j + Base64DecryptUtils.decrypt(new byte[]{}, 173) +
                                extra + Base64DecryptUtils.decrypt(new byte[]{}, 178) + notReady + Base64DecryptUtils.decrypt(new byte[]{}, 98) +
                                isSpecialAdType);
                // Accepts only when the code is 30 or 1000, the extra is empty, the item is ready,
                // and it is neither a special type nor blocked. Example: code 1000 with empty
                // extra, ready, not special and not blocked passes; code 31 fails.
                if ((j != 30 && j != 1000) || !TextUtils.isEmpty(extra) || notReady || isSpecialAdType || blocked) {
                    return false;
                }
            }
            // Still true here, since result is never reassigned.
            return result;
        }
    }
}
