/*
 * Holds the article page's image, date, title and content views, each found by id once, so the
 * code that fills the page reads fields instead of searching the tree.
 */
package co.taltevio.narodni.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.taltevio.narodni.R;

/**
 * Binding for R.layout.fragment_single_article, made by DataBinderMapper when DataBindingUtil inflates the
 * layout. Each field is the view with that id.
 */
public class FragmentSingleArticleBinding extends LayoutBinding {

    @NonNull
    public final ImageView imgArticle;

    @NonNull
    public final TextView textDatePublished;

    @NonNull
    public final TextView textArticleTitle;

    @NonNull
    public final TextView textArticleContent;

    /**
     * The lookups run after super has tagged the root. Any of the four ids missing from the
     * inflated layout leaves that field null rather than failing here.
     */
    public FragmentSingleArticleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        imgArticle = root.findViewById(R.id.imgArticle);
        textDatePublished = root.findViewById(R.id.textDatePublished);
        textArticleTitle = root.findViewById(R.id.textArticleTitle);
        textArticleContent = root.findViewById(R.id.textArticleContent);
    }
}
