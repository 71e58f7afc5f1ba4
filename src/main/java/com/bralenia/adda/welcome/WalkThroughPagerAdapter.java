/*
 * Supplies one inflated view per WalkThroughPage to a ViewPager. instantiateItem inflates the page
 * layout, fills it through a new PageViewHolder, adds it to the container and returns the view
 * itself as the page key. destroyItem removes that view, and isViewFromObject matches by identity.
 * The list is kept by reference, so the count reflects the caller's list as it is now.
 */
package com.bralenia.adda.welcome;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;

import java.util.List;

public class WalkThroughPagerAdapter extends PagerAdapter {

    private LayoutInflater layoutInflater;
    private List<WalkThroughPage> walkThroughPageList;
    private Context context;

    public WalkThroughPagerAdapter(Context context, List<WalkThroughPage> walkThroughPageList) {
        layoutInflater = LayoutInflater.from(context);
        // Stored as given, with no copy, so the caller's later additions show up in getCount.
        this.walkThroughPageList = walkThroughPageList;
        this.context = context;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Passing false makes inflate return the page view itself, which is then added to the
        // container once, by hand.
        View view = layoutInflater.inflate(R.layout.fragment_walk_through, container, false);
        WalkThroughPage walkThroughPage = walkThroughPageList.get(position);
        new PageViewHolder(view).bind(walkThroughPage);
        container.addView(view);
        // Returning the view as its own key lets isViewFromObject compare by identity and lets
        // destroyItem cast it back.
        return view;
    }

    @Override
    public void destroyItem (@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return walkThroughPageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


    /**
     * A new holder is created for each instantiated page. Holders are not reused.
     */
    class PageViewHolder {
        @BindView(R.id.ivFeatureImage) ImageView ivImage;
        @BindView(R.id.tvFeatureTitle) TextView tvTitle;
        @BindView(R.id.tvFeatureDescription) TextView tvDescription;
        View view;

        PageViewHolder(View view) {
            this.view = view;
        }

        public void bind(WalkThroughPage walkThroughPage) {
            // Binding has to come first, because the view fields stay null until it runs.
            ButterKnife.bind(this,view);
            tvTitle.setText(walkThroughPage.getTitle());
            tvDescription.setText(walkThroughPage.getDescription());
            // getLogo holds a drawable resource id, taken from the R.drawable values passed to
            // addScreen.
            ivImage.setImageDrawable(context.getResources().getDrawable( walkThroughPage.getLogo()));
        }
    }
}
