/*
 * Hosts an inflated boost layout and drives its two end states. showResult fills in the size and
 * unit given to setBoostData, reveals the first finish panel and spins the completion icon without
 * end. finishBoost stops the spin, swaps to the second finish panel and calls the listener 1.5
 * seconds later on the main thread. Call setBoostData before showResult and setBoostListener
 * before finishBoost, because the listener is called without a null check.
 */
package com.it.hisk.bi.boost.cmon.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BoostProgressView extends FrameLayout {


    private int minX, minY, rangeX, rangeY, boostSize;
    private String boostUnit;
    private List<View> iconViews = new ArrayList<View>();
    private RelativeLayout rootLayout, finishLayout;
    private TextView sizeText, unitText;
    private ViewGroup.LayoutParams iconParams;
    private ImageView completeIcon;
    private Handler mainHandler;
    private int iconSize = 200;
    private Animation rotateAnimation;
    private BoostListener boostListener;

    public BoostProgressView(Context context) {
        super(context);
        initResources(context);
        inflateLayout(context);
    }

    public BoostProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
        inflateLayout(context);
    }

    public BoostProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources(context);
        inflateLayout(context);
    }


    /**
     * A handler on the main looper makes the delayed callback in finishBoost run on the UI thread,
     * whichever thread calls finishBoost.
     */
    private void initResources(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_scan_f);
        iconParams = new ViewGroup.LayoutParams(iconSize, iconSize);
    }

    private void inflateLayout(Context context) {
        // Inflated with no parent, so the root's own layout params are dropped; the match-parent
        // params below take their place.
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_boost_progress, null);
        finishLayout = (RelativeLayout) rootLayout.findViewById(R.id.rl_boosting_finish);
        completeIcon = (ImageView) rootLayout.findViewById(R.id.boosting_complete);
        LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootLayout, rootParams);
    }

    public void setProgress(int progress) {

    }

    public void showResult() {
        showFinishState();
    }

    /**
     * Looks up the text views each time and shows boostSize and boostUnit as they are at this
     * moment. A unit that was never set shows as the text null, because String.valueOf turns a
     * null String reference into that word.
     */
    private void showFinishState() {
        finishLayout.setVisibility(VISIBLE);
        sizeText = (TextView) rootLayout.findViewById(R.id.boost_size);
        unitText = (TextView) rootLayout.findViewById(R.id.boost_unit);
        sizeText.setText(String.valueOf(boostSize));
        unitText.setText(String.valueOf(boostUnit));
        findViewById(R.id.ll_size_tip).setVisibility(VISIBLE);
        startIconsAnimation();
    }

    private void startIconsAnimation() {
        // Rotates from 0 to 359 degrees about the icon's centre with linear timing over 1000 ms,
        // giving one even turn per second that repeats until finishBoost calls clearAnimation.
        RotateAnimation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);//设置动画持续时间
        animation.setRepeatMode(Animation.RESTART);//设置重复模式
        animation.setRepeatCount(Animation.INFINITE);//设置重复次数
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        completeIcon.startAnimation(animation);
    }

    private int getRandomX() {
        Random random = new Random();
        return (random.nextInt(minX + rangeX) % (minX + rangeX - minX + 1) + minX);
    }

    private int getRandomY() {
        Random random = new Random();
        return (random.nextInt(minY + rangeY) % (minY + rangeY - minY + 1) + minY);
    }

    public void setBoostData(int size, String unit) {
        this.boostSize = size;
        this.boostUnit = unit;
    }

    /**
     * Hides the first finish panel and shows rl_boosting_finish2 at once, and onFinish follows
     * 1500 ms later. Every constructor sets mainHandler, so the delayed branch is the one taken.
     */
    public void finishBoost() {
        if (completeIcon != null) {
            completeIcon.clearAnimation();
        }
        finishLayout.setVisibility(GONE);
        findViewById(R.id.rl_boosting_finish2).setVisibility(VISIBLE);
        if (mainHandler != null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boostListener.onFinish();
                }
            }, 1500);
        } else {
            boostListener.onFinish();
        }
    }

    public void setBoostListener(BoostListener listener) {
        this.boostListener = listener;
    }

    public void setIconList(List<View> icons) {
        this.iconViews = icons;
    }

    /**
     * Called once for each finishBoost call, after the delay.
     */
    public interface BoostListener {
        public void onFinish();
    }
}
