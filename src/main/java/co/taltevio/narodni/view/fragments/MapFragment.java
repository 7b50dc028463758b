/*
 * Draws the moods in the app-wide mood list as coloured heatmaps on a Google map that the user
 * cannot move. onCreateView builds one gradient per mood colour and sorts each mood's position
 * into one of five lists by its type. It then starts the MapView and asks for the map
 * asynchronously. Once the map is ready, each non-empty list becomes its own heatmap overlay and
 * the camera moves to a fixed centre and zoom. The other lifecycle methods pass the fragment's
 * callbacks on to the MapView, which needs them to draw and to release its resources.
 */
package co.taltevio.narodni.view.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.taltevio.narodni.R;
import co.taltevio.narodni.databinding.FragmentMapBinding;
import co.taltevio.narodni.model.MoodModel;
import co.taltevio.narodni.root.NarodniApp;
import co.taltevio.narodni.util.ColorUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.heatmaps.Gradient;
import com.google.maps.android.heatmaps.HeatmapTileProvider;

import java.util.ArrayList;

public class MapFragment extends Fragment {

    /**
     * Set only when onMapReady runs, so it is null until the map has loaded.
     */
    private GoogleMap googleMap;

    /**
     * One list of positions per mood colour, and each list feeds one heatmap overlay.
     */
    private ArrayList<LatLng> mPurpleList;
    private ArrayList<LatLng> mBlueList;
    private ArrayList<LatLng> mGreenList;
    private ArrayList<LatLng> mCrimsonList;
    private ArrayList<LatLng> mOrangeList;

    private FragmentMapBinding mBinding;

    private Gradient mPurpleGradient;
    private Gradient mBlueGradient;
    private Gradient mGreenGradient;
    private Gradient mCrimsonGradient;
    private Gradient mOrangeGradient;

    private HeatmapTileProvider mPurpleProvider;
    private HeatmapTileProvider mBlueProvider;
    private HeatmapTileProvider mGreenProvider;
    private HeatmapTileProvider mCrimsonProvider;
    private HeatmapTileProvider mOrangeProvider;

    private TileOverlay mOverlay;

    /**
     * The lists exist before onCreateView, which refills them.
     */
    public MapFragment() {
        mPurpleList = new ArrayList<>();
        mBlueList = new ArrayList<>();
        mGreenList = new ArrayList<>();
        mCrimsonList = new ArrayList<>();
        mOrangeList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_map, container, false);
        View view = mBinding.getRoot();

        // Each mood color gets a two-color gradient built from the same resource's colour.
        int[] purpleColors = {
                ColorUtils.lighter(getResources().getColor(R.color.crazyPurple), 1f, 50),
                ColorUtils.lighter(getResources().getColor(R.color.crazyPurple), 0.5f, 255)
        };
        int[] orangeColors = {
                ColorUtils.lighter(getResources().getColor(R.color.pastelOrange), 1f, 50),
                ColorUtils.lighter(getResources().getColor(R.color.pastelOrange), 0.5f, 255)
        };
        int[] greenColors = {
                ColorUtils.lighter(getResources().getColor(R.color.pastelGreen), 1f, 50),
                ColorUtils.lighter(getResources().getColor(R.color.pastelGreen), 0.5f, 255)
        };
        int[] blueColors = {
                ColorUtils.lighter(getResources().getColor(R.color.deepBlue), 1f, 50),
                ColorUtils.lighter(getResources().getColor(R.color.deepBlue), 0.5f, 255)
        };
        int[] crimsonColors = {
                ColorUtils.lighter(getResources().getColor(R.color.crimsonViolet), 1f, 50),
                ColorUtils.lighter(getResources().getColor(R.color.crimsonViolet), 0.5f, 255)
        };

        // The first colour takes effect from intensity 0.2 and blends into the second, which is
        // reached at full intensity 1. All five gradients share these two points, and a Gradient
        // needs as many colours as start points, so each colour array must keep exactly two
        // entries.
        float[] startPoints = {
                0.2f, 1f
        };

        // The gradients are built before getMapAsync because onMapReady reads them later.
        mPurpleGradient = new Gradient(purpleColors, startPoints);
        mBlueGradient = new Gradient(blueColors, startPoints);
        mGreenGradient = new Gradient(greenColors, startPoints);
        mCrimsonGradient = new Gradient(crimsonColors, startPoints);
        mOrangeGradient = new Gradient(orangeColors, startPoints);

        // Type 1 is orange, 2 purple, 3 blue, 4 green and 5 crimson. Any other type is drawn as
        // purple. A view made again starts from empty lists, so no mood is added twice.
        mPurpleList.clear();
        mBlueList.clear();
        mGreenList.clear();
        mCrimsonList.clear();
        mOrangeList.clear();
        // The mood list is read only here, so moods added after the view is created do not show
        // until the view is made again.
        for (MoodModel mood : NarodniApp.getInstance().getMoodList()) {
            switch (mood.getType()) {
                case 1:
                    mOrangeList.add(new LatLng(mood.getLatitude(), mood.getLongitude()));
                    break;
                case 2:
                    mPurpleList.add(new LatLng(mood.getLatitude(), mood.getLongitude()));
                    break;
                case 3:
                    mBlueList.add(new LatLng(mood.getLatitude(), mood.getLongitude()));
                    break;
                case 4:
                    mGreenList.add(new LatLng(mood.getLatitude(), mood.getLongitude()));
                    break;
                case 5:
                    mCrimsonList.add(new LatLng(mood.getLatitude(), mood.getLongitude()));
                    break;
                default:
                    mPurpleList.add(new LatLng(mood.getLatitude(), mood.getLongitude()));
                    break;
            }
        }

        // The MapView must receive onCreate with the saved state before the map is requested.
        mBinding.mapView.onCreate(savedInstanceState);
        mBinding.mapView.onResume();// needed to get the map to display immediately
        // Gets to GoogleMap from the MapView and does initialization stuff

        try {
            // A failure here is printed and setup goes on, so getMapAsync is still called.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback runs once the map has loaded, after this method has already filled the
        // lists and gradients it reads.
        mBinding.mapView.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;

                // With every gesture disabled the user cannot pan, zoom or rotate, so the camera
                // position set at the end stays fixed.
                googleMap.getUiSettings().setAllGesturesEnabled(false);

                googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.map_style));

                // An overlay is built only for a non-empty list because the heatmap builder
                // rejects empty data. A colour with no moods draws nothing and leaves its provider
                // null.
                if (mPurpleList.size() > 0) {
                    mPurpleProvider = new HeatmapTileProvider.Builder()
                            .data(mPurpleList)
                            .gradient(mPurpleGradient)
                            .build();
                    mOverlay = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(mPurpleProvider));
                }
                if (mGreenList.size() > 0) {
                    mGreenProvider = new HeatmapTileProvider.Builder()
                            .data(mGreenList)
                            .gradient(mGreenGradient)
                            .build();
                    mOverlay = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(mGreenProvider));
                }
                if (mCrimsonList.size() > 0) {
                    mCrimsonProvider = new HeatmapTileProvider.Builder()
                            .data(mCrimsonList)
                            .gradient(mCrimsonGradient)
                            .build();
                    mOverlay = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(mCrimsonProvider));
                }
                if (mOrangeList.size() > 0) {
                    mOrangeProvider = new HeatmapTileProvider.Builder()
                            .data(mOrangeList)
                            .gradient(mOrangeGradient)
                            .build();
                    mOverlay = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(mOrangeProvider));
                }
                if (mBlueList.size() > 0) {
                    mBlueProvider = new HeatmapTileProvider.Builder()
                            .data(mBlueList)
                            .gradient(mBlueGradient)
                            .build();
                    mOverlay = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(mBlueProvider));
                }
                // The same centre and zoom are used on every load, and the float latitude literal
                // is widened to double by LatLng.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(44.45f,
                                16.25)).zoom(6.5f).build();

                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes the MapView together with the fragment; on first display this follows the
        // onResume already made in onCreateView.
        mBinding.mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBinding.mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Passes the system's low-memory signal on to the map view.
        mBinding.mapView.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The MapView belongs to the view, so it is destroyed with the view rather than with the
        // fragment, and the next onCreateView creates and starts a new one.
        mBinding.mapView.onDestroy();
    }
}
