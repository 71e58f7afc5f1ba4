/*
 * Shows one walkthrough page: an image, a title and a description from the public fields drawable,
 * title and description, which the creator sets before the view is built. onCreateView binds the
 * views, restores those fields from saved state when present, and writes them into the views.
 * onSaveInstanceState stores them under the same keys, so a recreated fragment shows the same
 * page.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;

public class WalkThroughFragment extends ApartmentAddaFragment {


    @BindView(R.id.ivFeatureImage)
    ImageView ivImage;

    @BindView(R.id.tvFeatureTitle)
    TextView tvTitle;

    @BindView(R.id.tvFeatureDescription)
    TextView tvDescription;

    /**
     * This must be a valid drawable resource id; getDrawable throws Resources.NotFoundException
     * for an unknown id such as 0.
     */
    public int drawable;
    public String title, description;
    public boolean isStartAnimation = false;

    public WalkThroughFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_walk_through, container, false);
        ButterKnife.bind(this, rootView);

        if (savedInstanceState != null) {
            // Saved values take precedence; a current field value is used only when its key is
            // absent.
            drawable = savedInstanceState.getInt("walkThroughDrawable", drawable);
            title = savedInstanceState.getString("walkThroughTitle", title);
            description = savedInstanceState.getString("walkThroughDescription", description);
        }

        tvDescription.setText(description);
        tvTitle.setText(title);
        ivImage.setImageDrawable(getResources().getDrawable(drawable));

        // isStartAnimation is not saved, so after recreation it holds whatever the new fragment
        // object was given.
        if (isStartAnimation)
            startAnimation();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("walkThroughDrawable", drawable);
        outState.putString("walkThroughTitle", title);
        outState.putString("walkThroughDescription", description);
    }

    public void startAnimation() {

    }

    @Override
    public void activityPerformedAction(Message message) {

    }

}
