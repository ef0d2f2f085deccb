/*
 * Shows one of seven chat notification lists, chosen by an int type carried in the launch intent.
 * start does not launch directly: it builds a join point and a closure holding its arguments and
 * hands both, with the method's DebugLog annotation, to DebugLogAspect. The intent is sent only
 * when that advice proceeds into start_aroundBody0. Once running, initView finds the title bar,
 * and initData, which needs it, reads the type, swaps in the matching fragment and sets the title.
 */
package com.renvovik.student.ui.activity.chat;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hjq.bar.TitleBar;
import com.renvovik.student.R;
import com.renvovik.student.aop.DebugLog;
import com.renvovik.student.aop.DebugLogAspect;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.ui.fragment.chat.ATFragment;
import com.renvovik.student.ui.fragment.chat.ApproveFragment;
import com.renvovik.student.ui.fragment.chat.CollectFragment;
import com.renvovik.student.ui.fragment.chat.CommentFragment;
import com.renvovik.student.ui.fragment.chat.FansFragment;
import com.renvovik.student.ui.fragment.chat.FollowFragment;
import com.renvovik.student.ui.fragment.chat.GiftFragment;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class ChatClickInfoActivity extends MyActivity {

    /**
     * DebugLog annotation of start, looked up by reflection on the first call and reused
     * afterwards.
     */
    private static Annotation ajc$anno$0;
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private TitleBar mTitleBar;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ChatClickInfoActivity.java", ChatClickInfoActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "start", "com.renvovik.student.ui.activity.chat.ChatClickInfoActivity",
                        "android.content.Context:int", "context:type", "", "void"), 28);
    }

    @DebugLog
    public static void start(Context context, int type) {
        try {
            // Route the call through DebugLogAspect
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, null, null, context, Conversions.intObject(type));
            DebugLogAspect aspect = DebugLogAspect.aspectOf();
            Object[] state = {context, Conversions.intObject(type), joinPoint};
            // The state array is in the order the closure's run unpacks it: context, boxed type,
            // join point.
            ProceedingJoinPoint proceedingJoinPoint = new ChatClickInfoActivity$AjcClosure1(state).linkClosureAndJoinPoint(65536);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = ChatClickInfoActivity.class.getDeclaredMethod("start", Context.class, int.class)
                        .getAnnotation(DebugLog.class);
                ajc$anno$0 = annotation;
            }
            // The advice decides whether and when the body runs; proceeding on the closure calls
            // run, which calls start_aroundBody0.
            aspect.aroundJoinPoint(proceedingJoinPoint, (DebugLog) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Body of start, reached only through the closure. For example start(ctx, 3) sends an intent
     * with extra type = 3, which initData maps to CommentFragment.
     */
    static final void start_aroundBody0(Context context, int type, JoinPoint joinPoint) {
        Intent intent = new Intent(context, ChatClickInfoActivity.class);
        // NEW_TASK lets callers pass a non-Activity context such as the application context, which
        // Android otherwise rejects when starting an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_click_info_view;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.tb_chat_click_info);
    }

    @Override
    protected void initData() {
        // -1 is the default when the extra is missing, so a launch that sets no type closes at
        // once.
        int type = getIntent().getIntExtra("type", -1);
        if (type == -1) {
            finish();
        } else {
            // Relies on initView having set mTitleBar. Values 1 to 7 each pick a fragment and a
            // title; any other value keeps the activity open with an empty container and the
            // layout's own title.
            switch (type) {
                case 1:
                    replaceFragment(ApproveFragment.newInstance());
                    mTitleBar.setTitle("点赞");
                    break;
                case 2:
                    replaceFragment(ATFragment.newInstance());
                    mTitleBar.setTitle("@我");
                    break;
                case 3:
                    replaceFragment(CommentFragment.newInstance());
                    mTitleBar.setTitle("评论");
                    break;
                case 4:
                    replaceFragment(GiftFragment.newInstance());
                    mTitleBar.setTitle("礼物");
                    break;
                case 5:
                    replaceFragment(FollowFragment.newInstance());
                    mTitleBar.setTitle("关注");
                    break;
                case 6:
                    replaceFragment(FansFragment.newInstance());
                    mTitleBar.setTitle("粉丝");
                    break;
                case 7:
                    replaceFragment(CollectFragment.newInstance());
                    mTitleBar.setTitle("我的收藏");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces whatever is in fr_chat_all_view without adding to the back stack, so Back leaves
     * the activity itself. commit schedules the change rather than running it at once.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fr_chat_all_view, fragment);
        transaction.commit();
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked throwables pass without a
        // throws clause. The method never returns; its return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }

}
