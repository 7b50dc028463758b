/*
 * Wraps a single GET of "social", resolved against the app's shared Retrofit base URL. Each
 * getSocialCall returns a fresh Call that the caller must enqueue or execute.
 */
package co.taltevio.narodni.social;

import java.util.List;

import co.taltevio.narodni.model.SocialModel;
import co.taltevio.narodni.root.NarodniApp;
import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The station's social feed from the radio's API.
 */
public class SocialStore {

    interface SocialApi {
        @GET("social")
        Call<List<SocialModel>> getSocial();
    }

    /**
     * Created when the store is constructed, so NarodniApp.onCreate must already have run.
     */
    private final SocialApi mApi = NarodniApp.getInstance().getRetrofit().create(SocialApi.class);

    public Call<List<SocialModel>> getSocialCall() {
        return mApi.getSocial();
    }
}
