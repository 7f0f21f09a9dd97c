/*
 * Starts activities for URLs and intents using the application context from AppContext. openUrl
 * routes a URL one of three ways. URLs with either of two prefixes open WebViewActivity, with the
 * URL, flag and value as extras. URLs accepted by isWebUrl go to one named package with no
 * fallback. Anything else is parsed as an intent URI, stripped of explicit targets and URI grants,
 * and handed to launchIntent. launchIntent chooses a package among the resolving activities and
 * falls back to the unmodified intent if that start fails. isTrustedUrl is a standalone scheme and
 * host check that the other methods here do not call.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentLauncher {
    public static boolean launchIntent(Intent intent) {
        // getAppContext throws when no context is set, so that case propagates
        // IllegalStateException instead of returning false; the check below effectively guards
        // only a null intent.
        Context context = AppContext.getAppContext();
        if (context == null || intent == null) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 211));
            return false;
        } else {
            boolean started = true;
            // An intent that already names a package skips resolution entirely: started=false
            // sends it straight to the direct start at the end.
            if (!TextUtils.isEmpty(intent.getPackage())) {
                started = false;
            } else {
                // Works on a copy so that setPackage below leaves the caller's intent unchanged,
                // which the fallback start at the end depends on.
                Intent resolvedIntent = new Intent(intent);
                // Without a scheme, no package is chosen and the copy is started as it is.
                if (resolvedIntent.getScheme() != null) {
                    PackageManager packageManager = context.getPackageManager();
                    // 64 is PackageManager.GET_RESOLVED_FILTER, which fills candidate.filter; the
                    // host matching below reads that field.
                    List<ResolveInfo> activities = packageManager.queryIntentActivities(resolvedIntent, 64);
                    ResolveInfo resolveInfo = null;
                    if (activities != null) {
                        // A single match is taken directly. An empty or null list leaves
                        // resolveInfo null, so no package is set.
                        if (activities.size() == 1) {
                            resolveInfo = activities.get(0);
                        } else if (activities.size() > 1) {
                            // Sorting by display label makes the "first entry" fallback below
                            // follow label order rather than query order.
                            Collections.sort(activities, new ResolveInfo.DisplayNameComparator(packageManager));
                            ResolveInfo preferredInfo = null;
                            ResolveInfo fallbackInfo = null;
                            // If a package name appears more than once, the last matching
                            // candidate wins.
                            for (ResolveInfo candidate : activities) {
                                if (TextUtils.equals(candidate.activityInfo.packageName, Base64DecryptUtils.decrypt(new byte[]{}, 58))) {
                                    fallbackInfo = candidate;
                                } else if (TextUtils.equals(candidate.activityInfo.packageName, HexDecryptUtils.decrypt(new byte[]{}, 254))) {
                                    preferredInfo = candidate;
                                }
                            }
                            // Selection order: the preferred package, then the first sorted
                            // candidate whose filter lists the data's exact host, then the
                            // fallback package, then the first sorted entry. For example, with
                            // three candidates where neither special package is present and only
                            // the second declares the host, the second is chosen.
                            if (preferredInfo != null) {
                                resolveInfo = preferredInfo;
                            } else {
                                // Pick the first activity whose filter declares the data's host
                                Iterator<ResolveInfo> it = activities.iterator();
                                while (it.hasNext()) {
                                    ResolveInfo candidate = it.next();
                                    Uri data = resolvedIntent.getData();
                                    boolean hostMatches = false;
                                    // An intent without data never matches a host, so only the
                                    // package rules decide. hasDataAuthority is followed by an
                                    // exact host comparison across all authority entries.
                                    if (data != null && candidate.filter.hasDataAuthority(data)) {
                                        Iterator<IntentFilter.AuthorityEntry> authoritiesIterator = candidate.filter.authoritiesIterator();
                                        while (authoritiesIterator != null && authoritiesIterator.hasNext()) {
                                            if (TextUtils.equals(authoritiesIterator.next().getHost(), data.getHost())) {
                                                hostMatches = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (hostMatches) {
                                        resolveInfo = candidate;
                                        break;
                                    }
                                }
                                if (resolveInfo == null) {
                                    resolveInfo = fallbackInfo == null ? activities.get(0) : fallbackInfo;
                                }
                            }
                        }
                    }
                    if (resolveInfo != null) {
                        resolvedIntent.setPackage(resolveInfo.activityInfo.packageName);
                    }
                }
                // If the start throws (for example, when no activity handles it), the error is
                // logged and started=false makes the code retry with the caller's original intent.
                try {
                    context.startActivity(resolvedIntent);
                } catch (Exception e) {
                    Logger.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 231), e);
                    started = false;
                }
            }
            if (started) {
                return true;
            }
            // The direct start uses the original intent, so any package it named is kept; a second
            // failure returns false.
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                Logger.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 247), e);
                return false;
            }
        }
    }

    /**
     * Returns true only when one startActivity call returns without throwing. Every failure path
     * logs and returns false.
     */
    public static boolean openUrl(String url, boolean extraFlag, int extraValue) {
        // Reads the field directly, so an unset context returns false here. The branches below
        // call getAppContext, which throws instead; the outer catch turns that into false.
        Context context = AppContext.appContext;
        if (context == null) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 130), HexDecryptUtils.decrypt(new byte[]{}, 220));
            return false;
        } else if (TextUtils.isEmpty(url)) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 133));
            return false;
        } else {
            String logTag = HexDecryptUtils.decrypt(new byte[]{}, 99);
            try {
                // Logs the URL, flag and value as one concatenated string at debug level, which
                // logLevel 1 by default suppresses.
                Logger.debugValues(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 134), url,
                        Base64DecryptUtils.decrypt(new byte[]{}, 84),
                        extraFlag + Base64DecryptUtils.decrypt(new byte[]{}, 130) + extraValue);
                // Urls opened in the in-app web view
                if (!TextUtils.isEmpty(url) && (url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 157))
                        || url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 141)))) {
                    Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 96));
                    try {
                        Context appContext = AppContext.getAppContext();
                        Intent intent = new Intent(appContext, WebViewActivity.class);
                        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which startActivity requires when
                        // called from a non-activity context.
                        intent.setFlags(268435456);
                        Bundle bundle = new Bundle();
                        // The URL, flag and value travel as extras under fixed keys read by
                        // WebViewActivity.
                        bundle.putString(HexDecryptUtils.decrypt(new byte[]{}, 211), url);
                        bundle.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 152), extraFlag);
                        bundle.putInt(HexDecryptUtils.decrypt(new byte[]{}, 181), extraValue);
                        intent.putExtras(bundle);
                        appContext.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        // A failed web-view start returns false and does not try the other routes.
                        Logger.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{-8, -103, -9, -109, -6, -108, -13, -93,
                                        -62, -91, -64, -107, -31, -120, -28, -105}, 180),
                                HexDecryptUtils.decrypt(new byte[]{}, 152), e);
                        return false;
                    }
                }

                if (isWebUrl(url)) {
                    Logger.debug(HexDecryptUtils.decrypt(new byte[]{58, 91, 53, 81, 56, 86, 49, 97,
                                    0, 103, 2, 87, 35, 74, 38, 85}, 118),
                            HexDecryptUtils.decrypt(new byte[]{}, 129));
                    Context appContext = AppContext.getAppContext();
                    if (!TextUtils.isEmpty(url) && isWebUrl(url)) {
                        try {
                            Intent intent = new Intent();
                            intent.setData(Uri.parse(url));
                            intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 119));
                            // The three flags are FLAG_ACTIVITY_NEW_TASK,
                            // FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS and FLAG_ACTIVITY_MULTIPLE_TASK.
                            intent.addFlags(268435456);
                            intent.addFlags(8388608);
                            intent.addFlags(134217728);
                            appContext.startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            // On failure, control falls through to the final return false;
                            // launchIntent is not tried for this route.
                            Logger.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 237), Base64DecryptUtils.decrypt(new byte[]{}, 11), e);
                        }
                    }
                } else {
                    Logger.debug(HexDecryptUtils.decrypt(new byte[]{89, 56, 86, 50, 91, 53, 82, 2,
                                    99, 4, 97, 52, 64, 41, 69, 54}, 21),
                            Base64DecryptUtils.decrypt(new byte[]{}, 157));
                    Intent parsedIntent = null;
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            // Flags 0 parse the URL as an intent URI. A parse failure leaves
                            // parsedIntent null and the method returns false.
                            parsedIntent = Intent.parseUri(url, 0);
                        } catch (Exception e) {
                            Logger.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 98), e);
                        }
                    }
                    if (parsedIntent != null) {
                        // Adding BROWSABLE and clearing the component and selector leave target
                        // choice to intent resolution. Clearing the four grant flags stops the
                        // parsed URI from passing URI permissions to the launched activity.
                        parsedIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        parsedIntent.setComponent(null);
                        parsedIntent.setSelector(null);
                        parsedIntent.setFlags(parsedIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                        parsedIntent.addFlags(268435456);
                        // Delegates to launchIntent, which may pin a package among the resolvers
                        // before starting.
                        return launchIntent(parsedIntent);
                    }
                }
                return false;
            } catch (Exception e) {
                Logger.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 250), e);
                return false;
            }
        }
    }

    /**
     * This is a case-sensitive prefix test on the raw string; a null url throws
     * NullPointerException. openUrl calls it only after its empty check.
     */
    public static boolean isWebUrl(String url) {
        return url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 45)) || url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 191));
    }

    /**
     * Returns true only for an exact scheme match and a non-empty host ending in one of three
     * suffixes. A missing host, another scheme or any exception gives false.
     */
    public static boolean isTrustedUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            if (TextUtils.equals(uri.getScheme(), HexDecryptUtils.decrypt(new byte[]{}, 54))) {
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    return host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 51)) || host.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 186)) || host.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 194));
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            Logger.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 238), e);
            return false;
        }
    }
}
