package com.renvovik.student.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renvovik.student.AppTest;
import com.renvovik.student.R;
import com.renvovik.student.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Shared steps of the help-order, address and complaint tests: the home screen's help tab, list
 * rows, results handed back from picker screens, and a fixed time zone (so slot times are stable).
 */
public abstract class HelpScreens extends AppTest {

    private TimeZone mZone;

    @Before
    public void fixTimeZone() {
        mZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(mZone);
    }

    /** Signs in and opens the help tab (its order hall page). */
    protected static HomeActivity helpTab() {
        HomeActivity home = signIn();
        click(home.findViewById(R.id.tv_home_help));
        return home;
    }

    /** Lays the list out (a test has no screen to draw on) and returns the row's view. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Drags the view down and lets go, as a user pulls a list to refresh it. */
    protected static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        int[][] steps = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_MOVE, 1200}, {MotionEvent.ACTION_UP, 1200}};
        for (int[] step : steps) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, step[0], 100, step[1], 0));
        }
        idle();
    }

    /** Runs the main thread for a while: for checks that something did not happen. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 800;
        while (System.currentTimeMillis() < end) {
            idle();
            SystemClock.sleep(20);
        }
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    protected static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /**
     * Starts the screen the host asked for, runs the steps on it, and hands its result back to the
     * host as Android would when it finishes.
     */
    protected static <T extends Activity> T pick(Activity host, Class<T> screen, java.util.function.Consumer<T> steps) {
        Intent intent = nextStarted();
        assertNotNull("nothing was started", intent);
        T child = start(screen, intent);
        steps.accept(child);
        if (!child.isFinishing()) {
            child.finish();
        }
        shadowOf(host).receiveResult(intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
        return child;
    }

    /** Epoch millis of tomorrow at hh:mm (local time). */
    protected static long tomorrowAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
