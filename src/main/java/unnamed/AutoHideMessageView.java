package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An Android-"Toast"-like view which pops up on the bottom of the given parent view and which will dismiss itself after several seconds.
 */
public class AutoHideMessageView {
    private ViewGroup container;
    private View view;
    private AlphaAnimation fadeAnimation;

    /**
     * Public Constructor. Inflates the {@link AutoHideMessageView#view} object and initializes the fading animation in the
     * {@link AutoHideMessageView#initFadeAnimation()} method.
     *
     * @param context         Context used to load the XML layout file for the contained view.
     * @param container       The container, i.e. the parent view, of the message view object.
     * @param message         The message to be displayed.
     * @param containerHeight Height of the container to be able to center the text vertically.
     */
    public AutoHideMessageView(Context context, ViewGroup container, String message, int containerHeight) {
        this.container = container;
        view = LayoutInflater.from(context).inflate(R.layout.message_view, this.container, false);
        android.databinding.DataBindingUtil.bind(view);

        view.findViewById(R.id.message_text).setMinimumHeight(containerHeight);

        ((TextView) view.findViewById(R.id.message_text)).setText(message);

        initFadeAnimation();
    }

    /**
     * Initialize the {@link AutoHideMessageView#fadeAnimation} object
     */
    private void initFadeAnimation() {
        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(400);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                container.removeView(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The time in milliseconds since boot, when {@link AutoHideMessageView#show()} was last called.
     * Needs to be updated in {@link AutoHideMessageView#show()} before posting any runnables that want to use it.
     */
    private long showTimeMillis;

    /**
     * Shows the message from the bottom of the container (i.e. the parent view) with a sliding transition.
     * If the message is already displayed, it is removed and shown again.
     */
    public void show() {
        // Remove the message in case it is still visible
        container.removeView(view);
        container.addView(view);
        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.message_container);
        layout.setGravity(Gravity.BOTTOM);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, container.getHeight() + layout.getHeight(),
                Animation.ABSOLUTE, 0f);
        animation.setDuration(400);

        // Show this message
        view.setVisibility(View.VISIBLE);
        layout.startAnimation(animation);

        showTimeMillis = SystemClock.uptimeMillis();

        // Set up a runnable to hide the message after some seconds
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SystemClock.uptimeMillis() >= (showTimeMillis + 2800)) {
                    layout.startAnimation(fadeAnimation);
                }
            }
        }, 2800);
    }
}
