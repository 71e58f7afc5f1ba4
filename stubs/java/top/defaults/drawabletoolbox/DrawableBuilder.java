// Stand-in for the DrawableToolbox library (not served by any registry), written from this app's calls.
package top.defaults.drawabletoolbox;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Collects shape, fill, stroke, corner and size settings and builds a GradientDrawable from them.
 * Sizes and widths are in pixels.
 */
public class DrawableBuilder {

    private int shape = GradientDrawable.RECTANGLE;
    private int solidColor = Color.TRANSPARENT;
    private int strokeWidth;
    private int strokeColor = Color.TRANSPARENT;
    private float cornerRadius;
    private boolean rounded;
    private int width = -1;
    private int height = -1;

    public DrawableBuilder rectangle() {
        shape = GradientDrawable.RECTANGLE;
        return this;
    }

    /** Fully rounded ends: the corner radius becomes half of the shorter side. */
    public DrawableBuilder rounded() {
        rounded = true;
        return this;
    }

    public DrawableBuilder cornerRadius(int radius) {
        cornerRadius = radius;
        return this;
    }

    public DrawableBuilder solidColor(int color) {
        solidColor = color;
        return this;
    }

    public DrawableBuilder strokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    /** Intrinsic height, as used by dividers. */
    public DrawableBuilder height(int height) {
        this.height = height;
        return this;
    }

    /** Intrinsic width and height. */
    public DrawableBuilder size(int size) {
        width = size;
        height = size;
        return this;
    }

    public Drawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(solidColor);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        if (rounded) {
            // GradientDrawable limits the radius to half the shorter side when drawing.
            drawable.setCornerRadius(Float.MAX_VALUE);
        } else if (cornerRadius > 0) {
            drawable.setCornerRadius(cornerRadius);
        }
        drawable.setSize(width, height);
        return drawable;
    }
}
