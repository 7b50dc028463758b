/*
 * Draws a square dial: a colour-sweep ring with five curved mood labels, a white thumb that can be
 * dragged around the ring, and a central button with two layers of text. A drag on the ring turns
 * the touch point into an angle in radians (`mAngle`). That angle maps to one of five sectors,
 * which picks the colour of the centre text, animates it, and reports the sector to the
 * `GradientCircleListener`. A press inside the inner circle starts a frame-by-frame
 * shrink-and-grow animation driven by `Handler` reposts, and tells the listener whether a mood was
 * already shared. `startShareAnimation` locks the sector and crossfades the centre text out and
 * the thank-you text in. All sizes come from `mWidth`, which `onAttachedToWindow` sets and
 * `onSizeChanged` then reads, so the sizes depend on that call order.
 */
package co.taltevio.narodni.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.taltevio.narodni.R;

public class GradientCircleView extends View {

    /**
     * `onDraw` draws these labels in the order 0, 4, 3, 2, 1, each at its own cumulative canvas
     * rotation, so an index here is not a position on the ring.
     */
    private final String[] TITLES = {"TOTALNO OPUŠTENO", "LJUBAV JE U ZRAKU", "MA SAMO VESELO", "AAAAAAAAAA!", "NE PITAJ, SAMO SVIRAJ"};
    /**
     * Toast shown when the centre is pressed after sharing, at most once per cooldown window.
     */
    private final String TEXT_MOOD_ALREADY_SHARED = "Već ste podijelili raspoloženje";

    private static final int NUMBER_OF_SECTORS = 5;
    /**
     * Turns the sweep gradient by -35 degrees about the centre, which moves where the first colour
     * of `mColorArray` begins on the ring.
     */
    private static final float SHADER_ROTATION_ANGLE = -35f;

    /**
     * Set from the screen's shorter side in `onAttachedToWindow`, so width and height are always
     * equal and the view is square.
     */
    private int mWidth;
    private int mHeight;
    private int mCircleCenterX;
    private int mCircleCenterY;

    private Typeface mTypeface;
    private Paint mCirclePaint;
    private Paint mShadowPaint;
    private Paint mThumbPaint;

    private Paint mTextPaintCircle;
    private Paint mTextPaintShare;
    /**
     * Holds the colour the centre text animates from; each update writes the animated value into
     * both paints, so the next animation starts from whatever colour is showing.
     */
    private Paint mTextPaintShareOld;
    /**
     * Paints the thank-you text; it starts at `R.color.transparentColor`, and only
     * `startShareAnimation` moves it to a visible colour.
     */
    private Paint mTransparentPaint;

    private Path mTextPath;

    private Shader mCircleColorShader;

    private GradientCircleListener mGradientCircleListener;

    /**
     * Vertical gradient for the inner white disc; the stop positions are fractions of the full
     * view height, not of the disc.
     */
    private int[] whites = {0xFFE6E6E6, 0xFFA9A9A9};
    private float[] whitePositions = {0.5f, 0.8f};

    /**
     * Bevel stroke gradient; its middle stop is fully transparent, so the stroke fades out across
     * the middle of the view.
     */
    private int[] innerWhites = {0xFFA9A9A9, 0x00FFFFFF, 0xFFE6E6E6};
    private float[] innerWhitePositions = {0.2f, 0.55f, 1.0f};

    /**
     * Fifteen stops spread evenly around the sweep because no positions are given; a repeated
     * colour gets a wider band. Index 0 and index 14 are the same colour, so the sweep has no
     * visible seam where it wraps.
     */
    private int[] mColorArray = new int[15];
    /**
     * Starts at 5, which matches the initial `mAngle` of -1 rad (about 302.7 degrees);
     * `getCurrentSector` returns it before any touch.
     */
    private int mSectorId = 5;
    /**
     * Last sector seen during a drag; `ACTION_MOVE` restarts the colour animation only when the
     * sector differs from this value.
     */
    private int mSectorHolder = 1;

    float mInnerTopTextSize;
    float mInnerBottomTextSize;

    float mColorGradientWidth;
    float mColorGradientInnerShadow;
    float mColorGradientInnerCircleRadius;
    float mColorGradientInnerCircleBevelRadius;
    float mColorGradientTextSize;
    float mColorGradientTextRadius;

    /**
     * Size change per drawn frame for the thumb grow and shrink, for example 0.5 px when the width
     * is 1000.
     */
    float mAnimationIncrementor;
    /**
     * Greatest inward shift of the inner circles during the press animation.
     */
    float mButtonClickedReductorSize;

    float mThumbDialerSizeNormal;
    float mThumbShadowSizeNormal;

    float mThumbDialerSizeTouched;
    float mThumbShadowSizeTouched;

    float mThumbOffset;

    private int mThumbX;
    private int mThumbY;
    /**
     * Angle of the thumb in radians, counted anticlockwise from the right of the centre. At -1 the
     * thumb starts below and to the right of the centre.
     */
    private double mAngle = -1;
    /**
     * Cooldown state for the "already shared" toast; the window is measured from when the toast
     * was shown.
     */
    private boolean isToastOnCooldown;
    private long toastCooldownTimeHolder;
    private int toastCooldownTimeInMillis = 10000;

    /**
     * True only while a gesture that began on the ring is in progress; `onDraw` grows the thumb
     * while it is set.
     */
    private boolean mIsThumbSelected = false;
    /**
     * Recomputed in every `onDraw`; the shrink runnable keeps reposting until it turns true.
     */
    private boolean mIsThumbNormalSize = true;
    float mThumbDialerSize;
    float mThumbShadowSize;

    /**
     * `executePressAnimation` drives both the press runnable and the animated branch of `onDraw`.
     * `isShrinking` tells whether the circles are moving inward.
     */
    private boolean executePressAnimation;
    private boolean isShrinking;

    /**
     * Set by `startShareAnimation` and never cleared here. Once set, touches no longer recolour
     * the centre text, and centre presses report an existing share.
     */
    private boolean mHasMoodBeenShared = false;
    private boolean mIsCenterCirclePressed = false;

    /**
     * Bound to the thread that constructs the view; both animation runnables repost through it
     * every 30 ms.
     */
    private final Handler handler = new Handler();

    /**
     * Each run invalidates, so `onDraw` shrinks the thumb by one step. It reposts itself every 30
     * ms until `onDraw` has marked the thumb as back at normal size.
     */
    private Runnable mShrinkAnimationRunnable = new Runnable() {
        @Override
        public void run() {

            if (!mIsThumbNormalSize) {
                handler.postDelayed(mShrinkAnimationRunnable, 30);
            }

            invalidate();
        }
    };

    /**
     * Frames in one press cycle: half move the circles inward, half move them back.
     */
    private int mNumberOfAnimationFrames = 10;
    private int frameHolder;
    private float growthOffset;


    /**
     * Reposts every 30 ms while the press animation runs; `onDraw` clears the flag after the last
     * frame, and that ends the chain.
     */
    private Runnable mCenterPressAnimationRunnable = new Runnable() {
        @Override
        public void run() {

            if (executePressAnimation) {
                handler.postDelayed(mCenterPressAnimationRunnable, 30);
            }

            invalidate();
        }
    };

    public interface GradientCircleListener {
        /**
         * Receives true only when no mood has been shared and no toast cooldown is active.
         */
        void onCenterPressed(boolean moodNotPreviouslyShared);

        /**
         * Called from `calculateSector` with a value from 1 to 5, on every recalculation even if
         * the sector did not change.
         */
        void onSectorChanged(int sector);
    }

    /**
     * Kept as fields so `onDetachedFromWindow` can strip the primary animator's listeners.
     */
    private ValueAnimator mPrimaryColorAnimation;
    private ValueAnimator mSecondaryColorAnimation;

    /**
     * The two-argument constructor allows inflation from XML. Paints, colours and the font are
     * prepared here, before any size is known.
     */
    public GradientCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Uses `mWidth` from `onAttachedToWindow` rather than `w`, so the centre follows the
        // screen-derived square and not the measured size.
        mCircleCenterX = mWidth / 2;
        mCircleCenterY = mHeight / 2;

        mCircleColorShader = new SweepGradient(mWidth / 2, mHeight / 2, mColorArray, null);
        Matrix matrix = new Matrix();
        matrix.preRotate(SHADER_ROTATION_ANGLE, mWidth / 2, mHeight / 2);
        mCircleColorShader.setLocalMatrix(matrix);

        // Every dimension is a fraction of the width. For width 1000, the ring's outer radius is
        // 1000/3 + 67 = 333 + 67 = 400 px, using integer division for the third.
        mColorGradientWidth = mWidth * .067f;
        mColorGradientInnerShadow = mWidth * .065f;
        mColorGradientInnerCircleRadius = mWidth * .067f;
        mColorGradientInnerCircleBevelRadius = mWidth * .1f;
        mColorGradientTextSize = mWidth * .06f;
        mColorGradientTextRadius = mWidth * .1f;

        mInnerTopTextSize = mWidth * .09f;
        mInnerBottomTextSize = mWidth * .045f;

        mThumbOffset = 0f;
        mThumbShadowSizeNormal = mWidth * .0645f;
        mThumbDialerSizeNormal = mWidth * .063f;

        mThumbShadowSizeTouched = mWidth * .0805f;
        mThumbDialerSizeTouched = mWidth * .08f;

        mThumbDialerSize = mThumbDialerSizeNormal;
        mThumbShadowSize = mThumbShadowSizeNormal;

        mAnimationIncrementor = mWidth * .0005f;
        mButtonClickedReductorSize = mWidth * .01f;

        // The divisor 10/2 is integer division, which gives 5. For width 1000 the step is 10/5 = 2
        // px per frame, so the circles are shifted 10 px at the deepest frame.
        growthOffset = mButtonClickedReductorSize / (mNumberOfAnimationFrames / 2);

        // Set here rather than in `init` because the circle text size depends on the width.
        mTextPaintCircle.setTextSize(mColorGradientTextSize);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The screen size is used, not the parent's space, so the dial's side equals the screen's
        // shorter side.
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1, 1);

        if (width < height) {
            mWidth = width;
            mHeight = width;
            params.width = width;
            params.height = width;
        } else {
            mWidth = height;
            mHeight = height;
            params.width = height;
            params.height = height;
        }

        // Places the view above the sibling `btnStartRadio` and replaces any layout params given
        // in XML.
        params.addRule(RelativeLayout.ABOVE, R.id.btnStartRadio);

        setLayoutParams(params);
    }

    private void init() {
        mTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/korolev_medium_condensed.otf");

        mCirclePaint = new Paint();

        mTextPaintCircle = new Paint();
        mTextPaintCircle.setAntiAlias(true);
        mTextPaintCircle.setTypeface(mTypeface);
        mTextPaintCircle.setTextAlign(Paint.Align.CENTER);

        mTextPaintShare = new Paint();
        mTextPaintShare.setAntiAlias(true);
        mTextPaintShare.setTypeface(mTypeface);
        mTextPaintShare.setTextAlign(Paint.Align.CENTER);
        // `mTextPaintShare` and `mTextPaintShareOld` start with the same colour, so the first
        // recolour animation begins from the colour actually showing.
        mTextPaintShare.setColor(getResources().getColor(R.color.textHard));

        mTextPaintShareOld = new Paint();
        mTextPaintShareOld.setAntiAlias(true);
        mTextPaintShareOld.setTypeface(mTypeface);
        mTextPaintShareOld.setTextAlign(Paint.Align.CENTER);
        mTextPaintShareOld.setColor(getResources().getColor(R.color.textHard));

        mTransparentPaint = new Paint();
        mTransparentPaint.setAntiAlias(true);
        mTransparentPaint.setTypeface(mTypeface);
        mTransparentPaint.setTextAlign(Paint.Align.CENTER);
        mTransparentPaint.setColor(getResources().getColor(R.color.transparentColor));

        mTextPath = new Path();

        mThumbPaint = new Paint();
        mShadowPaint = new Paint();

        mThumbPaint.setColor(Color.WHITE);

        mColorArray[0] = getResources().getColor(R.color.pastelOrange);
        mColorArray[1] = getResources().getColor(R.color.pastelOrange);
        mColorArray[2] = getResources().getColor(R.color.pastelOrange);
        mColorArray[3] = getResources().getColor(R.color.crimsonViolet);
        mColorArray[4] = getResources().getColor(R.color.crimsonViolet);
        mColorArray[5] = getResources().getColor(R.color.pastelGreen);
        mColorArray[6] = getResources().getColor(R.color.pastelGreen);
        mColorArray[7] = getResources().getColor(R.color.deepBlue);
        mColorArray[8] = getResources().getColor(R.color.deepBlue);
        mColorArray[9] = getResources().getColor(R.color.deepBlue);
        mColorArray[10] = getResources().getColor(R.color.crazyPurple);
        mColorArray[11] = getResources().getColor(R.color.crazyPurple);
        mColorArray[12] = getResources().getColor(R.color.crazyPurple);
        mColorArray[13] = getResources().getColor(R.color.crazyPurple);
        mColorArray[14] = getResources().getColor(R.color.pastelOrange);
    }

    /**
     * Cleared on the first press inside the inner circle and read through `wasButtonNeverPressed`.
     */
    private boolean buttonNeverPressed = true;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Outer Gradient Colors
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setShader(mCircleColorShader);
        mCirclePaint.setAntiAlias(true);
        // The ring is drawn as a full disc; the inner discs drawn over it leave only a band
        // visible.
        canvas.drawCircle(mCircleCenterX, mCircleCenterY, (mWidth / 3) + mColorGradientWidth, mCirclePaint);

        // Inner Circle and its Bevels

        if (executePressAnimation) {

            // Frames advance once per `onDraw`, so any other invalidate also moves the animation
            // on. Trace for width 1000: frame 0 sets shrinking, then distances run 2, 4, 6, 8, 10.
            // At frame 5 it switches to growing: 8, 6, 4, 2, 0. At frame 10 the animation ends.
            if (frameHolder == mNumberOfAnimationFrames) {
                // The last frame draws at full size and the next press starts again at frame 0.
                executePressAnimation = false;
                isShrinking = true;
                frameHolder = -1;
            } else if (frameHolder == (mNumberOfAnimationFrames / 2)) {
                isShrinking = false;
            } else if (frameHolder == 0) {
                isShrinking = true;
            }

            frameHolder++;

            float growDistance;

            // While shrinking, the distance rises with the frame. While growing, it counts down
            // from the end of the cycle, so both halves meet at the deepest shift.
            if (isShrinking) {
                growDistance = growthOffset * frameHolder;
            } else {
                growDistance = growthOffset * (mNumberOfAnimationFrames - frameHolder);
            }

            // Three layers, each inset by a fixed fraction and by the press shift: a faint dark
            // shadow disc, the white gradient disc, and a bevel stroke.
            mCirclePaint.setShader(null);
            mCirclePaint.setColor(Color.argb(20, 0, 0, 0));
            canvas.drawCircle(mCircleCenterX, mCircleCenterY, (mWidth / 3) - mColorGradientInnerShadow - growDistance, mCirclePaint);

            // A new gradient is allocated on every draw; it spans from 0 to `mHeight`, so its
            // shading is tied to the view and not to the disc.
            mCirclePaint.setShader(new LinearGradient(0, 0, 0, mHeight, whites, whitePositions, Shader.TileMode.CLAMP));
            mCirclePaint.setColor(Color.WHITE);
            canvas.drawCircle(mCircleCenterX, mCircleCenterY, (mWidth / 3) - mColorGradientInnerCircleRadius - growDistance, mCirclePaint);

            mCirclePaint.setStyle(Paint.Style.STROKE);
            // The stroke width is a fixed 5 px and does not scale with `mWidth`.
            mCirclePaint.setStrokeWidth(5);
            mCirclePaint.setShader(new LinearGradient(0, 0, 0, mHeight, innerWhites, innerWhitePositions, Shader.TileMode.CLAMP));
            canvas.drawCircle(mCircleCenterX, mCircleCenterY, (mWidth / 3) - mColorGradientInnerCircleBevelRadius - growDistance, mCirclePaint);

        } else {

            // Same layers as the press branch with a shift of zero.
            mCirclePaint.setShader(null);
            mCirclePaint.setColor(Color.argb(20, 0, 0, 0));
            canvas.drawCircle(mCircleCenterX, mCircleCenterY, (mWidth / 3) - mColorGradientInnerShadow, mCirclePaint);

            mCirclePaint.setShader(new LinearGradient(0, 0, 0, mHeight, whites, whitePositions, Shader.TileMode.CLAMP));
            mCirclePaint.setColor(Color.WHITE);
            canvas.drawCircle(mCircleCenterX, mCircleCenterY, (mWidth / 3) - mColorGradientInnerCircleRadius, mCirclePaint);

            mCirclePaint.setStyle(Paint.Style.STROKE);
            mCirclePaint.setStrokeWidth(5);
            mCirclePaint.setShader(new LinearGradient(0, 0, 0, mHeight, innerWhites, innerWhitePositions, Shader.TileMode.CLAMP));
            canvas.drawCircle(mCircleCenterX, mCircleCenterY, (mWidth / 3) - mColorGradientInnerCircleBevelRadius, mCirclePaint);
        }

        // Outer Gradient Emotions
        mTextPath.reset();
        // Every label follows this circle, which sits outside the colour ring; the canvas
        // rotations below place each label at its angle.
        mTextPath.addCircle(mCircleCenterX, mCircleCenterY, (mWidth / 3) + mColorGradientTextRadius, Path.Direction.CW);

        // Rotations add up: 10, -60, -130, -195, then -270. The tracker ends at -270, so the
        // rotation below undoes all of them.
        int rotationTracker = 0;

        mTextPaintCircle.setColor(getResources().getColor(R.color.deepBlue));
        rotationTracker += 10;
        canvas.rotate(10, mCircleCenterX, mCircleCenterY);
        canvas.drawTextOnPath(TITLES[0], mTextPath, 0, 0, mTextPaintCircle);

        mTextPaintCircle.setColor(getResources().getColor(R.color.pastelGreen));
        rotationTracker -= 70;
        canvas.rotate(-70, mCircleCenterX, mCircleCenterY);
        canvas.drawTextOnPath(TITLES[4], mTextPath, 0, 0, mTextPaintCircle);

        mTextPaintCircle.setColor(getResources().getColor(R.color.crimsonViolet));
        rotationTracker -= 70;
        canvas.rotate(-70, mCircleCenterX, mCircleCenterY);
        canvas.drawTextOnPath(TITLES[3], mTextPath, 0, 0, mTextPaintCircle);

        mTextPaintCircle.setColor(getResources().getColor(R.color.pastelOrange));
        rotationTracker -= 65;
        canvas.rotate(-65, mCircleCenterX, mCircleCenterY);
        canvas.drawTextOnPath(TITLES[2], mTextPath, 0, 0, mTextPaintCircle);

        mTextPaintCircle.setColor(getResources().getColor(R.color.crazyPurple));
        rotationTracker -= 75;
        canvas.rotate(-75, mCircleCenterX, mCircleCenterY);
        canvas.drawTextOnPath(TITLES[1], mTextPath, 0, 0, mTextPaintCircle);

        // Without this undo, the centre text and the thumb would be drawn on a canvas turned by
        // -270 degrees.
        canvas.rotate(-rotationTracker, mCircleCenterX, mCircleCenterY);

        // Inner thank-you text, transparent until the mood is shared
        mTransparentPaint.setTextSize(mInnerTopTextSize);
        // The thank-you text is drawn at the same place as the "ŽELIM DA SVIRA" text; which one
        // shows depends only on the two paints' colours.
        canvas.drawText("HVALA!", mCircleCenterX, mCircleCenterY, mTransparentPaint);
        mTransparentPaint.setTextSize(mInnerBottomTextSize);
        canvas.drawText("SVIRAMO PREMA TVOJEM", mCircleCenterX, mCircleCenterY + (mInnerBottomTextSize), mTransparentPaint);
        canvas.drawText("RASPOLOŽENJU", mCircleCenterX, mCircleCenterY + (mInnerBottomTextSize * 2), mTransparentPaint);


        // Inner Text Custom Play
        mTextPaintShare.setTextSize(mInnerTopTextSize);
        // The first line's baseline is at the centre and the second line sits one top-text size
        // lower.
        canvas.drawText("ŽELIM DA", mCircleCenterX, mCircleCenterY, mTextPaintShare);
        mTextPaintShare.setTextSize(mInnerTopTextSize);
        canvas.drawText("SVIRA", mCircleCenterX, mCircleCenterY + mInnerTopTextSize, mTextPaintShare);

        // Thumb
        // Calculate the x/y position of the picker
        mThumbX = (int) (mCircleCenterX + ((mWidth / 3 + mThumbOffset) * Math.cos(mAngle)));
        mThumbY = (int) (mCircleCenterY - ((mWidth / 3 + mThumbOffset) * Math.sin(mAngle)));

        // Grow or shrink the Thumb Shadow and Thumb Dialer
        if (mIsThumbSelected) {
            // Each frame grows by one step only if that does not pass the touched size, so the
            // final size can stop just under it.
            if (mThumbDialerSize + mAnimationIncrementor <= mThumbDialerSizeTouched) {
                mThumbDialerSize += mAnimationIncrementor;
            }
            if (mThumbShadowSize + mAnimationIncrementor <= mThumbShadowSizeTouched) {
                mThumbShadowSize += mAnimationIncrementor;
            }
        } else {
            // The dialer is snapped exactly to normal. The shadow stops at the last step that
            // stays at or above its normal size.
            if (mThumbDialerSize - mAnimationIncrementor >= mThumbDialerSizeNormal) {
                mThumbDialerSize -= mAnimationIncrementor;
            } else {
                // Less than a step is left, which float rounding can leave: the thumb is normal.
                mThumbDialerSize = mThumbDialerSizeNormal;
            }
            if (mThumbShadowSize - mAnimationIncrementor >= mThumbShadowSizeNormal) {
                mThumbShadowSize -= mAnimationIncrementor;
            }
        }

        // The exact float comparison works because the shrink branch assigns the normal size
        // directly once less than a step remains.
        if (mThumbDialerSize != mThumbDialerSizeNormal) {
            mIsThumbNormalSize = false;
        } else {
            mIsThumbNormalSize = true;
        }

        // Thumb Dialer and Shadow Draw
        mShadowPaint.setColor(Color.argb(45, 0, 0, 0));
        mShadowPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(mThumbX, mThumbY, mThumbShadowSize, mShadowPaint);

        mThumbPaint.setStyle(Paint.Style.FILL);
        mThumbPaint.setAntiAlias(true);
        canvas.drawCircle(mThumbX, mThumbY, mThumbDialerSize, mThumbPaint);
    }

    /**
     * `acos` of dx over the distance gives 0 to π, and the sign of dy extends that to -π to π.
     * Example: a touch 100 px straight below the centre gives acos(0) = π/2, and dy < 0 makes it
     * -π/2, which is 270 degrees and sector 5.
     */
    private void updateSliderState(int x, int y) {
        int dx = x - mCircleCenterX;
        int dy = mCircleCenterY - y;
        double inRads = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
        // The centre itself has no angle, so the thumb stays where it was.
        if (inRads == 0) {
            return;
        }

        mAngle = Math.acos(dx / inRads);

        if (dy < 0) {
            mAngle = -mAngle;
        }
    }

    /**
     * Runs one frame now; the runnable then reposts itself until the thumb is back at normal size.
     */
    private void resetThumbBackToNormalSize() {
        mShrinkAnimationRunnable.run();
    }

    /**
     * Sets the flag before the first run so the runnable reposts itself; the argument is not read.
     */
    public void executePressAnimation(boolean touched) {
        executePressAnimation = true;
        mCenterPressAnimationRunnable.run();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                int xo = (int) event.getX();
                int yo = (int) event.getY();

                // Hit zones for width 1000: the ring band lies between 266 and 400 px from the
                // centre, and the button is anything closer than 266 px.
                boolean isPointInsideBigCircle = isPointInCircle(xo, yo, mCircleCenterX, mCircleCenterY, (mWidth / 3) + mColorGradientWidth);
                boolean isPointInsideSmallCircle = isPointInCircle(xo, yo, mCircleCenterX, mCircleCenterY, (mWidth / 3) - mColorGradientWidth);

                if (isPointInsideBigCircle && !isPointInsideSmallCircle) {
                    // Keeps a parent from taking over the drag; the thumb jumps straight to the
                    // touched angle.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    mIsThumbSelected = true;

                    updateSliderState(xo, yo);
                    break;
                }

                if (isPointInsideSmallCircle) {
                    buttonNeverPressed = false;
                    executePressAnimation(true);
                    mIsCenterCirclePressed = true;
                    performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);

                    // Pressing after sharing shows the toast and starts the cooldown. Later
                    // presses within 10 s show nothing. The first press after the window only
                    // clears the cooldown, so the next press shows the toast again. All three
                    // paths report false.
                    if (mHasMoodBeenShared && !isToastOnCooldown) {
                        toastCooldownTimeHolder = System.currentTimeMillis();
                        Toast.makeText(getContext(), TEXT_MOOD_ALREADY_SHARED, Toast.LENGTH_SHORT).show();
                        isToastOnCooldown = true;
                        if (mGradientCircleListener != null) {
                            mGradientCircleListener.onCenterPressed(false);
                        }
                    } else if (isToastOnCooldown) {
                        long currentTime = System.currentTimeMillis();

                        if (currentTime > toastCooldownTimeHolder + toastCooldownTimeInMillis) {
                            isToastOnCooldown = false;
                        }

                        if (mGradientCircleListener != null) {
                            mGradientCircleListener.onCenterPressed(false);
                        }
                    } else {
                        if (mGradientCircleListener != null) {
                            mGradientCircleListener.onCenterPressed(true);
                        }
                    }

                    invalidate();
                }

                break;

            case MotionEvent.ACTION_UP:
                // Every lift releases the parent and starts the thumb shrinking, whether the
                // gesture began on the ring, on the button or elsewhere.
                getParent().requestDisallowInterceptTouchEvent(false);
                mIsThumbSelected = false;
                resetThumbBackToNormalSize();

                if (mIsCenterCirclePressed) {
                    mIsCenterCirclePressed = false;
                    invalidate();
                }

                // Before sharing, every lift recomputes the sector and notifies the listener.
                // `calculateSector` must run first because it writes the target colour that the
                // animator reads as its end value.
                if (!mHasMoodBeenShared) {
                    calculateSector(mAngle, NUMBER_OF_SECTORS);

                    mPrimaryColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), mTextPaintShareOld.getColor(), mTextPaintShare.getColor());
                    mPrimaryColorAnimation.setDuration(1000);

                    mPrimaryColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            mTextPaintShare.setColor((Integer) animator.getAnimatedValue());
                            mTextPaintShareOld.setColor((Integer) animator.getAnimatedValue());
                            invalidate();
                        }
                    });

                    mPrimaryColorAnimation.start();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mIsThumbSelected) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    updateSliderState(x, y);

                    // Recolouring only on a sector change keeps each move from restarting the
                    // one-second animation; `mSectorHolder` is still updated after sharing.
                    int sectorTest = getSectorChange(mAngle);

                    if (sectorTest != mSectorHolder) {
                        mSectorHolder = sectorTest;

                        if (!mHasMoodBeenShared) {
                            calculateSector(mAngle, NUMBER_OF_SECTORS);

                            mPrimaryColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), mTextPaintShareOld.getColor(), mTextPaintShare.getColor());
                            mPrimaryColorAnimation.setDuration(1000);
                            mPrimaryColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animator) {
                                    mTextPaintShare.setColor((Integer) animator.getAnimatedValue());
                                    mTextPaintShareOld.setColor((Integer) animator.getAnimatedValue());
                                    invalidate();
                                }
                            });

                            mPrimaryColorAnimation.start();
                        }
                    }
                }

                break;
        }

        // Returning true for every event keeps the whole gesture, so `ACTION_MOVE` and `ACTION_UP`
        // reach this view.
        invalidate();
        return true;
    }

    public static final int SHARE_TEXT_COLOR_ANIMATION_CROSSFADE_DURATION_IN_MILLIS = 1000;

    /**
     * Fixes the sector and marks the mood shared. The centre text then fades to the transparent
     * colour while the thank-you text fades from it to the sector colour, both over the same
     * duration and started together.
     */
    public void startShareAnimation() {
        calculateSector(mAngle, NUMBER_OF_SECTORS);
        mHasMoodBeenShared = true;

        mPrimaryColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), mTextPaintShareOld.getColor(), mTransparentPaint.getColor());
        mPrimaryColorAnimation.setDuration(SHARE_TEXT_COLOR_ANIMATION_CROSSFADE_DURATION_IN_MILLIS);
        mPrimaryColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mTextPaintShare.setColor((Integer) animator.getAnimatedValue());
                invalidate();
            }
        });

        // This captures `mTextPaintShare`'s colour as its end value before the primary animator
        // starts changing it, so the end value is the sector colour `calculateSector` just set.
        mSecondaryColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), mTransparentPaint.getColor(), mTextPaintShare.getColor());
        mSecondaryColorAnimation.setDuration(SHARE_TEXT_COLOR_ANIMATION_CROSSFADE_DURATION_IN_MILLIS);
        mSecondaryColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mTransparentPaint.setColor((Integer) animator.getAnimatedValue());
                invalidate();
            }
        });

        mPrimaryColorAnimation.start();
        mSecondaryColorAnimation.start();
    }

    /**
     * Boundaries in degrees, anticlockwise from the right: 1 is [0,45) and [340,360], 2 is
     * [45,150), 3 is [150,220), 4 is [220,270), 5 is [270,340). Example: 2.0 rad is 114.6 degrees,
     * which gives sector 2. Angles from `updateSliderState` always fall inside these ranges.
     */
    private void calculateSector(double angleInRadians, int numberOfSectors) {
        double angleInDegrees = Math.toDegrees(angleInRadians);

        // Negative angles from `updateSliderState` (-π to 0) move to 180 through 360 degrees.
        if (angleInDegrees < 0) angleInDegrees += 360;

        if ((angleInDegrees >= 0 && angleInDegrees < 45) || (angleInDegrees >= 340 && angleInDegrees <= 360)) {
            mSectorId = 1;
            mTextPaintShare.setColor(getResources().getColor(R.color.pastelOrange));
        } else if (angleInDegrees >= 45 && angleInDegrees < 150) {
            mSectorId = 2;
            mTextPaintShare.setColor(getResources().getColor(R.color.crazyPurple));
        } else if (angleInDegrees >= 150 && angleInDegrees < 220) {
            mSectorId = 3;
            mTextPaintShare.setColor(getResources().getColor(R.color.deepBlue));
        } else if (angleInDegrees >= 220 && angleInDegrees < 270) {
            mSectorId = 4;
            mTextPaintShare.setColor(getResources().getColor(R.color.pastelGreen));
        } else if (angleInDegrees >= 270 && angleInDegrees < 340) {
            mSectorId = 5;
            mTextPaintShare.setColor(getResources().getColor(R.color.crimsonViolet));
        } else {
            mTextPaintShare.setColor(getResources().getColor(R.color.pastelOrange));
            mSectorId = 1;
        }

        if (mGradientCircleListener != null) {
            mGradientCircleListener.onSectorChanged(mSectorId);
        }
    }

    /**
     * Uses the same ranges as `calculateSector` without setting colours or calling the listener;
     * the two must stay in step.
     */
    private int getSectorChange(double angleInRadians) {
        double angleInDegrees = Math.toDegrees(angleInRadians);

        if (angleInDegrees < 0) angleInDegrees += 360;

        if ((angleInDegrees >= 0 && angleInDegrees < 45) || (angleInDegrees >= 340 && angleInDegrees <= 360)) {
            return 1;
        } else if (angleInDegrees >= 45 && angleInDegrees < 150) {
            return 2;
        } else if (angleInDegrees >= 150 && angleInDegrees < 220) {
            return 3;
        } else if (angleInDegrees >= 220 && angleInDegrees < 270) {
            return 4;
        } else if (angleInDegrees >= 270 && angleInDegrees < 340) {
            return 5;
        } else {
            return 1;
        }
    }

    /**
     * Returns 5 until the first sector calculation.
     */
    public int getCurrentSector() {
        return mSectorId;
    }

    public void setOnSectorChangeListener(GradientCircleListener gradientCircleListener) {
        mGradientCircleListener = gradientCircleListener;
    }

    public void removeOnSectorChangeListener() {
        mGradientCircleListener = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The pending shrink and press frames and the primary animation's listeners are removed
        // here.
        handler.removeCallbacksAndMessages(null);
        if (mPrimaryColorAnimation != null) {
            mPrimaryColorAnimation.removeAllUpdateListeners();
        }
    }

    /**
     * The comparison is strict, so a point exactly on the radius counts as outside.
     */
    public boolean isPointInCircle(int x, int y, int circleCenterX, int circleCenterY, double circleRadius) {
        double calculatedDistance = Math.sqrt((x - circleCenterX) * (x - circleCenterX) + (y - circleCenterY) * (y - circleCenterY));
        return calculatedDistance < circleRadius;
    }

    /**
     * True until the first press inside the inner circle.
     */
    public boolean wasButtonNeverPressed() {
        return buttonNeverPressed;
    }
}
