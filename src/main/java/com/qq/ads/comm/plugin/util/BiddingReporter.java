/*
 * Sends bidding result and bidding action reports for ads. Each report is first logged through
 * ReportManager and then, unless it is a duplicate, sent as a request to a URL whose placeholders
 * are filled with an encrypted value. reportBidResult and reportBidAction share reportedKeys:
 * after running, each records a key made of the ad slot id plus the bidding hash code. When the
 * config switch reads 1, a later call with the same key stops right after the event log. Numbers
 * are encrypted through ReportJsonBuilder.compressToBase64 via encodeIntValue, and tokenMap keeps
 * such encoded values per token.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.report.AdReportInfo;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.manager.AdServiceHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 竞胜上报。
 */
public class BiddingReporter {
  public static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 41);
  /**
   * Maps a token to its encoded error code; putEncodedToken fills it and removeToken drains it,
   * and a repeated token overwrites its earlier value.
   */
  public static final Map<String, String> tokenMap = new HashMap<String, String>();
  /**
   * Holds keys from buildReportKey; this class only adds to it, so a slot and bidding pair stays
   * marked as reported from then on.
   */
  public static final Set<String> reportedKeys = new HashSet<String>();

  /**
   * 给bidding上报竞价结果。开关打开时，同一广告位和bidding只上报一次。
   *
   * @param errorCode        加密后替换到上报url中的值
   * @param bid              结果类型
   * @param token            广告的token
   * @param posId            广告位id
   * @param adItem           用于替换上报url的广告。可以为null
   * @param adReportInfo     上报数据
   * @param bidding          bidding
   */
  public static void reportBidResult(int errorCode, int bid, String token, String posId, AdItem adItem,
                                     AdReportInfo adReportInfo, IBidding bidding) {
    // Event 1408005 is logged on every call, including calls that are then skipped as duplicates.
    ReportManager.report(1408005, adReportInfo, bid);

    // The key is checked only when the switch is on; bidding must be non-null, because
    // buildReportKey calls its hashCode.
    boolean reported = isSwitchEnabled() && isReported(posId, bidding);
    if (reported) {
      Logger2.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 245));
      return;
    }
    Logger2.debug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 50), errorCode, bid, token, posId);
    // Only bid 1 with an ad reaches the ad's result URL; bids 2, 3, 4 and 10001 without an ad send
    // a failure code instead (5051 for 2, 5052 for the rest), and any other combination sends
    // nothing.
    switch (bid) {
      case 1:
        if (adItem != null) {
          replaceTemplateUrl(adItem.getBidResultUrl(), token, errorCode);
        }
        break;
      case 2:
        if (adItem == null) {
          reportFailure(posId, 5051);
        }
        break;
      case 3:
      case 4:
      case 10001:
        if (adItem == null) {
          reportFailure(posId, 5052);
        }
        break;
      default:
        break;
    }

    // The key is recorded even when the switch is off, so turning the switch on later still
    // suppresses repeats for slots already seen.
    reportedKeys.add(buildReportKey(posId, bidding));
  }

  /**
   * 上报广告行为。开关打开时，同一广告位和bidding只上报一次。
   *
   * @param action       上报类型
   * @param adItem       广告对象
   * @param posId        广告位id
   * @param adReportInfo 上报实体类
   * @param bidding      bidding
   */
  public static void reportBidAction(int action, AdItem adItem, String posId, AdReportInfo adReportInfo, IBidding bidding) {
    ReportManager.report(1408004, adReportInfo);

    boolean reported = isSwitchEnabled() && isReported(posId, bidding);
    if (reported) {
      Logger2.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 180));
      return;
    }

    if (adItem != null) {
      // The action code is what gets encrypted into the action URL, passed through the errorCode
      // parameter.
      replaceUrlToken(adItem.getBidActionUrl(), action);
    }

    reportedKeys.add(buildReportKey(posId, bidding));
  }

  /**
   * 将状态码加密成字符串，放到map中。
   */
  public static void putEncodedToken(String token, int errorCode) {
    // Null or empty tokens are ignored, and an encryption failure leaves the map unchanged.
    if (TextUtils.isEmpty(token)) {
      return;
    }
    try {
      String originValue = encodeIntValue(errorCode);
      Logger2.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 130), originValue);
      tokenMap.put(token, originValue);
    } catch (CryptoUtils.CryptoException e) {
      Logger2.debug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 214) + e.getMessage(), e);
    }
  }

  /**
   * 将tokenMap中的某一项移除。
   */
  public static String removeToken(String token) {
    // Returns the stored encoded value, or null when the token was never put or has already been
    // removed.
    return tokenMap.remove(token);
  }

  public static String encodeIntValue(int value) throws CryptoUtils.CryptoException {
    // Encrypts the decimal text of the value, so for example 5051 is encrypted as the string
    // "5051"; a CryptoException reaches the caller.
    return ReportJsonBuilder.compressToBase64(String.valueOf(value));
  }

  /**
   * 替换Url中的占位符后再请求上报
   *
   * @param url       上报url
   * @param errorCode 加密后替换到url中的值
   */
  public static void replaceUrlToken(String url, int errorCode) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    try {
      String encodedValue = encodeIntValue(errorCode);
      Logger2.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 138), errorCode, encodedValue);
      // Every occurrence of the placeholder is replaced; if encryption throws, no request is made.
      RequestUtil.request(url.replace(HexDecryptUtils.decrypt(new byte[]{}, 42), encodedValue), true);
    } catch (CryptoUtils.CryptoException e) {
      Logger2.debug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 66) + e.getMessage(), e);
    }
  }

  /**
   * 替换模板中的占位符后再请求上报。
   *
   * @param templateUrl 模板
   * @param token       token
   * @param errorCode   加密后替换到模板中的值
   */
  public static void replaceTemplateUrl(String templateUrl, String token, int errorCode) {
    if (TextUtils.isEmpty(templateUrl)) {
      return;
    }
    try {
      String encodedErrorCode = encodeIntValue(errorCode);
      Logger2.debug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 194), errorCode, encodedErrorCode, token);
      templateUrl = templateUrl.replace(HexDecryptUtils.decrypt(new byte[]{}, 66), encodedErrorCode);
      // token must be non-null here, because String.replace rejects a null replacement; the next
      // line swaps one fixed decoded string for another.
      templateUrl = templateUrl.replace(HexDecryptUtils.decrypt(new byte[]{}, 242), token);
      templateUrl = templateUrl.replace(Base64DecryptUtils.decrypt(new byte[]{}, 189), HexDecryptUtils.decrypt(new byte[]{}, 181));

      RequestUtil.request(templateUrl, true);
    } catch (CryptoUtils.CryptoException e) {
      Logger2.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 43) + e.getMessage(), e);
    }
  }

  /**
   * 开关打开时，同一广告位和bidding只上报一次。
   *
   * @return 开关是否打开
   */
  public static boolean isSwitchEnabled() {
    return AdServiceHolder.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 38), 0) == 1;
  }

  /**
   * 将广告位id和错误码替换到模板中后再请求上报
   *
   * @param posId     广告位id
   * @param errorCode 错误码
   */
  public static void reportFailure(String posId, int errorCode) {
    // The template and both placeholders are decoded constants; the slot id and then the decimal
    // error code are substituted before the request.
    String url = TokenHelper.replaceToken(HexDecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 215), posId);
    url = TokenHelper.replaceToken(url, HexDecryptUtils.decrypt(new byte[]{}, 233), String.valueOf(errorCode));
    Logger2.debug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 25), url);
    RequestUtil.request(url, true);
  }

  public static boolean isReported(String posId, IBidding bidding) {
    return reportedKeys.contains(buildReportKey(posId, bidding));
  }

  public static String buildReportKey(String posId, IBidding bidding) {
    // Plain concatenation, e.g. slot "100" with hash code 42 gives "10042".
    return (posId + bidding.hashCode());
  }
}
