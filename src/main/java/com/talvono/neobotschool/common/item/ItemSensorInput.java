/*
 * Reads three sensor bytes from a PDU and shows them as unsigned decimal numbers in three text
 * views, capping them at 100 for frame type 2.
 */
package com.talvono.neobotschool.common.item;

import app.core.DensityUtil;
import app.core.Pdu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvono.neobotschool.R;

public class ItemSensorInput extends LinearLayout{

    private Context context;

    private TextView input1Text;
    private TextView input2Text;
    private TextView input3Text;

    public ItemSensorInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        DensityUtil.inflate(context,this, R.layout.item_sensor_input);
        input1Text = findViewById(R.id.tv_input_1);
        input2Text = findViewById(R.id.tv_input_2);
        input3Text = findViewById(R.id.tv_input_3);
    }

    public void setSensorInputValue(Pdu pdu){
        byte[] bytes = pdu.toBytes();
        // Bytes 4, 5 and 6 of the PDU hold the three inputs.
        int value1 = bytes[4];
        int value2 = bytes[5];
        int value3 = bytes[6];

        // Adding 256 turns a negative signed byte into its unsigned value. Example: -56 becomes
        // 200.
        if(value1 < 0) value1 += 256;
        if(value2 < 0) value2 += 256;
        if(value3 < 0) value3 += 256;

        // Only frame type 2 caps each value at 100. Other frame types show the full range from 0
        // to 255.
        if(pdu.getFrameType() == 2){
            if(value1 > 100) value1 = 100;
            if(value2 > 100) value2 = 100;
            if(value3 > 100) value3 = 100;

        }

        input1Text.setText(String.valueOf(value1));
        input2Text.setText(String.valueOf(value2));
        input3Text.setText(String.valueOf(value3));
    }
}
