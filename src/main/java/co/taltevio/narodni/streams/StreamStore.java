/*
 * Wraps a single GET of "streams", resolved against the app's shared Retrofit base URL. Each
 * getStreamsCall returns a fresh Call that the caller must enqueue or execute.
 */
package co.taltevio.narodni.streams;

import java.util.List;

import co.taltevio.narodni.model.StreamModel;
import co.taltevio.narodni.root.NarodniApp;
import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The station's streams from the radio's API.
 */
public class StreamStore {

    interface StreamApi {
        @GET("streams")
        Call<List<StreamModel>> getStreams();
    }

    /**
     * Created when the store is constructed, so NarodniApp.onCreate must already have run.
     */
    private final StreamApi mApi = NarodniApp.getInstance().getRetrofit().create(StreamApi.class);

    public Call<List<StreamModel>> getStreamsCall() {
        return mApi.getStreams();
    }
}
