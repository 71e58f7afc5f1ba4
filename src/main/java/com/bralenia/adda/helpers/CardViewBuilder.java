package com.bralenia.adda.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.cardview.widget.CardView;

/**
 * Builds a CardView around an inflated layout. The card takes the layout parameters the layout's
 * root would have had in the given parent (margins included), so it can be added to that parent in
 * the root's place; the layout fills the card.
 */
public class CardViewBuilder {

    private final Context context;
    private final LayoutInflater inflater;
    private int layoutRes;
    private ViewGroup parent;
    private float radius;
    private float elevation;

    public CardViewBuilder(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public CardViewBuilder setLayoutRes(@LayoutRes int layoutRes, ViewGroup parent) {
        this.layoutRes = layoutRes;
        this.parent = parent;
        return this;
    }

    public CardViewBuilder setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public CardViewBuilder setElevation(float elevation) {
        this.elevation = elevation;
        return this;
    }

    public CardView build() {
        CardView cardView = new CardView(context);
        cardView.setRadius(radius);
        cardView.setCardElevation(elevation);
        View content = inflater.inflate(layoutRes, parent, false);
        cardView.setLayoutParams(content.getLayoutParams());
        cardView.addView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return cardView;
    }
}
