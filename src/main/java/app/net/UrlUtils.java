/*
 * Inspects and rewrites URL query strings. It checks whether a URL carries any of a list of
 * parameter names, joins name/value pairs into a URL-encoded query string, and substitutes values
 * through a regular expression built around each key. replaceAllParams applies replaceValue once
 * per map entry, and each call works on the previous result.
 */
package app.net;

import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.http.StringPair;
import app.util.Logger2;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**********************************************************************************************
 *
 * UrlUtils
 *
 **********************************************************************************************/
public class UrlUtils {

    /**********************************************************************************************
     *
     * Method
     *
     **********************************************************************************************/
    public static boolean hasAnyQueryParam(String url, List<String> keywordsList) {

        // An empty URL or an empty or null keyword list gives false without parsing.
        if (TextUtils.isEmpty(url) || keywordsList == null || keywordsList.isEmpty()) {
            return false;
        } else {

            // 变量
            boolean has = false;
            Uri uri = null;

            try {
                uri = Uri.parse(url);

            } catch (Exception e) {

            }

            if (uri == null) {
                return false;
            }

            Set<String> set = uri.getQueryParameterNames();

            if(set != null && !set.isEmpty()) {

                for (String parameter : keywordsList){

                    if (set.contains(parameter)){
                        has = true;
                        break;
                    }
                }
            }

            return has;
        }
    }

    // 构建查询字符
    public static String buildQueryString(List<StringPair> stringsList) {

       StringBuffer sb = new StringBuffer();


        if (stringsList != null) {

            for (StringPair stringPair : stringsList) {

                try {


                    // A pair with a null value is left out entirely rather than written with an
                    // empty value.
                    if (stringPair.getSecond() == null) {
                        continue;
                    }

                    sb.append(URLEncoder.encode(stringPair.getFirst(), Base64DecryptUtils.decrypt(new byte[]{}, 25)));
                    sb.append(HexDecryptUtils.decrypt(new byte[]{}, 87));
                    sb.append(URLEncoder.encode(stringPair.getSecond(), HexDecryptUtils.decrypt(new byte[]{}, 35)));
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 136));

                } catch (Exception e) {

                    // 捕获异常
                    String tag = Base64DecryptUtils.decrypt(new byte[]{}, 137);
                    String extra = HexDecryptUtils.decrypt(new byte[]{}, 238) + e.toString();
                    Logger2.logInfo(tag, extra);

                    // 数据不正常
                    String tag1 = Base64DecryptUtils.decrypt(new byte[]{}, 155);
                    String extra1 = Base64DecryptUtils.decrypt(new byte[]{}, 67) + stringPair.toString();
                    Logger2.logInfo(tag1, extra1);

                    // One pair that fails to encode discards the whole query, which returns null
                    // after the error and the pair are logged.
                    return null;
                }
            }
        }

         // Drops the final character of the built string. The length check makes an empty list, or
         // one with every pair skipped, return an empty string.
         if (sb.length() > 0){
             sb.deleteCharAt(sb.length() - 1);
         }

         return sb.toString();
    }

    public static String replaceValue(String url, String key, String value) {

        // URL为空
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        if (TextUtils.isEmpty(key)) {
            return url;
        }

        // 去除首尾空白
        String trimmedUrl = url.trim();
        String trimmedKey = key.trim();

        // 重新判断
        if (TextUtils.isEmpty(trimmedUrl) || TextUtils.isEmpty(trimmedKey)) {
            // Every blank-input case returns the url untrimmed, while a completed replacement
            // returns the trimmed url.
            return url;
        }

        // 获取取代字符
        String regex = HexDecryptUtils.decrypt(new byte[]{}, 156) + trimmedKey + HexDecryptUtils.decrypt(new byte[]{}, 238);
        String replacement = trimmedKey + Base64DecryptUtils.decrypt(new byte[]{}, 207) + value;
        // The key goes into the pattern as regex text, so characters such as '.' or '[' keep their
        // regex meaning. In the replacement, '$' and '\' in value act as group references and
        // escapes, and a null value is written as "null".
        url =  trimmedUrl.replaceAll(regex, replacement);

        return url;
    }

    public static String replaceAllParams(String url, Map<String, String> stringMap) {

        // URL为空
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        if (stringMap == null || stringMap.isEmpty()) {
            return url;
        }

        Iterator iterator = stringMap.entrySet().iterator();

        // 循环执行
        while (iterator.hasNext()) {

            // Entries are applied in the map's iteration order, and each replacement sees the
            // earlier results; a null or blank key is returned unchanged by replaceValue's empty
            // check.
            Map.Entry<String, String> entry = (Map.Entry) iterator.next();
            if (entry == null) {
                continue;
            }

            url = replaceValue(url, entry.getKey(), entry.getValue());
        }

        return url;
    }

}
