/*
 * Clickable span that paints its text in a fixed color, bold and without underline. Its click
 * handler does nothing, so the span only changes how the text looks.
 */
package com.elvano.sdk.platform.module.login.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class HighlightSpan extends ClickableSpan {
    final IdentityAuthView owner;

    HighlightSpan(IdentityAuthView view) {
        owner = view;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setColor(0xffe53a40);
        paint.setFakeBoldText(true);
        paint.setUnderlineText(false);
    }
}
