/*
 * Binds each ArticleModel of the given list to a row showing its title, its date and an image that
 * Glide loads with a placeholder. A tap hands the article to the hosting MainActivity's NewsBus
 * and then moves that activity's pager. For this to work, the context passed in must be that
 * activity.
 */
package co.taltevio.narodni.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Date;
import java.util.List;

import co.taltevio.narodni.R;
import co.taltevio.narodni.model.ArticleModel;
import co.taltevio.narodni.util.StringUtils;
import co.taltevio.narodni.view.activities.MainActivity;

/**
 * The news list. Tapping an article sends it on the activity's NewsBus and opens the article page
 * (page 0).
 */
public class NewsRecyclerAdapter extends RecyclerView.Adapter<NewsRecyclerAdapter.ArticleViewHolder> {

    private final Context mContext;
    /**
     * Kept by reference, not copied. If the caller changes this list, the rows show the change
     * only after a notify call on the adapter.
     */
    private final List<ArticleModel> mArticleList;

    public NewsRecyclerAdapter(Context context, List<ArticleModel> articleList) {
        mContext = context;
        mArticleList = articleList;
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_article, parent, false);
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        final ArticleModel article = mArticleList.get(position);
        holder.mTextTitle.setText(article.getTitle());
        // published_at is in seconds, and Date takes milliseconds. For example, 60 becomes 60000L,
        // one minute after the epoch. The long literal keeps the product in long arithmetic.
        holder.mTextDate.setText(StringUtils.getHRFormattedDate(new Date(article.getPublishedAt() * 1000L)));
        // Both levels are checked because an article may lack the image object or only its url.
        // The else branch also sets the placeholder on a recycled row that showed another
        // article's image.
        if (article.getImageModel() != null && article.getImageModel().getUrl() != null) {
            Glide.with(mContext).load(article.getImageModel().getUrl())
                    .placeholder(R.drawable.img_placeholder).into(holder.mImage);
        } else {
            holder.mImage.setImageResource(R.drawable.img_placeholder);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException if the adapter was built with any other
                // Context.
                MainActivity activity = (MainActivity) mContext;
                // A PublishSubject delivers only to observers already subscribed. The article
                // page's subscriber must therefore exist before this send, or the article is lost.
                activity.getNewsBus().send(article);
                activity.getBinding().viewpager.setCurrentItem(0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mArticleList.size();
    }

    static class ArticleViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImage;
        final TextView mTextTitle;
        final TextView mTextDate;

        ArticleViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.imgArticleItem);
            mTextTitle = itemView.findViewById(R.id.textArticleItemTitle);
            mTextDate = itemView.findViewById(R.id.textArticleItemDate);
        }
    }
}
