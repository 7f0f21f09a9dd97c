/*
 * Produces an MD5 signature for a request. The hashed string joins decoded constant parts, the
 * URL, the method and the parameters sorted by name, followed by the secret.
 */
package app.net;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.http.StringPair;
import app.util.Md5Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**********************************************************************************************
 *
 * SignUtils
 *
 **********************************************************************************************/
public final class SignUtils {

    /**********************************************************************************************
     *
     * Method
     *
     **********************************************************************************************/
    // 加签操作
    public static String signParams(String url, String method, List<StringPair> params, String secret) {

        // 构建StringBuilder
        StringBuilder builder0 = new StringBuilder();
        StringBuilder builder1 = new StringBuilder();

        // With null params the URL and method are left out too, so the hash covers only the
        // decoded suffix and the secret.
        if(params != null) {

            builder0.append(HexDecryptUtils.decrypt(new byte[]{}, 9));
            builder0.append(Base64DecryptUtils.decrypt(new byte[]{}, 31));
            builder0.append(url);
            builder0.append(Base64DecryptUtils.decrypt(new byte[]{}, 98));
            builder0.append(method);
            builder0.append(HexDecryptUtils.decrypt(new byte[]{}, 209));

            // 按参数名去重的参数Map
            HashMap<String, StringPair> hashMap = new HashMap<>();
            List<String> keys = new ArrayList<>();

            for (StringPair pair : params) {

                if (pair == null || TextUtils.isEmpty(pair.getFirst())) {
                    continue;
                }

                String key = pair.getFirst();
                // A duplicate name keeps its first position in keys but the last pair's value. For
                // example, (b,2),(a,1),(b,3) gives keys [b, a] with b mapped to (b,3). Null pairs
                // and empty names are skipped.
                if (!hashMap.containsKey(key)) {

                    keys.add(key);
                }

                hashMap.put(key, pair);
            }

            // 利用Collections的sort方法来排序List
            Collections.sort(keys);
            // Sorting with String ordering makes the signature independent of input order, so the
            // example gives a=1 before b=3; uppercase names sort before lowercase.
            for (String key : keys) {

                if (builder1.length() > 0) {
                    builder1.append(Base64DecryptUtils.decrypt(new byte[]{}, 212));
                }

                builder1.append(URLEncoder.encode(key));
                builder1.append(Base64DecryptUtils.decrypt(new byte[]{}, 42));
                // The one-argument URLEncoder.encode uses the platform default charset.
                builder1.append(URLEncoder.encode((hashMap.get(key)).getSecond()));

            }
        }

        builder1.append(HexDecryptUtils.decrypt(new byte[]{}, 208));

        builder0.append(builder1).append(secret);


        // 输出MD5数据
        return Md5Utils.md5(builder0.toString());
    }

}
