/*
 * Draws a round text badge: the ShapeDrawable paints a filled oval in the given colour, a separate
 * stroke paint draws a ring inset inside the bounds, and the text is centred at a third of the
 * smaller side. The Builder collects text colour, border width and stroke-only mode and hands
 * itself to the private constructor, which copies them into final fields, so a built drawable
 * never changes.
 */
package com.milevel.camu.mycamuapp.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A round badge with text, built like TextDrawable. With toStrokeView() only the outline ring is
 * drawn (in the given colour, with the border width as its thickness) and the text sits inside it;
 * without it the circle is filled with the colour.
 */
public class TextDrawableCustom extends ShapeDrawable {

    private final String text;
    private final int borderThickness;
    private final boolean strokeOnly;
    private final Paint textPaint;
    private final Paint ringPaint;

    private TextDrawableCustom(Builder builder, String text, int color) {
        super(new OvalShape());
        this.text = text;
        this.borderThickness = builder.borderThickness;
        this.strokeOnly = builder.strokeOnly;

        // getPaint is the ShapeDrawable's own fill paint, which super.draw uses for the oval.
        getPaint().setColor(color);
        getPaint().setAntiAlias(true);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(builder.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Floored at 1px so that stroke-only mode with no border width still draws a visible ring.
        ringPaint.setStrokeWidth(Math.max(1, borderThickness));
        ringPaint.setColor(color);
    }

    public static Builder builder() {
        return new Builder();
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
        Rect r = getBounds();
        if (!strokeOnly) {
            super.draw(canvas);
        }
        // The ring is drawn in stroke-only mode, and over the fill whenever a border width above 0
        // was given.
        if (strokeOnly || borderThickness > 0) {
            RectF ring = new RectF(r);
            float half = ringPaint.getStrokeWidth() / 2f;
            // Insetting by half the stroke keeps the whole ring inside the bounds: a 4px stroke in
            // a 100px box has its centre line from 2 to 98.
            ring.inset(half, half);
            canvas.drawOval(ring, ringPaint);
        }
        if (text != null) {
            // Bounds of 90 by 60 give a text size of 20px.
            textPaint.setTextSize(Math.min(r.width(), r.height()) / 3f);
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the glyphs' middle sits on the centre line.
            float y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, r.exactCenterX(), y, textPaint);
        }
    }

    public static class Builder {
        private int textColor = 0xffffffff;
        private int borderThickness = 0;
        private boolean strokeOnly = false;

        private Builder() {
        }

        /**
         * beginConfig and endConfig set nothing and return the same builder, only to allow the
         * chained call style.
         */
        public Builder beginConfig() {
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder withBorder(int thickness) {
            this.borderThickness = thickness;
            return this;
        }

        public Builder toStrokeView() {
            this.strokeOnly = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawableCustom buildRound(String text, int color) {
            return new TextDrawableCustom(this, text, color);
        }
    }
}
