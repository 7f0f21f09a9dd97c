/*
 * Holds one analytics event in eight public fields and renders them as a JSON string. The
 * constructor sets app, event name, device model and extra text; update later fills user, session,
 * channel and sequence. toJson reads all eight and returns an empty string if a JSONException
 * occurs.
 */
package ad.banner.manager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPayload {
    public int sequence;
    public String userId;
    public String appId;
    public String sessionId;
    public String channel;
    public String eventName;
    public String deviceModel;
    public String extra;

    public EventPayload(String appId, String eventName, String deviceModel, String extra) {
        this.appId = appId;
        this.eventName = eventName;
        this.deviceModel = deviceModel;
        this.extra = extra;
    }

    /**
     * Each call overwrites all four values, so one payload can be reused for a new sequence
     * without being rebuilt.
     */
    public void update(String userId, String sessionId, String channel, int sequence) {
        this.userId = userId;
        this.sessionId = sessionId;
        this.channel = channel;
        this.sequence = sequence;
    }

    public String getEventName() {
        return eventName;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only sequence is stored as a number; a field still null here, such as userId before
            // update runs, is omitted because put with a null value removes the key.
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 207), sequence);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 194), userId);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 230), sessionId);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 187), channel);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 157), appId);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 21), eventName);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 114), deviceModel);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 31), extra);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
