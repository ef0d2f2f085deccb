// Stand-in for android-gif-drawable (served, but its decoder is native code the JVM host can't load):
// GifDrawable, decoding with Android's BitmapFactory and timing the loop from the GIF's frame delays.
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws the GIF's first frame. Playing starts when it is made; once the sum of the frame delays
 * has passed, the listeners are told that loop 0 has completed.
 */
public class GifDrawable extends Drawable implements Animatable {

    private final Bitmap mBitmap;
    private final int mDuration;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> mListeners = new ArrayList<>();
    private final Runnable mLoopEnd = this::onLoopEnd;
    private boolean mRunning;

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        byte[] data;
        try (InputStream in = assets.open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        }
        mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (mBitmap == null) {
            throw new IOException("Cannot decode GIF " + assetName);
        }
        mDuration = durationMs(data);
        start();
    }

    /** Sum of the frame delays in ms; a missing or near-zero delay counts as 100 ms. */
    private static int durationMs(byte[] b) {
        if (b.length < 13) {
            return 0;
        }
        int total = 0;
        int delay = -1;
        int i = 13;
        if ((b[10] & 0x80) != 0) {
            i += 3 << ((b[10] & 7) + 1);
        }
        while (i < b.length) {
            int block = b[i++] & 0xFF;
            if (block == 0x21 && i < b.length) {
                int label = b[i++] & 0xFF;
                if (label == 0xF9 && i + 3 < b.length) {
                    delay = (b[i + 2] & 0xFF) | (b[i + 3] & 0xFF) << 8;
                }
                i = skipSubBlocks(b, i);
            } else if (block == 0x2C && i + 9 <= b.length) {
                int packed = b[i + 8] & 0xFF;
                i += 9;
                if ((packed & 0x80) != 0) {
                    i += 3 << ((packed & 7) + 1);
                }
                i = skipSubBlocks(b, i + 1);
                total += delay < 2 ? 100 : delay * 10;
                delay = -1;
            } else {
                break;
            }
        }
        return total;
    }

    private static int skipSubBlocks(byte[] b, int i) {
        while (i < b.length) {
            int size = b[i++] & 0xFF;
            if (size == 0) {
                break;
            }
            i += size;
        }
        return i;
    }

    public void addAnimationListener(AnimationListener listener) {
        mListeners.add(listener);
    }

    private void onLoopEnd() {
        // This stub fires only once, for loop 0, and then stops, while the real drawable keeps
        // looping as the GIF's loop count says and reports each finished loop.
        mRunning = false;
        for (AnimationListener listener : new ArrayList<>(mListeners)) {
            listener.onAnimationCompleted(0);
        }
    }

    @Override
    public void start() {
        // In this stub a start after stop waits the whole duration again, while the real drawable
        // resumes from the frame it paused on.
        if (!mRunning) {
            mRunning = true;
            mHandler.postDelayed(mLoopEnd, mDuration);
        }
    }

    @Override
    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mLoopEnd);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawBitmap(mBitmap, null, getBounds(), mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
