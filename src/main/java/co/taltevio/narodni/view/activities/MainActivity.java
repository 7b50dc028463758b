/*
 * Runs the app's main screen: a five-page ViewPager with top navigation buttons, and a bottom
 * sheet that holds the station list and the play button, all driven by a bound RadioService.
 * onCreate inflates the binding and calls init, which colours the views, builds the station list,
 * wires click and page listeners and creates the service intent. onStart starts and binds the
 * service, and mConnection then registers the activity as the service's client, copies its state
 * into the playback flags and calls updateTheView. The service pushes later changes through
 * notifyViewWithUpdates and turnOffRadio. onStop reads shouldBePlaying, the interruption state and
 * mBackPressed to decide whether to only unbind or to stop the service and end the process.
 */
package co.taltevio.narodni.view.activities;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.databinding.DataBindingUtil;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import co.taltevio.narodni.R;
import co.taltevio.narodni.databinding.ActivityMainBinding;
import co.taltevio.narodni.news.NewsBus;
import co.taltevio.narodni.radio.RadioService;
import co.taltevio.narodni.radio.RadioStateChangeListener;
import co.taltevio.narodni.radio.RadioStateModel;
import co.taltevio.narodni.root.NarodniApp;
import co.taltevio.narodni.streams.StreamAdapter;
import co.taltevio.narodni.view.fragments.PodcastFragment;
import co.taltevio.narodni.view.pager.NarodniFragmentAdapter;
import co.taltevio.narodni.view.pager.SwipeDirection;

/**
 * As a RadioStateChangeListener registered with the service, the activity receives
 * notifyViewWithUpdates and turnOffRadio.
 */
public class MainActivity extends AppCompatActivity implements RadioStateChangeListener {
    // references to the view objects
    private ActivityMainBinding mBinding;
    /**
     * Both are LightingColorFilter instances: the multiply colour is the theme colour or textHard,
     * and the add value 1 shifts only the blue channel by one step.
     */
    private ColorFilter mDefaultColorFilter, mThemeColorFilter;

    // components
    private BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Created on the first getNewsBus call and reused after that.
     */
    private NewsBus mNewsBus;

    // components references and some other variables
    private RadioService mRadioService;
    /**
     * Built in init, then used by startService and bindService in onStart and by stopService when
     * the radio is turned off.
     */
    private Intent serviceIntent;

    private StreamAdapter mStreamAdapter;

    /**
     * shouldBePlaying is the play/pause state the UI assumes; it is set on connect, flipped by the
     * play button and rewritten by updateTheView. mBackPressed is set only when back leaves the
     * activity, and onStop reads it.
     */
    private boolean shouldBePlaying, isServiceBound, playWhenReady, mBackPressed;
    private boolean isLoading;
    /**
     * State snapshot taken when the service connects; updateTheView always reads the song title
     * and author from this object.
     */
    private RadioStateModel mRadioStateHolder;
    private int mThemeColor;
    /**
     * Last page index seen by onPageScrolled; it starts at 1, the news page.
     */
    private int mUiPageHolder;
    private NarodniFragmentAdapter mPagerAdapter;
    private Animation mInfiniteRotateAnimation;
    private String mSongName;
    private String mAuthorName;

    /**
     * Density-independent value, converted to pixels in setupPageListeners.
     */
    private final int BOTTOM_SHEET_PEEK_HEIGHT_DP = 150;
    private final int BOTTOM_SHEET_ANIMATION_DURATION_IN_MILLIS = 350;
    /**
     * -1 marks "not measured yet"; revealBottomTab records the sheet's resting Y and the list
     * height on its first call.
     */
    private float mOriginY = -1;
    private int mOriginStreamLayoutSize = -1;
    private float mBottomSheetPeekHeight;


    static {

        // Runs once when the class loads, before any layout is inflated, so AppCompat can inflate
        // vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    }
    // ***Lifecycle methods Main***

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init reads mBinding everywhere, so the binding has to exist before it runs.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        // init also creates serviceIntent, which onStart needs; onCreate always runs before
        // onStart.
        init();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Starting the service as well as binding it keeps it alive after unbinding in onStop, so
        // playback can go on in the background until stopService is called.
        startService(serviceIntent);

        // bindService's result is stored so that unbindService calls the framework unbind only
        // when a binding was made.
        isServiceBound = bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    protected void onResume() {
        super.onResume();

        mBinding.logoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mBinding.logoView.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Three cases: playing keeps the service, an interrupted radio keeps the service, and
        // otherwise the service is stopped only if back was pressed. For example, back pressed on
        // the social page with the radio paused leads to unbindService(true), which stops the
        // service and ends the process.
        if (shouldBePlaying) {

            // radio is supposed to keep playing, so keep the service running
            unbindService(/*stopService*/false);

        } else if (mRadioStateHolder != null && mRadioStateHolder.wasRadioInterrupted()) {

            // here app is in "interrupted" state
            unbindService(false);

        } else {

            // should be default state when no radio on
            unbindService(mBackPressed);
        }

    }

    @Override
    public void onBackPressed() {

        // Page 0 is a side page, so back returns to the news page instead of leaving the activity.
        if (mBinding.viewpager.getCurrentItem() == 0) {

            mBinding.viewpager.setCurrentItem(1);
        } else {

            // Set just before the activity finishes so that the onStop that follows can tell
            // leaving from simply going to the background.
            mBackPressed = true;
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        return super.dispatchKeyEvent(event);
    }

    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {

            // The cast holds because the service returns its RadioBinder from onBind.
            RadioService.RadioBinder binder = (RadioService.RadioBinder) service;
            mRadioService = binder.getServiceInstance();
            // After registration the service can call notifyViewWithUpdates and turnOffRadio on
            // this activity.
            mRadioService.registerClient(MainActivity.this); //Activity register in the service as client for callbacks!

            // State is pulled on each connect, so the UI matches a service that may have kept
            // playing while the activity was stopped.
            shouldBePlaying = mRadioService.shouldPlayMusic();

            mRadioStateHolder = mRadioService.getCurrentRadioState();

            isLoading = mRadioStateHolder.isLoading();
            playWhenReady = mRadioStateHolder.playWhenReady();

            updateTheView();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // The framework calls this only when the connection is lost unexpectedly;
            // mRadioService still refers to the last instance here.
            mRadioService.unRegisterClient();
        }
    };

    /**
     * This overload takes a boolean and is separate from Context.unbindService(ServiceConnection),
     * which is the call made further down.
     */
    private void unbindService(boolean stopService) {

        if (mRadioService != null) {

            // Unregistering first stops the service from calling back into an activity that is
            // going away.
            mRadioService.unRegisterClient();

            if (stopService) {

                // stop everything
                mRadioService.stop();

                // this will make the radio "turned off"
                // no matter what lifecycle callback is
            }
        }

        // The flag guard prevents a second framework unbind, which throws IllegalArgumentException
        // for a connection that is not registered.
        if (isServiceBound) {

            unbindService(mConnection);
            isServiceBound = false;
        }

        // After stopService, System.exit(0) ends the whole process, so code after a call with true
        // does not run.
        if (stopService) {

            stopService(serviceIntent);
            System.exit(0);
        }
    }

    // *****End Lifecycle methods Main *****

    // ***Initial setup methods***
    private void init() {

        // Ordering: adjustThemeColoring loads the drawables and filters, and setupPageListeners
        // creates the pager adapter and bottom sheet behaviour; both have to come before the page
        // selection and button colouring below.
        overridePendingTransition(R.anim.radio_enter_in, R.anim.radio_exit_blank);

        getSupportActionBar().hide();

        adjustThemeColoring();

        setupStreams();

        setupClickListeners();

        setupPageListeners();

        // adjustPagerButtonColor is called directly so the buttons get page 1's colours without
        // relying on a page-change callback.
        mUiPageHolder = 1;
        mBinding.viewpager.setCurrentItem(mUiPageHolder);
        adjustPagerButtonColor(mUiPageHolder);

        // Has to be set before onStart, which starts and binds with it.
        serviceIntent = RadioService.newIntent(this);

        // init the animation
        mInfiniteRotateAnimation = AnimationUtils.loadAnimation(this, R.anim.infinite_rotation);
    }

    private Drawable mNewsDrawable;
    private Drawable mRadioDrawable;
    private Drawable mSocialDrawable;
    private Drawable mMoodMapDrawable;
    private Drawable mPodcastDrawable;
    private Drawable mBackToNewsDrawable;

    private void adjustThemeColoring() {

        // getThemeColorInt supplies a colour resource id, which is resolved here to the ARGB value
        // used by every theme tint below.
        mThemeColor = getResources().getColor(NarodniApp.getInstance().getThemeColorInt());

        // colour the bottom arc view
        mBinding.arcViewBottom.redrawArcViewWithColor(mThemeColor);

        // adjust background of radio dialog stream list
        mBinding.recyclerViewStreams.setBackgroundColor(mThemeColor);

        // adjust status bar to current theme
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mThemeColor);
        }

        // set contact button
        mBinding.buttonContact.setImageDrawable(getResources().getDrawable(R.drawable.ic_contact));

        // load the drawables that get recolored
        mNewsDrawable = getResources().getDrawable(R.drawable.ic_news);
        // Each drawable is attached to one button, and a recolour sets the filter on that same
        // instance.
        mRadioDrawable = getResources().getDrawable(R.drawable.ic_radio);
        mSocialDrawable = getResources().getDrawable(R.drawable.ic_social);
        mMoodMapDrawable = getResources().getDrawable(R.drawable.ic_mood_map);
        mPodcastDrawable = getResources().getDrawable(R.drawable.ic_podcast_24dp);

        mBackToNewsDrawable = getResources().getDrawable(R.drawable.ic_back_to_news_24dp);

        // init color filters
        mThemeColorFilter = new LightingColorFilter(mThemeColor , 1);
        // Non-selected buttons and the collapsed radio button are tinted with textHard through
        // this filter.
        mDefaultColorFilter = new LightingColorFilter(getResources().getColor(R.color.textHard), 1);

        // will set drawable with default unchangeable icons
        adjustDrawableColor(mRadioDrawable, mDefaultColorFilter,  mBinding.buttonRadioControl);

        // set the default recolored drawables
        adjustDrawableColor(mPodcastDrawable, mDefaultColorFilter
                , mBinding.buttonPodcastPage);
        adjustDrawableColor(mMoodMapDrawable, mDefaultColorFilter
                , mBinding.buttonMoodMap);

        // select the title so it scrolls as a marquee
        mBinding.textSongInfo.setSelected(true);
    }

    private void setupStreams() {

        // setup list for the radio dialog
        mStreamAdapter = new StreamAdapter(NarodniApp.getInstance().getRadioStationList());

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mBinding.recyclerViewStreams.setLayoutManager(mLayoutManager);

        mBinding.recyclerViewStreams.setItemAnimator(new DefaultItemAnimator());

        mBinding.recyclerViewStreams.setAdapter(mStreamAdapter);
    }

    /**
     * The service has to be connected, since mRadioService is set only in onServiceConnected.
     */
    public void changeStation(String streamUrl) {

        // save current stream url
        NarodniApp.getInstance().setCurrentStreamUrl(streamUrl);

        // need to 1st save the stream url and then call this
        mRadioService.changeStation(streamUrl);
    }

    private void setupClickListeners() {

        // radio control button
        mBinding.buttonRadioControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);

                // Only the two settled states toggle; taps while the sheet is dragging or settling
                // do nothing. The icon is tinted at once, and the sheet callback tints it again
                // and sets the text colour when the new state is reached.
                switch (mBottomSheetBehavior.getState()) {

                    case BottomSheetBehavior.STATE_EXPANDED:
                        adjustDrawableColor(mRadioDrawable, mDefaultColorFilter
                                , mBinding.buttonRadioControl);
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        adjustDrawableColor(mRadioDrawable, mThemeColorFilter
                                , mBinding.buttonRadioControl);
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        break;
                    default:
                        break;
                }
            }
        });


        // top navigation buttons
        mBinding.buttonNewsPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // set the news page
                v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                // Page indices: 1 news, 2 social, 3 podcast, 4 mood map; page 0 has no button of
                // its own.
                mBinding.viewpager.setCurrentItem(1);
            }
        });

        mBinding.buttonSocialPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // set the social page
                v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                mBinding.viewpager.setCurrentItem(2);
            }
        });

        mBinding.buttonPodcastPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // set the podcast page
                v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                mBinding.viewpager.setCurrentItem(3);
            }
        });

        mBinding.buttonMoodMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // set the mood map page
                v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                mBinding.viewpager.setCurrentItem(4);
            }
        });

        // contact mail
        mBinding.buttonContact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);

                Intent sendFeedbackIntent = new Intent(Intent.ACTION_SEND);
                sendFeedbackIntent.setData(Uri.parse("mailto:"));
                sendFeedbackIntent.setType("text/plain");

                String subject = getResources().getString(R.string.contact_mail_subject);
                String message = getResources().getString(R.string.contact_mail_message);
                String description = getResources().getString(R.string.contact_mail_description);
                String noClient = getResources().getString(R.string.setting_no_mail_client);

                // The chooser lets the user pick a mail app; the address, subject and body come in
                // as extras.
                sendFeedbackIntent.putExtra(Intent.EXTRA_EMAIL  , new String[]{"feedback@station.example"});
                sendFeedbackIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                sendFeedbackIntent.putExtra(Intent.EXTRA_TEXT   , message);

                try {
                    // With no activity that can handle the intent, ActivityNotFoundException is
                    // caught and a short toast is shown instead.
                    startActivity(Intent.createChooser(sendFeedbackIntent, description));
                } catch (ActivityNotFoundException e) {

                    // inform user about no mail client found
                    Toast.makeText(getApplicationContext(), noClient, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // set the play/pause button
        mBinding.buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);

                // on the podcast page, pause the current podcast first
                if (mBinding.viewpager.getCurrentItem() == 3 && mPagerAdapter.getCurrentFragment() instanceof PodcastFragment) {

                    ((PodcastFragment) mPagerAdapter.getCurrentFragment()).pauseCurrentPodcast();
                }

                // Only the pause branch changes the icon here; in the play branch the icon follows
                // the next state passed to updateTheView.
                if (shouldBePlaying) {

                    // app is supposed to be playing music right now so pause music
                    mRadioService.pause();
                    shouldBePlaying = false;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            mBinding.buttonPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                        }
                    });
                } else {
                    // ok, user wants to play music so just play music
                    mRadioService.play();
                    shouldBePlaying = true;
                }
            }
        });
    }

    /** Defines different UI setups depending on what page user is currently viewing */
    private void setupPageListeners() {

        // set the viewpager
        mPagerAdapter = new NarodniFragmentAdapter(getSupportFragmentManager(), 5);
        mBinding.viewpager.setAdapter(mPagerAdapter);
        mBinding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // onPageScrolled fires repeatedly during a swipe; the sheet is revealed only once,
                // when the reported position first differs from the stored page.
                if (mUiPageHolder != position) {

                    // page changed
                    mUiPageHolder = position;

                    revealBottomTab(false);
                }
            }

            @Override
            public void onPageSelected(int position) {

                // On the news page swiping is restricted to SwipeDirection.right, and every other
                // page allows both directions.
                if (position == 1) {

                    // on the news page allow only swiping right
                    mBinding.viewpager.setAllowedSwipeDirection(SwipeDirection.right);
                } else {

                    mBinding.viewpager.setAllowedSwipeDirection(SwipeDirection.all);
                }

                adjustPagerButtonColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // BottomSheetBehavior.from throws IllegalArgumentException unless the view sits in a
        // CoordinatorLayout with a BottomSheetBehavior attached.
        mBottomSheetBehavior = BottomSheetBehavior.from(mBinding.bottomSheet);

        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                switch (newState) {
                    // Fires once the sheet settles, after a tap or a drag, and sets both the icon
                    // tint and the text colour to match the state.
                    case BottomSheetBehavior.STATE_EXPANDED:
                        // set image file
                        adjustDrawableColor(mRadioDrawable, mThemeColorFilter
                                , mBinding.buttonRadioControl);
                        // set text color
                        mBinding.buttonRadioControl.setTextColor(mThemeColor);
                        break;

                    case BottomSheetBehavior.STATE_COLLAPSED:
                        adjustDrawableColor(mRadioDrawable, mDefaultColorFilter
                                , mBinding.buttonRadioControl);
                        // set text color
                        mBinding.buttonRadioControl.setTextColor(getResources().getColor(R.color.textHard));
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // not currently needed
            }
        });

        // Converts 150 dp to pixels; at density 2.0 that is 300 px, and the int cast drops any
        // fraction.
        mBottomSheetPeekHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BOTTOM_SHEET_PEEK_HEIGHT_DP, getResources().getDisplayMetrics());
        mBottomSheetBehavior.setPeekHeight((int) mBottomSheetPeekHeight);
        // Starting collapsed means the first tap on the radio button expands the sheet.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    // Highlights the button of the current page and resets the others to the default color.
    private void adjustPagerButtonColor(int currentPage) {

        // Case 0 only themes the news button with the back icon; page 0 sits next to page 1, whose
        // case has already reset the other buttons.
        switch (currentPage) {
            case 0:
                mBinding.buttonNewsPage.setTextColor(mThemeColor);
                adjustDrawableColor(mBackToNewsDrawable, mThemeColorFilter, mBinding.buttonNewsPage);
                break;
            case 1:
                // news
                mBinding.buttonNewsPage.setTextColor(mThemeColor);
                adjustDrawableColor(mNewsDrawable, mThemeColorFilter, mBinding.buttonNewsPage);

                // push other to default
                mBinding.buttonSocialPage.setTextColor(getResources().getColor(R.color.textHard));
                mBinding.buttonPodcastPage.setTextColor(getResources().getColor(R.color.textHard));
                mBinding.buttonMoodMap.setTextColor(getResources().getColor(R.color.textHard));

                adjustDrawableColor(mSocialDrawable, mDefaultColorFilter, mBinding.buttonSocialPage);
                adjustDrawableColor(mPodcastDrawable, mDefaultColorFilter, mBinding.buttonPodcastPage);
                adjustDrawableColor(mMoodMapDrawable, mDefaultColorFilter, mBinding.buttonMoodMap);
                break;
            case 2:
                // social
                mBinding.buttonSocialPage.setTextColor(mThemeColor);
                adjustDrawableColor(mSocialDrawable, mThemeColorFilter, mBinding.buttonSocialPage);

                // push other to default
                mBinding.buttonNewsPage.setTextColor(getResources().getColor(R.color.textHard));
                mBinding.buttonPodcastPage.setTextColor(getResources().getColor(R.color.textHard));
                mBinding.buttonMoodMap.setTextColor(getResources().getColor(R.color.textHard));

                adjustDrawableColor(mNewsDrawable, mDefaultColorFilter, mBinding.buttonNewsPage);
                adjustDrawableColor(mPodcastDrawable, mDefaultColorFilter, mBinding.buttonPodcastPage);
                adjustDrawableColor(mMoodMapDrawable, mDefaultColorFilter, mBinding.buttonMoodMap);
                break;
            case 3:
                // podcast
                mBinding.buttonPodcastPage.setTextColor(mThemeColor);
                adjustDrawableColor(mPodcastDrawable, mThemeColorFilter, mBinding.buttonPodcastPage);

                // push other to default
                mBinding.buttonNewsPage.setTextColor(getResources().getColor(R.color.textHard));
                mBinding.buttonSocialPage.setTextColor(getResources().getColor(R.color.textHard));
                mBinding.buttonMoodMap.setTextColor(getResources().getColor(R.color.textHard));

                adjustDrawableColor(mNewsDrawable, mDefaultColorFilter, mBinding.buttonNewsPage);
                adjustDrawableColor(mSocialDrawable, mDefaultColorFilter, mBinding.buttonSocialPage);
                adjustDrawableColor(mMoodMapDrawable, mDefaultColorFilter, mBinding.buttonMoodMap);
                break;
            case 4:
                // mood map
                mBinding.buttonMoodMap.setTextColor(mThemeColor);
                adjustDrawableColor(mMoodMapDrawable, mThemeColorFilter, mBinding.buttonMoodMap);

                // push other to default
                mBinding.buttonNewsPage.setTextColor(getResources().getColor(R.color.textHard));
                mBinding.buttonSocialPage.setTextColor(getResources().getColor(R.color.textHard));
                mBinding.buttonPodcastPage.setTextColor(getResources().getColor(R.color.textHard));

                adjustDrawableColor(mNewsDrawable, mDefaultColorFilter, mBinding.buttonNewsPage);
                adjustDrawableColor(mSocialDrawable, mDefaultColorFilter, mBinding.buttonSocialPage);
                adjustDrawableColor(mPodcastDrawable, mDefaultColorFilter, mBinding.buttonPodcastPage);
                break;
            default:
                break;
        }
    }

    /**
     * Abstracts change of set compound drawable color on views.
     *
     * @param drawableToChange Desired drawable object that needs to change color
     * @param colorFilter Color filter we want to apply to drawable object
     * @param buttonToUpdate View that has drawable set as its compound drawable we want to replace
     */
    public void adjustDrawableColor(Drawable drawableToChange, ColorFilter colorFilter, Button buttonToUpdate) {

        // The filter changes the shared drawable instance, so the button shows the new tint once
        // the drawable is set again below.
        drawableToChange.setColorFilter(colorFilter);

        // Puts the drawable in the top slot at its intrinsic size and clears the left, right and
        // bottom slots.
        buttonToUpdate.setCompoundDrawablesWithIntrinsicBounds(null, drawableToChange, null, null);
    }

    @Override
    public void notifyViewWithUpdates(RadioStateModel radioStateModel) {

        // set newest updates
        isLoading = radioStateModel.isLoading();
        playWhenReady = radioStateModel.playWhenReady();

        updateTheView();
    }

    @Override
    public void turnOffRadio() {

        // Passing true stops the service and ends the process, whatever the lifecycle state.
        unbindService(true);
    }

    private void updateTheView() {

        // Three display states: loading shows a spinning icon and blocks taps, playWhenReady shows
        // pause, anything else shows play. shouldBePlaying is assigned on the calling thread,
        // outside the posted runnables.
        if (isLoading) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBinding.buttonPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_loading));
                    mBinding.buttonPlay.setClickable(false);
                    mBinding.buttonPlay.startAnimation(mInfiniteRotateAnimation);
                }
            });
        } else {

            if (playWhenReady) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBinding.buttonPlay.clearAnimation();
                        mBinding.buttonPlay.setClickable(true);
                        mBinding.buttonPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));

                    }
                });

                // change playing state
                shouldBePlaying = true;
            } else {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBinding.buttonPlay.clearAnimation();
                        mBinding.buttonPlay.setClickable(true);
                        mBinding.buttonPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    }
                });

                // change playing state
                shouldBePlaying = false;
            }
        }

        // also set the song info
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Read from the snapshot taken on connect, not from the model passed to
                // notifyViewWithUpdates.
                mSongName = mRadioStateHolder.getSongTitle();
                mAuthorName = mRadioStateHolder.getSongAuthor();

                mBinding.textSongInfo.setText(mSongName);
                mBinding.textAuthorInfo.setText(mAuthorName);

            }
        });
    }

    // Activity and components references
    public ActivityMainBinding getBinding() {

        return mBinding;
    }

    public NewsBus getNewsBus() {

        // Created on the first call, and every later call returns the same instance.
        if (mNewsBus == null) {

            mNewsBus = new NewsBus();
        }

        return mNewsBus;
    }

    /**
     * This is a special helper method that helps stop radio playback only if there is a need
     * for podcast playback.
     */
    public void stopRadioForPodcastPlayback() {

        // Does nothing when the radio is already paused, so a podcast can call this without
        // checking the radio state first.
        if (shouldBePlaying) {

            // app is supposed to be playing music right now so send pause command
            mRadioService.pause();
            shouldBePlaying = false;

            // also do update the UI
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    mBinding.buttonPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                }
            });
        }
    }

    /**
     * A method that reveals bottom sliding tab with 'play menu' by pushing it from bottom to top
     *
     * @param scrollingUp When true the tab is hidden, when false it is revealed.
     */
    public void revealBottomTab(boolean scrollingUp) {

        // Measured on the first call only, after layout, so later calls animate back to the same
        // resting position; the int cast drops fractions, e.g. 1234.6 becomes 1234.
        if (mOriginY < 0 || mOriginStreamLayoutSize < 0) {

            mOriginY = (int)mBinding.bottomSheet.getY();
            mOriginStreamLayoutSize = mBinding.recyclerViewStreams.getHeight();
        }

        if (scrollingUp) {

            // Animating to the parent's measured height moves the sheet's top edge to the bottom
            // of the screen, which hides it.
            mBinding.bottomSheet.animate().setDuration(BOTTOM_SHEET_ANIMATION_DURATION_IN_MILLIS).y(mBinding.bgLayout.getMeasuredHeight()).start();

        } else if (mBottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED){

            // When the sheet is not collapsed, the target is raised by the list height: an origin
            // of 1500 with a 600 px list gives 900, so the list stays visible.
            mBinding.bottomSheet.animate().setDuration(BOTTOM_SHEET_ANIMATION_DURATION_IN_MILLIS).y(mOriginY - mOriginStreamLayoutSize).start();
        } else {

            // A collapsed sheet goes back to its recorded resting Y, showing only the peek area.
            mBinding.bottomSheet.animate().setDuration(BOTTOM_SHEET_ANIMATION_DURATION_IN_MILLIS).y(mOriginY).start();
        }
    }
}
