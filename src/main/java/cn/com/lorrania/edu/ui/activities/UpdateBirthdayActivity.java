/*
 * Lets the user pick a birth date, starting from the intent's "birthday". The title-bar save
 * button sends the date to the presenter as year-month-day, and success shows a message and closes
 * the page.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.DatePicker;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.UpdateBirthdayPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.UpdateBirthdayView;

import java.util.Locale;

/**
 * 修改出生日期：从 "birthday"（yyyy-MM-dd）开始选，保存后返回。
 */
public class UpdateBirthdayActivity extends BaseActivity<UpdateBirthdayPresenter> implements UpdateBirthdayView {

    private DatePicker datePicker;

    @Override
    protected UpdateBirthdayPresenter createPresenter() {
        return new UpdateBirthdayPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_birthday;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("出生日期");
        setMediumPageTitle("保存");
        datePicker = findViewById(R.id.date_picker);
        String birthday = getIntent().getStringExtra("birthday");
        try {
            // The day part keeps only the text before a space, so any trailing time is dropped,
            // and the month is reduced by one because DatePicker counts months from 0. A null,
            // malformed or short value throws, and the exception is caught.
            String[] parts = birthday.trim().split("-");
            datePicker.updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2].split(" ")[0]));
        } catch (Exception e) {
            // No usable birthday yet: the picker keeps today.
        }
    }

    @Override
    protected void onMediumTitleClick(View view) {
        // The month is shifted back up by one, and the fields are zero-padded to four, two and two
        // digits; the fixed Locale.CHINA keeps the output free of device-locale effects.
        basePresenter.updateBirthday(String.format(Locale.CHINA, "%04d-%02d-%02d",
                datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
    }

    @Override
    public void updateSuccess(Object o) {
        showToast("修改成功");
        finish();
    }
}
