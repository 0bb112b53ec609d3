package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Umeng push's message (not served by Maven Central): the message JSON as the push
 * service sends it, {"display_type", "body": {"title", "text", "after_open", "url", "activity",
 * "custom"}, "extra": {...}}, read into fields.
 */
public class UMessage {

    public static final String DISPLAY_TYPE_NOTIFICATION = "notification";
    public static final String DISPLAY_TYPE_CUSTOM = "custom";
    public static final String NOTIFICATION_GO_APP = "go_app";
    public static final String NOTIFICATION_GO_URL = "go_url";
    public static final String NOTIFICATION_GO_ACTIVITY = "go_activity";
    public static final String NOTIFICATION_GO_CUSTOM = "go_custom";

    public String display_type;
    public String title;
    public String text;
    public String after_open;
    public String url;
    public String activity;
    public String custom;
    public Map<String, String> extra = new HashMap<>();

    private final JSONObject raw;

    /**
     * Reads only the fields listed here; Umeng's UMessage also parses the message id, ticker,
     * sound and vibration settings among others.
     */
    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        display_type = json.optString("display_type", DISPLAY_TYPE_NOTIFICATION);
        JSONObject body = json.optJSONObject("body");
        if (body != null) {
            title = body.optString("title");
            text = body.optString("text");
            after_open = body.optString("after_open", NOTIFICATION_GO_APP);
            url = body.optString("url");
            activity = body.optString("activity");
            custom = body.optString("custom");
        } else {
            after_open = NOTIFICATION_GO_APP;
        }
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            Iterator<String> keys = extras.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extras.getString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
