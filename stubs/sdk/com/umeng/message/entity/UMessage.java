// Stand-in for the push SDK's UMessage: one push message parsed from its JSON.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The message JSON: {"msg_id": "...", "display_type": "notification" | "custom",
 * "body": {"title", "text", "ticker", "custom", "builder_id", "play_sound", "play_vibrate",
 * "play_lights"}, "extra": {"key": "value", ...}}. The play_* flags are true unless set to false;
 * extra is null when the message has none.
 */
public class UMessage {
	public static final String DISPLAY_TYPE_CUSTOM = "custom";

	public String msg_id;
	public String display_type;
	public String title;
	public String text;
	public String ticker;
	public String custom;
	public int builder_id;
	public boolean play_sound;
	public boolean play_vibrate;
	public boolean play_lights;
	public Map<String, String> extra;

	public UMessage(JSONObject json) throws JSONException {
		msg_id = json.getString("msg_id");
		display_type = json.getString("display_type");
		JSONObject body = json.getJSONObject("body");
		title = body.optString("title");
		text = body.optString("text");
		ticker = body.optString("ticker");
		custom = body.optString("custom");
		builder_id = body.optInt("builder_id");
		play_sound = body.optBoolean("play_sound", true);
		play_vibrate = body.optBoolean("play_vibrate", true);
		play_lights = body.optBoolean("play_lights", true);
		JSONObject extras = json.optJSONObject("extra");
		if (extras != null) {
			extra = new HashMap<String, String>();
			Iterator<String> keys = extras.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				extra.put(key, extras.getString(key));
			}
		}
	}
}
