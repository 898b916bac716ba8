package br.com.evvotec.tracker_old.Custom;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a text, such as the anomaly count badge, centred in its bounds in the given colour and
 * size; with BASELINE the text's baseline is placed so that the text sits in the vertical centre.
 */
public class TextDrawable extends Drawable {

    public enum VerticalAlignment {
        BASELINE
    }

    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextDrawable(String text, ColorStateList color, float textSize, VerticalAlignment verticalAlignment) {
        this.text = text;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Only the default colour of the list is used, so state changes do not recolour the text.
        paint.setColor(color.getDefaultColor());
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their mean centres the glyphs
        // vertically. With ascent -28 and descent 8, the baseline goes 10 below the centre.
        canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because only the anti-aliased glyphs are painted and the rest stays
        // see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
