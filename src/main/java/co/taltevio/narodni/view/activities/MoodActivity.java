/*
 * Lets the user pick a mood on a gradient circle, recolours the status bar, logo and start button
 * to match the chosen sector, and shares that mood together with the device location. onStart
 * attaches the circle listener, connects the location client and fetches the shared mood list into
 * the application object; onStop detaches the listener and removes location updates. A center
 * press checks location permission, asking through a dialog when it is missing, and
 * prepareToShareMood then requests low power fixes whose callbacks build a MoodModel from the
 * current sector and upload it. The start button saves the chosen color in the application object
 * and replaces this screen with MainActivity.
 */
package co.taltevio.narodni.view.activities;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import co.taltevio.narodni.R;
import co.taltevio.narodni.databinding.ActivityMoodBinding;
import co.taltevio.narodni.location.WeakLocationListener;
import co.taltevio.narodni.model.MoodModel;
import co.taltevio.narodni.mood.MoodStore;
import co.taltevio.narodni.root.NarodniApp;
import co.taltevio.narodni.view.GradientCircleView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoodActivity extends AppCompatActivity implements GradientCircleView.GradientCircleListener, LocationListener {
    /**
     * The onResume hint waits ten seconds. It plays the circle's press animation only if the
     * circle was never pressed and the activity has not been paused since.
     */
    private static final int ANIMATION_DELAY_IN_MILLIS = 10000;
    final Handler mHandler = new Handler();
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so the
     * answer is routed back to prepareToShareMood.
     */
    private final int LOCATION_PERMISSION_ID = 69;
    private ActivityMoodBinding mBinding;
    private MoodStore mMoodStore;
    /**
     * Holds a color resource id, not a resolved color. onSectorChanged animates from it and then
     * overwrites it, and the start button hands it to the application object. It starts at
     * crimsonViolet, the same color setupInitalScreen gives the status bar.
     */
    private int mThemeColorHolder = R.color.crimsonViolet;
    /**
     * Created in loadSounds and released in onDestroy. The two ids below are the handles returned
     * by load and later passed to play.
     */
    private SoundPool mSoundPool;
    private int mCircleSoundId;
    private int mSwitchSoundId;

    private GoogleApiClient mGoogleApiClient;
    private AlertDialog.Builder mAlertBuilder;

    /**
     * Location updates are delivered through this wrapper, built around this activity, rather than
     * to the activity directly. The same instance must be passed to removeLocationUpdates in
     * onStop.
     */
    private WeakLocationListener mWeakLocationListener;

    /**
     * Cleared in onPause and checked by the delayed hint runnable posted in onResume, so pausing
     * before the delay ends suppresses the hint.
     */
    private boolean isAllowedToAnimate = true;
    /**
     * Makes prepareToShareMood share at most once per activity instance, even if permission is
     * granted again later.
     */
    private boolean isMoodShared;

    static {
        // Runs once when the class loads, before any instance inflates its layout. It turns on
        // AppCompat's support for vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every view access in this class goes through mBinding, so it must be set before init
        // runs.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_mood);

        init();
    }

    private void init() {
        // Sounds are loaded before the click handlers below can play them. The location client is
        // only built here and is connected later, in onStart.
        setupInitalScreen();
        loadSounds();

        // The builder is kept, and each center press without permission creates a new dialog from
        // it. Its confirm button starts the system permission request.
        mAlertBuilder = new AlertDialog.Builder(this);
        mAlertBuilder.setTitle(R.string.text_location_services);
        mAlertBuilder.setMessage(getString(R.string.text_location_permission));
        mAlertBuilder.setPositiveButton(R.string.button_confirm_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                requestLocationPermission();
            }
        });

        mWeakLocationListener = new WeakLocationListener(this);

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .build();

        mMoodStore = new MoodStore();

        mBinding.btnStartRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the switch sound at 0.9 volume on both channels, with priority 1, no loop
                // and normal rate.
                mSoundPool.play(mSwitchSoundId, 0.9f, 0.9f, 1, 0, 1f);
                mBinding.btnStartRadio.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);

                // Stores the resource id of the last chosen color, which StartActivity's init
                // later resolves for its status bar. finish removes this screen from the back
                // stack.
                NarodniApp.getInstance().setThemeColorInt(mThemeColorHolder);

                Intent startRadioIntent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(startRadioIntent);
                finish();
            }
        });
    }

    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(MoodActivity.this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                LOCATION_PERMISSION_ID);
    }

    private void setupInitalScreen() {
        getSupportActionBar().hide();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor exists only from Lollipop, so older versions keep their default
            // status bar color.
            window.setStatusBarColor(getResources().getColor(R.color.crimsonViolet));
        }
    }

    private void loadSounds() {
        createSoundPool();
        mCircleSoundId = mSoundPool.load(this, R.raw.tap_professional, 1);
        mSwitchSoundId = mSoundPool.load(this, R.raw.switch_flip, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The logo animation is resumed and paused together with the activity.
        mBinding.logoView.resume();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAllowedToAnimate && mBinding.gradientCircleView.wasButtonNeverPressed()) {
                    mBinding.gradientCircleView.executePressAnimation(true);
                }
            }
        }, ANIMATION_DELAY_IN_MILLIS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBinding.logoView.pause();
        isAllowedToAnimate = false;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The listener is attached here and removed in onStop, so sector changes and center
        // presses reach the activity only while it is started.
        mBinding.gradientCircleView.setOnSectorChangeListener(this);
        mGoogleApiClient.connect();

        // Moods are fetched on every start. A null or empty body leaves the application's existing
        // list untouched, and a failure is only logged.
        Call<List<MoodModel>> call = mMoodStore.getMoodsCall();

        call.enqueue(new Callback<List<MoodModel>>() {
            @Override
            public void onResponse(Call<List<MoodModel>> call, Response<List<MoodModel>> response) {

                ArrayList<MoodModel> moodList = (ArrayList<MoodModel>) response.body();

                if (moodList != null && moodList.size() > 0) {
                    NarodniApp.getInstance().setMoodList(moodList);
                }
            }

            @Override
            public void onFailure(Call<List<MoodModel>> call, Throwable t) {
                Crashlytics.logException(t);
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();

        mBinding.gradientCircleView.removeOnSectorChangeListener();
        // Updates can only be removed through a connected client. Disconnect follows in either
        // case.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mWeakLocationListener);
        }
        mGoogleApiClient.disconnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGoogleApiClient = null;
        // No sound may be played after this point, because the pool is gone.
        mSoundPool.release();
    }

    /**
     * Called from a center press when permission is already held, and from the permission result
     * once it is granted. The share animation and logo change run only when isMoodShared flips.
     */
    private void prepareToShareMood() {
        // Only a location request that was made counts, so a failed one can be tried again.
        if (!isMoodShared && startLocationServices()) {
            isMoodShared = true;
            mBinding.gradientCircleView.startShareAnimation();
            mBinding.logoView.setMoodSharedLogo();
        }
    }

    /**
     * Maps sectors 1 to 5 to color resources. Any other value, including 0, keeps the
     * crimsonViolet default. Example: with the holder at crimsonViolet and sector 1, the status
     * bar animates from crimsonViolet to pastelOrange, and the holder becomes pastelOrange.
     */
    @Override
    public void onSectorChanged(int currentSector) {
        ValueAnimator colorAnimation;
        int goToColor = R.color.crimsonViolet;

        switch (currentSector) {
            case 1:
                goToColor = R.color.pastelOrange;
                break;
            case 2:
                goToColor = R.color.crazyPurple;
                break;
            case 3:
                goToColor = R.color.deepBlue;
                break;
            case 4:
                goToColor = R.color.pastelGreen;
                break;
            case 5:
                goToColor = R.color.crimsonViolet;
                break;
            default:
                break;
        }

        // Both endpoints are resolved before mThemeColorHolder is overwritten. Swapping these two
        // lines would animate from the new color to itself.
        colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(mThemeColorHolder), getResources().getColor(goToColor));
        mThemeColorHolder = goToColor;

        // The logo and button get the target color on every version. Only the status bar is
        // animated below.
        mBinding.logoView.setGoToColor(getResources().getColor(goToColor));
        mBinding.btnStartRadio.executeColorChange(getResources().getColor(goToColor));

        // The status bar color can only be animated from Lollipop on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            colorAnimation.setDuration(1000);
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public void onAnimationUpdate(ValueAnimator animator) {
                    // ArgbEvaluator yields a boxed ARGB Integer for each frame, and it is unboxed
                    // here.
                    window.setStatusBarColor((int) animator.getAnimatedValue());
                }
            });

            colorAnimation.start();
        }
    }

    /**
     * The tap sound plays on every center press, whether or not a share is attempted. When
     * permission is missing, a fresh dialog is shown instead of sharing.
     */
    @Override
    public void onCenterPressed(boolean shouldShareMood) {
        if (shouldShareMood) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                prepareToShareMood();
            } else {
                final AlertDialog locationDialog = mAlertBuilder.create();
                locationDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialog) {
                        // getButton returns the button only after the dialog is shown, so tinting
                        // it to the current theme color happens in the show listener.
                        locationDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                                .setTextColor(getResources().getColor(mThemeColorHolder));
                    }
                });

                // Touches outside the dialog do not dismiss it.
                locationDialog.setCanceledOnTouchOutside(false);
                locationDialog.show();
            }
        }

        mSoundPool.play(mCircleSoundId, 0.9f, 0.9f, 1, 0, 1f);
    }

    /**
     * SoundPool.Builder and AudioAttributes exist only from Lollipop. Older versions use the
     * deprecated constructor.
     */
    protected void createSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createNewSoundPool() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        mSoundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .build();
    }

    @SuppressWarnings("deprecation")
    protected void createOldSoundPool() {
        // Allows up to 5 simultaneous streams on the music stream, with a source quality of 0.
        mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * Runs for every fix delivered while updates are active, and each fix uploads a new mood.
     * Coordinates are narrowed to float, and the sector is read when the fix arrives, not when the
     * center was pressed. On a successful response, the mood is appended to the application's
     * list.
     */
    @Override
    public void onLocationChanged(Location location) {
        final MoodModel moodToShare = new MoodModel();
        moodToShare.setLatitude((float) location.getLatitude());
        moodToShare.setLongitude((float) location.getLongitude());
        moodToShare.setType(mBinding.gradientCircleView.getCurrentSector());

        Call<MoodModel> call = mMoodStore.putMood(moodToShare);

        call.enqueue(new Callback<MoodModel>() {
            @Override
            public void onResponse(Call<MoodModel> call, Response<MoodModel> response) {
                if (response.isSuccessful()) {
                    NarodniApp.getInstance().getMoodList().add(moodToShare);
                }
            }

            @Override
            public void onFailure(Call<MoodModel> call, Throwable t) {
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Only LOCATION_PERMISSION_ID is handled. grantResults is empty when the request is
     * interrupted, and that case falls into the else branch like a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case LOCATION_PERMISSION_ID:
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    prepareToShareMood();

                } else {
                    Toast.makeText(getApplicationContext(), "Aplikacija nema potrebne ovlasti za dijeljenje raspoloženja", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Low power priority asks for coarse, city-level fixes. A SecurityException means permission
     * is missing at call time. An IllegalStateException means the client is not connected yet.
     * Returns whether the request was made.
     */
    public boolean startLocationServices() {
        try {

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);

            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, locationRequest, mWeakLocationListener);
            return true;

        } catch (SecurityException securityEx) {
            Toast.makeText(getApplicationContext(), getResources().getText(R.string.text_failed_location_permission), Toast.LENGTH_SHORT).show();
            Crashlytics.logException(securityEx);
        } catch (IllegalStateException illegalStateEx) {
            Toast.makeText(getApplicationContext(), getResources().getText(R.string.text_failed_location_fetch), Toast.LENGTH_SHORT).show();
            Crashlytics.logException(illegalStateEx);
        }
        // Reached only after one of the two caught exceptions. prepareToShareMood then leaves
        // isMoodShared false, so a later press tries again.
        return false;
    }
}
