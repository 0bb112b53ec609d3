package com.bigkoo.pickerview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

/**
 * Stand-in for PickerView's options picker (not served by Maven Central): one plain wheel over
 * the items' texts; returnData calls the listener with the wheel's index.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OptionsPickerBuilder builder;
    private final NumberPicker wheel;
    private View titleView;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        super(builder.context, builder.isDialog);
        this.builder = builder;
        if (builder.layoutRes != 0) {
            titleView = LayoutInflater.from(context).inflate(builder.layoutRes, container, false);
            container.addView(titleView);
            if (builder.customListener != null) {
                builder.customListener.customLayout(titleView);
            }
        } else {
            addTitleBar(builder.cancelColor, builder.submitColor, builder.titleBgColor);
            titleView = container;
        }
        wheel = new NumberPicker(context);
        wheel.setWrapSelectorWheel(false);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        addWheels();
    }

    public void setPicker(List<T> items) {
        String[] texts = new String[items.size()];
        for (int n = 0; n < texts.length; n++) {
            texts[n] = String.valueOf(items.get(n));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, texts.length - 1));
        if (texts.length > 0) {
            wheel.setDisplayedValues(texts);
        }
        wheel.setValue(0);
    }

    @Override
    public void returnData() {
        if (builder.selectListener != null) {
            // The picker has one wheel, so options2 and options3 are always 0 here, and v is the
            // title view; PickerView passes the view that was clicked.
            builder.selectListener.onOptionsSelect(wheel.getValue(), 0, 0, titleView);
        }
    }
}
