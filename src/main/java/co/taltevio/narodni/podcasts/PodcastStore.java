/*
 * Wraps Retrofit's GET podcasts endpoint. Each getPodcasts call returns a new, unstarted Call that
 * the caller must execute or enqueue once.
 */
package co.taltevio.narodni.podcasts;

import java.util.List;

import co.taltevio.narodni.model.PodcastModel;
import co.taltevio.narodni.root.NarodniApp;
import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The podcasts from the radio's API.
 */
public class PodcastStore {

    interface PodcastApi {
        @GET("podcasts")
        Call<List<PodcastModel>> getPodcasts();
    }

    /**
     * Built at construction, so NarodniApp and its Retrofit must exist before a PodcastStore.
     */
    private final PodcastApi mApi = NarodniApp.getInstance().getRetrofit().create(PodcastApi.class);

    public Call<List<PodcastModel>> getPodcasts() {
        return mApi.getPodcasts();
    }
}
