/*
 * Shows the name and identity number that Authentication stored under "name" and "id" in the
 * "status" preferences, each behind a fixed label. If nothing is stored, both fall back to "" and
 * only the labels appear.
 */
package tai.mengzhu.circle.activty;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qonpoaa.ziaahln.glii.R;

import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.util.SpUtils;

public class CheckIdCardActivity extends AdActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        topbar.setTitle("实名查看");
        topbar.addLeftBackImageButton().setOnClickListener(this::onBackClick);

        // This must use the same file name that Authentication.submitAuth writes, or both lookups
        // return the "" default.
        SpUtils spUtils = new SpUtils(mActivity, "status");
        tvName.setText("姓名：" + spUtils.getString("name", ""));
        tvId.setText("身份证号码：" + spUtils.getString("id", ""));
    }

    private void onBackClick(View view) {
        finish();
    }
}
