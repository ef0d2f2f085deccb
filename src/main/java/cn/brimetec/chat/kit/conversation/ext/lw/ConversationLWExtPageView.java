/*
 * Shows a gift panel inside a chat, with six gift slots, a count picker, a balance label, a send
 * button and a top-up link, and talks to the gift server over HTTP. init reads the chat target and
 * app token from ChatManager, wires the clickable views to this view's onClick, then fires the
 * gift-config and wallet requests. The HTTP callbacks never touch views; they post Messages to the
 * handler, which fills labels, shows the sent-gift dialog, refreshes the balance or opens the
 * wallet screen. Picking a slot stores its index in indexClick, and the send button posts that
 * index with the chosen count.
 */
package cn.brimetec.chat.kit.conversation.ext.lw;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.conversation.ext.lw.bean.GifItemBean;
import cn.brimetec.chat.kit.conversation.ext.lw.bean.WalletInfoBean;
import cn.brimetec.chat.kit.utils.OkHttpUtils;
import cn.brimetec.chat.kit.utils.ReleaseServesHost;
import cn.brimetec.chat.kit.utils.dialog.ShowLWDialog;
import cn.wildfirechat.remote.ChatManager;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationLWExtPageView extends LinearLayout implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Number of extensions one page takes from the list; the adapter slices by it and onClick uses
     * it to turn a slot into a list-wide index, e.g. page 1, slot 3 gives 1 * 8 + 3 = 11.
     */
    public static final int EXT_PER_PAGE = 8;

    private String TAG = "ConversationLWExtPageView";
    /**
     * Position of this page in the pager, set by the adapter right after construction; only used
     * to compute the index passed to the listener.
     */
    private int pageIndex;
    private OnExtViewClickListener listener;
    /**
     * Tag of the last clicked view; onClick reads the slot number from it.
     */
    private String tag;
    /**
     * Chat target read once in init; sendMessageLw parses it as the numeric id of the receiving
     * user.
     */
    private String target;
    private TextView mTextViewPay;
    private TextView mButton;
    private TextView mButtonSelect;
    private TextView mTExtViewBalance;


    private TextView mTextViewLW0;
    private TextView mTextViewLW1;
    private TextView mTextViewLW2;
    private TextView mTextViewLW3;
    private TextView mTextViewLW4;
    private TextView mTextViewLW5;
    private TextView mTextViewTitle0, mTextViewTitle1, mTextViewTitle2, mTextViewTitle3, mTextViewTitle4, mTextViewTitle5;
    private RelativeLayout mRelativeLayout0, mRelativeLayout1, mRelativeLayout2, mRelativeLayout3, mRelativeLayout4, mRelativeLayout5;
    private PopupMenu mPopupMenu;
    private SubMenu mSubMenu;
    /**
     * Text of the last popup menu item picked, parsed as the gift count on send; null until a menu
     * item is chosen.
     */
    private String title;
    /**
     * Last balance reported by the wallet request; only the handler writes it.
     */
    private int balance = 0;
    /**
     * Token passed with every request; read from ChatManager in init.
     */
    String appToken = "";
    /**
     * Gift config from the server; entry i describes slot i.
     */
    private List<GifItemBean.ListBean> listBeans;


    /**
     * Built with no Looper argument, so it is bound to the looper of the thread that constructs
     * the view and its cases run there, which lets them update views safely from HTTP results.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //余额查询接口返回
                case 100:
                    // Case 100 carries the WalletInfoBean decoded by balanceQuery.
                    WalletInfoBean walletInfoBean = (WalletInfoBean) msg.obj;
                    balance = walletInfoBean.getBalance();
                    if (mTExtViewBalance != null) {
                        mTExtViewBalance.setText(balance + "");
                    }
                    break;
                //礼物配置接口返回
                case 200:
                    GifItemBean gifItemBean = (GifItemBean) msg.obj;
                    // Case 200 carries the GifItemBean decoded by request; a null list leaves the
                    // slot labels as the layout set them.
                    listBeans = gifItemBean.getList();
                    if (listBeans != null) {
                        // Entry i fills slot i through the parallel lists built in init, e.g. an
                        // entry with price 10 makes its slot read "10coin".
                        for (int i = 0; i < listBeans.size(); i++) {
                            GifItemBean.ListBean listBean = listBeans.get(i);
                            String name = listBean.getName();
                            int price = listBean.getPrice();
                            balanceView.get(i).setText(price + "coin");
                            titleNameView.get(i).setText(name);
                        }
                    }
                    break;
                //礼物发送成功
                case 300:
                    // Case 300 carries the slot index that sendMessageLw was given as giftType.
                    int giftType = (int) msg.obj;
                    ShowLWDialog showLWDialog = new ShowLWDialog(getContext(), giftType);
                    showLWDialog.show();
                    // Re-queries so the label shows the balance the server holds after the send.
                    balanceQuery();
                    break;
                //礼物发送失败。msg消息异常
                case 301:

                    // Case 301 carries either the server's msg text or the fixed failure text from
                    // onFailure.
                    String msgStr = (String) msg.obj;
                    Toast.makeText(getContext(), msgStr, Toast.LENGTH_LONG).show();
                    // Only this exact server message schedules case 600 one second later, so the
                    // toast shows before the wallet screen opens.
                    if ("余额不足".equals(msgStr)) {
                        handler.sendEmptyMessageDelayed(600, 1000);
                    }
                    break;

                //余额不足页面跳转
                case 600:
                    jumpMoney();
                    break;


            }
        }
    };
    /**
     * Slot containers, labels and titles are kept in three lists filled in the same order in init,
     * so index i in each refers to the same slot.
     */
    private List<View> relativeView = new ArrayList<>();
    private List<TextView> balanceView = new ArrayList<>();
    private List<TextView> titleNameView = new ArrayList<>();

    public ConversationLWExtPageView(Context context) {
        super(context);
        init(context);
    }

    public ConversationLWExtPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConversationLWExtPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConversationLWExtPageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Fetches the gift config; the body's data field is decoded to GifItemBean and posted as code
     * 200, and a failure is only logged.
     */
    private void request() {
        String host = ReleaseServesHost.getHost();
        String url = host + "/student/api/gift/config";

        OkHttpUtils.getInstance().doGet(url, appToken, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.d(TAG, "Object---" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in res for logging and parsing.
                String res = response.body().string();
                Log.d(TAG, "Object---" + call + "response---->" + res);
                String json = res;
                // An empty body posts nothing, so the slot labels keep their current text.
                if (!TextUtils.isEmpty(res)) {

                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // If the body is not a JSON object with a data field, json stays the whole
                        // body and Gson tries to parse that instead.
                        json = jsonObject.getString("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Gson gson = new Gson();
                    GifItemBean gifItemBean = gson.fromJson(json, GifItemBean.class);
                    Message message = Message.obtain();
                    message.obj = gifItemBean;
                    message.what = 200;
                    handler.sendMessage(message);
                }
            }
        });

    }

    /**
     * Same request pattern as request, for the wallet: data is decoded to WalletInfoBean and
     * posted as code 100.
     */
    private void balanceQuery() {
        String host = ReleaseServesHost.getHost();
        String url = host + "/student/api/wallet";

        OkHttpUtils.getInstance().doGet(url, appToken, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "Object---" + e);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String res = response.body().string();
                Log.d(TAG, "Object---" + call + "response---->" + res);
                String json = res;
                if (!TextUtils.isEmpty(res)) {

                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        json = jsonObject.getString("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Gson gson = new Gson();
                    WalletInfoBean walletInfoBean = gson.fromJson(json, WalletInfoBean.class);
                    Message message = Message.obtain();
                    message.obj = walletInfoBean;
                    message.what = 100;
                    handler.sendMessage(message);
                }


            }
        });

    }

    /**
     * Posts giftCount gifts of giftType to the chat target; giftType is the slot index chosen in
     * onClick.
     */
    private void sendMessageLw(int giftType, int giftCount) {
        // With no target there is no receiver, so the method returns without a request or a toast.
        if (TextUtils.isEmpty(target)) {
            return;
        }

        String host = ReleaseServesHost.getHost();
        // -1 marks a target that could not be parsed as a number; such a target shows a failure
        // toast and sends no request.
        int giftId = -1;
        try {
            giftId = Integer.parseInt(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (giftId != -1) {
            String url = host + "/student/api/gift";

            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("giftNum", giftCount);
            map.put("giftType", giftType);
            map.put("operationType", 0);
            map.put("targetUserId", giftId);
            String giftStr = gson.toJson(map);
            // Kept for the callback so a success message can tell the dialog which gift was sent.
            final int finalGiftType = giftType;
            OkHttpUtils.getInstance().doPost(url, giftStr, appToken, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "Object---" + e);
                    // A transport failure posts the fixed failure text to case 301.
                    handler.obtainMessage(301, "礼物发送失败").sendToTarget();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    String res = response.body().string();
                    Log.d(TAG, "Object---" + call + "response---->" + res);
                    if (!TextUtils.isEmpty(res)) {

                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            String code = jsonObject.getString("code");
                            Message message = Message.obtain();
                            // Code "OK" posts case 300 with the gift type; any other code posts
                            // the server's msg to case 301. A body that is not JSON or lacks these
                            // fields is only logged and posts nothing.
                            if ("OK".equals(code)) {
                                message.what = 300;
                                message.obj = finalGiftType;
                            } else {
                                String msg = jsonObject.getString("msg");
                                message.what = 301;
                                message.obj = msg;
                            }
                            handler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        } else {
            // Runs on the thread that called sendMessageLw, the click thread, so a toast can be
            // shown directly.
            Toast.makeText(getContext(), "礼物发送失败", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Order matters: target and token are read before the requests that use them, and the slot
     * lists are filled before any click or config reply can index them.
     */
    private void init(Context context) {
        target = ChatManager.Instance().getTarget();
        appToken = ChatManager.Instance().getAppToken();
        // Inflated without attaching so the child views can be looked up and wired first; addView
        // at the end attaches the tree.
        View view = LayoutInflater.from(context).inflate(R.layout.conversation_ext_lw_layout, this, false);
        mButton = view.findViewById(R.id.btn_send_Message);
        mButtonSelect = view.findViewById(R.id.tv_select_number);
        mTExtViewBalance = view.findViewById(R.id.tv_yue_num);
        mTextViewPay = view.findViewById(R.id.tv_pay_money);

        mRelativeLayout0 = view.findViewById(R.id.container_0);
        mRelativeLayout1 = view.findViewById(R.id.container_1);
        mRelativeLayout2 = view.findViewById(R.id.container_2);
        mRelativeLayout3 = view.findViewById(R.id.container_3);
        mRelativeLayout4 = view.findViewById(R.id.container_4);
        mRelativeLayout5 = view.findViewById(R.id.container_5);


        mTextViewLW0 = view.findViewById(R.id.tv_gfi_num_0);
        mTextViewLW1 = view.findViewById(R.id.tv_gfi_num_1);
        mTextViewLW2 = view.findViewById(R.id.tv_gfi_num_2);
        mTextViewLW3 = view.findViewById(R.id.tv_gfi_num_3);
        mTextViewLW4 = view.findViewById(R.id.tv_gfi_num_4);
        mTextViewLW5 = view.findViewById(R.id.tv_gfi_num_5);


        mTextViewTitle0 = view.findViewById(R.id.title_0);
        mTextViewTitle1 = view.findViewById(R.id.title_1);
        mTextViewTitle2 = view.findViewById(R.id.title_2);
        mTextViewTitle3 = view.findViewById(R.id.title_3);
        mTextViewTitle4 = view.findViewById(R.id.title_4);
        mTextViewTitle5 = view.findViewById(R.id.title_5);

        // The add order must match across the three lists: index i is container_i, tv_gfi_num_i
        // and title_i.
        titleNameView.add(mTextViewTitle0);
        titleNameView.add(mTextViewTitle1);
        titleNameView.add(mTextViewTitle2);
        titleNameView.add(mTextViewTitle3);
        titleNameView.add(mTextViewTitle4);
        titleNameView.add(mTextViewTitle5);

        balanceView.add(mTextViewLW0);
        balanceView.add(mTextViewLW1);
        balanceView.add(mTextViewLW2);
        balanceView.add(mTextViewLW3);
        balanceView.add(mTextViewLW4);
        balanceView.add(mTextViewLW5);

        relativeView.add(mRelativeLayout0);
        relativeView.add(mRelativeLayout1);
        relativeView.add(mRelativeLayout2);
        relativeView.add(mRelativeLayout3);
        relativeView.add(mRelativeLayout4);
        relativeView.add(mRelativeLayout5);
        // Every slot container shares onClick, which tells them apart by tag.
        for (View v : relativeView) {
            v.setOnClickListener(this);
        }
        mButton.setOnClickListener(this);
        mButtonSelect.setOnClickListener(this);
        mTextViewPay.setOnClickListener(this);
        // Runs on every construction, so each page fetches its own config and balance.
        request();
        balanceQuery();

        addView(view);

    }

    // Each attached page has its own listener, so every page on screen refreshes its balance on
    // the callback. It is removed at detach, so a closed chat's pages are not kept or asked.
    private final ChatManager.OnLWListener lwListener = new ChatManager.OnLWListener() {
        @Override
        public void onLwCallBack() {
            balanceQuery();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ChatManager.Instance().addOnLWListener(lwListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        ChatManager.Instance().removeOnLWListener(lwListener);
        super.onDetachedFromWindow();
    }

    /**
     * Sets icon and title for each ext in the adapter's slice (at most EXT_PER_PAGE items); ext i
     * needs views tagged icon_i and title_i in this page.
     */
    public void updateExtViews(List<ConversationLWExt> exts) {
        int pressed = android.R.attr.state_pressed;
        // tint ConversationExt's icon for pressed state
        int[][] states = {
                {pressed},
                {}
        };
        // Multiply with white leaves the icon unchanged; while pressed it is darkened by the grey.
        int[] colors = {
                Color.parseColor("#D9D9D9"),
                Color.WHITE
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        for (int i = 0; i < exts.size(); i++) {
            ImageView imageView = (ImageView) findViewWithTag("icon_" + i);
            imageView.setImageResource(exts.get(i).iconResId());
            // Image tint lists exist from API 21 on, so older devices keep the plain icon.
            if (Build.VERSION.SDK_INT >= 21) {
                imageView.setImageTintList(colorStateList);
                imageView.setImageTintMode(PorterDuff.Mode.MULTIPLY);
            }
            // Icons share onClick too; an icon tagged icon_2 resolves to slot 2 like a container.
            imageView.setOnClickListener(this);

            TextView textView = (TextView) findViewWithTag("title_" + i);
            textView.setText(exts.get(i).title(getContext()));
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Dispatches by view id; any other view is treated as a gift slot whose tag ends in _N.
     */
    @Override
    public void onClick(View v) {
        tag = (String) v.getTag();
        if (v.getId() == R.id.btn_send_Message) {
            // Send is ignored until a slot has been picked.
            if (indexClick == -1) {
                return;
            }

            // When title is empty the count is set to 1; parseInt then fails and is caught,
            // keeping that 1. A non-numeric title keeps the previous count; a menu item "10" sends
            // 10.
            if (TextUtils.isEmpty(title)) {
                lwCount = 1;
            }
            try {
                lwCount = Integer.parseInt(title);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //发送礼物
            sendMessageLw(indexClick, lwCount);
        } else if (v.getId() == R.id.tv_select_number) {
            //选择礼物数量
            mPopupMenu = new PopupMenu(getContext(), mButtonSelect);
            mPopupMenu.getMenuInflater().inflate(R.menu.lw_list, mPopupMenu.getMenu());
            mPopupMenu.setOnMenuItemClickListener(this);
            mPopupMenu.show();
        } else if (v.getId() == R.id.tv_pay_money) {
            //充值页面
            jumpMoney();

        } else {
            // The slot number is the text after the last underscore, e.g. tag "icon_4" gives 4.
            String id = tag.substring(tag.lastIndexOf("_") + 1);
            indexClick = Integer.parseInt(id);
            int index = pageIndex * EXT_PER_PAGE + Integer.parseInt(id);
            if (listener != null) {
                listener.onClick(index);
            }
            // The picked slot gets the highlight and the previous one is cleared unless it is the
            // same slot.
            relativeView.get(indexClick).setBackground(getResources().getDrawable(R.drawable.cdown_selector_xbg));
            if (indexClick != oldIndexClick) {
                relativeView.get(oldIndexClick).setBackground(null);
            }
            oldIndexClick = indexClick;
        }
    }

    /**
     * -1 until a slot is picked; the picked slot number is also sent as the gift type.
     */
    int indexClick = -1;
    /**
     * Starts at 0, so the first pick clears slot 0's background unless slot 0 itself is picked.
     */
    int oldIndexClick;

    public void setOnExtViewClickListener(OnExtViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Gift count sent with the next gift; starts at 1 and keeps the last value that parsed.
     */
    private int lwCount = 1;

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only stores the text and shows it with a suffix on the picker; the count is parsed on
        // send.
        title = (String) item.getTitle();
        mButtonSelect.setText(title + "个");
        // Returns false, reporting the click as not consumed.
        return false;
    }

    /**
     * Opens the wallet screen by explicit class name, passing numberType 100; reached from the
     * top-up link and from case 600.
     */
    private void jumpMoney() {
        Intent intent = new Intent();
        intent.setClassName(getContext(), "com.renvovik.student.ui.activity.me.WalletActivity");
        intent.putExtra("numberType", 100);
        getContext().startActivity(intent);
    }

    /**
     * Receives the list-wide extension index, page * EXT_PER_PAGE + slot.
     */
    public interface OnExtViewClickListener {
        void onClick(int index);
    }

}
