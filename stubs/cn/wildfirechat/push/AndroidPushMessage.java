// Stand-in for the Wildfire IM SDK's AndroidPushMessage (not served by any registry): the JSON
// body of an IM push as it comes through a vendor push channel.
package cn.wildfirechat.push;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidPushMessage {
    public String sender;
    public String senderName;
    public int convType;
    public String target;
    public String targetName;
    public int line;
    public int cntType;
    public long serverTime;
    public int pushMessageType;
    public String pushContent;
    public int unReceivedMsg;

    /** Parses a push body; throws when it is not a JSON object. */
    public static AndroidPushMessage messageFromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        AndroidPushMessage m = new AndroidPushMessage();
        m.sender = o.optString("sender", null);
        m.senderName = o.optString("senderName", null);
        m.convType = o.optInt("convType");
        m.target = o.optString("target", null);
        m.targetName = o.optString("targetName", null);
        m.line = o.optInt("line");
        m.cntType = o.optInt("cntType");
        m.serverTime = o.optLong("serverTime");
        m.pushMessageType = o.optInt("pushMessageType");
        m.pushContent = o.optString("pushContent", null);
        m.unReceivedMsg = o.optInt("unReceivedMsg");
        return m;
    }
}
