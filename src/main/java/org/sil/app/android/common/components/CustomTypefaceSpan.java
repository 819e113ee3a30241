package org.sil.app.android.common.components;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;

/**
 * A span that applies a typeface and, when a size is given, a text size.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;
    private final float textSizePx;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
        this.textSizePx = 0;
    }

    /**
     * @param typeface the typeface, or null to keep the text's own
     * @param context the context
     * @param size the text size in sp; none when not above 0
     */
    public CustomTypefaceSpan(Typeface typeface, Context context, float size) {
        this.typeface = typeface;
        this.textSizePx = (size > 0) ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
            context.getResources().getDisplayMetrics()) : 0;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        if (typeface != null)
            paint.setTypeface(typeface);
        if (textSizePx > 0)
            paint.setTextSize(textSizePx);
    }
}
