/*
 * Picks which app should handle an implicit intent and pins the intent to that app's package.
 * resolveActivity queries the matching activities and chooses one. bindPackage writes the chosen
 * package into the intent, and matchesAuthority checks whether a resolved filter names the link's
 * host.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentResolver {

  public static ResolveInfo resolveActivity(Intent intent, Context context) {
    PackageManager pm = context.getPackageManager();
    // GET_RESOLVED_FILTER fills info.filter, which matchesAuthority reads for each candidate.
    List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent,
        PackageManager.GET_RESOLVED_FILTER);
    if (resolveInfoList == null) {
      return null;
    }
    if (resolveInfoList.size() == 1) {
      // A single handler is returned without any preference checks.
      return resolveInfoList.get(0);
    } else if (resolveInfoList.size() > 1) {
      //多个应用可处理时，依次按指定包名、域名匹配、另一指定包名、第一个结果的顺序选择
      Collections.sort(resolveInfoList, new ResolveInfo.DisplayNameComparator(pm));
      // The sort by display name makes the last fallback the alphabetically first handler; if
      // several entries share a preferred package, the last one in this order is kept.
      ResolveInfo resolveInfoMap = null;
      ResolveInfo resolveInfoNextup = null;
      for (ResolveInfo info : resolveInfoList) {
        if (TextUtils.equals(info.activityInfo.packageName, Base64DecryptUtils.decrypt(new byte[]{}, 246))) {
          resolveInfoNextup = info;
        } else if (TextUtils.equals(info.activityInfo.packageName, HexDecryptUtils.decrypt(new byte[]{}, 14))) {
          resolveInfoMap = info;
        }
      }
      // A match on the second package constant wins outright, before any host matching.
      if (resolveInfoMap != null) {
        return resolveInfoMap;
      }

      // Otherwise the first handler in sorted order whose filter lists the link's host is chosen;
      // the first package match is used only when no handler matches the host.
      boolean match = false;
      for (ResolveInfo info : resolveInfoList) {
        if (matchesAuthority(intent, info)) {
          match = true;
          resolveInfoMap = info;
          break;
        }
      }
      if (match && resolveInfoMap != null) {
        return resolveInfoMap;
      }

      if (resolveInfoNextup != null) {
        return resolveInfoNextup;
      }
      return resolveInfoList.get(0);
    } else {
      // An empty result gives null, and bindPackage then leaves the intent unchanged.
      return null;
    }
  }

  /**
   * 尝试DeepLink应用寻址，以确定启动的应用
   *
   * @param intent  intent
   * @param context context
   */
  public static void bindPackage(Intent intent, Context context) {
    // Intents without a scheme, such as a package launch intent, are left untouched.
    if (intent == null || intent.getScheme() == null) {
      return;
    }
    ResolveInfo resolveInfo = resolveActivity(intent, context);
    if (resolveInfo == null) {
      return;
    }
    // Changes the intent in place; when nothing resolves, its package stays unset.
    intent.setPackage(resolveInfo.activityInfo.packageName);
  }


  /**
   * 是否匹配authority数据
   *
   * @param intent   {@link Intent}
   * @param resolve  resolveInfo
   * @return true表示匹配，false表示不匹配
   */
  public static boolean matchesAuthority(Intent intent, ResolveInfo resolve) {
    final Uri data = intent.getData();
    if (data == null) {
      return false;
    }
    // hasDataAuthority alone is not enough: some authority entry's host must also equal the URI
    // host as an exact string.
    if (resolve.filter.hasDataAuthority(data)) {
      Iterator<IntentFilter.AuthorityEntry> iterator = resolve.filter.authoritiesIterator();
      while (iterator != null && iterator.hasNext()) {
        IntentFilter.AuthorityEntry authorityEntry = iterator.next();
        if (TextUtils.equals(authorityEntry.getHost(), data.getHost())) {
          return true;
        }
      }
    }
    return false;
  }
}
