/*
 * Keeps the strength meter in step with the password field on every text change. An empty field
 * shows the length hint and hides the meter. Any text hides the hint, shows the meter, and sets
 * the label, advice and bar from DeviceUtils.getPasswordStrength. Visibility changes go through
 * the owner's fields, while the label, advice and bar are the widgets passed in.
 */
package com.elvano.sdk.platform.module.forgot.view;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.view.InputFieldView2;

class PasswordStrengthWatcher implements TextWatcher {

    private String currentText;
    final PasswordSetView owner;
    final InputFieldView2 input;
    final TextView strengthLabel;
    /**
     * This is the meter's right-hand advice text, not the owner's hintView of the same name.
     */
    final TextView hintView;
    final PasswordStrengthBar strengthBar;

    PasswordStrengthWatcher(PasswordSetView owner, InputFieldView2 input, TextView strengthLabel, TextView hintView,
                            PasswordStrengthBar strengthBar) {
        this.owner = owner;
        this.input = input;
        this.strengthLabel = strengthLabel;
        this.hintView = hintView;
        this.strengthBar = strengthBar;
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.currentText = this.input.getText();
        if (TextUtils.isEmpty(this.currentText)) {
            this.owner.hintView.setVisibility(View.VISIBLE);
            this.owner.strengthLayout.setVisibility(View.GONE);
        } else {
            this.owner.hintView.setVisibility(View.GONE);
            this.owner.strengthLayout.setVisibility(View.VISIBLE);
            // Strength is recomputed in each branch, so there can be up to three calls. Any result
            // other than 1, 2 or 3 leaves the meter as it was.
            if (DeviceUtils.getPasswordStrength(this.currentText) == 1) {
                SpannableString label = new SpannableString("密码强度：弱");
                // The span [5, 6) colours only the one-character level word after the
                // five-character prefix, using the same colour the bar uses for that level.
                label.setSpan(new ForegroundColorSpan(-705219), 5, 6, 17);
                this.strengthLabel.setText(label);
                this.hintView.setText("（试试字母、数字、符号混搭）");
                this.strengthBar.setLevel(1);
            } else if (DeviceUtils.getPasswordStrength(this.currentText) == 2) {
                SpannableString label = new SpannableString("密码强度：中");
                label.setSpan(new ForegroundColorSpan(-20974), 5, 6, 17);
                this.strengthLabel.setText(label);
                this.hintView.setText("（试试字母、数字、符号混搭）");
                this.strengthBar.setLevel(2);
            } else if (DeviceUtils.getPasswordStrength(this.currentText) == 3) {
                SpannableString label = new SpannableString("密码强度：强");
                label.setSpan(new ForegroundColorSpan(-14367346), 5, 6, 17);
                this.strengthLabel.setText(label);
                // At the strongest level, the advice changes from suggesting mixed characters to a
                // reminder to remember the password.
                this.hintView.setText("（请牢记您的密码）");
                this.strengthBar.setLevel(3);
            }
        }

    }

}
