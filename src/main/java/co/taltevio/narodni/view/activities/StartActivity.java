/*
 * Shows a splash screen while the radio stream list loads, stores the list in the application
 * object and, after a short delay, opens MainActivity or MoodActivity depending on the application
 * object. The fetch runs on every resume. When it fails or returns no streams, a retry dialog
 * appears: its confirm button fetches again, or on every third press opens a mail chooser, and its
 * cancel button finishes the activity. The delayed switch is posted on a handler created in init
 * and emptied in onDestroy.
 */
package co.taltevio.narodni.view.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import co.taltevio.narodni.R;
import co.taltevio.narodni.databinding.ActivityStartBinding;
import co.taltevio.narodni.model.StreamModel;
import co.taltevio.narodni.root.NarodniApp;
import co.taltevio.narodni.streams.StreamStore;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StartActivity extends AppCompatActivity {

    /**
     * Wait of 1.5 seconds between a successful fetch and the screen switch.
     */
    private final static int ACTIVITY_SWITCH_DELAY_IN_MILLIS = 1500;

    /**
     * Reused across fetches. The capacity of 5 is only an initial size.
     */
    private ArrayList<StreamModel> mStreamList = new ArrayList<>(5);
    private int mThemeColor;
    private ActivityStartBinding mBinding;
    private Handler mHandler;
    private StreamStore mStreamStore;
    private AlertDialog.Builder mAlertBuilder;
    private AlertDialog mAlertDialog;
    /**
     * Counts retry presses and starts at 1, so presses 1 and 2 fetch again. On press 3, 3 % 3 == 0
     * opens the mail chooser and the counter becomes 4. Presses 4 and 5 retry, and press 6 opens
     * mail again.
     */
    private int retryCounter = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_start);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fetch runs on each resume, so returning from the mail chooser also starts a new
        // attempt.
        initiateStreams();
    }

    private void init() {
        Glide.with(this).load(R.drawable.img_launch_logo).crossFade().into(mBinding.imgLogo);
        // getThemeColorInt gives the resource id that MoodActivity stores from its start button,
        // and it is resolved to a color here.
        mThemeColor = getResources().getColor(NarodniApp.getInstance().getThemeColorInt());
        getSupportActionBar().hide();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mThemeColor);
        }

        mHandler = new Handler();
        setupTheErrorDialog();
    }

    private void setupTheErrorDialog(){
        mAlertBuilder = new AlertDialog.Builder(this);
        mAlertBuilder.setTitle(R.string.text_error_init_title);
        mAlertBuilder.setMessage(R.string.text_error_init_body);
        mAlertBuilder.setPositiveButton(R.string.button_error_try_again, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Every third retry offers to send a feedback mail instead
                if (retryCounter % 3 == 0) {
                    Intent sendFeedbackIntent = new Intent(Intent.ACTION_SEND);
                    sendFeedbackIntent.setData(Uri.parse("mailto:"));
                    sendFeedbackIntent.setType("text/plain");

                    String subject = getResources().getString(R.string.no_internet_mail_subject);
                    String message = getResources().getString(R.string.no_internet_mail_message);
                    String description = getResources().getString(R.string.no_internet_mail_description);
                    String noClient = getResources().getString(R.string.setting_no_mail_client);

                    sendFeedbackIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@station.example"});
                    sendFeedbackIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    sendFeedbackIntent.putExtra(Intent.EXTRA_TEXT, message);

                    try {
                        // The chooser uses description as its title. With no app to handle the
                        // intent, ActivityNotFoundException is caught and reported with a toast.
                        startActivity(Intent.createChooser(sendFeedbackIntent, description));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), noClient, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    initiateStreams();
                }

                retryCounter++;
            }
        });

        mAlertBuilder.setNegativeButton(R.string.no_internet_dialog_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
               finish();
            }
        });

        // The dialog is created once and reused for every failed fetch. Its buttons are recoloured
        // in the show listener because they exist only after show.
        mAlertDialog = mAlertBuilder.create();
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button retryButton = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                retryButton.setTextColor(getResources().getColor(R.color.textHard));
                Button exitButton = mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                exitButton.setTextColor(getResources().getColor(R.color.textHard));
            }
        });
    }

    private void initiateStreams() {

        mStreamStore = new StreamStore();

        Call<List<StreamModel>> streamCall = mStreamStore.getStreamsCall();

        streamCall.enqueue(new Callback<List<StreamModel>>() {
            @Override
            public void onResponse(Call<List<StreamModel>> call, Response<List<StreamModel>> response) {
                List<StreamModel> tempStreamModelList = response.body();

                // Only a non-empty body counts as success. A null or empty body takes the same
                // path as a network failure.
                if (tempStreamModelList != null && tempStreamModelList.size() > 0) {

                    // Each resume fetches again, so the list is refilled rather than appended to.
                    mStreamList.clear();
                    for (int i = 0; i < tempStreamModelList.size(); i++) {
                        StreamModel streamModel = tempStreamModelList.get(i);
                        mStreamList.add(streamModel);
                    }

                    NarodniApp.getInstance().setRadioStationList(mStreamList);
                    // The first stream becomes current only when none was set before, so an
                    // existing selection survives later fetches.
                    if (NarodniApp.getInstance().getCurrentStreamUrl() == null)
                        NarodniApp.getInstance().setCurrentStreamUrl(mStreamList.get(0).getStreamUrl());

                    performActivitySwitch();

                } else if(mAlertDialog != null) {
                    // A finishing activity gets no dialog and is finished again instead.
                    if (isFinishing()) {
                        finish();
                    } else {
                        mAlertDialog.setCanceledOnTouchOutside(false);
                        mAlertDialog.show();
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<List<StreamModel>> call, Throwable t) {
                // A failed request is handled exactly like an empty response above.
                if(mAlertDialog != null) {
                    if (isFinishing()) {
                        finish();
                    } else {
                        mAlertDialog.setCanceledOnTouchOutside(false);
                        mAlertDialog.show();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    private void performActivitySwitch() {
        // The handler is created in init() and dropped in onDestroy(), so this guards calls made
        // before or after them. A switch already waiting is replaced, so only one happens.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The application object picks the next screen, and finish removes the splash
                    // screen from the back stack.
                    if (NarodniApp.getInstance().shouldStartRadioActivity()) {
                        Intent startMainActivity = new Intent(getBaseContext(), MainActivity.class);
                        StartActivity.this.startActivity(startMainActivity);
                    } else {
                        Intent startMoodActivity = new Intent(getBaseContext(), MoodActivity.class);
                        StartActivity.this.startActivity(startMoodActivity);
                    }

                    finish();
                }
            }, ACTIVITY_SWITCH_DELAY_IN_MILLIS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A switch still waiting would open the next screen after the user left.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }
}
