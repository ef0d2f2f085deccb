/*
 * Shows a gift message in a conversation and lets the user view or return the gift. onBind picks
 * the icon and title from the gift type and count, and sets two click listeners that capture that
 * type. One listener opens a gift dialog. The other calls sendMessageLw, which posts a gift of the
 * same type to the current chat target over HTTP. The HTTP result is turned into handler message
 * codes: 300 opens the dialog, 301 shows a toast, and 600 opens the wallet screen.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.R2;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.utils.OkHttpUtils;
import cn.brimetec.chat.kit.utils.ReleaseServesHost;
import cn.brimetec.chat.kit.utils.dialog.ShowLWDialog;
import cn.wildfirechat.message.LWMessageContent;
import cn.wildfirechat.remote.ChatManager;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@MessageContentType(LWMessageContent.class)
public class LWMessageContentViewHolder extends NormalMessageContentViewHolder {
    @BindView(R2.id.tv_lw_title)
    TextView mTextViewTitle;
    @BindView(R2.id.tv_lv_show)
    TextView mTextViewShow;
    @BindView(R2.id.iv_lw_icon)
    ImageView mImageViewIcon;
    @BindView(R2.id.btn_lw_hl)
    TextView mButtonHl;

    /**
     * The gift type is the index into this array, so the order of the entries decides which image
     * each type gets; valid types are 0 to 5.
     */
    private int[] lwIcons = new int[]{cn.brimetec.chat.kit.R.mipmap.lw01, cn.brimetec.chat.kit.R.mipmap.lw05, cn.brimetec.chat.kit.R.mipmap.lw06, cn.brimetec.chat.kit.R.mipmap.lw03, cn.brimetec.chat.kit.R.mipmap.lw04, cn.brimetec.chat.kit.R.mipmap.lw02};

    public LWMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);

    }

    @Override
    public void onBind(UiMessage message) {
        LWMessageContent lwMessageContent = (LWMessageContent) message.message.content;

        int type = lwMessageContent.getGiftType();

        int num = lwMessageContent.getGiftNum();
        // The bounds check stops an unknown type from throwing; for example, type 7 clears the
        // icon instead.
        if (type >= 0 && type < lwIcons.length) {
            mImageViewIcon.setImageResource(lwIcons[type]);
        } else {
            mImageViewIcon.setImageDrawable(null);
        }

        String str = "";

        // A type outside 0 to 5 falls to default and leaves the name empty, so the title shows
        // only the count.
        switch (type) {
            case 0:
                str = "玫瑰花";
                break;
            case 1:
                str = "棒棒糖";
                break;
            case 2:
                str = "眼镜";
                break;
            case 3:
                str = "小蛋糕";
                break;
            case 4:
                str = "玩具熊";
                break;
            case 5:
                str = "独角兽";
                break;
            default:
        }

        // A count of 0 is shown as 1, so a message without a count still reads as a single gift.
        if (num == 0) {
            num = 1;
        }

        mTextViewTitle.setText("送你" + num + "个" + str);

        ChatManager.Instance().setOnLWListener();


        // Listeners are set again on every bind, so a recycled view always acts on the type of the
        // message it now shows.
        mTextViewShow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    ShowLWDialog showLWDialog = new ShowLWDialog(fragment.getContext(), type);
                    showLWDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mButtonHl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Always sends exactly one gift, of the same type that was received.
                    sendMessageLw(type, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives the result codes from sendMessageLw's HTTP callback, so dialogs, toasts and
     * navigation happen here and not inside the callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 300:
                    int type = (int) msg.obj;
                    ShowLWDialog showLWDialog = new ShowLWDialog(fragment.getContext(), type);
                    showLWDialog.show();
                    ChatManager.Instance().setOnLWListener();
                    break;
                case 301:
                    String str = (String) msg.obj;
                    Toast.makeText(fragment.getContext(), str, Toast.LENGTH_LONG).show();
                    // Only an exact match with the insufficient-balance text leads on to the
                    // wallet; any other error text only shows the toast.
                    if ("余额不足".equals(str)) {
                        // Code 600 is posted 1000 ms later, so the wallet screen opens about one
                        // second after the toast appears.
                        handler.sendEmptyMessageDelayed(600, 1000);
                    }
                    break;
                case 600:
                    jumpMoney();
                    break;
            }
        }
    };

    private void sendMessageLw(int type, int giftNum) {
        String target = ChatManager.Instance().getTarget();
        String token = ChatManager.Instance().getAppToken();
        // With no target the method returns silently and shows no toast.
        if (TextUtils.isEmpty(target))
            return;
        // -1 marks a target that did not parse as an integer user id; that case goes to the
        // failure toast at the end of the method.
        int targetUserId = -1;
        try {
            targetUserId = Integer.parseInt(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (targetUserId != -1) {
            String url = ReleaseServesHost.getHost() + "/student/api/gift";
            Gson gson = new Gson();
            Map<String, Object> bodyMap = new HashMap<>();
            bodyMap.put("giftNum", giftNum);
            bodyMap.put("giftType", type);
            // The body holds giftNum, giftType, a fixed operationType of 0 and the numeric
            // targetUserId.
            bodyMap.put("operationType", 0);
            bodyMap.put("targetUserId", targetUserId);
            String json = gson.toJson(bodyMap);
            OkHttpUtils.getInstance().doPost(url, json, token, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure is reported through code 301 with the send-failed text, so
                    // it never leads to the wallet jump.
                    handler.obtainMessage(301, "礼物发送失败").sendToTarget();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String body = response.body().string();
                    // An empty body, or a body whose JSON fails to parse, sends no handler
                    // message, so the user sees no feedback.
                    if (!TextUtils.isEmpty(body)) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String code = jsonObject.getString("code");
                            Message message = Message.obtain();
                            // The code field "OK" becomes code 300 carrying the gift type; any
                            // other code becomes 301 carrying the server's msg field.
                            if ("OK".equals(code)) {
                                message.what = 300;
                                message.obj = type;
                            } else {
                                message.what = 301;
                                message.obj = jsonObject.getString("msg");
                            }
                            handler.sendMessage(message);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } else {
            Toast.makeText(fragment.getContext(), "礼物发送失败", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 跳转到钱包
     */
    private void jumpMoney() {
        Intent intent = new Intent();
        // The target activity is named by its class-name string, and the extra numberType is set
        // to 100 for that screen.
        intent.setClassName(fragment.getContext(), "com.renvovik.student.ui.activity.me.WalletActivity");
        intent.putExtra("numberType", 100);
        fragment.getContext().startActivity(intent);
    }
}
