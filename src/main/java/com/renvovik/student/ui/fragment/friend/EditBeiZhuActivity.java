/*
 * Screen for setting a remark name on another user. Callers open it through start, which passes
 * through DebugLogAspect's around advice before startImpl launches the activity with the user id
 * in the "uId" extra. When the confirm button is tapped, the trimmed text is checked for emptiness
 * and then posted with the user id to RemarkNameApi. On success a toast is shown and the screen
 * closes.
 */
package com.renvovik.student.ui.fragment.friend;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.R;
import com.renvovik.student.aop.DebugLog;
import com.renvovik.student.aop.DebugLogAspect;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.ui.util.Logger;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class EditBeiZhuActivity extends MyActivity {
    /**
     * DebugLog annotation of start, looked up by reflection on the first call and reused
     * afterwards.
     */
    private static Annotation startAnnotation;
    /**
     * Static join-point description of start, built once in the static initializer; each call's
     * join point is made from it.
     */
    private static JoinPoint.StaticPart startStaticPart = null;
    private AppCompatEditText mEtIdNum;
    private Button mBtnSure;
    private String mName;
    private int mUId;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        startStaticPart = (factory = new Factory("EditBeiZhuActivity.java", EditBeiZhuActivity.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("9", "start", "com.renvovik.student.ui.fragment.friend.EditBeiZhuActivity",
                "android.content.Context:int", "context:uId", "", "void"), 30);
    }

    // Routes the call through DebugLogAspect's around advice, which then runs startImpl
    @DebugLog
    public static void start(Context context, int uId) {
        try {
            // Join point for this call: a static method, so there is no this or target, with the
            // two arguments and the int boxed.
            JoinPoint joinPoint = Factory.makeJP(startStaticPart, null, null, context, Conversions.intObject(uId));
            DebugLogAspect aspect = DebugLogAspect.aspectOf();
            Object[] state = {context, Conversions.intObject(uId), joinPoint};
            // StartClosure keeps the arguments and the join point, so that when the advice
            // proceeds it calls startImpl with them.
            ProceedingJoinPoint proceedingJoinPoint = new StartClosure(state).linkClosureAndJoinPoint(65536);
            Annotation annotation = startAnnotation;
            if (annotation == null) {
                annotation = EditBeiZhuActivity.class.getDeclaredMethod("start", Context.class, int.class)
                        .getAnnotation(DebugLog.class);
                startAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (DebugLog) annotation);
        } catch (Throwable throwable) {
            // Rethrows whatever the advice or startImpl threw, checked exceptions included,
            // without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Actual body of start, reached from StartClosure.run when the advice proceeds.
     */
    static final void startImpl(Context context, int uId, JoinPoint joinPoint) {
        Intent intent = new Intent(context, EditBeiZhuActivity.class);
        intent.putExtra("uId",uId);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bei_zhu;
    }

    @Override
    protected void initView() {
       mBtnSure = (Button) findViewById(R.id.btn_sure);
       mEtIdNum=(AppCompatEditText) findViewById(R.id.et_id_num);
       mBtnSure.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        // Defaults to -1 when the activity was started without the extra, and that value is then
        // sent as the target id.
        mUId = intent.getIntExtra("uId", -1);
    }

    @Override
    public void onClick(View v) {
        mName = mEtIdNum.getText().toString().trim();
        if(TextUtils.isEmpty(mName)){
            toast("请输入备注");
            return;
        }
        setBz();
    }

    private void setBz() {
        //备注名称
        EasyHttp.post(this).api(new RemarkNameApi().setRemarkName(mName).setTargetUserId(mUId)).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onSucceed(HttpData<JSONObject> data) {
                super.onSucceed(data);
                toast("备注成功");
                finish();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                Logger.getInstance().i("e---->"+e.getMessage());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
