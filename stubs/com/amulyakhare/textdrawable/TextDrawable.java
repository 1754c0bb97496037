// Stand-in for the TextDrawable library, which no registry serves: a filled circle in one colour
// with short text (e.g. a contact's initial) centred on it in white.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class TextDrawable extends ShapeDrawable {
    private final String mText;
    private final int mFontSize;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color, int fontSize) {
        super(new OvalShape());
        mText = text == null ? "" : text;
        mFontSize = fontSize;
        getPaint().setColor(color);
        // No size of its own (-1, not 0, which an ImageView would skip), so it fills its view.
        setIntrinsicWidth(-1);
        setIntrinsicHeight(-1);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        mTextPaint.setTextSize(mFontSize > 0 ? mFontSize : Math.min(r.width(), r.height()) / 2f);
        float y = r.exactCenterY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mText, r.exactCenterX(), y, mTextPaint);
    }

    /** builder().beginConfig().fontSize(px).endConfig().buildRound(text, color); both config calls return this builder. */
    public static final class Builder {
        private int mFontSize = -1;

        private Builder() {
        }

        public Builder beginConfig() {
            return this;
        }

        public Builder fontSize(int px) {
            mFontSize = px;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color, mFontSize);
        }
    }
}
