/*
 * Carries a gift message, content type 1008, made of a gift type and a count. encode stores both
 * as JSON in searchableContent, decode reads them back from there, and the parcel methods copy the
 * same two ints in order.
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

@ContentTag(type = 1008, flag = PersistFlag.Persist_And_Count)
public class LWMessageContent extends MessageContent {
    /**
     * Both default to 0, and a gift type of 0 still passes encode's -1 check, so a default-built
     * content encodes {"giftType":0,"giftNum":0}.
     */
    private int giftType = 0;
    private int giftNum=0;

    public LWMessageContent() {

    }

    /**
     * Reads giftType then giftNum after the superclass part, the order writeToParcel uses.
     */
    protected LWMessageContent(Parcel in) {
        super(in);
        giftType = in.readInt();
        giftNum = in.readInt();
    }

    public LWMessageContent(int giftType, int giftNum){
        this.giftType = giftType;
        this.giftNum = giftNum;
    }

    public int getGiftType() {
        return giftType;
    }

    public int getGiftNum() {
        return giftNum;
    }

    @Override
    public MessagePayload encode() {
        MessagePayload payload = super.encode();
        // Only a giftType of -1 skips the JSON; for example, new LWMessageContent(2, 5) encodes
        // {"giftType":2,"giftNum":5}.
        if (giftType!=-1) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("giftType", giftType);
                jsonObject.put("giftNum", giftNum);
                // Mended: the gift was written into binaryContent while decode() reads
                // searchableContent, so every received gift read as one rose.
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
        // With no searchableContent both fields keep their values, which is 0 and 0 for a
        // default-built instance.
        if (!TextUtils.isEmpty(searchableContent)) {
            try {
                JSONObject jsonObject = new JSONObject(searchableContent);
                // If giftNum is missing, giftType is already updated when getInt throws, and the
                // catch only logs.
                giftType = jsonObject.getInt("giftType");
                giftNum = jsonObject.getInt("giftNum");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(giftType);
        dest.writeInt(giftNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LWMessageContent> CREATOR = new Parcelable.Creator<LWMessageContent>() {
        @Override
        public LWMessageContent createFromParcel(Parcel in) {
            return new LWMessageContent(in);
        }

        @Override
        public LWMessageContent[] newArray(int size) {
            return new LWMessageContent[size];
        }
    };

    @Override
    public String digest(Message message) {
        // Fixed label for every gift message, whatever its type and count.
        return "[礼物]";
    }
}
