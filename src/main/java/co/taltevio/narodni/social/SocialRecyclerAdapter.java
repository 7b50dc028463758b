/*
 * Binds each SocialModel of the given list to an inflated item_social row: the post's text, its
 * publish time formatted by StringUtils, and the post's image loaded with Glide when it has an
 * image URL. The constructor keeps a reference to the caller's list and does not copy it, so every
 * bind and count reads that list as it is at that moment.
 */
package co.taltevio.narodni.social;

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
import co.taltevio.narodni.model.SocialModel;
import co.taltevio.narodni.util.StringUtils;

/**
 * The social feed: each post's text, date and image, if it has one.
 */
public class SocialRecyclerAdapter extends RecyclerView.Adapter<SocialRecyclerAdapter.SocialViewHolder> {

    private final Context mContext;
    private final List<SocialModel> mSocialList;

    public SocialRecyclerAdapter(Context context, List<SocialModel> socialList) {
        mContext = context;
        mSocialList = socialList;
    }

    @Override
    public SocialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_social, parent, false);
        return new SocialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SocialViewHolder holder, int position) {
        SocialModel post = mSocialList.get(position);
        holder.mText.setText(post.getText());
        // getPublishedAt is treated as seconds since the epoch, and Date wants milliseconds.
        // Multiplying by 1000L makes the product a long, so a seconds value such as 1,800,000,000
        // becomes 1,800,000,000,000 ms without overflowing an int.
        holder.mTextDate.setText(StringUtils.getHRFormattedDate(new Date(post.getPublishedAt() * 1000L)));
        // Rows are recycled, so both branches must set the visibility. Without the GONE branch, a
        // text-only post bound into a row that last showed an image would still show that image
        // slot.
        if (post.getImageUrl() != null) {
            holder.mImage.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(post.getImageUrl()).into(holder.mImage);
        } else {
            holder.mImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mSocialList.size();
    }

    /**
     * Looks up the row's three views once, when the row is created, so binding does no
     * findViewById calls.
     */
    static class SocialViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImage;
        final TextView mText;
        final TextView mTextDate;

        SocialViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.imgSocialItem);
            mText = itemView.findViewById(R.id.textSocialItem);
            mTextDate = itemView.findViewById(R.id.textSocialItemDate);
        }
    }
}
