package co.taltevio.narodni.root;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import co.taltevio.narodni.R;
import co.taltevio.narodni.model.ArticleModel;
import co.taltevio.narodni.model.MoodModel;
import co.taltevio.narodni.model.PodcastModel;
import co.taltevio.narodni.model.SocialModel;
import co.taltevio.narodni.model.StreamModel;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: the state that the screens share for the life of the process, and the radio's
 * API that the stores call.
 */
public class NarodniApp extends Application {

    /**
     * The radio's API, ending in "/". The starts and the tests point it at their own server.
     */
    public static final String DEFAULT_API_URL = "https://www.radio.example/api/";

    private static NarodniApp sInstance;

    /**
     * A colour resource id, not a resolved colour.
     */
    private int mThemeColorInt = R.color.crimsonViolet;
    private boolean isThemeColorChosen;
    private ArrayList<StreamModel> mRadioStationList = new ArrayList<>();
    private String mCurrentStreamUrl;
    private ArrayList<MoodModel> mMoodList = new ArrayList<>();
    private List<ArticleModel> mArticleList = new ArrayList<>();
    private List<PodcastModel> mPodcastList = new ArrayList<>();
    private List<SocialModel> mSocialList = new ArrayList<>();
    private String mApiUrl = DEFAULT_API_URL;
    private Retrofit mRetrofit;

    public static NarodniApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public int getThemeColorInt() {
        return mThemeColorInt;
    }

    /**
     * Called with the mood the listener chose; from then on the splash skips the mood picker.
     */
    public void setThemeColorInt(int themeColorInt) {
        mThemeColorInt = themeColorInt;
        isThemeColorChosen = true;
    }

    public boolean shouldStartRadioActivity() {
        return isThemeColorChosen;
    }

    public ArrayList<StreamModel> getRadioStationList() {
        return mRadioStationList;
    }

    public void setRadioStationList(ArrayList<StreamModel> radioStationList) {
        mRadioStationList = radioStationList;
    }

    public String getCurrentStreamUrl() {
        return mCurrentStreamUrl;
    }

    public void setCurrentStreamUrl(String currentStreamUrl) {
        mCurrentStreamUrl = currentStreamUrl;
    }

    public ArrayList<MoodModel> getMoodList() {
        return mMoodList;
    }

    public void setMoodList(ArrayList<MoodModel> moodList) {
        mMoodList = moodList;
    }

    public List<ArticleModel> getArticleList() {
        return mArticleList;
    }

    public void setArticleList(List<ArticleModel> articleList) {
        mArticleList = articleList;
    }

    public List<PodcastModel> getPodcastList() {
        return mPodcastList;
    }

    public void setPodcastList(List<PodcastModel> podcastList) {
        mPodcastList = podcastList;
    }

    public List<SocialModel> getSocialList() {
        return mSocialList;
    }

    public void setSocialList(List<SocialModel> socialList) {
        mSocialList = socialList;
    }

    public void setApiUrl(String apiUrl) {
        mApiUrl = apiUrl;
        mRetrofit = null;
    }

    /**
     * Retrofit on the radio's API, with Gson; its callbacks run on the main thread.
     */
    public Retrofit getRetrofit() {
        if (mRetrofit == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(mApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Named, as Retrofit picks the main thread by itself only on Dalvik.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build();
        }
        return mRetrofit;
    }
}
