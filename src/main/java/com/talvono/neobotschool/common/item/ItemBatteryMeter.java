/*
 * Battery gauge built from two stacked text views whose layout weights split the height between
 * empty space and charge. A PDU byte is scaled to a percentage, colored red, yellow or green, and
 * at low charge the level bar starts an endless alpha pulse. The pulse stops when a higher level
 * arrives.
 */
package com.talvono.neobotschool.common.item;

import app.core.DensityUtil;
import app.core.Pdu;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvono.neobotschool.R;

public class ItemBatteryMeter extends LinearLayout{
    private final String tag = ItemBatteryMeter.class.getSimpleName();

    private Context context;

    private TextView emptyText;
    private TextView levelText;
    private TextView valueText;
    private int level;

    public ItemBatteryMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    AnimatorSet animatorSet;

    private void initView(Context context){
        this.context = context;
        DensityUtil.inflate(context,this, R.layout.item_battery_level);
        emptyText = findViewById(R.id.tv_empty);
        levelText = findViewById(R.id.tv_level);
        valueText = findViewById(R.id.tv_value);
    }

    /**
     * The null check keeps a single running animator. The level bar's alpha swings to 0.1 and back
     * every 500 ms without end until setLevel cancels it.
     */
    void startBlinking() {
        if (animatorSet == null) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(levelText, View.ALPHA, 0.1f);
            objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimator.setAutoCancel(false);

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimator);

            animatorSet.setDuration(500);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        }
    }

    /**
     * Returns a color resource id, not a color value. Because setLevel raises anything at or below
     * 10 to 10, the red case only ever sees 10. Example: 15 is yellow, and 20 is green.
     */
    int colorForLevel(int level) {
        if (level <= 10) {
            return R.color.red_200;
        } else if(level < 20) {
           return R.color.scolor_yellow;
        }
        return R.color.green_200;
    }

    /**
     * The battery value is the byte at index 7 of the PDU, so the PDU must be at least 8 bytes
     * long.
     */
    public int updateLevel(Pdu pdu){
        byte[] bytes = pdu.toBytes();
        setLevel(bytes[7]);
        return level;
    }

    public int getLevel() {
        return level;
    }

    void setLevel(int progress) {
        // Masking with 0xff turns the signed byte into 0 to 255, and integer division scales it to
        // 0 to 100. Example: byte -128 gives 128, and 128 * 100 / 255 = 50.
        level = (progress & 0xff) * 100 / 255;
        if (level <= 10) {
            level = 10;
            startBlinking();
        } else {
            // animatorSet may not be initialized. Dropping it lets the next low level blink again.
            if (animatorSet != null) {
                animatorSet.cancel();
                animatorSet = null;
                levelText.setAlpha(1f);
            }
        }

        // Update empty layout
        LayoutParams emptyLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // The two weights always add up to 100, so the filled share of the gauge equals level
        // percent.
        emptyLayoutParams.weight = 100 - level;
        emptyText.setLayoutParams(emptyLayoutParams);

        // Update battery level
        LayoutParams levelLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        levelLayoutParams.weight = level;
        levelText.setLayoutParams(levelLayoutParams);

        // Change the color for battery level
        levelText.setBackgroundResource(colorForLevel(level));
    }

}
