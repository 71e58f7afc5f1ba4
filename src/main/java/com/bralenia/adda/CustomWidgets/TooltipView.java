/*
 * Draws a tooltip bubble: a rounded rectangle with a triangular tail, filled with the
 * tooltip_background drawable. Type 1 puts the tail below the bottom-right part; any other type
 * puts it above the top edge. Initialize_Points turns the sizes into outline points and corner
 * boxes. onDraw rebuilds a Path from them on each frame, clips to it and draws the background
 * bitmap. Measurement is left entirely to the base View.
 */
package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bralenia.adda.R;

public class TooltipView extends View {

    /**
     * Each TooltipView keeps its own width and height, set by its constructor or setters.
     */
    private int height;
    private int width;
    /**
     * Both values are in pixels and are the same in both layouts.
     */
    private int cornerRadius = 20;
    private int tailLength = 50;
    /**
     * 1 selects the bottom-tail layout; every other value, including the default 0, selects the
     * top-tail layout.
     */
    private int ToolTipViewtype;
    /**
     * Outline vertices, corner arc boxes and their centres, filled by Initialize_Points and read
     * by onDraw in a fixed order.
     */
    private Point point1, point2, point3, point4, point5, point6, point7, point8;
    private RectF rectF1, rectF2, rectF3, rectF4;
    private Point centerPoint1, centerPoint2, centerPoint3, centerPoint4;
    private Paint pLine;
    private Path path;

    public TooltipView(Context context) {
        super(context);
        // Only this constructor has non-zero defaults; the attribute constructors fall back to 0.
        height = 200;
        width = 260;
        Initialize_Points();
    }

    public TooltipView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by position in the styleable array: index 0 is the type, 1 the
        // height and 2 the width.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ToolTipViewAttr, 0, 0);
        try {
            height = a.getDimensionPixelSize(1, 0);
            width = a.getDimensionPixelSize(2, 0);
            ToolTipViewtype = a.getInt(0, 0);
        } finally {
            a.recycle();
        }

        Initialize_Points();
    }

    public TooltipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ToolTipViewAttr, defStyleAttr, 0);
        try {
            height = a.getDimensionPixelSize(1, 0);
            width = a.getDimensionPixelSize(2, 0);
            ToolTipViewtype = a.getInt(0, 0);
        } finally {
            a.recycle();
        }

        Initialize_Points();
    }

    /**
     * Bitmap drawables are returned at their own size. Others are rendered at this view's current
     * width and height.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // createBitmap throws for a width or height of 0, so non-bitmap drawables need both sizes
        // set above zero.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Precomputes outline points and corner-arc boxes from this view's width and height,
     * cornerRadius 20 and tailLength 50. It reads the sizes at call time, so it must run again
     * after they change.
     */
    private void Initialize_Points() {
        Rect rect = new Rect(0, 0, width, height);

        if (ToolTipViewtype == 1) {
            //points
            point1 = new Point(cornerRadius, 0);
            // With width 260 and height 200, the body spans y 0 to 150 with 40-pixel corner boxes.
            // The tail runs from (210,150) down to (210,200) and back up to (160,150).
            point2 = new Point(rect.width() - cornerRadius, point1.y);
            centerPoint1 = new Point(point2.x, cornerRadius);
            point3 = new Point(rect.width(), rect.height() - (cornerRadius + tailLength));
            centerPoint2 = new Point(rect.width() - cornerRadius, rect.height() - tailLength - cornerRadius);
            point4 = new Point(rect.width() - tailLength, rect.height() - tailLength);
            point5 = new Point(point4.x, rect.height());
            point6 = new Point(rect.width() - tailLength * 2, point4.y);
            point7 = new Point(cornerRadius, point4.y);
            centerPoint3 = new Point(point7.x, point7.y - cornerRadius);
            point8 = new Point(0, cornerRadius);
            centerPoint4 = new Point(cornerRadius, cornerRadius);

            //Curve
            rectF1 = new RectF(centerPoint1.x - cornerRadius, centerPoint1.y - cornerRadius, centerPoint1.x + cornerRadius, centerPoint1.y + cornerRadius);
            rectF2 = new RectF(centerPoint2.x - cornerRadius, centerPoint2.y - cornerRadius, centerPoint2.x + cornerRadius, centerPoint2.y + cornerRadius);
            rectF3 = new RectF(centerPoint3.x - cornerRadius, centerPoint3.y - cornerRadius, centerPoint3.x + cornerRadius, centerPoint3.y + cornerRadius);
            rectF4 = new RectF(centerPoint4.x - cornerRadius, centerPoint4.y - cornerRadius, centerPoint4.x + cornerRadius, centerPoint4.y + cornerRadius);

        } else {
            //points
            point1 = new Point(cornerRadius, tailLength);
            // With width 260 and height 200, the body spans y 50 to 200. The tail leaves the top
            // edge at (140,50), peaks at (190,0) and drops straight back to (190,50) before the
            // edge runs on to the corner at (240,50).
            point2 = new Point(rect.width() - tailLength * 2 - cornerRadius, point1.y);
            point3 = new Point(point2.x + tailLength, point2.y - tailLength);
            point4 = new Point(point3.x, point3.y + tailLength);
            point5 = new Point(point4.x + tailLength, point4.y);
            centerPoint1 = new Point(point5.x, point5.y + cornerRadius);
            point6 = new Point(point5.x + cornerRadius, point5.y + rect.height() - cornerRadius - tailLength);
            centerPoint2 = new Point(point6.x - cornerRadius, point6.y);
            point7 = new Point(point6.x - rect.width() + cornerRadius, point6.y + cornerRadius);
            centerPoint3 = new Point(point7.x, point7.y - cornerRadius);
            point8 = new Point(point7.x - cornerRadius, point7.y - rect.height() + tailLength + cornerRadius);
            centerPoint4 = new Point(point8.x + cornerRadius, point8.y);

            //Curve
            rectF1 = new RectF(centerPoint1.x - cornerRadius, centerPoint1.y - cornerRadius, centerPoint1.x + cornerRadius, centerPoint1.y + cornerRadius);
            rectF2 = new RectF(centerPoint2.x - cornerRadius, centerPoint2.y - cornerRadius, centerPoint2.x + cornerRadius, centerPoint2.y + cornerRadius);
            rectF3 = new RectF(centerPoint3.x - cornerRadius, centerPoint3.y - cornerRadius, centerPoint3.x + cornerRadius, centerPoint3.y + cornerRadius);
            rectF4 = new RectF(centerPoint4.x - cornerRadius, centerPoint4.y - cornerRadius, centerPoint4.x + cornerRadius, centerPoint4.y + cornerRadius);

        }

        //Path
        path = new Path();

        //Paint
        pLine = new Paint() {{
            // Instance initializer of an anonymous Paint subclass; this paint is only passed to
            // drawBitmap in onDraw.
            setStyle(Style.STROKE);
            setAntiAlias(true);
            setStrokeWidth(2);
            setColor(Color.RED);
            setStrokeCap(Paint.Cap.ROUND);
        }
    };
}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The same Path object is reused, so it is cleared before each rebuild.
        path.reset();
        if (ToolTipViewtype == 1) {
            path.moveTo(point1.x, point1.y);
            path.lineTo(point2.x, point2.y);
            // arcTo without forceMoveTo joins the current point to the arc start with a line. Each
            // 90-degree sweep turns one corner clockwise; 270 starts at the top of a box.
            path.arcTo(rectF1, 270, 90);
            path.lineTo(point3.x, point3.y);
            path.arcTo(rectF2, 0, 90);
            path.lineTo(point4.x, point4.y);
            path.lineTo(point5.x, point5.y);
            path.lineTo(point6.x, point6.y);
            path.lineTo(point7.x, point7.y);
            path.arcTo(rectF3, 90, 90);
            path.lineTo(point8.x, point8.y);
            path.arcTo(rectF4, 180, 90);
            path.close();
        } else {
            path.moveTo(point1.x, point1.y);
            path.lineTo(point2.x, point2.y);
            path.lineTo(point3.x, point3.y);
            path.lineTo(point4.x, point4.y);
            path.lineTo(point5.x, point5.y);
            // After the tail, the outline turns the same four clockwise corners as the other
            // layout: top right, bottom right, bottom left, top left.
            path.arcTo(rectF1, 270, 90);
            path.lineTo(point6.x, point6.y);
            path.arcTo(rectF2, 0, 90);
            path.lineTo(point7.x, point7.y);
            path.arcTo(rectF3, 90, 90);
            path.lineTo(point8.x, point8.y);
            path.arcTo(rectF4, 180, 90);
            path.close();
        }

        // Clipping to the outline is what gives the bitmap its bubble shape.
        canvas.clipPath(path);
        // The drawable is fetched on every draw and, unless it is a BitmapDrawable, rendered into
        // a new bitmap.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.tooltip_background);
        Bitmap bitmap = drawableToBitmap(drawable);
        // Drawn at the origin so the bitmap's corner lines up with the outline's (0,0).
        canvas.drawBitmap(bitmap, 0, 0, pLine);
    }

    public void setWidth(int w) {
        width = w;
        invalidate();
        requestLayout();
    }

    public void setHeight(int h) {
        height = h;
        invalidate();
        requestLayout();
    }

    /**
     * Rebuilds the points for the new type. The invalidate and layout requests are served later,
     * so they see the new points.
     */
    public void setToolTipViewtype(int type) {
        this.ToolTipViewtype = type;
        invalidate();
        requestLayout();
        Initialize_Points();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
