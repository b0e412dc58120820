package com.jalvodex.monitor.ac.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of three dots that grow one after another. The cycle restarts when the last dot finishes.
 */
public class ViewLoadingDotsGrow extends LinearLayout {

    private Context context;
    private static final int OBJECT_SIZE = 3;    // Declare how many dots are there.
    private static final int DURATION = 300;    // Animation Duration.
    private ImageView[] img;
    private ObjectAnimator[] animator;
    private GradientDrawable circle = new GradientDrawable();
    boolean onLayoutReach = false;

    public ViewLoadingDotsGrow(Context context) {
        this(context, null);
    }

    public ViewLoadingDotsGrow(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ViewLoadingDotsGrow(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        // Every constructor comes here, so each stores the context and builds the dots.
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initView();
    }

    private void initView() {
        // A plain color background set on the view becomes the dot color; otherwise the dots are
        // gray. The view's own background is then cleared.
        Drawable bg = getBackground();
        int color = Color.GRAY;
        if (bg instanceof ColorDrawable)
            color = ((ColorDrawable) bg).getColor();
        setBackgroundColor(Color.TRANSPARENT);
        removeAllViews();

        // Initializing objects
        LinearLayout[] imgCont = new LinearLayout[OBJECT_SIZE];
        img = new ImageView[OBJECT_SIZE];

        //Making Oval Shape programmatically.It can also through in xml under drawable folder.
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        circle.setSize(200, 200);

        //Defining Linear Layout Properties for each object
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Zero width with weight 1 splits the row into three equal cells.
        lparams.weight = 1f;

        // Adding dots to Linear Layout with Weight one.
        for (int i = 0; i < OBJECT_SIZE; i++) {
            imgCont[i] = new LinearLayout(context);
            imgCont[i].setGravity(Gravity.CENTER);
            imgCont[i].setLayoutParams(lparams);
            img[i] = new ImageView(context);
            // All dots share one drawable instance, so changing it changes every dot.
            img[i].setBackground(circle);
            imgCont[i].addView(img[i]);
            addView(imgCont[i]);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once per attachment, because the dot size depends on the measured width. Example: a
        // width of 600 px gives 100 px dots.
        if (!onLayoutReach) {
            onLayoutReach = true;
            //Defining Image properties for each object
            LinearLayout.LayoutParams limgs = new LinearLayout.LayoutParams(
                    getWidth()/6,
                    getWidth()/6);
            for (int i = 0; i < OBJECT_SIZE; i++) {
                img[i].setLayoutParams(limgs);
            }

            animateView();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are removed before end(). end() fires onAnimationEnd, which would otherwise
        // start a new cycle after detach. An animator still in its start delay is started but not
        // yet running. The next layout after a new attachment starts the cycle again.
        onLayoutReach = false;
        forceLayout();
        for (int i = 0; animator != null && i < OBJECT_SIZE; i++) {
            if (animator[i].isStarted()) {
                animator[i].removeAllListeners();
                animator[i].end();
                animator[i].cancel();
            }
        }
    }

    private void animateView() {
        this.animator = new ObjectAnimator[OBJECT_SIZE];
        for (int i = 0; i < OBJECT_SIZE; i++) {
            // Given a single value, the animation runs from the current scale to 1.5.
            PropertyValuesHolder propertyValuesHolder_ScaleX = PropertyValuesHolder.ofFloat(SCALE_X, 1.5f);
            PropertyValuesHolder propertyValuesHolder_ScaleY = PropertyValuesHolder.ofFloat(SCALE_Y, 1.5f);
            this.animator[i] = ObjectAnimator.ofPropertyValuesHolder(img[i], propertyValuesHolder_ScaleX, propertyValuesHolder_ScaleY);
            // One reverse repeat: the dot grows for 300 ms, then shrinks back for 300 ms.
            this.animator[i].setRepeatCount(1);
            this.animator[i].setRepeatMode(ValueAnimator.REVERSE);
            this.animator[i].setDuration(DURATION);
            // Delays are 0, 300 and 600 ms, so the last dot finishes at 1200 ms.
            this.animator[i].setStartDelay(i * (DURATION));
            this.animator[i].start();
        }
        // Only the last dot's animator restarts the cycle, and it builds a fresh set of animators
        // each time.
        this.animator[OBJECT_SIZE - 1].addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateView();
            }
        });
    }
}
