package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Stand-in for PickerView's date/time picker (not served by Maven Central): one plain wheel per
 * shown field (year, month, day, hour, minute, second), kept inside the builder's range;
 * returnData calls the listener with the date the wheels show.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder builder;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final Calendar start;
    private final Calendar end;
    private Calendar current;

    public TimePickerView(TimePickerBuilder builder) {
        super(builder.context, builder.isDialog);
        this.builder = builder;
        addTitleBar(builder.cancelColor, builder.submitColor, builder.titleBgColor);
        start = builder.startDate != null ? builder.startDate : yearStart(1900);
        end = builder.endDate != null ? builder.endDate : yearStart(2100);
        for (int n = 0; n < FIELDS.length; n++) {
            if (builder.type[n]) {
                final int index = n;
                NumberPicker picker = new NumberPicker(context);
                picker.setWrapSelectorWheel(false);
                if (FIELDS[n] == Calendar.MONTH) {
                    picker.setFormatter(new NumberPicker.Formatter() {
                        @Override
                        public String format(int value) {
                            return String.valueOf(value + 1);
                        }
                    });
                }
                picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                        onWheel(index, newVal);
                    }
                });
                pickers[n] = picker;
                wheels.addView(picker, new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        addWheels();
        setDate(builder.date != null ? builder.date : Calendar.getInstance());
    }

    private static Calendar yearStart(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.JANUARY, 1);
        return c;
    }

    public void setDate(Calendar date) {
        current = (Calendar) date.clone();
        refresh();
    }

    private void onWheel(int index, int value) {
        int[] values = new int[FIELDS.length];
        for (int n = 0; n < FIELDS.length; n++) {
            values[n] = current.get(FIELDS[n]);
        }
        values[index] = value;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(values[0], values[1], 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(values[2], c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        c.set(Calendar.HOUR_OF_DAY, values[3]);
        c.set(Calendar.MINUTE, values[4]);
        c.set(Calendar.SECOND, values[5]);
        current = c;
        refresh();
        if (builder.changeListener != null) {
            builder.changeListener.onTimeSelectChanged(current.getTime());
        }
    }

    /** Keeps the date inside the range and sets each wheel's bounds and value from it. */
    private void refresh() {
        if (current.before(start)) {
            current = (Calendar) start.clone();
        } else if (current.after(end)) {
            current = (Calendar) end.clone();
        }
        boolean atStart = true;
        boolean atEnd = true;
        for (int n = 0; n < FIELDS.length; n++) {
            int field = FIELDS[n];
            int value = current.get(field);
            int min = n == 0 ? start.get(field) : current.getActualMinimum(field);
            int max = n == 0 ? end.get(field) : current.getActualMaximum(field);
            if (atStart) {
                min = Math.max(min, start.get(field));
            }
            if (atEnd) {
                max = Math.min(max, end.get(field));
            }
            atStart &= value == start.get(field);
            atEnd &= value == end.get(field);
            NumberPicker picker = pickers[n];
            if (picker != null) {
                picker.setMinValue(min);
                picker.setMaxValue(max);
                picker.setValue(value);
            }
        }
    }

    @Override
    public void returnData() {
        if (builder.selectListener != null) {
            // The view handed to the listener is always the container here; PickerView passes the
            // view that was clicked.
            builder.selectListener.onTimeSelect(current.getTime(), container);
        }
    }
}
