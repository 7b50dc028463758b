/*
 * Wraps Retrofit's GET news endpoint. Each getNewsCall returns a fresh, unstarted Call, because a
 * Retrofit Call runs only once.
 */
package co.taltevio.narodni.news;

import java.util.List;

import co.taltevio.narodni.model.ArticleModel;
import co.taltevio.narodni.root.NarodniApp;
import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The news articles from the radio's API.
 */
public class NewsStore {

    interface NewsApi {
        @GET("news")
        Call<List<ArticleModel>> getNews();
    }

    /**
     * Built as the store is constructed, so NarodniApp and its Retrofit must exist first.
     */
    private final NewsApi mApi = NarodniApp.getInstance().getRetrofit().create(NewsApi.class);

    public Call<List<ArticleModel>> getNewsCall() {
        return mApi.getNews();
    }
}
