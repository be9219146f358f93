/*
 * Lets the user enter a countdown title and pick a date and time, then stores them as a TimeModel
 * row and closes. Tapping the time field opens a wheel picker. Its callback fills selectedDate and
 * selectedTime and shows both in that field. The save button in the top bar checks the two inputs
 * and saves the model. It then posts a RefreshEvent so subscribers can reload, and the activity
 * finishes.
 */
package tai.mengzhu.circle.activty;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.gzuliyujiang.wheelpicker.DatimePicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatimePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity;
import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qonpoaa.ziaahln.glii.R;

import org.greenrobot.eventbus.EventBus;

import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.entity.RefreshEvent;
import tai.mengzhu.circle.entity.TimeModel;

public class AddCountdownActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.title)
    EditText titile;
    @BindView(R.id.time)
    TextView time;

    /**
     * Set only by the picker callback, together with selectedTime; both stay null until a date and
     * time are picked.
     */
    private String selectedDate;
    private String selectedTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_countdown;
    }

    @Override
    protected void initView() {
        topbar.setTitle("添加");
        topbar.addLeftBackImageButton().setOnClickListener(this::onBackClick);

        topbar.addRightTextButton("保存",R.id.topbar_right_btn).setOnClickListener(this::onSaveClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSaveClick(View view) {
        saveCountdown();
    }

    /**
     * Validation reads the visible text of the time field rather than selectedDate, so a save
     * proceeds whenever that field shows text. The picker writes that text in the same step as
     * selectedDate and selectedTime.
     */
    private void saveCountdown() {
        String title = titile.getText().toString();
        String date = time.getText().toString();

        if (TextUtils.isEmpty(title)) {
            showErrorTip(topbar,"请输入标题");
            return;
        }

        if (TextUtils.isEmpty(date)) {
            showErrorTip(topbar,"请输入日期");
            return;
        }

        TimeModel timeModel = new TimeModel();
        timeModel.title = title;
        timeModel.date = selectedDate;
        timeModel.time = selectedTime;
        timeModel.flag = 0;
        timeModel.save();
        // Posted after save() so that any subscriber reloading on this event sees the new row.
        EventBus.getDefault().post(new RefreshEvent());
        finish();

    }

    @OnClick
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.time:
                showDateTimePicker();
                break;
        }
    }

    private void showDateTimePicker() {
        DatimePicker datimePicker = new DatimePicker(this);
        DatimeWheelLayout wheelLayout = datimePicker.getWheelLayout();

        // 设置日期选择器监听器
        datimePicker.setOnDatimePickedListener(new OnDatimePickedListener() {

            @Override
            @SuppressLint("SetTextI18n")
            public void onDatimePicked(int year, int month, int day, int hour, int minute, int second) {

                        // Parts are joined without zero padding, so month 3 and day 5 give "-3-5",
                        // and 9 hours 7 minutes gives "9:7". The picked second is dropped.
                        selectedDate = year + "-" + month + "-" + day;
                        selectedTime = hour + ":" + minute;

                        time.setText(selectedDate + " " + selectedTime);


            }
        });

        wheelLayout.setDateMode(0);
        wheelLayout.setTimeMode(0);
        // Picks are limited to the span from the current moment to ten years ahead.
        wheelLayout.setRange(DatimeEntity.now(), DatimeEntity.yearOnFuture(10));

        wheelLayout.setDateLabel("年", "月", "日");
        wheelLayout.setTimeLabel("时", "分", "秒");

        datimePicker.show();
    }
}
