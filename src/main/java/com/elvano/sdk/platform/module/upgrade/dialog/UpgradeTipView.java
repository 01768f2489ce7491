/*
 * Builds a centered dialog suggesting that a guest account upgrade to a phone account, with a
 * title, a message and a row of two equal-width buttons on a white rounded background. Every size
 * is a fraction of the screen width, which init stores in unit before any child is built, with 625
 * as the reference width. Both buttons exist once the constructor returns, so the two setters can
 * attach click handlers at any time after that.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;

public class UpgradeTipView extends LinearLayout {
	
    private Button laterButton;
    private Button upgradeNowButton;

    /**
     * Screen width from DisplayUtil, set in init; each size is unit * n / 625 in integer math.
     */
    private int unit;
    
    public UpgradeTipView(Context context) {
        super(context);
        init(context);
    }
    
    private Button createButton(Context context, String text,
    		Drawable drawable) {
		Button button = new Button(context);
    	button.setTextColor(Color.BLUE);
    	button.setText(text);
    	// Multiplying before dividing keeps precision: on a 1080-wide screen, 1080 * 32 / 625 is
    	// 55.296, truncated to 55 for the pixel text size.
    	button.setTextSize(TypedValue.COMPLEX_UNIT_PX, unit * 32 / 625);
    	button.setBackgroundDrawable(drawable);
    	button.setGravity(Gravity.CENTER);
    	
    	int vPadding = unit * 20 / 625;
    	button.setPadding(0, vPadding, 0, vPadding);
    	
    	// Zero width with weight 1 gives each of the two buttons an equal share of the row.
    	LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
    			0, LayoutParams.MATCH_PARENT, 1);
    	button.setLayoutParams(buttonParams);
    	
    	return button;
    }

    private LinearLayout createDialogLayout(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        
        TextView titleTextView = createTitleView(context);

        TextView tipTextView = createMessageView(context);
        
        // buttons
        laterButton = createButton(context, "以后再说",
        		DrawableUtils.createStateDrawable(
        				new RoundDrawable(context, 
        						Color.WHITE, true), new RoundDrawable(context, 
        								Color.GRAY, true)));
        
        // Each button gets a state drawable built from a white and a gray RoundDrawable; the later
        // button passes true as RoundDrawable's third argument, and this one passes false.
        upgradeNowButton = createButton(context, "马上升级",
        		DrawableUtils.createStateDrawable(
        				new RoundDrawable(context, 
        						Color.WHITE, false), new RoundDrawable(context, 
        								Color.GRAY, false)));
        upgradeNowButton.getPaint().setFakeBoldText(true);
                
        // horizontal
        LinearLayout horizontal = new LinearLayout(context);
        horizontal.setOrientation(LinearLayout.HORIZONTAL);
        horizontal.addView(laterButton);
        horizontal.addView(upgradeNowButton);

        LinearLayout dialogLayout = new LinearLayout(context);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setBackgroundDrawable(new RoundDrawable(
        		context, Color.WHITE));
        
        // The dialog is 510/625 of the screen width; for example, 1080 * 510 / 625 is 881.28,
        // truncated to 881.
        LayoutParams layoutParams = new LayoutParams(unit * 510 / 625, LayoutParams.WRAP_CONTENT);
        dialogLayout.setLayoutParams(layoutParams);
        
        dialogLayout.addView(titleTextView);
        dialogLayout.addView(tipTextView);
        dialogLayout.addView(horizontal);
        
        return dialogLayout;
    }

	private TextView createTitleView(Context context) {
		TextView titleTextView = new TextView(context);
        titleTextView.setText("温馨提示");
        titleTextView.setTextColor(0xff595656);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unit  * 40 / 625);
        titleTextView.setPadding(0, unit * 20 / 625, 0, unit * 10 / 625);
        titleTextView.setGravity(Gravity.CENTER);
		return titleTextView;
	}

	private TextView createMessageView(Context context) {
		TextView tipTextView = new TextView(context);
        String temp = "当前账号为游客模式，升级为手机账号更安全哦.";
        tipTextView.setText(temp);
        tipTextView.setTextColor(0xff595656);
        tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unit * 32 / 625);
        // Bottom padding is twice the top: with unit 1080, tmpV is 17 and tmpH is 76, giving
        // padding of 76, 17, 76, 34.
        int tmpV = unit * 10 / 625;
        int tmpH = unit * 44 / 625;
        tipTextView.setPadding(tmpH, tmpV, tmpH, tmpV * 2);
		return tipTextView;
	}

    public void init(Context context) {
    	// unit must be set before createDialogLayout, because every size there is derived from it;
    	// a zero width would make all of those sizes zero.
    	unit = DisplayUtil.getScreenWidth(context);
        this.addView(createDialogLayout(context));
        this.setGravity(Gravity.CENTER);
    }

    
    /**
     * Usable from construction on, since init builds both buttons inside the constructor.
     */
    public void setLaterClickListener(View.OnClickListener mLeftClickListener) {
        laterButton.setOnClickListener(mLeftClickListener);
    }

    public void setUpgradeClickListener(View.OnClickListener mRightClickListener) {
        upgradeNowButton.setOnClickListener(mRightClickListener);
    }
    
}
