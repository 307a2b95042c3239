/*
 * Collects a birth date typed into separate year, month and day fields. On confirm, the fields are
 * checked in that order, and the first failure shows a toast and leaves the dialog open. A valid
 * entry is zero-padded into a "yyyy-MM-dd" string and compared with today's date parsed through
 * the same pattern. If it is not later than today, it goes to the registered OnDateClickListener
 * and the dialog closes. The static helpers chain as stringToLong, stringToDate, dateToLong.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CustomDatePickerDialog extends BaseDialog {
    /**
     * Values last passed to setYear, setMonth and setDay; the confirm handler reads the text
     * fields, not these.
     */
    private String mYear;
    private String mMonth;
    private String mDay;

    private EditText mYearEt;
    private EditText mMonthEt;
    private EditText mDayEt;

    private Button mCancel;
    private Button mConfirm;

    /**
     * 确认回调接口
     */
    private OnDateClickListener onDateClickListener;

    public CustomDatePickerDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_input_birthday;
    }

    @Override
    public void initView(View rooView) {
        mYearEt = (EditText) findViewById(R.id.et_year);
        // Typing starts in the year field.
        mYearEt.requestFocus();

        mMonthEt = (EditText) findViewById(R.id.et_month);
        mDayEt = (EditText) findViewById(R.id.et_day);

        mCancel = (Button) findViewById(R.id.date_cancel);
        mCancel.setFocusable(true);
        mCancel.setClickable(true);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without notifying the listener, discarding whatever was typed.
                dismiss();
            }
        });

        mConfirm = (Button) findViewById(R.id.date_confirm);
        mConfirm.setFocusable(true);
        mConfirm.setClickable(true);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String year = mYearEt.getText().toString().trim();
                if (TextUtils.isEmpty(year)) {
                    Toast.makeText(mContext, "请输入年份", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Years shorter than four characters are rejected, so "999" fails while "0999"
                // passes; "0000" fails the value check.
                if (Integer.parseInt(year) <= 0 || year.length() < 4) {
                    Toast.makeText(mContext, "请输入正确年份", Toast.LENGTH_SHORT).show();
                    return;
                }

                String month = mMonthEt.getText().toString().trim();
                if (TextUtils.isEmpty(month)) {
                    Toast.makeText(mContext, "请输入月份", Toast.LENGTH_SHORT).show();
                    return;
                }
                int monthInt = Integer.parseInt(month);
                if (monthInt <= 0 || monthInt > 12) {
                    Toast.makeText(mContext, "请输入正确的月份", Toast.LENGTH_SHORT).show();
                    return;
                }

                String day = mDayEt.getText().toString().trim();
                if (TextUtils.isEmpty(day)) {
                    Toast.makeText(mContext, "请输入日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                int dayInt = Integer.parseInt(day);
                // Calendar months are zero-based, hence monthInt - 1; taking that month's actual
                // maximum makes leap years count, e.g. 2024 and month 2 give 29, 2023 and month 2
                // give 28.
                int maxDay = new GregorianCalendar(Integer.parseInt(year), monthInt - 1, 1)
                        .getActualMaximum(Calendar.DAY_OF_MONTH);
                if (dayInt <= 0 || dayInt > maxDay) {
                    Toast.makeText(mContext, "请输入正确的日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Pads to two digits so the string fits the pattern, e.g. month 3 and day 7 become
                // "03" and "07"; input typed as "03" is rebuilt the same way from its int value.
                if (monthInt < 10 ) {
                    month = "0"+monthInt;
                }
                if (dayInt < 10) {
                    day = "0"+dayInt;
                }
                /*判断输入的时间戳是否大于当前时间戳*/
                String currentDate = timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd");
                // Round-tripping today's date through "yyyy-MM-dd" gives local midnight, so a
                // birth date of today equals this value and is accepted; only later dates are
                // rejected.
                long resultCurrentTime = stringToLong(currentDate,"yyyy-MM-dd");
                LOG.CC("XYZ currentDate : "+ currentDate + "----- 转换后的时间戳为 ： "+ resultCurrentTime);
                StringBuilder sb = new StringBuilder();
                sb.append(year).append("-").append(month).append("-").append(day);

                // Should parsing fail, stringToLong yields 0, which is not greater than today's
                // value.
                long resultTime = stringToLong(sb.toString(),"yyyy-MM-dd");
                if (resultTime > resultCurrentTime) {
                    Toast.makeText(mContext, "出生日期不能大于当前日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                LOG.CC("XYZ 选择的日期 :" + sb.toString() + "----- 转换后的时间戳为 ： "+ resultTime );
                //然后就可以调用接口了：
                if (onDateClickListener != null) {
                    // Receives the padded string, e.g. "1990-05-07"; the listener is optional and
                    // the dialog closes either way.
                    onDateClickListener.setOnDate(sb.toString());
                }

                dismiss();
            }
        });
    }

    /**
     * 时间戳转换成字符窜
     * */
    public static String timeStamp2Date(long time, String format) {
        // A null or empty pattern falls back to "yyyy-MM-dd HH:mm:ss"; formatting uses the default
        // locale and time zone.
        if(format == null || format.isEmpty()){
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }

    /**
     * 把日期字符串转换为long时间戳
     */
    public static long stringToLong(String strTime, String formatType) {
        // Gives 0 when the string does not match the pattern, because stringToDate then returns
        // null.
        Date date = stringToDate(strTime, formatType); // String类型转成date类型
        if (date == null) {
            return 0;
        } else {
            return dateToLong(date); // date类型转成long类型
        }
    }
    /**
     * 字符串转换到时间格式
     */
    public static Date stringToDate(String strTime, String formatType) {
        // Parse failures are printed and produce null instead of an exception.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        try {
            date = formatter.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    /**
     * 时间格式转换为毫秒级时间戳
     */
    public static long dateToLong(Date date) {
        // Milliseconds since the epoch.
        return date.getTime();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes the dialog after the default back handling.
        dismiss();
    }

    public void setYear(String year) {
        this.mYear = year;
        // The text fields are assigned only in initView, so these setters must be called after the
        // views have been built.
        mYearEt.setText(mYear);
    }

    public void setMonth(String month) {
        this.mMonth = month;
        mMonthEt.setText(mMonth);
    }

    public void setDay(String day) {
        this.mDay = day;
        mDayEt.setText(mDay);
    }


    public void setOnDateClickListener(OnDateClickListener clickListener) {
        onDateClickListener = clickListener;
    }

    /**
     * Called once per successful confirm, before the dialog is dismissed.
     */
    public interface OnDateClickListener {
        void setOnDate(String date);
    }
}
