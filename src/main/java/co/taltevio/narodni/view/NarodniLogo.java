/*
 * Animates the logo on a SurfaceView by filling the whole view with a diagonal linear gradient of
 * 15 colors and drawing an overlay bitmap over it. A background thread loops update, draw and
 * control about 60 times a second. update shifts each gradient stop back and forth around its
 * resting place and, when asked, blends the colors toward a chosen three-color palette or back to
 * the starting colors. setGoToColor and setMoodSharedLogo are called from outside; they stop and
 * restart the thread to reset the blend ratios, so start must have run first.
 */
package co.taltevio.narodni.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import co.taltevio.narodni.R;
import co.taltevio.narodni.util.BitmapUtils;
import co.taltevio.narodni.util.ColorUtils;

import com.crashlytics.android.Crashlytics;

public class NarodniLogo extends SurfaceView implements Runnable {

    private final static int TARGET_FPS = 60;

    private volatile boolean running;
    private SurfaceHolder mSurfaceHolder;
    private Canvas mScreenCanvas;

    private int mHeight;
    private int mWidth;
    private Rect mLogoRect;
    private Bitmap mNarodniOverlay;
    private Paint mLogoPaint;

    /**
     * The live gradient colors, rewritten by update and handed to a new LinearGradient every
     * frame.
     */
    private int[] mColorArray = new int[15];
    /**
     * Copy of the starting colors made at the end of init; the mood-shared blend returns
     * mColorArray to these.
     */
    private int[] mColorArrayBackup = new int[15];
    /**
     * Per-entry blend progress, stepped by mAnimationDurationOffset each frame and clamped to
     * exactly 1f so the == 1f tests in update can match.
     */
    private float[] mColorArrayRatios = new float[15];
    /**
     * Stop j moves by 0.0001 + j / 10000 per frame, so stop 0 needs 300 frames (about 5 s) to
     * drift the 0.03 threshold while stop 14 needs about 20.
     */
    private float mPositionMoveOffset = 0.0001f;
    private float mPositionMoveTreshhold = 0.03f;
    /**
     * Resting stops at k / 15 for k = 1 to 15, one per color; update moves these in place while
     * mPositionCopy keeps the resting values.
     */
    private float[] mPositions = {0.06666667f, 0.13333334f, 0.20000002f, 0.26666668f, 0.33333334f, 0.40000004f, 0.4666667f, 0.53333336f, 0.6f, 0.6666667f, 0.73333335f, 0.8000001f, 0.86666673f, 0.9333334f, 1f};
    private float[] mPositionCopy = new float[15];
    /**
     * Direction of each stop; all start false, so every stop first moves down.
     */
    private boolean[] mIsGrowing = new boolean[15];
    private Thread drawingThread = null;
    /**
     * 1 / 0.005 = 200 frames, about 3.3 s at 60 fps, for a blend ratio to reach 1.
     */
    private float mAnimationDurationOffset = 0.005f;

    /**
     * The five base colors setGoToColor is matched against to pick one of the three-color logo
     * palettes.
     */
    private int[] mRootColorArray = new int[5];

    private int[] mRedLogoColorArray = new int[3];
    private int[] mPurpleLogoColorArray = new int[3];
    private int[] mGreenLogoColorArray = new int[3];
    private int[] mBlueLogoColorArray = new int[3];
    private int[] mOrangeLogoColorArray = new int[3];

    /**
     * Set from outside and read by the drawing thread; volatile so update sees a change on its
     * next frame.
     */
    private volatile boolean mIsSwitchingLogoColor = false;
    private volatile boolean mIsMoodShared = false;
    private int mGoToColor;

    private Shader mLogoColorShader;

    public NarodniLogo(Context context) {
        super(context);
        init();
    }

    public NarodniLogo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private float mTargetFrameDrawTime;
    private long mTimeStartCurrentFrame;
    private long mTimeEndCurrentFrame;
    private long mTimeSleepInMillis;
    private long mDelta;

    private int mThemeColor;

    /**
     * Resolves every color once and copies the starting colors and stops into their backups before
     * any frame runs.
     */
    private void init() {
        mLogoPaint = new Paint();
        mLogoPaint.setColor(Color.RED);
        mLogoPaint.setAntiAlias(true);
        mLogoPaint.setStyle(Paint.Style.FILL);

        Drawable logoOverlay = getResources().getDrawable(R.drawable.ic_narodni_logo_overlay);
        mNarodniOverlay = BitmapUtils.getBitmapFromVectorDrawable(getContext(), logoOverlay);

        mRootColorArray[0] = getResources().getColor(R.color.crimsonViolet);
        mRootColorArray[1] = getResources().getColor(R.color.crazyPurple);
        mRootColorArray[2] = getResources().getColor(R.color.pastelGreen);
        mRootColorArray[3] = getResources().getColor(R.color.deepBlue);
        mRootColorArray[4] = getResources().getColor(R.color.pastelOrange);

        mRedLogoColorArray[0] = getResources().getColor(R.color.logo_red_start);
        mRedLogoColorArray[1] = getResources().getColor(R.color.logo_red_mid);
        mRedLogoColorArray[2] = getResources().getColor(R.color.logo_red_end);

        mPurpleLogoColorArray[0] = getResources().getColor(R.color.logo_purple_start);
        mPurpleLogoColorArray[1] = getResources().getColor(R.color.logo_purple_mid);
        mPurpleLogoColorArray[2] = getResources().getColor(R.color.logo_purple_end);

        mGreenLogoColorArray[0] = getResources().getColor(R.color.logo_green_start);
        mGreenLogoColorArray[1] = getResources().getColor(R.color.logo_green_mid);
        mGreenLogoColorArray[2] = getResources().getColor(R.color.logo_green_end);

        mBlueLogoColorArray[0] = getResources().getColor(R.color.logo_blue_start);
        mBlueLogoColorArray[1] = getResources().getColor(R.color.logo_blue_mid);
        mBlueLogoColorArray[2] = getResources().getColor(R.color.logo_blue_end);

        mOrangeLogoColorArray[0] = getResources().getColor(R.color.logo_yellow_start);
        mOrangeLogoColorArray[1] = getResources().getColor(R.color.logo_yellow_mid);
        mOrangeLogoColorArray[2] = getResources().getColor(R.color.logo_yellow_end);

        //     Initial color array
        mColorArray[0] = getResources().getColor(R.color.crimsonViolet);
        mColorArray[1] = getResources().getColor(R.color.crimsonViolet);
        mColorArray[2] = getResources().getColor(R.color.pastelOrange);
        mColorArray[3] = getResources().getColor(R.color.pastelOrange);
        mColorArray[4] = getResources().getColor(R.color.pastelOrange);

        mColorArray[5] = getResources().getColor(R.color.crimsonViolet);
        mColorArray[6] = getResources().getColor(R.color.crimsonViolet);
        mColorArray[7] = getResources().getColor(R.color.crimsonViolet);

        mColorArray[8] = getResources().getColor(R.color.crazyPurple);
        mColorArray[9] = getResources().getColor(R.color.crazyPurple);
        mColorArray[10] = getResources().getColor(R.color.crazyPurple);
        mColorArray[11] = getResources().getColor(R.color.crazyPurple);

        mColorArray[12] = getResources().getColor(R.color.deepBlue);

        mColorArray[13] = getResources().getColor(R.color.pastelGreen);
        mColorArray[14] = getResources().getColor(R.color.pastelGreen);

        System.arraycopy(mColorArray, 0, mColorArrayBackup, 0, mColorArray.length);

        System.arraycopy(mPositions, 0, mPositionCopy, 0, mPositions.length);

        mTargetFrameDrawTime = 1000f / TARGET_FPS;
        mSurfaceHolder = getHolder();
    }

    /**
     * Covers the whole view and sets a first gradient with null positions, which spreads the 15
     * colors evenly from the top-left to the bottom-right corner; update replaces it with
     * mPositions on the first frame.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
        mWidth = w;

        mLogoRect = new Rect(0, 0, w, h);

        mLogoColorShader = new LinearGradient(0, 0, w, h, mColorArray, null, Shader.TileMode.MIRROR);
        mLogoPaint.setShader(mLogoColorShader);
    }

    public int getmThemeColor() {
        return mThemeColor;
    }

    public void setmThemeColor(int mThemeColor) {
        this.mThemeColor = mThemeColor;
    }

    /**
     * Per frame: advance the animation, render it, then sleep the rest of the 16.67 ms budget;
     * running is checked once per frame.
     */
    @Override
    public void run() {
        while (running) {
            update();
            draw();
            control();
        }
    }

    /**
     * Recomputes colors and stops, then installs a fresh shader on mLogoPaint so draw always
     * paints the latest state.
     */
    private void update() {

        if (mIsSwitchingLogoColor) {
            // Entries 0–4 blend toward the palette's start color, 5–9 toward its mid color and
            // 10–14 toward its end color, each looked up from mGoToColor.
            for (int i = 0; i < mColorArray.length; i++) {

                //First part of logo blends
                if (i >= 0 && i < 5) {
                    if (mColorArray[i] == getStartColorForGoToColor(mGoToColor)) {
                        continue;
                    }

                    // The clamp lands the ratio on exactly 1f rather than a float sum just below
                    // it that would never match the == 1f test further down.
                    if (mColorArrayRatios[i] < 1f) {
                        if ((mColorArrayRatios[i] + mAnimationDurationOffset) > 1f) {
                            mColorArrayRatios[i] = 1f;
                        } else {
                            mColorArrayRatios[i] += mAnimationDurationOffset;
                        }
                        // blendColors receives the already blended color, not the original, so
                        // each frame continues from where the last one ended.
                        mColorArray[i] = ColorUtils.blendColors(mColorArray[i], getStartColorForGoToColor(mGoToColor), mColorArrayRatios[i]);
                    }
                    //Second part of logo blends
                } else if (i >= 5 && i < 10) {
                    if (mColorArray[i] == ColorUtils.lighter(mGoToColor, 0.2f)) {
                        continue;
                    }

                    if (mColorArrayRatios[i] < 1f) {
                        if ((mColorArrayRatios[i] + mAnimationDurationOffset) > 1f) {
                            mColorArrayRatios[i] = 1f;
                        } else {
                            mColorArrayRatios[i] += mAnimationDurationOffset;
                        }
                        mColorArray[i] = ColorUtils.blendColors(mColorArray[i], getMidColorForGoToColor(mGoToColor), mColorArrayRatios[i]);
                    }
                    //Third part of logo blends
                } else {
                    if (mColorArray[i] == ColorUtils.lighter(mGoToColor, 0.4f)) {
                        continue;
                    }

                    if (mColorArrayRatios[i] < 1f) {
                        if ((mColorArrayRatios[i] + mAnimationDurationOffset) > 1f) {
                            mColorArrayRatios[i] = 1f;
                        } else {
                            mColorArrayRatios[i] += mAnimationDurationOffset;
                        }
                        mColorArray[i] = ColorUtils.blendColors(mColorArray[i], getEndColorForGoToColor(mGoToColor), mColorArrayRatios[i]);
                    }
                }

                // The first entry to reach 1 clears the flag, though the loop still finishes this
                // frame for the rest; ratios are zeroed on completion so the next transition
                // starts from 0.
                if (mColorArrayRatios[i] == 1f) {
                    mColorArrayRatios[i] = 0f;
                    mIsSwitchingLogoColor = false;
                }
            }
        }

        // Same stepping as above, except each entry's target is its own starting color from
        // mColorArrayBackup, and entries already equal to it are left alone.
        if (mIsMoodShared) {

            for (int i = 0; i < mColorArray.length; i++) {

                if (mColorArray[i] == mColorArrayBackup[i]) {
                    continue;
                }

                if (mColorArrayRatios[i] < 1f) {
                    if ((mColorArrayRatios[i] + mAnimationDurationOffset) > 1f) {
                        mColorArrayRatios[i] = 1f;
                    } else {
                        mColorArrayRatios[i] += mAnimationDurationOffset;
                    }
                    mColorArray[i] = ColorUtils.blendColors(mColorArray[i], mColorArrayBackup[i], mColorArrayRatios[i]);
                }

                if (mColorArrayRatios[i] == 1f) {
                    mColorArrayRatios[i] = 0f;
                    mIsMoodShared = false;
                }
            }
        }

        // Moves each stop by its own step and reverses it once it has drifted
        // mPositionMoveTreshhold from rest. Stop 0 goes from 0.0667 down to about 0.0367, turns,
        // rises to about 0.0967, and turns again.
        for (int j = 0; j < mPositions.length; j++) {
            if (mIsGrowing[j]) {
                mPositions[j] += (mPositionMoveOffset + (j / 10000f));
            } else {
                mPositions[j] -= (mPositionMoveOffset + (j / 10000f));
            }

            if (mIsGrowing[j] && (mPositions[j] - mPositionCopy[j]) >= mPositionMoveTreshhold) {
                mIsGrowing[j] = !mIsGrowing[j];
            }
            if (!mIsGrowing[j] && (mPositionCopy[j] - mPositions[j]) >= mPositionMoveTreshhold) {
                mIsGrowing[j] = !mIsGrowing[j];
            }
        }
        // LinearGradient has no setters for colors or stops, so a new one is built each frame.
        mLogoColorShader = new LinearGradient(0, 0, mWidth, mHeight, mColorArray, mPositions, Shader.TileMode.MIRROR);
        mLogoPaint.setShader(mLogoColorShader);
    }

    /**
     * Black fill, then the gradient rectangle over the whole view, then the overlay bitmap scaled
     * into the same rectangle; frame times are taken only when the surface is valid.
     */
    private void draw() {
        if (mSurfaceHolder.getSurface().isValid()) {
            mTimeStartCurrentFrame = System.nanoTime() / 1000000;
            mScreenCanvas = mSurfaceHolder.lockCanvas();
            if (mScreenCanvas != null) {
                mScreenCanvas.drawColor(Color.argb(255, 0, 0, 0));
                mScreenCanvas.drawRect(mLogoRect, mLogoPaint);
                mScreenCanvas.drawBitmap(mNarodniOverlay, null, mLogoRect, null);
                mSurfaceHolder.unlockCanvasAndPost(mScreenCanvas);
            }
            mTimeEndCurrentFrame = System.nanoTime() / 1000000;
        }
    }

    /**
     * A 6 ms frame sleeps (long)(16.67 − 6) = 10 ms, while a frame of 17 ms or more does not
     * sleep; the static sleep pauses the drawing thread itself.
     */
    private void control() {
        try {
            mDelta = mTimeEndCurrentFrame - mTimeStartCurrentFrame;
            mTimeSleepInMillis = (long) (mTargetFrameDrawTime - mDelta);
            if (mTimeSleepInMillis > 0) {
                drawingThread.sleep(mTimeSleepInMillis);
            }
        } catch (InterruptedException ie) {
            Crashlytics.logException(ie);
        }
    }

    //Lifecycle methods
    public void start() {
        // start and resume both raise the flag before starting a new thread, so its first check of
        // running passes.
        running = true;
        drawingThread = new Thread(this);
        drawingThread.start();
    }

    public void pause() {
        // Stops the loop after its current frame and waits for the thread to end; drawingThread
        // must already have been created by start or resume.
        running = false;
        try {
            drawingThread.join();
        } catch (InterruptedException ie) {
            Crashlytics.logException(ie);
        }
    }

    public void resume() {
        running = true;
        drawingThread = new Thread(this);
        drawingThread.start();
    }

    public void setGoToColor(int goToColor) {
        // pause waits for the drawing thread to end, so the ratios are zeroed while no update
        // reads them; resume then starts a new thread that picks up the raised flag.
        mGoToColor = goToColor;
        mIsSwitchingLogoColor = true;

        //We should reset ratios to 0f for all positions before entering update and draw method cycle
        pause();
        for (int i = 0; i < mColorArrayRatios.length; i++) {
            mColorArrayRatios[i] = 0f;
        }
        resume();
    }

    public void setMoodSharedLogo() {

        pause();
        for (int i = 0; i < mColorArrayRatios.length; i++) {
            mColorArrayRatios[i] = 0f;
        }
        resume();

        // The flag is raised only after the ratios are reset and the new thread is running.
        mIsMoodShared = true;
    }

    /**
     * Matches mGoToColor against the base colors in order and returns element 0 of the matching
     * palette; a value matching none of the first four, pastel orange included, gets
     * mOrangeLogoColorArray. The mid and end getters below match the same way for elements 1 and
     * 2.
     */
    private int getStartColorForGoToColor(int mGoToColor) {

        if (mGoToColor == mRootColorArray[0]) {
            return mRedLogoColorArray[0];
        } else if (mGoToColor == mRootColorArray[1]) {
            return mPurpleLogoColorArray[0];
        } else if (mGoToColor == mRootColorArray[2]) {
            return mGreenLogoColorArray[0];
        } else if (mGoToColor == mRootColorArray[3]) {
            return mBlueLogoColorArray[0];
        } else {
            return mOrangeLogoColorArray[0];
        }
    }

    private int getMidColorForGoToColor(int mGoToColor) {

        if (mGoToColor == mRootColorArray[0]) {
            return mRedLogoColorArray[1];
        } else if (mGoToColor == mRootColorArray[1]) {
            return mPurpleLogoColorArray[1];
        } else if (mGoToColor == mRootColorArray[2]) {
            return mGreenLogoColorArray[1];
        } else if (mGoToColor == mRootColorArray[3]) {
            return mBlueLogoColorArray[1];
        } else {
            return mOrangeLogoColorArray[1];
        }
    }

    private int getEndColorForGoToColor(int mGoToColor) {

        if (mGoToColor == mRootColorArray[0]) {
            return mRedLogoColorArray[2];
        } else if (mGoToColor == mRootColorArray[1]) {
            return mPurpleLogoColorArray[2];
        } else if (mGoToColor == mRootColorArray[2]) {
            return mGreenLogoColorArray[2];
        } else if (mGoToColor == mRootColorArray[3]) {
            return mBlueLogoColorArray[2];
        } else {
            return mOrangeLogoColorArray[2];
        }
    }

}
