// Stand-in for the TextDrawable library (com.amulyakhare:com.amulyakhare.textdrawable; not served
// here): a ShapeDrawable that fills a round, rounded-rect or rect shape with a colour and draws the
// given text centred on it. Only the builder calls the app makes are here.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

public class TextDrawable extends ShapeDrawable {

    private static final int SHAPE_ROUND = 0;
    private static final int SHAPE_ROUND_RECT = 1;

    private final String text;
    private final int color;
    private final int shapeType;
    private final float radius;
    private final int borderThickness;
    private final int fontSize;
    private final Paint textPaint;
    private final Paint borderPaint;

    private TextDrawable(Builder builder, int shapeType, String text, int color, float radius) {
        super(makeShape(shapeType, radius));
        this.text = text;
        this.color = color;
        this.shapeType = shapeType;
        this.radius = radius;
        this.borderThickness = builder.borderThickness;
        this.fontSize = builder.fontSize;

        getPaint().setColor(color);
        getPaint().setAntiAlias(true);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text is always white here; the library also takes a textColor setting.
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(builder.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        // The ring is the fill colour made a little darker.
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderThickness);
        borderPaint.setColor(Color.rgb((int) (Color.red(color) * 0.85f),
                (int) (Color.green(color) * 0.85f), (int) (Color.blue(color) * 0.85f)));
    }

    private static Shape makeShape(int shapeType, float radius) {
        if (shapeType == SHAPE_ROUND_RECT) {
            float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
            return new RoundRectShape(radii, null, null);
        }
        return new OvalShape();
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The text drawn on the shape. */
    public String getText() {
        return text;
    }

    /** The fill colour of the shape. */
    public int getColor() {
        return color;
    }

    /** No size of its own (-1, as a colour has): an ImageView then fills its bounds with it. */
    @Override
    public int getIntrinsicWidth() {
        return -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();

        if (borderThickness > 0) {
            RectF ring = new RectF(r);
            float half = borderThickness / 2f;
            ring.inset(half, half);
            if (shapeType == SHAPE_ROUND) {
                canvas.drawOval(ring, borderPaint);
            } else {
                canvas.drawRoundRect(ring, radius, radius, borderPaint);
            }
        }

        if (text != null) {
            float size = fontSize > 0 ? fontSize : Math.min(r.width(), r.height()) / 2f;
            textPaint.setTextSize(size);
            float y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, r.exactCenterX(), y, textPaint);
        }
    }

    /**
     * Collects the settings between beginConfig() and endConfig(), then builds the drawable.
     */
    public static class Builder {
        private int borderThickness = 0;
        private int fontSize = -1;
        private boolean bold = false;

        private Builder() {
        }

        /**
         * Returns this same builder, while the library returns a separate config builder, so here
         * a build call also compiles before endConfig().
         */
        public Builder beginConfig() {
            return this;
        }

        public Builder withBorder(int thickness) {
            this.borderThickness = thickness;
            return this;
        }

        public Builder fontSize(int size) {
            this.fontSize = size;
            return this;
        }

        public Builder bold() {
            this.bold = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, SHAPE_ROUND, text, color, 0);
        }

        public TextDrawable buildRoundRect(String text, int color, int radius) {
            return new TextDrawable(this, SHAPE_ROUND_RECT, text, color, radius);
        }
    }
}
