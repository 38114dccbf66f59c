package com.soldevex.commonlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * Draws its own text line by line and never calls super.onDraw, so only this drawing appears.
 */
public class JustifyTextView extends AppCompatTextView {

    private int baselineY; /* first line's baseline Y position */
    private int viewWidth; /* Maximum width of text view */

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int currentLineStartIndex;
        int currentLineEndIndex;
        final TextPaint drawPaint = getPaint();

        drawPaint.setColor(getCurrentTextColor());
        drawPaint.drawableState = getDrawableState();
        // Text starts at x = 0 and is stretched to the full measured width, so horizontal padding
        // is not applied.
        viewWidth = getMeasuredWidth();
        // The cast requires plain String text; a Spanned or other CharSequence throws
        // ClassCastException.
        String text = (String) getText();
        baselineY = 0;
        // First baseline sits at 1.5 times the text size, e.g. 16 px text gives y = 24, with top
        // padding ignored.
        baselineY += getTextSize() * 1.5;

        Layout layout = getLayout();
        for (int i = 0; i < layout.getLineCount(); i++) {
            currentLineStartIndex = layout.getLineStart(i);
            currentLineEndIndex = layout.getLineEnd(i);
            String line = text.substring(currentLineStartIndex,
                    currentLineEndIndex);
            float width = StaticLayout.getDesiredWidth(text, currentLineStartIndex, currentLineEndIndex, getPaint());
            // The last line and lines ending in a newline are drawn unstretched; only lines
            // wrapped by the layout are justified.
            if (isWrappedLine(line) && i < layout.getLineCount() - 1) {
                drawJustifiedLine(canvas, currentLineStartIndex, line, width);
            } else {
                canvas.drawText(line, 0, baselineY, drawPaint);
            }
            // Lines advance by getLineHeight, independent of the layout's own line positions.
            baselineY += getLineHeight();
        }
    }


    /**
     * @param start,       the starting position of line
     * @param text,        the text of line
     * @param desiredWidth the width of the line's text
     */
    private void drawJustifiedLine(Canvas canvas, int start, String text, float desiredWidth) {
        float sX = 0;
        // While drawing line, if line start with 2 whitespace(represent new
        // paragraph) -> keep the whitespace, draw rest of text and justify it.

        if (startsWithIndent(start, text)) {
            String withoutIndent;
            String Indent;
            Indent = "  ";
            withoutIndent = text.substring(2);

            canvas.drawText(Indent, sX, baselineY, getPaint());
            /* Measuring width of whitespace and adding it to starting x position */
            sX += StaticLayout.getDesiredWidth(Indent, getPaint());
            text = withoutIndent;
        }
        /* width of empty space of line */
        float d = viewWidth - desiredWidth;
        /* Number of characters in the line */
        float c = text.length();
        float wordSpacing = 0;
        // Leftover width shared across the gaps between characters, e.g. width 300, text 240,
        // 21 chars gives 3 px between each.
        wordSpacing = d / (c - 1);

        // Each character is drawn on its own, so kerning between neighbors is lost.
        for (int k = 0; k < text.length(); k++) {
            String letter = String.valueOf(text.charAt(k));
            /* get desired width of single char */
            float letterlength = StaticLayout.getDesiredWidth(letter, getPaint());
            canvas.drawText(letter, sX, baselineY, getPaint());
            /* moving starting x position of drawing char */
            sX += letterlength + wordSpacing;
        }
    }

    private boolean startsWithIndent(int start, String text) {
        if (text.length() > 3 && (text.charAt(0) == ' ')
                && (text.charAt(1) == ' ')) {
            return true;
        }
        return false;
    }

    private boolean isWrappedLine(String line) {
        if (line.length() == 0 || line.charAt(line.length() - 1) == '\n')
            return false;
        return true;
    }

}
