/*
 * Robolectric tests that sign in, open a single chat with a second backend user and drive the chat
 * screen through its views: sending and receiving text, sending gifts paid from the wallet, and
 * sending gallery media. openChat must run first in each test, since it sets me, partner, chat and
 * chatController, which the helpers use. The helpers read the message list either as displayed
 * texts or as the adapter's UiMessage list, while waitFor and idle run the main looper as
 * background requests answer.
 */
package cn.brimetec.chat.kit.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import backend.KitGiftHandler;
import backend.WalletHandler;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.mm.MMPreviewActivity;
import cn.brimetec.chat.kit.utils.dialog.ShowLWDialog;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageDirection;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.message.VideoMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvovik.student.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** D3, E3–E5: a private chat, opened as a user's home page opens it. */
public class ConversationTest extends AppTest {

    /**
     * Set by openChat; the signed-in user's id and the chat partner's id as strings.
     */
    private String me;
    private String partner;
    private ConversationActivity chat;
    private ActivityController<ConversationActivity> chatController;

    /** Signs in, then opens the chat with another user as UserHomeFragment's chat button does. */
    private void openChat() {
        signIn();
        me = ChatManager.Instance().getUserId();
        partner = String.valueOf(BackendServer.createUser("13900139001", "secret2", "10001"));
        ChatManager.Instance().setTarget(partner);
        ChatManager.Instance().setHelpHelp(false);
        // setup() drives the activity through create, start and resume, so its views exist once
        // this returns.
        chatController = Robolectric.buildActivity(ConversationActivity.class, new Intent(app(), ConversationActivity.class)
                .putExtra("conversation", new Conversation(Conversation.ConversationType.Single, partner, 0))).setup();
        chat = chatController.get();
    }

    private View view(int id) {
        return chat.findViewById(id);
    }

    /** The rows shown, after the list has been laid out. */
    private List<String> rows() {
        // The 50 ms of looper time lets the RecyclerView run its posted layout; without it, new
        // messages may have no row yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return texts(view(R.id.msgRecyclerView));
    }

    private List<UiMessage> messages() {
        // Assumes the list's adapter is a ConversationMessageAdapter; any other adapter throws a
        // ClassCastException.
        return ((ConversationMessageAdapter) ((RecyclerView) view(R.id.msgRecyclerView)).getAdapter()).getMessages();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given one exactly; returns
     * null if none, which click would turn into a NullPointerException.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aTextSentShowsInTheChatAndReachesTheOtherSide() {
        openChat();
        assertEquals(partner, ((TextView) view(R.id.titleTextView)).getText().toString());
        List<Message> delivered = new ArrayList<>();
        // Registered before sending, so the outgoing message is caught when the chat manager
        // delivers it.
        ChatManager.Instance().addOnReceiveMessageListener((messages, hasMore) -> delivered.addAll(messages));
        EditText input = (EditText) view(R.id.inputEditText);

        // A whitespace-only text is sent first; the later checks of one row and one delivered
        // message show it went nowhere.
        input.setText("   ");
        click(view(R.id.sendButton));
        input.setText("你好");
        click(view(R.id.sendButton));

        assertEquals(Arrays.asList("你好"), rows());
        // The input box is emptied after a successful send.
        assertEquals("", input.getText().toString());
        assertEquals(1, delivered.size());
        Message sent = delivered.get(0);
        assertEquals(me, sent.sender);
        assertEquals(partner, sent.conversation.target);
        assertEquals("你好", ((TextMessageContent) sent.content).getContent());

        // The other side answers: it shows as received in the same chat.
        ChatManager.Instance().deliver(partner, new Conversation(Conversation.ConversationType.Single, me, 0),
                new TextMessageContent("在吗"));
        // Delivery posts to the main thread, so the looper must run before the list can show it.
        idle();
        assertEquals(Arrays.asList("你好", "在吗"), rows());
        assertEquals(MessageDirection.Receive, messages().get(1).message.direction);
    }

    private void pickCount(String count) {
        click(view(R.id.tv_select_number));
        // The popup's content is either a ListView itself or a group whose first child is one.
        ViewGroup menu = (ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView();
        ListView items = menu instanceof ListView ? (ListView) menu : (ListView) menu.getChildAt(0);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (count.equals(items.getAdapter().getItem(i).toString())) {
                // performItemClick accepts a null view; idling afterwards lets the selection
                // callback update the count label.
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Fails by name when the popup does not offer the count.
        throw new AssertionError("no count " + count);
    }

    @Test
    public void aGiftFromTheGiftPagerArrivesAsAGiftMessage() {
        openChat();
        click(view(R.id.giftButton));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View pager = view(R.id.lwViewPager);
        // The pager's gifts load from the backend, so the test waits until all four labels are
        // shown.
        waitFor(() -> texts(pager).containsAll(Arrays.asList("玫瑰花", "10coin", "独角兽", "1314coin")));

        // Sends before any gift slot is chosen; the count checked further down shows this send
        // never reached the backend.
        click(view(R.id.btn_send_Message));
        click(view(R.id.container_2));
        click(view(R.id.btn_send_Message));
        // With a zero balance, sending the chosen gift only shows the "余额不足" toast.
        waitFor(() -> "余额不足".equals(toast()));
        // One second of looper time lets the delayed start of the wallet screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent wallet = nextStarted();
        assertEquals("com.renvovik.student.ui.activity.me.WalletActivity", wallet.getComponent().getClassName());
        assertEquals(100, wallet.getIntExtra("numberType", 0));

        WalletHandler.credit(Integer.parseInt(me), 1000, 0, "充值");
        pickCount("5");
        assertEquals("5个", ((TextView) view(R.id.tv_select_number)).getText().toString());
        click(view(R.id.btn_send_Message));
        waitFor(() -> rows().contains("送你5个眼镜"));
        assertTrue(dialog() instanceof ShowLWDialog && dialog().isShowing());
        // Five gifts take the balance from 1000 to 500, so each costs 100.
        waitFor(() -> "500".equals(((TextView) view(R.id.tv_yue_num)).getText().toString()));
        List<JSONObject> sent = KitGiftHandler.sent();
        assertEquals(1, sent.size());
        assertEquals(Integer.parseInt(partner), sent.get(0).getIntValue("targetUserId"));
        assertEquals(2, sent.get(0).getIntValue("giftType"));

        // The gift row returns one gift of its type.
        click(withText(view(R.id.msgRecyclerView), "回礼"));
        waitFor(() -> rows().contains("送你1个眼镜"));
        // The return gift costs another 100, leaving 400.
        assertEquals(400, WalletHandler.balance(Integer.parseInt(me)));
        // The send before a slot was chosen went nowhere.
        assertEquals(2, KitGiftHandler.sent().size());
        assertFalse(ShadowToast.showedToast("礼物不存在"));

        // Once the chat is closed, its gift pages no longer ask for the balance when a gift goes by.
        quiet();
        chatController.pause().stop().destroy();
        quiet();
        long served = BackendServer.lastServed();
        ChatManager.Instance().setOnLWListener();
        idle();
        quiet();
        // An unchanged lastServed means triggering the gift listener sent no request once the chat
        // was gone.
        assertEquals(served, BackendServer.lastServed());
    }

    /**
     * Builds the record a gallery pick would return, with path, real path, MIME type and the
     * file's size.
     */
    private static LocalMedia picked(File file, String mimeType) {
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType(mimeType);
        media.setSize(file.length());
        return media;
    }

    @Test
    public void galleryImagesAreSentAndAVideoOver30MbIsRefused() throws Exception {
        openChat();
        File photo = new File(app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File clip = new File(app().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[1024]);
        }
        File film = new File(app().getCacheDir(), "film.mp4");
        try (RandomAccessFile out = new RandomAccessFile(film, "rw")) {
            // setLength makes a 31 MiB file without writing data, over the 30 MB limit, while clip
            // is only 1 KiB.
            out.setLength(31L * 1024 * 1024);
        }

        click(view(R.id.extButton));
        click(withText(view(R.id.extPanel), "相册"));
        assertNotNull("the gallery was not opened", PictureSelectionConfig.listener);
        // Calls the picker's result listener directly, as if the user had picked the three files
        // in this order.
        PictureSelectionConfig.listener.onResult(Arrays.asList(
                picked(photo, "image/png"), picked(film, "video/mp4"), picked(clip, "video/mp4")));

        // Two messages, the photo and the small clip, because the large video is refused with a
        // toast.
        waitFor(() -> messages().size() == 2);
        assertEquals("发送大小超过30M", toast());
        ImageMessageContent image = (ImageMessageContent) messages().get(0).message.content;
        // The image is sent from a copy in another file, not from the picked path.
        assertFalse(photo.getPath().equals(image.localPath));
        assertTrue(new File(image.localPath).isFile());
        assertEquals(clip.getPath(), ((VideoMessageContent) messages().get(1).message.content).localPath);

        // Lays out the list so that its first row exists before it is clicked.
        rows();
        click(((RecyclerView) view(R.id.msgRecyclerView)).getChildAt(0).findViewById(R.id.imageView));
        MMPreviewActivity preview = follow(MMPreviewActivity.class);
        // The preview counts both media messages and opens on the image, the first of two.
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.previewIndexTextView)).getText().toString());
    }

    @Test
    public void aCameraPhotoWithAnUpperCaseExtensionIsSent() throws Exception {
        openChat();
        // An upper-case ".JPG" extension, which the test checks still leads to an image message.
        File photo = new File(app().getCacheDir(), "IMG_0001.JPG");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        click(view(R.id.extButton));
        click(withText(view(R.id.extPanel), "相册"));
        PictureSelectionConfig.listener.onResult(Arrays.asList(picked(photo, "image/jpeg")));

        waitFor(() -> messages().size() == 1);
        assertTrue(messages().get(0).message.content instanceof ImageMessageContent);
    }
}
