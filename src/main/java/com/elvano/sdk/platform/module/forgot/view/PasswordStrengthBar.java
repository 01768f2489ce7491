/*
 * Draws a three-segment strength bar. Segments below the current level take that level's colour
 * and the rest are grey. setLevel caps the level at 3 and redraws the bar.
 */
package com.elvano.sdk.platform.module.forgot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.elvano.sdk.platform.common.util.DisplayUtil;

public class PasswordStrengthBar extends View {

    private int level;
    private Paint paint = new Paint();

    public PasswordStrengthBar(Context context) {
        super(context);
        this.paint.setColor(-705219);
        // The 284dp stroke is centred on y=0 and clipped to the view, so each line fills the bar's
        // height; 284dp is also the bar's full length.
        this.paint.setStrokeWidth((float) DisplayUtil.dpToPx(context, 284.0F));
        this.level = 1;
    }

    public void setLevel(int level) {
        // Only the upper bound is capped; a level of 0 makes every segment grey in onDraw.
        if (level > 3) {
            level = 3;
        }

        switch (level) {
            case 1:
                this.paint.setColor(-705219);
                break;
            case 2:
                this.paint.setColor(-20974);
                break;
            case 3:
                this.paint.setColor(-14367346);
                break;
            default:
                break;
        }

        this.level = level;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int segmentWidth = DisplayUtil.dpToPx(this.getContext(), 92.0F);
        int gap = DisplayUtil.dpToPx(this.getContext(), 4.0F);
        // The colour is reset on every draw because the loop may have left the paint grey from the
        // previous draw.
        switch (this.level) {
            case 1:
                this.paint.setColor(-705219);
                break;
            case 2:
                this.paint.setColor(-20974);
                break;
            case 3:
                this.paint.setColor(-14367346);
            default:
        }

        // segments from the current level onwards are drawn in grey
        for (int i = 0; i < 3; ++i) {
            if (this.level == i) {
                this.paint.setColor(-3289906);
            }

            // Segment i starts at i*(92+4)dp and is 92dp long. At level 2, segments 0 and 1 are
            // coloured and 192–284dp is grey. At level 3 no index matches, so all three segments
            // are coloured.
            canvas.drawLine((float) (segmentWidth * i + gap * i), 0.0F, (float) ((i + 1) * segmentWidth + gap * i), 0.0F,
                    this.paint);
        }

    }

}
