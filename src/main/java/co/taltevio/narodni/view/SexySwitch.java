/*
 * A custom view draws a pill centred in the lower half of its area, with a white circle holding a
 * tinted icon at the pill's left end and a text label beside it. A tap that starts and ends inside
 * the pill reports SWITCH_PRESSED and starts a slide. During the slide a Handler runnable forces a
 * redraw every 30 ms, and each onDraw narrows the pill from both sides, moves the circle right and
 * shrinks the text. When the circle reaches the view's horizontal centre, ANIMATION_DONE is
 * reported once. onSizeChanged sets the geometry, the idle branch of onDraw seeds the circle
 * position, icon offsets and text size, and the sliding branch then changes them step by step.
 */
package co.taltevio.narodni.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import co.taltevio.narodni.R;
import co.taltevio.narodni.util.BitmapUtils;

public class SexySwitch extends View {

    /**
     * The two events sent to SwitchListener: a tap accepted in onTouchEvent, and the end of the
     * slide detected in onDraw.
     */
    public enum SwitchStateEnum {
        SWITCH_PRESSED,
        ANIMATION_DONE
    }

    /**
     * mViewWidth is a third of the width and mViewHeight half the height; corner radius and circle
     * radius are both mViewHeight / 2, so the pill's ends are full semicircles.
     */
    private int mWidth, mHeight, mViewWidth, mViewHeight;
    private Rect mSwitchRectangle;
    private RectF mSwitchRectangleFrame;
    private float mCircleCenterX, mCircleCenterY;
    /**
     * didPressOnSwitch is set by a down inside the frame and cleared only when an up is accepted.
     */
    private boolean mIsAnimating, mIsAnimationDone, didPressOnSwitch;
    /**
     * Per-frame step, 1% of the width: at 900 px it is 9, so each frame moves both frame edges and
     * the circle 4.5 px and shrinks the text by 2.25.
     */
    private float mAnimationOffset;
    private Typeface mTypeface;
    private Paint mViewPaint, mViewAccentPaint, mViewTextPaint, mBitmapOverlayPaint;
    private ColorFilter mBitmapOverlayFilter;
    private float mTextSize, mTextOffset;
    private int mViewColor = 0xFFFFFFFF;
    private int mLeftOffset, mTopOffset;
    private Bitmap mRadioIconBitmap;
    private ValueAnimator mSwitchColorAnimator;
    private Drawable mViewIconDrawable;
    private SwitchListener mSwitchListener;
    private final Handler handler = new Handler();
    private TypedArray mAttributes;

    public SexySwitch(Context context) {
        super(context);
        init();
    }

    public SexySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes come from the theme with no default style attribute or resource.
        mAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SexySwitch,
                0, 0);

        try {
            mViewColor = mAttributes.getColor(R.styleable.SexySwitch_sexyColor, 0xFFFFFFFF);
            // Below Lollipop the sexyIcon attribute is ignored and a fixed drawable is used.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mViewIconDrawable = mAttributes.getDrawable(R.styleable.SexySwitch_sexyIcon);
            } else {
                mViewIconDrawable = getResources().getDrawable(R.drawable.ic_radio_24dp);
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading a value throws.
            mAttributes.recycle();
        }

        init();
    }

    /**
     * Positions change inside onDraw, so each invalidate here is what advances the slide;
     * reposting stops once onDraw sets mIsAnimationDone.
     */
    private Runnable mSwitchAnimationRunnable = new Runnable() {

        @Override
        public void run() {
            if (!mIsAnimationDone) {
                handler.postDelayed(mSwitchAnimationRunnable, 30);
                invalidate();
            }
        }
    };

    /**
     * Reads mViewColor and mViewIconDrawable, so in the attribute constructor it must run after
     * they are read; the one-argument constructor never sets the drawable.
     */
    private void init() {
        mTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/korolev_medium_condensed.otf");
        mViewPaint = new Paint();
        mViewPaint.setAntiAlias(true);
        mViewPaint.setColor(mViewColor);
        mViewPaint.setStyle(Paint.Style.FILL);

        mBitmapOverlayPaint = new Paint();
        // The multiply colour is the view colour, so white icon pixels come out in the pill's
        // colour.
        mBitmapOverlayFilter = new LightingColorFilter(mViewColor, 1);
        mBitmapOverlayPaint.setColorFilter(mBitmapOverlayFilter);

        mViewAccentPaint = new Paint();
        mViewAccentPaint.setAntiAlias(true);
        mViewAccentPaint.setColor(Color.WHITE);
        mViewAccentPaint.setStyle(Paint.Style.FILL);

        mViewTextPaint = new Paint();
        mViewTextPaint.setAntiAlias(true);
        mViewTextPaint.setTypeface(mTypeface);
        mViewTextPaint.setTextAlign(Paint.Align.LEFT);
        mViewTextPaint.setColor(Color.WHITE);

        mRadioIconBitmap = BitmapUtils.getBitmapFromVectorDrawable(getContext(), mViewIconDrawable);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        mWidth = width;
        mHeight = height;
        // Example: a 900×200 view gives a 300×100 pill spanning x 300–600 and y 100–200.
        mViewWidth = (int) (mWidth / 3f);
        mViewHeight = (int) (mHeight / 2f);
        mSwitchRectangle = new Rect((mWidth / 2 - (mViewWidth / 2)), mHeight - mViewHeight, (mWidth / 2 + (mViewWidth / 2)), mHeight);
        mSwitchRectangleFrame = new RectF(mSwitchRectangle);
        mAnimationOffset = mWidth / 100f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mIsAnimating) {
            // With the 900×200 example the circle starts at 450 − 150 + 50 = 350. It passes 450
            // after 23 steps of 4.5 px, landing on 453.5, and the next frame ends the slide.
            if (mCircleCenterX >= (mWidth / 2)) {
                if (mSwitchListener != null && !mIsAnimationDone) {
                    mSwitchListener.onSwitchUpdate(SwitchStateEnum.ANIMATION_DONE);
                }
                // From here on only the circle and icon are drawn; the pill and text disappear.
                mIsAnimationDone = true;
                canvas.drawCircle(mCircleCenterX, mCircleCenterY, mViewHeight / 2, mViewAccentPaint);
                canvas.drawBitmap(mRadioIconBitmap, mCircleCenterX - mLeftOffset, mCircleCenterY - mTopOffset, mBitmapOverlayPaint);
            } else {
                mSwitchRectangleFrame.left += mAnimationOffset / 2f;
                mSwitchRectangleFrame.right -= mAnimationOffset / 2f;
                mCircleCenterX += mAnimationOffset / 2f;
                // Text starts at 100 / 3.5 ≈ 28.6 and drops 2.25 per frame, so it stops drawing
                // after 13 frames.
                mTextSize -= mAnimationOffset / 4f;
                mViewTextPaint.setTextSize(mTextSize);
                canvas.drawRoundRect(mSwitchRectangleFrame, mViewHeight / 2, mViewHeight / 2, mViewPaint);
                canvas.drawCircle(mCircleCenterX, mCircleCenterY, mViewHeight / 2, mViewAccentPaint);
                canvas.drawBitmap(mRadioIconBitmap, mCircleCenterX - mLeftOffset, mCircleCenterY - mTopOffset, mBitmapOverlayPaint);
                if (mTextSize > 0)
                    canvas.drawText("POKRENI RADIO", mCircleCenterX + mViewHeight / 2 + (mWidth / 100), mHeight - mViewHeight / 2 + mTextOffset / 3f, mViewTextPaint);
            }
        } else {
            canvas.drawRoundRect(mSwitchRectangleFrame, mViewHeight / 2, mViewHeight / 2, mViewPaint);
            // Resets the circle to the pill's left end on every idle draw. It also seeds the icon
            // offsets and text size that the sliding branch needs, so at least one idle draw must
            // happen before a slide.
            mCircleCenterX = mWidth / 2 - mViewWidth / 2 + mViewHeight / 2;
            mCircleCenterY = mHeight - mViewHeight / 2;
            canvas.drawCircle(mCircleCenterX, mCircleCenterY, mViewHeight / 2, mViewAccentPaint);
            mLeftOffset = mRadioIconBitmap.getWidth() / 2;
            mTopOffset = mRadioIconBitmap.getHeight() / 2;
            canvas.drawBitmap(mRadioIconBitmap, mCircleCenterX - mLeftOffset, mCircleCenterY - mTopOffset, mBitmapOverlayPaint);
            mTextSize = mViewHeight / 3.5f;
            mViewTextPaint.setTextSize(mTextSize);
            mTextOffset = mTextSize;
            canvas.drawText("POKRENI RADIO", mCircleCenterX + mViewHeight / 2 + (mWidth / 100), mHeight - mViewHeight / 2 + mTextOffset / 3f, mViewTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Casting truncates the coordinates toward zero.
                int x1 = (int) ev.getX();
                int y1 = (int) ev.getY();

                // The hit test uses the current frame, which narrows during the slide.
                if ((x1 >= mSwitchRectangleFrame.left && x1 <= mSwitchRectangleFrame.right) && (y1 >= mSwitchRectangleFrame.top && y1 <= mSwitchRectangleFrame.bottom)) {
                    didPressOnSwitch = true;
                    performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                }

                break;
            case MotionEvent.ACTION_UP:
                // Hands touch interception back to the parent on every up.
                getParent().requestDisallowInterceptTouchEvent(false);
                int x2 = (int) ev.getX();
                int y2 = (int) ev.getY();

                // The press fires only if it also ends inside the frame, and not while the slide
                // runs. It is the view's click too.
                if ((didPressOnSwitch && !(mIsAnimating && !mIsAnimationDone) && (x2 >= mSwitchRectangleFrame.left && x2 <= mSwitchRectangleFrame.right)) && (y2 >= mSwitchRectangleFrame.top && y2 <= mSwitchRectangleFrame.bottom)) {
                    didPressOnSwitch = false;
                    if (mSwitchListener != null)
                        mSwitchListener.onSwitchUpdate(SwitchStateEnum.SWITCH_PRESSED);
                    executeSwitchAnimation();
                    performClick();
                }

                break;
        }
        // Returning true claims the whole gesture, so the ACTION_UP for an accepted down reaches
        // this view.
        invalidate();
        return true;
    }

    public void executeColorChange(int goToColor) {
        // Starts from the current mViewColor, so a call made mid-change begins at the present
        // interpolated colour and reaches goToColor in 1000 ms.
        mSwitchColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), mViewColor, goToColor);
        mSwitchColorAnimator.setDuration(1000);
        mSwitchColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Each step recolours both the pill paint and the icon filter, keeping them
                // matched.
                mViewColor = (int) animator.getAnimatedValue();
                mViewPaint.setColor((int) animator.getAnimatedValue());
                mBitmapOverlayFilter = new LightingColorFilter(mViewColor, 1);
                mBitmapOverlayPaint.setColorFilter(mBitmapOverlayFilter);
                invalidate();
            }
        });
        mSwitchColorAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached view draws no more frames, so the slide's reposting stops here.
        handler.removeCallbacks(mSwitchAnimationRunnable);
    }

    /**
     * Runs the runnable directly, so the first redraw is requested at once and the later ones are
     * posted 30 ms apart.
     */
    private void executeSwitchAnimation() {
        mIsAnimating = true;
        mSwitchAnimationRunnable.run();
    }

    public void setSwitchListener(SwitchListener switchListener) {
        // Only one listener is held; a new one replaces the previous one.
        this.mSwitchListener = switchListener;
    }

    public void removeSwitchListener() {
        this.mSwitchListener = null;
    }

    public interface SwitchListener {
        /**
         * Called when the switch state changes.
         *
         * @param switchStateEnum The new switch state.
         */
        void onSwitchUpdate(SwitchStateEnum switchStateEnum);
    }
}
