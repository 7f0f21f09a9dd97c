// Stand-in for the mediation ad SDK's tracking action (the ad SDK can't be had here): the builder
// gathers the action, tag and trigger ids and the app's package into the action's JSON content.
package com.xiaomi.ad.mediation.internal.track;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAction {

    public static class Builder {
        private final JSONObject content = new JSONObject();

        public Builder(Application application) {
            put("packageName", application.getPackageName());
        }

        private Builder put(String key, String value) {
            try {
                content.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(key, e);
            }
            return this;
        }

        public Builder action(String action) {
            return put("action", action);
        }

        public Builder tagId(String tagId) {
            return put("tagId", tagId);
        }

        public Builder triggerId(String triggerId) {
            return put("triggerId", triggerId);
        }

        public BaseAction build() {
            return new BaseAction(content);
        }
    }

    public final JSONObject mContent;

    BaseAction(JSONObject content) {
        this.mContent = content;
    }
}
