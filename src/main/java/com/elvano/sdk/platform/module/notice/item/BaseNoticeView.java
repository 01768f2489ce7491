/*
 * Base row for a notice list: a centred timestamp button on top and, below it, a sender block
 * whose avatar and name come from NoticeRepository rather than from the notice. Subclasses place
 * their content right of that block and below the time through the ids 2 and 1, and call
 * super.bind so the timestamp is set. Every size is scaled from a 600-pixel-wide design to the
 * screen width.
 */
package com.elvano.sdk.platform.module.notice.item;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.android.framework.BitmapUtils;
import com.elvano.android.framework.bitmap.BitmapDisplayConfig;
import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.module.base.response.Notice;
import com.elvano.sdk.platform.module.notice.NoticeRepository;
import com.elvano.sdk.platform.module.notice.dialog.NoticeActionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class BaseNoticeView extends RelativeLayout {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_LINK = 4;
    public static final int TYPE_MIXED = 5;
    public static final int TYPE_OTHER = 6;
    public static final int TYPE_DEFAULT = 7;

    protected Context context;
    protected NoticeActionListener callback;
    /**
     * Screen width in pixels; sizes are value*baseWidth/600, so marginMedium on a 720-pixel screen
     * is 26*720/600 = 31 after truncation.
     */
    protected int baseWidth;

    /**
     * Used as view ids in layout rules; 2 is the id given to the sender layout below.
     */
    protected static final int STYLE_LEFT = 1;
    protected static final int STYLE_RIGHT = 2;
    protected int marginSmall, marginMedium, marginLarge, paddingSmall;

    private Button timeButton;
    /**
     * 86,400,000 ms; the int product fits before widening to long.
     */
    private static final long MILLIS_PER_DAY = 1000 * 60 * 60 * 24;

    public BaseNoticeView(Context context, NoticeActionListener callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initLayout();
    }

    /**
     * Names the weekday that lies type days before today, taken from the current date rather than
     * the notice date; only types 2 and 3 are mapped.
     */
    private String formatWeekday(int type) {
        Calendar calendar = Calendar.getInstance();
        String week = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so with type 2 a Tuesday (3) maps
        // two days back to Sunday (天).
        if (type == 2) {
            if ("1".equals(week)) {
                week = "五";
            } else if ("2".equals(week)) {
                week = "六";
            } else if ("3".equals(week)) {
                week = "天";
            } else if ("4".equals(week)) {
                week = "一";
            } else if ("5".equals(week)) {
                week = "二";
            } else if ("6".equals(week)) {
                week = "三";
            } else if ("7".equals(week)) {
                week = "四";

            }
        } else if (type == 3) {
            if ("1".equals(week)) {
                week = "四";
            } else if ("2".equals(week)) {
                week = "五";
            } else if ("3".equals(week)) {
                week = "六";
            } else if ("4".equals(week)) {
                week = "天";
            } else if ("5".equals(week)) {
                week = "一";
            } else if ("6".equals(week)) {
                week = "二";
            } else if ("7".equals(week)) {
                week = "三";

            }

        }
        // Any other type keeps the digit, giving the prefix plus 1 to 7.
        return "星期" + week;
    }

    private void initLayout() {
        // Must run before any child is built, since every margin and size depends on it.
        baseWidth = DisplayUtil.getScreenWidth(context);
        marginSmall = 20 * baseWidth / 600;
        marginMedium = 26 * baseWidth / 600;
        marginLarge = 40 * baseWidth / 600;
        paddingSmall = 20 * baseWidth / 600;
        setBackgroundColor(0xffebebeb);
        timeButton = createButton();

        RelativeLayout content = createContentLayout();
        addView(timeButton);
        addView(content);
    }

    private Button createButton() {
        Button btn = new Button(context);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = marginSmall;
        btn.setLayoutParams(params);
        btn.setBackgroundDrawable(new RoundDrawable(context, 0xffcecece, 10));
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * baseWidth / 600);
        btn.setTextColor(Color.WHITE);
        // Id 1 is the anchor of every BELOW rule in these views.
        btn.setId(1);
        int padding = 20 * baseWidth / 600;
        btn.setPadding(padding, padding / 4, padding, padding / 4);
        return btn;
    }

    private RelativeLayout createContentLayout() {
        RelativeLayout content = new RelativeLayout(context);
        // Id 2 equals STYLE_RIGHT, which subclasses use to sit right of this block.
        content.setId(2);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(marginSmall, marginMedium, marginSmall / 2, marginSmall);
        params.addRule(RelativeLayout.BELOW, 1);
        content.setLayoutParams(params);

        // create icon
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(80 * baseWidth / 600,
                80 * baseWidth / 600);
        ImageView icon = new ImageView(context);
        icon.setLayoutParams(iconParams);
        icon.setId(10000);

        BitmapDisplayConfig imageConfig = new BitmapDisplayConfig();
        imageConfig.setLoadFailedDrawable(DrawableUtils.loadDrawableFromAssets(context,
                "yzsdk_icon/perch_square"));
        imageConfig.setLoadingDrawable(DrawableUtils.loadDrawableFromAssets(context,
                "yzsdk_icon/perch_square"));

        BitmapUtils bitmapUtils = new BitmapUtils(context);
        // The repository singleton supplies the avatar and name, so every row shows the same
        // sender whatever notice is bound later.
        bitmapUtils.display(icon, NoticeRepository.getInstance().getUrl(), imageConfig);

        // create name
        LayoutParams labelParams = new RelativeLayout.LayoutParams(
                80 * baseWidth / 600, LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.BELOW, 10000);

        TextView label = new TextView(context);
        label.setLayoutParams(labelParams);
        label.setGravity(Gravity.CENTER);
        label.setText(NoticeRepository.getInstance().getName());
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * baseWidth / 600);
        label.setTextColor(0xff595656);

        content.addView(icon);
        content.addView(label);

        return content;
    }

    /**
     * Sets the timestamp label from the whole days between now and the local midnight that starts
     * the notice's day.
     */
    public void bind(Notice notice) {
        String sendTime = notice.getCreate_time();
        // Formatters are made per call; create_time must match yyyy-MM-dd HH:mm:ss to parse.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        SimpleDateFormat yesterdayFormat = new SimpleDateFormat("昨天 HH:mm");
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat lastTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        SimpleDateFormat outLastFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

        try {
            Date now = new Date();
            Date date = simpleDateFormat.parse(notice.getCreate_time());
            // The remainder is taken on local time (epoch milliseconds plus the zone's offset), so
            // the day boundary is local midnight, as the labels are.
            long todayTime = date.getTime() - (date.getTime() + TimeZone.getDefault().getOffset(date.getTime())) % MILLIS_PER_DAY;// 当天凌晨（0:0）毫秒数
            // A notice sent at 23:50 and read the next day at 00:10 is 24 h 10 min after its
            // midnight, so period is 1 and the label reads 昨天 23:50.
            int period = (int) ((now.getTime() - todayTime) / MILLIS_PER_DAY);
            switch (period) {
                case 0:
                    sendTime = sdf.format(date);
                    break;
                case 1:
                    sendTime = yesterdayFormat.format(date);
                    break;
                // The arguments TYPE_VIDEO and TYPE_AUDIO carry the values 2 and 3, the day
                // offsets formatWeekday maps.
                case 2:
                    sendTime = formatWeekday(TYPE_VIDEO) + " " + sdf.format(date);
                    break;
                case 3:
                    sendTime = formatWeekday(TYPE_AUDIO) + " " + sdf.format(date);
                    break;
                // Four or more days, or a date more than a day ahead of now, show month and day,
                // with the year added when it differs from the current one.
                default:
                    sendTime = (yearFormat.format(now).equals(yearFormat.format(date)) ? lastTimeFormat
                            : outLastFormat).format(date);
                    break;
            }
        } catch (Exception e) {
            // A parse failure is only logged, leaving the raw create_time string as the label.
            e.printStackTrace();
        }
        timeButton.setText(sendTime);
    }

}
