/*
 * Builds its Retrofit API once per instance from the app-wide Retrofit and hands back unstarted
 * Calls. The caller must execute or enqueue each one, and a Retrofit Call can run only once.
 */
package co.taltevio.narodni.mood;

import java.util.List;

import co.taltevio.narodni.model.MoodModel;
import co.taltevio.narodni.root.NarodniApp;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

/**
 * The listeners' moods from the radio's API, and a new one to it.
 */
public class MoodStore {

    interface MoodApi {
        @GET("moods")
        Call<List<MoodModel>> getMoods();

        @PUT("moods")
        Call<MoodModel> putMood(@Body MoodModel mood);
    }

    /**
     * Created as the object is constructed, so NarodniApp's instance and its Retrofit must already
     * exist before a MoodStore is made.
     */
    private final MoodApi mApi = NarodniApp.getInstance().getRetrofit().create(MoodApi.class);

    public Call<List<MoodModel>> getMoodsCall() {
        return mApi.getMoods();
    }

    public Call<MoodModel> putMood(MoodModel mood) {
        return mApi.putMood(mood);
    }
}
