/*
 * A two-state tile with an icon and a label, inflated from happy_unhappy_layout into this
 * LinearLayout. The two-argument constructor reads both states' images, text colours and
 * background colours from XML and starts unselected. selectLayout and unSelectLayout swap all
 * three together and record the state that isSelected reports.
 */
package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralenia.adda.R;

public class HappyUnhappyLayout extends LinearLayout
{
    boolean isSelected = false;

    int selectedImage;
    int unselectedImage;
    int unselectedTextColor;
    int selectedTextColor;
    int selectedBackgroundColor;
    int unselectedBackgroundColor;
    TextView textLabel;
    ImageView image;
    Drawable drawable;

    public HappyUnhappyLayout(Context context) {
        super(context);
    }

    public HappyUnhappyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        drawable = context.getResources().getDrawable(R.drawable.happy_background_drawable);
        final View view = inflater.inflate(R.layout.happy_unhappy_layout,this);
        textLabel = (TextView) view.findViewById(R.id.tvHappyUnhappy);
        image = (ImageView) view.findViewById(R.id.ivHappyUnhappy);



        // Read by styleable index. 0 and 1 are the unselected and selected backgrounds, 2 and 3
        // the images, 4 the label text, and 5 and 6 the text colours. A missing one gives 0.
        TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.HappyUnhappyLayout, 0, 0);
        try {

            textLabel.setText(a.getString(4));
            image.setImageResource(a.getResourceId(2, 0));
            selectedImage = a.getResourceId(3, 0);
            unselectedImage = a.getResourceId(2, 0);
            selectedTextColor = a.getColor(6, 0);
            unselectedTextColor = a.getColor(5, 0);
            unselectedBackgroundColor =a.getColor(0, 0);
            selectedBackgroundColor = a.getColor(1, 0);
            // Applies the unselected look so the tile starts in that state.
            unSelectLayout();
        }
        finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle();
        }

    }

    public HappyUnhappyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void selectLayout() {
        image.setImageResource(selectedImage);
        changeBackgroundColor(selectedBackgroundColor);
        textLabel.setTextColor(selectedTextColor);
        isSelected = true;
    }

    public void unSelectLayout() {
        image.setImageResource(unselectedImage);
        changeBackgroundColor(unselectedBackgroundColor);
        textLabel.setTextColor(unselectedTextColor);
        isSelected = false;
    }

   /**
    * Returns the flag set by selectLayout and unSelectLayout, not the state View.setSelected
    * changes.
    */
   @Override
   public boolean isSelected(){
       return isSelected;
   }

    void changeBackgroundColor(int color) {

        // MULTIPLY scales each pixel by the colour, so white areas take it exactly; the same
        // drawable is re-filtered on every change.
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        this.setBackground(drawable);

    }
}
