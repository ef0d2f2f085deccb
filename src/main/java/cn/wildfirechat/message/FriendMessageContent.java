/*
 * Carries a shared-profile chat message, content type 1009, holding two integer ids and four
 * strings. encode packs these fields into a JSON object in the payload's searchableContent, and
 * decode reads the same keys back, so both methods must keep matching key names. writeToParcel and
 * the Parcel constructor move the same six fields between processes in a fixed order. A content
 * whose mId is still -1 encodes only what the superclass writes.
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
 * Content type 1009 with the Persist_And_Count flag; the sibling classes here use 1008 and 1010.
 */
@ContentTag(type = 1009, flag = PersistFlag.Persist_And_Count)
public class FriendMessageContent extends MessageContent {
    /**
     * -1 marks an unset id: encode skips the JSON while mId keeps this value, and decode leaves
     * both ids at -1 when searchableContent is empty.
     */
    private int mId=-1;
    private int mUserId = -1;
    private String nickName;
    private String avatar;
    private String contextData;
    private String smallIcon;

    public FriendMessageContent() {

    }

    public FriendMessageContent(int mId, int mUserId, String nickName, String avatar, String contextData, String smallIcon) {
        this.mId = mId;
        this.mUserId = mUserId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.contextData = contextData;
        this.smallIcon = smallIcon;
    }

    /**
     * Reads in exactly the order writeToParcel writes: the superclass part first, then mId,
     * mUserId, nickName, avatar, contextData, smallIcon; adding a field means changing both
     * methods in step.
     */
    protected FriendMessageContent(Parcel in) {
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
        // Example: new FriendMessageContent(7, 42, "n", null, "c", "i") yields
        // {"mId":7,"mUserId":42,"nickName":"n","contextData":"c","smallIcon":"i"}, with no avatar
        // key.
        if (mId!=-1) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mId", mId);
                jsonObject.put("mUserId", mUserId);
                // org.json drops a key whose value is null, so a null string field is omitted;
                // decode reads the avatar (null when the author has none) with optString, and
                // getString throws for the others.
                jsonObject.put("nickName", nickName);
                jsonObject.put("avatar", avatar);
                jsonObject.put("contextData", contextData);
                jsonObject.put("smallIcon", smallIcon);
                // searchableContent receives the whole JSON text; if a JSONException is thrown, it
                // stays as the superclass set it.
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
        // A null or empty string skips parsing and keeps the current field values.
        if (!TextUtils.isEmpty(searchableContent)) {
            try {
                JSONObject jsonObject = new JSONObject(searchableContent);
                // Fields are assigned in order, so when a getter throws partway through, earlier
                // fields hold new values and later ones keep their old values; the catch only
                // prints the stack trace.
                mId = jsonObject.getInt("mId");
                mUserId = jsonObject.getInt("mUserId");
                nickName = jsonObject.getString("nickName");
                avatar = jsonObject.optString("avatar", null);
                contextData = jsonObject.getString("contextData");
                smallIcon = jsonObject.getString("smallIcon");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first because the Parcel constructor calls super(in) before reading
        // these six values.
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

    public static final Parcelable.Creator<FriendMessageContent> CREATOR = new Parcelable.Creator<FriendMessageContent>() {
        @Override
        public FriendMessageContent createFromParcel(Parcel in) {
            return new FriendMessageContent(in);
        }

        @Override
        public FriendMessageContent[] newArray(int size) {
            return new FriendMessageContent[size];
        }
    };

    @Override
    public String digest(Message message) {
        // One fixed label for every message, ignoring the argument and all fields.
        return "[分享]";
    }
}
