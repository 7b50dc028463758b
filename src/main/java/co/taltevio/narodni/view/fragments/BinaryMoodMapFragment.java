/*
 * Shows a single square web image of the map in a WebView scaled to the screen width, with panning
 * and long presses swallowed so the view behaves like a still picture. onCreateView sets up the
 * WebView and its zoom from getMapScale. onResume loads the image each time the fragment returns,
 * and onPause replaces it with a blank page so nothing stays loaded while hidden.
 */
package co.taltevio.narodni.view.fragments;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;

import co.taltevio.narodni.R;
import co.taltevio.narodni.databinding.FragmentMoodMapBinding;

public class BinaryMoodMapFragment extends Fragment {

    FragmentMoodMapBinding mBinding;

    private static final int MAP_IMAGE_SIZE_IN_PX = 400; // actual image is 400x400

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_mood_map, container, false);
        View view = mBinding.getRoot();
        mBinding.moodWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mBinding.moodWebView.setPadding(0, 0, 0, 0);
        // setInitialScale takes a percentage, so the result of getMapScale stretches the image's
        // width to fill the display.
        mBinding.moodWebView.setInitialScale(getMapScale());
        mBinding.moodWebView.setVerticalScrollBarEnabled(false);
        mBinding.moodWebView.setHorizontalScrollBarEnabled(false);
        mBinding.moodWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for move events consumes them, so the WebView cannot scroll or
                // pan; taps and other actions still reach it.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
        mBinding.moodWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long click blocks the WebView's default long-press handling.
                return true;
            }
        });
        mBinding.moodWebView.setLongClickable(false);
        mBinding.moodWebView.setHapticFeedbackEnabled(false);

        WebSettings ws = mBinding.moodWebView.getSettings();
        ws.setJavaScriptEnabled(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mBinding.moodWebView.loadUrl("https://www.radio.example/images/mood_map/maponly_400x400.svg");
    }

    @Override
    public void onPause() {
        super.onPause();
        mBinding.moodWebView.loadUrl("about:blank");
    }

    /**
     * Divides the display width by the image size and turns it into a truncated percentage. A
     * 1080-pixel display gives 1080 / 400 = 2.7, so 270, and 1081 gives 270.25, cut to 270. It
     * reads the activity's window service, so the fragment must be attached.
     */
    private int getMapScale() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        Double val = new Double(width) / new Double(MAP_IMAGE_SIZE_IN_PX);
        val = val * 100d;
        return val.intValue();
    }
}
