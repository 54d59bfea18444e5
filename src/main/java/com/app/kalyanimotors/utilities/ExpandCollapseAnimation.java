/*
 * Slides a LinearLayout child in or out by changing its bottomMargin on each animation frame. The
 * constructor takes the view's measured height as the travel distance and makes the view visible.
 * An unmeasured view has height 0 and does not move. The type picks expand or collapse. The Value
 * string and SplashScreen.dpiLevel pick an offset of 40, 35 or 20 pixels for the expand start.
 * Collapse runs the margin from 0 down to minus the height and then hides the view.
 */
package com.app.kalyanimotors.utilities;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.app.kalyanimotors.SplashScreen;

/**
 * Menu Tab slider up and down animation implementation class.
 */
public class ExpandCollapseAnimation extends Animation {
    public static final int COLLAPSE = 1;
    public static final int EXPAND = 0;

    private String value;
    public int previous_value = -3000;
    private View mAnimatedView = null;
    private int mEndHeight;
    private LinearLayout.LayoutParams mLayoutParams;
    private int mType;

    public ExpandCollapseAnimation(View view, int type, int height, String Value) {

        mAnimatedView = view;
        mEndHeight = mAnimatedView.getMeasuredHeight();
        value = Value;
        mLayoutParams = ((LinearLayout.LayoutParams) view.getLayoutParams());
        mType = type;
        if (mType == EXPAND) {
            mAnimatedView.setVisibility(View.VISIBLE);
            // These starting margins are replaced on the first frame by applyTransformation.
            mLayoutParams.bottomMargin = mEndHeight;
        } else {
            mAnimatedView.setVisibility(View.VISIBLE);
            mLayoutParams.bottomMargin = 0;
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        System.out.println(interpolatedTime);
        Log.d("ExpandCollapseAnimation", "anim height " + mLayoutParams.bottomMargin);
        // Frames before the end interpolate. The final frame at 1.0 sets the exact end margin.
        if (interpolatedTime < 1.0f) {
            if (mType == EXPAND) {
                if (value.equals("service")) {
                    if (SplashScreen.dpiLevel == 0) {
                        System.out.println("i value" + SplashScreen.dpiLevel);
                        // With height 200 and offset 40, t = 0 gives -160, t = 0.5 gives -60, and
                        // near 1 the margin approaches 40 before the final frame sets 0.
                        mLayoutParams.bottomMargin = -(mEndHeight - 40) + (int) (mEndHeight * interpolatedTime);
                    } else {
                        System.out.println("i value" + SplashScreen.dpiLevel);
                        mLayoutParams.bottomMargin = -(mEndHeight - 40) + (int) (mEndHeight * interpolatedTime);
                    }

                } else if (value.equals("sales")) {
                    if (SplashScreen.dpiLevel == 0) {
                        System.out.println("i value" + SplashScreen.dpiLevel);
                        mLayoutParams.bottomMargin = -(mEndHeight - 40) + (int) (mEndHeight * interpolatedTime);
                    } else {
                        System.out.println("i value" + SplashScreen.dpiLevel);
                        mLayoutParams.bottomMargin = -(mEndHeight - 40) + (int) (mEndHeight * interpolatedTime);
                    }
                } else if (value.equals("profile")) {
                    if (SplashScreen.dpiLevel == 0) {
                        System.out.println("i value" + SplashScreen.dpiLevel);
                        // Profile uses offset 35 at dpiLevel 0 and 20 otherwise. The other names
                        // use 40 for every dpiLevel.
                        mLayoutParams.bottomMargin = -(mEndHeight - 35) + (int) (mEndHeight * interpolatedTime);
                    } else {
                        System.out.println("i value" + SplashScreen.dpiLevel);
                        mLayoutParams.bottomMargin = -(mEndHeight - 20) + (int) (mEndHeight * interpolatedTime);
                    }
                } else if (value.equals("finance")) {
                    System.out.println("coming t0 finance");
                    mLayoutParams.bottomMargin = -(mEndHeight - 40)
                            + (int) (mEndHeight * interpolatedTime);
                } else {
                    mLayoutParams.bottomMargin = -(mEndHeight - 40)
                            + (int) (mEndHeight * interpolatedTime);
                }
            } else {
                // Collapse example: with height 200, t = 0.5 gives a margin of -100.
                mLayoutParams.bottomMargin = -(int) (mEndHeight * interpolatedTime);
            }
            mAnimatedView.requestLayout();
        } else {
            if (mType == EXPAND) {
                mLayoutParams.bottomMargin = 0;
            } else {
                // The last collapse frame sets the margin to minus the full height. GONE then
                // removes the view from layout so it takes no space.
                mLayoutParams.bottomMargin = -mEndHeight;
                mAnimatedView.setVisibility(View.GONE);
                mAnimatedView.requestLayout();
            }
        }
    }

}
