/*
 * Draws a dot map on a SurfaceView from a background thread, using a 54×54 grid of characters read
 * from a raw text resource to mark which cells belong to which county. When the view gets its
 * size, each marked cell becomes a CirclePoint with a center, radius and county paint inside a
 * centered square. The drawing thread then clears the surface to white and paints those circles
 * about 60 times a second. init runs first, onSizeChanged must run before circles exist to draw,
 * and start or resume must create the thread before pause joins it.
 */
package co.taltevio.narodni.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import co.taltevio.narodni.R;
import co.taltevio.narodni.root.NarodniApp;

import com.crashlytics.android.Crashlytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MoodMap extends SurfaceView implements Runnable {

    /**
     * Frame rate the loop aims for; 60 gives a budget of 1000 / 60 ≈ 16.67 ms per frame.
     */
    private final static int TARGET_FPS = 60;
    /**
     * Rows and columns of the square character grid, and also the number of circle diameters that
     * fit across the drawing square.
     */
    private final static int NUMBER_OF_FIELDS_CRO_MAP = 54;
    /**
     * Capacity of mCirclesToDraw; slots past the last filled one stay null and draw skips them.
     */
    private final static int NUMBER_OF_CIRCLES_TOTAL = 796;

    private char[][] mCroatiaMapAcii;
    private CirclePoint[] mCirclesToDraw;
    private Paint mDeepBlue;
    private Paint mCrimsonViolet;
    private Paint mCrazyPurple;
    private Paint mPastelGreen;
    private Paint mPastelOrange;
    private Paint mCirclePaint;

    private float mCircleRadius;
    private float mTargetFrameDrawTime;
    /**
     * Wall-clock milliseconds taken around each draw; control reads them on the same thread to
     * work out the sleep.
     */
    private long mTimeStartCurrentFrame;
    private long mTimeEndCurrentFrame;
    private long mTimeSleepInMillis;
    private long mDelta;

    /**
     * Largest square centered in the view; every circle center is laid out from its top-left
     * corner.
     */
    private Rect mViewRect;

    private int mScreenWidth;
    private int mScreenHeight;
    private int mWidth;
    private int mHeight;

    private SurfaceHolder mSurfaceHolder;
    private Canvas mScreenCanvas;
    private Thread drawingThread = null;
    /**
     * Written by the UI thread in start, pause and resume and read by the drawing thread; volatile
     * so the loop sees the change and exits after its current frame.
     */
    private volatile boolean running;

    public MoodMap(Context context) {
        super(context);
        init();
    }

    public MoodMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mCirclePaint = new Paint();
        mCirclePaint.setColor(getResources().getColor(NarodniApp.getInstance().getThemeColorInt()));
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setAntiAlias(true);

        mDeepBlue = new Paint();
        mDeepBlue.setColor(getResources().getColor(R.color.deepBlue));
        mDeepBlue.setStyle(Paint.Style.FILL);
        mDeepBlue.setAntiAlias(true);

        mCrimsonViolet = new Paint();
        mCrimsonViolet.setColor(getResources().getColor(R.color.crimsonViolet));
        mCrimsonViolet.setStyle(Paint.Style.FILL);
        mCrimsonViolet.setAntiAlias(true);

        mPastelGreen = new Paint();
        mPastelGreen.setColor(getResources().getColor(R.color.pastelGreen));
        mPastelGreen.setStyle(Paint.Style.FILL);
        mPastelGreen.setAntiAlias(true);

        mCrazyPurple = new Paint();
        mCrazyPurple.setColor(getResources().getColor(R.color.crazyPurple));
        mCrazyPurple.setStyle(Paint.Style.FILL);
        mCrazyPurple.setAntiAlias(true);

        mPastelOrange = new Paint();
        mPastelOrange.setColor(getResources().getColor(R.color.pastelOrange));
        mPastelOrange.setStyle(Paint.Style.FILL);
        mPastelOrange.setAntiAlias(true);

        mCroatiaMapAcii = new char[NUMBER_OF_FIELDS_CRO_MAP][NUMBER_OF_FIELDS_CRO_MAP];
        mCirclesToDraw = new CirclePoint[NUMBER_OF_CIRCLES_TOTAL];
        // The resource must hold at most 54 lines, each at least 54 characters long; more lines
        // overflow the row index and a shorter line makes charAt throw, and neither is an
        // IOException, so the catch below does not handle them.
        InputStream croatiaAsciiStream = getResources().openRawResource(R.raw.croatia_counti_ascii);
        BufferedReader breader = new BufferedReader(new InputStreamReader(croatiaAsciiStream));
        String line;
        int i = 0;
        try {
            while ((line = breader.readLine()) != null) {
                for (int j = 0; j < NUMBER_OF_FIELDS_CRO_MAP; j++) {
                    mCroatiaMapAcii[i][j] = line.charAt(j);
                }
                i++;
            }
            breader.close();
            croatiaAsciiStream.close();
        } catch (IOException ioEx) {
            Crashlytics.logException(ioEx);
        }

        mTargetFrameDrawTime = 1000f / TARGET_FPS;
        // The holder is kept so the drawing thread can check and lock the surface on each frame.
        mSurfaceHolder = getHolder();
    }

    /**
     * Fits a square of side min(w, h), centered along the longer axis, then refills the circle
     * list from index 0, so a later size change overwrites earlier circles. Example: w = 1080, h =
     * 1920 takes the else branch, giving a square from y = 420 to 1500 and a radius of 1080 / 108
     * = 10.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mScreenHeight = h;
        mScreenWidth = w;

        if (w > h) {
            mWidth = h;
            mHeight = h;
            int widthDiff = (mScreenWidth - mWidth) / 2;
            mViewRect = new Rect(widthDiff, 0, mWidth + widthDiff, mHeight);
        } else {
            mWidth = w;
            mHeight = w;
            int heightDiff = (mScreenHeight - mHeight) / 2;
            mViewRect = new Rect(0, heightDiff, mWidth, mHeight + heightDiff);
        }

        mCircleRadius = (mViewRect.right - mViewRect.left) / (NUMBER_OF_FIELDS_CRO_MAP * 2f);

        // The offsets are ints, so each += of the float diameter truncates and every step advances
        // by the whole-pixel part of 2r; a 1000-pixel square gives r ≈ 9.26 and columns 18 pixels
        // apart.
        int xCoordinateOffsetHelper = 0;
        int yCoordinateOffsetHelper = 0;
        int generalCounter = 0;

        for (int i = 0; i < NUMBER_OF_FIELDS_CRO_MAP; i++) {
            for (int j = 0; j < NUMBER_OF_FIELDS_CRO_MAP; j++) {
                int countyId;
                // Letters 'a' to 'v' map to ids 1 to 21 in alphabet order with 'q' left out, so
                // 'r' is 17 and 'v' is 21; every other character gives 0.
                switch (mCroatiaMapAcii[i][j]) {
                    case 'a': {
                        countyId = 1;
                        break;
                    }
                    case 'b': {
                        countyId = 2;
                        break;
                    }
                    case 'c': {
                        countyId = 3;
                        break;
                    }
                    case 'd': {
                        countyId = 4;
                        break;
                    }
                    case 'e': {
                        countyId = 5;
                        break;
                    }
                    case 'f': {
                        countyId = 6;
                        break;
                    }
                    case 'g': {
                        countyId = 7;
                        break;
                    }
                    case 'h': {
                        countyId = 8;
                        break;
                    }
                    case 'i': {
                        countyId = 9;
                        break;
                    }
                    case 'j': {
                        countyId = 10;
                        break;
                    }
                    case 'k': {
                        countyId = 11;
                        break;
                    }
                    case 'l': {
                        countyId = 12;
                        break;
                    }
                    case 'm': {
                        countyId = 13;
                        break;
                    }
                    case 'n': {
                        countyId = 14;
                        break;
                    }
                    case 'o': {
                        countyId = 15;
                        break;
                    }
                    case 'p': {
                        countyId = 16;
                        break;
                    }
                    case 'r': {
                        countyId = 17;
                        break;
                    }
                    case 's': {
                        countyId = 18;
                        break;
                    }
                    case 't': {
                        countyId = 19;
                        break;
                    }
                    case 'u': {
                        countyId = 20;
                        break;
                    }
                    case 'v': {
                        countyId = 21;
                        break;
                    }
                    default: {
                        countyId = 0;
                        break;
                    }
                }
                // Only marked cells take a slot, packed by generalCounter, while the offsets
                // advance for every cell so blank cells keep their gap. With r = 10 in a 1080×1920
                // view, row 2, column 3 is centered at x = 0 + 10 + 60 = 70, y = 420 + 10 + 40 =
                // 470.
                if (countyId != 0) {
                    mCirclesToDraw[generalCounter++] = new CirclePoint(mViewRect.left + (int) mCircleRadius + xCoordinateOffsetHelper,
                            mViewRect.top + (int) mCircleRadius + yCoordinateOffsetHelper, mCircleRadius, getPaintForCounty(countyId), countyId);
                }
                xCoordinateOffsetHelper += (mCircleRadius * 2);
            }
            // End of a row: move down one diameter and return to the square's left edge.
            yCoordinateOffsetHelper += (mCircleRadius * 2);
            xCoordinateOffsetHelper = 0;
        }
    }

    /**
     * Groups the 21 county ids into five paints, with crimson violet serving two separate groups
     * (3–4 and 18–20). Every id from 1 to 21 has a case, so the default is reached only by other
     * values.
     */
    private Paint getPaintForCounty(int countyId) {
        Paint paint;
        switch (countyId) {
            case 15:
            case 16:
            case 17:
            case 1:
            case 2: {
                paint = mDeepBlue;
                break;
            }
            case 3:
            case 4: {
                paint = mCrimsonViolet;
                break;
            }
            case 5:
            case 21: {
                paint = mPastelOrange;
                break;
            }
            case 6:
            case 7:
            case 8:
            case 9: {
                paint = mCrazyPurple;
                break;
            }
            case 18:
            case 19:
            case 20: {
                paint = mCrimsonViolet;
                break;
            }
            case 10:
            case 11:
            case 12:
            case 13:
            case 14: {
                paint = mPastelGreen;
                break;
            }
            default: {
                paint = mCrazyPurple;
                break;
            }
        }
        return paint;
    }

    /**
     * Body of the drawing thread: render a frame, sleep off the rest of the frame budget, and
     * check running once per frame.
     */
    @Override
    public void run() {
        while (running) {
            draw();
            control();
        }
    }

    /**
     * When the surface is not valid the timestamps keep their previous values, so control reuses
     * the last frame's duration.
     */
    private void draw() {
        if (mSurfaceHolder.getSurface().isValid()) {
            mTimeStartCurrentFrame = System.nanoTime() / 1000000;
            mScreenCanvas = mSurfaceHolder.lockCanvas();
            // The surface can go between the check above and the lock, which then gives no canvas.
            if (mScreenCanvas != null) {
                // Opaque white erases the previous frame before the circles go on top.
                mScreenCanvas.drawColor(Color.argb(255, 255, 255, 255));
                for (CirclePoint point : mCirclesToDraw) {
                    if (point != null) {
                        mScreenCanvas.drawCircle(point.getCenterX(), point.getCenterY(), point.getGrowingRadius(), point.getCirclePaint());
                    }
                }
                // Posting releases the lock and happens only when lockCanvas returned a canvas.
                mSurfaceHolder.unlockCanvasAndPost(mScreenCanvas);
            }
            mTimeEndCurrentFrame = System.nanoTime() / 1000000;
        }
    }

    /**
     * A frame that took 5 ms gives (long)(16.67 − 5) = 11 ms of sleep; one taking 17 ms or more
     * gives zero or less, and the loop goes straight on.
     */
    private void control() {
        try {
            mDelta = mTimeEndCurrentFrame - mTimeStartCurrentFrame;
            mTimeSleepInMillis = (long) (mTargetFrameDrawTime - mDelta);
            if (mTimeSleepInMillis > 0) {
                // sleep is static, so it pauses the calling thread, which is the drawing thread
                // itself.
                drawingThread.sleep(mTimeSleepInMillis);
            }
        } catch (InterruptedException ie) {
            Crashlytics.logException(ie);
        }
    }

    //Lifecycle methods
    public void start() {
        // start and resume do the same work: raise the flag before starting a fresh thread, so
        // that thread's first check of running passes.
        running = true;
        drawingThread = new Thread(this);
        drawingThread.start();
    }

    public void pause() {
        // Clearing the flag lets the loop finish its current frame; join then blocks the caller
        // until the thread ends, so nothing is drawn after pause returns.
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

}
