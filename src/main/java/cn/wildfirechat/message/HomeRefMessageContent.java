/*
 * Carries the same six fields as the type 1009 content, but under type 1010 with the Transparent
 * flag, using identical JSON keys in searchableContent and the same parcel order. Unlike its
 * sibling, decode treats every string key as optional, so a payload missing any of them yields
 * null for that field instead of stopping the read. encode writes JSON only once mId differs from
 * -1.
 */
package cn.wildfirechat.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.MessagePayload;
import cn.wildfirechat.message.core.PersistFlag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type 1010 uses PersistFlag.Transparent, unlike the Persist_And_Count flag of types 1008 and
 * 1009.
 */
@ContentTag(type = 1010, flag = PersistFlag.Transparent)
public class HomeRefMessageContent extends MessageContent {
    /**
     * -1 means no id: encode then writes no JSON, and a payload without searchableContent leaves
     * it at -1.
     */
    private int mId=-1;
    private int mUserId = -1;
    private String nickName;
    private String avatar;
    private String contextData;
    private String smallIcon;

    public HomeRefMessageContent() {

    }

    public HomeRefMessageContent(int mId, int mUserId, String nickName, String avatar, String contextData, String smallIcon) {
        this.mId = mId;
        this.mUserId = mUserId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.contextData = contextData;
        this.smallIcon = smallIcon;
    }

    /**
     * Must read the superclass part and then the six fields in the exact order writeToParcel
     * writes them.
     */
    protected HomeRefMessageContent(Parcel in) {
        super(in);
        mId = in.readInt();
        mUserId = in.readInt();
        nickName = in.readString();
        avatar = in.readString();
        contextData = in.readString();
        smallIcon = in.readString();
    }

    public int getmId() {
        return mId;
    }

    public int getmUserId() {
        return mUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContextData() {
        return contextData;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    @Override
    public MessagePayload encode() {
        MessagePayload payload = super.encode();
        // Example: mId 3, mUserId 9, nickName "n" and the other strings null encode as
        // {"mId":3,"mUserId":9,"nickName":"n"}.
        if (mId!=-1) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mId", mId);
                jsonObject.put("mUserId", mUserId);
                // A null string value removes its key, and decode then reads that field as
                // null.
                jsonObject.put("nickName", nickName);
                jsonObject.put("avatar", avatar);
                jsonObject.put("contextData", contextData);
                jsonObject.put("smallIcon", smallIcon);
                payload.searchableContent = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return payload;
    }

    @Override
    public void decode(MessagePayload payload) {
        String searchableContent = payload.searchableContent;
        if (!TextUtils.isEmpty(searchableContent)) {
            try {
                JSONObject jsonObject = new JSONObject(searchableContent);
                // Only the two ids are required: a missing mId throws before anything changes,
                // while a missing mUserId leaves the new mId alongside the old values of every
                // other field.
                mId = jsonObject.getInt("mId");
                mUserId = jsonObject.getInt("mUserId");
                // optString with a null fallback returns null for an absent key, matching the keys
                // encode leaves out for null strings.
                nickName = jsonObject.optString("nickName", null);
                avatar = jsonObject.optString("avatar", null);
                contextData = jsonObject.optString("contextData", null);
                smallIcon = jsonObject.optString("smallIcon", null);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass is written first to match super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(mId);
        dest.writeInt(mUserId);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeString(contextData);
        dest.writeString(smallIcon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<HomeRefMessageContent> CREATOR = new Parcelable.Creator<HomeRefMessageContent>() {
        @Override
        public HomeRefMessageContent createFromParcel(Parcel in) {
            return new HomeRefMessageContent(in);
        }

        @Override
        public HomeRefMessageContent[] newArray(int size) {
            return new HomeRefMessageContent[size];
        }
    };

    @Override
    public String digest(Message message) {
        // Same fixed label as the type 1009 content, whatever the message.
        return "[分享]";
    }
}
