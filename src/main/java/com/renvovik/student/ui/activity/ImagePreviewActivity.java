/*
 * Full-screen image preview screen, plus the static entry points that open it. Each advised start
 * overload runs a chain of three steps: a network check, then a debug-log wrapper, then a method
 * that builds the Intent. The check shows a toast and stops when the active network is not
 * connected. The log wrapper hands DebugLogAspect a closure over the method that does the launch.
 * Join-point descriptors are built once in the static block, and annotations are looked up by
 * reflection on first use and cached in static fields. The launched screen reads the URL lists and
 * index back under the same extra keys, fills a ViewPager and keeps the adapter told which page is
 * showing.
 */
package com.renvovik.student.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.renvovik.student.R;
import com.renvovik.student.aop.CheckNet;
import com.renvovik.student.aop.CheckNetAspect;
import com.renvovik.student.aop.DebugLog;
import com.renvovik.student.aop.DebugLogAspect;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.helper.ActivityStackManager;
import com.renvovik.student.ui.pager.ImagePagerAdapter;
import com.renvovik.student.ui.util.Logger;
import com.rd.PageIndicatorView;

import java.lang.annotation.Annotation;
import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 *  图片预览的界面
 */
public final class ImagePreviewActivity extends MyActivity  {

    /**
     * Used as 0: a start index equal to it leaves the pager on its first page, and
     * isStatusBarDarkFont compares it with itself.
     */
    private static final int FALSE = 0;
    private ViewPager mViewPager;
    private PageIndicatorView mIndicatorView;

    // Cached @DebugLog / @CheckNet annotations of the three advised start methods
    private static Annotation startDebugLogAnnotation;
    private static Annotation startCheckNetAnnotation;
    private static Annotation startImageDebugLogAnnotation;
    private static Annotation startImageCheckNetAnnotation;
    private static Annotation startSmallImagesDebugLogAnnotation;
    private static Annotation startSmallImagesCheckNetAnnotation;

    /**
     * Static join-point parts, one per advised start overload, set by initJoinPointsAndAnnotations
     * from the static block and passed to Factory.makeJP on every call.
     */
    private static JoinPoint.StaticPart startJoinPoint = null;
    private static JoinPoint.StaticPart startImageJoinPoint = null;
    private static JoinPoint.StaticPart startSmallImagesJoinPoint = null;

    /**
     * Opens the preview for a single URL by wrapping it in a one-element list; the index then
     * defaults to 0 through the two-argument overload.
     */
    public static void start(Context context, String urls) {
        ArrayList<String> urlsList = new ArrayList<>(1);
        urlsList.add(urls);
        start(context, urlsList);
    }

    /**
     * Starts at the first image, the same as the three-argument overload with index 0.
     */
    public static void start(Context context, ArrayList<String> urls) {
        start(context, urls, 0);
    }

    /**
     * Runs the network check, then the debug-log wrapper, then startPreview; the arguments go into
     * the join point in signature order, with index boxed.
     */
    @CheckNet
    @DebugLog
    public static void start(Context context, ArrayList<String> urls, int index) {
        try {
            JoinPoint joinPoint = Factory.makeJP(startJoinPoint, null, null,
                    new Object[]{context, urls, Conversions.intObject(index)});
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = startCheckNetAnnotation;
            // The @CheckNet annotation of this exact overload is read once and cached; the
            // parameter types given to getDeclaredMethod must match the signature, or
            // NoSuchMethodException is thrown and passed on through rethrow.
            if (annotation == null) {
                annotation = ImagePreviewActivity.class
                        .getDeclaredMethod("start", Context.class, ArrayList.class, int.class)
                        .getAnnotation(CheckNet.class);
                startCheckNetAnnotation = annotation;
            }
            startPreviewCheckNet(context, urls, index, joinPoint, aspect, proceedingJoinPoint, (CheckNet) annotation);
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves unchanged through rethrow; the leading throw
            // lets the catch block end without a return value.
            throw rethrow(throwable);
        }
    }

    /**
     * Same chain as the three-argument overload, ending in startPreviewWithImage, which animates
     * mImgView into the preview as a shared element, so context must be an Activity.
     */
    @CheckNet
    @DebugLog
    public static void start(Context context, ArrayList<String> urls, int index, ImageView mImgView) {
        try {
            JoinPoint joinPoint = Factory.makeJP(startImageJoinPoint, null, null,
                    new Object[]{context, urls, Conversions.intObject(index), mImgView});
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = startImageCheckNetAnnotation;
            if (annotation == null) {
                annotation = ImagePreviewActivity.class
                        .getDeclaredMethod("start", Context.class, ArrayList.class, int.class, ImageView.class)
                        .getAnnotation(CheckNet.class);
                startImageCheckNetAnnotation = annotation;
            }
            startPreviewWithImageCheckNet(context, urls, index, mImgView, joinPoint, aspect, proceedingJoinPoint,
                    (CheckNet) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Variant that also sends thumbnail URLs; the thumbnail list urlsmalls comes before the
     * full-size list urls in the argument order.
     */
    @CheckNet
    @DebugLog
    public static void start(Context context, ArrayList<String> urlsmalls, ArrayList<String> urls, int index, ImageView mImgView) {
        try {
            JoinPoint joinPoint = Factory.makeJP(startSmallImagesJoinPoint, null, null,
                    new Object[]{context, urlsmalls, urls, Conversions.intObject(index), mImgView});
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = startSmallImagesCheckNetAnnotation;
            // The cache check and reflective lookup work the same way as in the other overloads,
            // keyed on the five-parameter signature.
            if (annotation == null) {
                annotation = ImagePreviewActivity.class
                        .getDeclaredMethod("start", Context.class, ArrayList.class, ArrayList.class, int.class,
                                ImageView.class).getAnnotation(CheckNet.class);
                startSmallImagesCheckNetAnnotation = annotation;
            }
            startPreviewWithSmallImagesCheckNet(context, urlsmalls, urls, index, mImgView, joinPoint, aspect,
                    proceedingJoinPoint, (CheckNet) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Last step of the plain chain: puts the list under "picture" and the position under "index",
     * the keys initData reads, then starts the activity without a transition.
     */
    static final void startPreview(Context context, ArrayList urls, int index, JoinPoint joinpoint) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("picture", urls);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * The cast to Activity throws ClassCastException for any other context. "testImg" is the
     * shared-element name the transition matches in the preview.
     */
    static final void startPreviewWithImage(Context context, ArrayList urls, int index, ImageView imgView, JoinPoint joinpoint) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation((Activity) context, imgView, "testImg");
        intent.putExtra("picture", urls);
        intent.putExtra("index", index);
        context.startActivity(intent, options.toBundle());
    }

    /**
     * Like startPreviewWithImage, but also stores the thumbnail list under "ImageSmall", which
     * initData hands to the adapter together with the full list.
     */
    static final void startPreviewWithSmallImages(Context context, ArrayList urlsmalls, ArrayList urls,
                                                  int index, ImageView mImgView, JoinPoint joinpoint) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, mImgView, "testImg");
        intent.putExtra("picture", urls);
        intent.putExtra("ImageSmall", urlsmalls);
        intent.putExtra("index", index);
        context.startActivity(intent, options.toBundle());
    }

    // @DebugLog around advice: wraps startPreview in a closure for DebugLogAspect
    private static final void startPreviewDebugLog(Context context, ArrayList urls, int index, JoinPoint joinPoint) {
        try {
            DebugLogAspect aspect = DebugLogAspect.aspectOf();
            // The slot order here is the contract with StartPreviewClosure.run, which casts each
            // slot and reads slot 2 back with Conversions.intValue; reordering either side breaks
            // the casts.
            Object[] state = {context, urls, Conversions.intObject(index), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint =
                    new ImagePreviewActivity$StartPreviewClosure(state).linkClosureAndJoinPoint(65536);
            Annotation annotation = startDebugLogAnnotation;
            if (annotation == null) {
                annotation = ImagePreviewActivity.class
                        .getDeclaredMethod("start", Context.class, ArrayList.class, int.class)
                        .getAnnotation(DebugLog.class);
                startDebugLogAnnotation = annotation;
            }
            // startPreview runs only if DebugLogAspect.aroundJoinPoint proceeds the join point it
            // is given.
            aspect.aroundJoinPoint(proceedingJoinPoint, (DebugLog) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // @DebugLog around advice: wraps startPreviewWithImage in a closure for DebugLogAspect
    private static final void startPreviewWithImageDebugLog(Context context, ArrayList urls, int index,
                                                            ImageView imgView, JoinPoint joinPoint) {
        try {
            DebugLogAspect aspect = DebugLogAspect.aspectOf();
            // Five slots in the order StartImageClosure.run unpacks them, with the boxed index in
            // slot 2.
            Object[] state = {context, urls, Conversions.intObject(index), imgView, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint =
                    new ImagePreviewActivity$StartImageClosure(state).linkClosureAndJoinPoint(65536);
            Annotation annotation = startImageDebugLogAnnotation;
            if (annotation == null) {
                annotation = ImagePreviewActivity.class
                        .getDeclaredMethod("start", Context.class, ArrayList.class, int.class, ImageView.class)
                        .getAnnotation(DebugLog.class);
                startImageDebugLogAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (DebugLog) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // @DebugLog around advice: wraps startPreviewWithSmallImages in a closure for DebugLogAspect
    private static final void startPreviewWithSmallImagesDebugLog(Context context, ArrayList urlsmalls,
                                                                  ArrayList urls, int index, ImageView mImgView,
                                                                  JoinPoint joinPoint) {
        try {
            DebugLogAspect aspect = DebugLogAspect.aspectOf();
            // Six slots matching StartSmallImagesClosure.run, with the index in slot 3 after both
            // lists.
            Object[] state = {context, urlsmalls, urls, Conversions.intObject(index), mImgView, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint =
                    new ImagePreviewActivity$StartSmallImagesClosure(state).linkClosureAndJoinPoint(65536);
            Annotation annotation = startSmallImagesDebugLogAnnotation;
            if (annotation == null) {
                annotation = ImagePreviewActivity.class
                        .getDeclaredMethod("start", Context.class, ArrayList.class, ArrayList.class, int.class,
                                ImageView.class).getAnnotation(DebugLog.class);
                startSmallImagesDebugLogAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (DebugLog) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // @CheckNet around advice: shows a toast and stops when there is no connected network
    private static final void startPreviewCheckNet(Context context, ArrayList urls, int index, JoinPoint joinPoint,
                                                   CheckNetAspect aspect, ProceedingJoinPoint proceedingJoinPoint,
                                                   CheckNet checkNet) {
        // Network state is read through the application held by ActivityStackManager, not the
        // passed context. If that application or its ConnectivityManager is null, the check is
        // skipped and the launch goes ahead.
        Application application = ActivityStackManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                // A missing active network counts as offline, just like one that is present but
                // not connected. In either case the user sees the common_network toast and nothing
                // is launched.
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network);
                    return;
                }
            }
        }
        // The proceeding join point is what gets passed on here, and it ends up in the closure's
        // last state slot.
        startPreviewDebugLog(context, urls, index, proceedingJoinPoint);
    }

    // @CheckNet around advice: shows a toast and stops when there is no connected network
    private static final void startPreviewWithImageCheckNet(Context context, ArrayList urls, int index,
                                                            ImageView imgView, JoinPoint joinPoint,
                                                            CheckNetAspect aspect,
                                                            ProceedingJoinPoint proceedingJoinPoint,
                                                            CheckNet checkNet) {
        // Same check as startPreviewCheckNet; being offline stops the image-transition launch
        // before the debug-log wrapper runs.
        Application application = ActivityStackManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network);
                    return;
                }
            }
        }
        startPreviewWithImageDebugLog(context, urls, index, imgView, proceedingJoinPoint);
    }

    // @CheckNet around advice: shows a toast and stops when there is no connected network
    private static final void startPreviewWithSmallImagesCheckNet(Context context, ArrayList urlsmalls,
                                                                  ArrayList urls, int index, ImageView mImgView,
                                                                  JoinPoint joinPoint, CheckNetAspect aspect,
                                                                  ProceedingJoinPoint proceedingJoinPoint,
                                                                  CheckNet checkNet) {
        // Same check again; being offline stops the thumbnail variant before its debug-log wrapper
        // runs.
        Application application = ActivityStackManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network);
                    return;
                }
            }
        }
        startPreviewWithSmallImagesDebugLog(context, urlsmalls, urls, index, mImgView, proceedingJoinPoint);
    }

    static {
        // Runs when the class loads, so the static parts exist before any start overload passes
        // them to Factory.makeJP.
        initJoinPointsAndAnnotations();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_preview_activity;
    }

    @Override
    protected void initView() {
        // The indicator is bound to the pager so its dots follow the current page.
        this.mViewPager = findViewById(R.id.vp_image_preview_pager);
        this.mIndicatorView = findViewById(R.id.pv_image_preview_indicator);
        mIndicatorView.setViewPager(mViewPager);

        // Resumes the postponed shared-element enter transition once the pager has been laid out,
        // so the image animates into a measured view; the listener stays registered and fires
        // again on later layouts.
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                supportStartPostponedEnterTransition();
            }
        });
    }

    @Override
    protected void initData() {
        // Reads back the extras written by the start helpers; "ImageSmall" is written only by the
        // thumbnail variant.
        ArrayList<String> urls = this.getStringArrayList("picture");
        ArrayList<String> smalls = this.getStringArrayList("ImageSmall");
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, urls,smalls);
        int index = this.getInt("index");
        // With no URLs the screen finishes itself instead of showing an empty pager.
        if (urls != null && urls.size() > 0) {
            this.mViewPager.setAdapter(adapter);
            // Index 0 keeps the default first page; for example, index 2 with five URLs passes
            // both tests and selects the third image.
            if (index != FALSE && index <= urls.size()) {
                this.mViewPager.setCurrentItem(index);
            }
        }else {
            this.finish();
        }
        // setCurrentItem ran before the listener below was attached, so the adapter is told the
        // starting page directly; after that, the listener forwards every selection.
        adapter.onPageSelected(this.mViewPager.getCurrentItem());
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Logger.getInstance().d("onPageScrolled-111->"+i);
            }

            @Override
            public void onPageSelected(int i) {
                Logger.getInstance().d("onPageSelected-2222->"+i);
                // Keeps the adapter informed of the visible page on each swipe; the scroll and
                // state callbacks only log.
                adapter.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                Logger.getInstance().d("onPageScrollStateChanged-333->"+i);
            }
        });
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // Hides the system bars on top of the base configuration for a full-screen view.
        return super.createStatusBarConfig().hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    public boolean isStatusBarDarkFont() {
        // Always false, since the constant is compared with itself.
        return FALSE != FALSE;
    }

    @Override
    public boolean isSwipeEnable() {
        return false;
    }


    @Override
    public void onBackPressed() {
        // Finishes with the reverse shared-element transition, so the image animates back to its
        // source view when one was used.
        this.supportFinishAfterTransition();
    }

    /**
     * Builds one static part per start overload from its modifiers, name, declaring class,
     * parameter types and names, and return type. Annotations are not read here; the callers cache
     * them on first use.
     */
    private static void initJoinPointsAndAnnotations() {
        Factory factory = new Factory("ImagePreviewActivity.java", ImagePreviewActivity.class);
        ImagePreviewActivity.startJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start", "com.renvovik.student.ui.activity.ImagePreviewActivity", "android.content.Context:java.util.ArrayList:int", "context:urls:index", "", "void"), 47);
        ImagePreviewActivity.startImageJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start", "com.renvovik.student.ui.activity.ImagePreviewActivity", "android.content.Context:java.util.ArrayList:int:android.widget.ImageView", "context:urls:index:mImgView", "", "void"), 55);
        ImagePreviewActivity.startSmallImagesJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start", "com.renvovik.student.ui.activity.ImagePreviewActivity", "android.content.Context:java.util.ArrayList:java.util.ArrayList:int:android.widget.ImageView", "context:urlsmalls:urls:index:mImgView", "", "void"), 67);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets any throwable pass the throws clause, so the declared
        // RuntimeException return value is never produced.
        throw (T) thrown;
    }
}
