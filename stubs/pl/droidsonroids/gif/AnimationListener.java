// Stand-in for android-gif-drawable (served, but its decoder is native code the JVM host can't load).
package pl.droidsonroids.gif;

/** Told when a loop of the animation has played; loopNumber counts from 0. */
public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
