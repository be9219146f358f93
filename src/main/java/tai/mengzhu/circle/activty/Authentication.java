/*
 * Collects a real name and an identity number and enables the confirm button only while both pass
 * local checks. After a random delay it stores them and opens the next screen. Each TextWatcher
 * copies its field into realName or idNumber and calls updateSubmitState. That method gates the
 * button on name length, Chinese-only characters, number length and the check-character test in
 * validateIdCard. The confirm click shows a loading dialog and posts submitAuth. submitAuth saves
 * both values under "name" and "id" in the "status" preferences, which CheckIdCardActivity reads,
 * then chooses the next screen from the "type" extra.
 */
package tai.mengzhu.circle.activty;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qonpoaa.ziaahln.glii.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.util.MiscUtils;
import tai.mengzhu.circle.util.SpUtils;

public class Authentication extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id)
    EditText etId;
    @BindView(R.id.qtv_sure)
    QMUIAlphaTextView qtv_sure;
    /**
     * Maps a remainder to its check character; it is filled from CHECK_CODES on the first
     * validateIdCard call and reused afterwards.
     */
    Map<Integer, String> checkCodeMap = new HashMap<>();
    private int type;
    /**
     * Holds one weight per leading digit position; the weighted sum's remainder mod 11 picks an
     * entry of CHECK_CODES.
     */
    private static final Integer[] ID_WEIGHTS = new Integer[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String[] CHECK_CODES = new String[]{"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
    private String idNumber = "";
    private String realName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void initView() {
        // The default of 0 leads to ImageProcessActivity after submission; any other value leads
        // to CheckIdCardActivity.
        type = getIntent().getIntExtra("type", 0);

        topbar.setTitle("实名认证");
        topbar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        // The button starts disabled, and only updateSubmitState turns it back on.
        // View.setOnClickListener makes a view clickable again, so this call holds only if it runs
        // after the click listener is attached.
        qtv_sure.setSelected(false);
        qtv_sure.setClickable(false);

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 在文本变化之前被调用

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 文本正在发生变化

            }

            @Override
            public void afterTextChanged(Editable s) {
                realName = s.toString();
                // 在文本变化之后被调用
                updateSubmitState();
            }
        });
        etId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 在文本变化之前被调用
                Log.d("TAG", "beforeTextChanged: " + s.length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 文本正在发生变化
                Log.d("TAG", "onTextChanged: " + s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                idNumber = s.toString();

                // 在文本变化之后被调用
                updateSubmitState();
            }
        });
    }

    private void updateSubmitState() {
        // The length test comes first and short-circuits. That is what keeps validateIdCard from
        // getting a string shorter than 17 characters, where substring(0, 17) would throw. A name
        // must have at least two characters, all Chinese.
        if (realName.length() > 1 && (idNumber.length() == 15 || idNumber.length() == 18) &&
                validateIdCard(idNumber) && isChinese(realName)) {
            qtv_sure.setSelected(true);
            qtv_sure.setClickable(true);
        } else {
            qtv_sure.setSelected(false);
            qtv_sure.setClickable(false);
        }
    }

    /**
     * The + quantifier makes an empty string fail.
     */
    public static boolean isChinese(String str) {
        // 判断字符串是否只包含中文字符
        return str.matches("[\\u4e00-\\u9fa5]+");
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * For 18 characters, the first 17 must be digits. Each digit is multiplied by the weight at
     * its position, and the sum is taken mod 11. The CHECK_CODES entry at that index must equal
     * the last character. The string is upper-cased first, so a lowercase x counts as X. For
     * example, a weighted sum of 231 gives 231 % 11 = 0, so the last character must be "1".
     */
    public Boolean validateIdCard(String val) {
        String ai = val.toUpperCase();

        // A 15-digit number is widened to 17 digits by inserting "19" after the first six, so the
        // 17-digit test below can run on it.
        if (val.length() == 15) {
            if (!val.matches("[0-9]{17}[0-9|x]|[0-9]{15}")) {
                System.out.println("请输入正确格式的15位身份证号码");
                return false;
            }
            String left = val.substring(0, 6);
            String right = val.substring(6, 15);
            ai = left.concat("19").concat(right);
            ai = ai.toUpperCase();
        }

        String code = ai.substring(ai.length() - 1);
        if (!Pattern.matches("^\\d{17}", ai.substring(0, 17))) {
            return false;
        }

        if (checkCodeMap.isEmpty()) {
            for (int i = 0; i < CHECK_CODES.length; i++) {
                checkCodeMap.put(i, CHECK_CODES[i]);
            }
        }

        char[] chars = ai.toCharArray();
        Integer temp = 0;
        for (int i = 0; i < chars.length - 1; i++) {
            temp += Character.getNumericValue(chars[i]) * ID_WEIGHTS[i];
        }

        // The remainder is always 0 to 10, and every one of those values is a key. For 15 digits,
        // the method therefore returns true once the format and digit tests pass.
        temp = temp % 11;

        if (checkCodeMap.containsKey(temp)) {
            // A 15-digit number carries no check code: its format and digits are all there is to
            // check.
            return val.length() == 15 || checkCodeMap.get(temp).equals(code);
        }
        return false;
    }

    @OnClick
    public void onClick() {
        showLoadingDialog("身份实名认证中");
        // Posting on the top bar runs submitAuth on the main thread. Multiplying by 1000L turns
        // seconds into long milliseconds, so a draw of 7 waits 7000 ms.
        topbar.postDelayed(this::submitAuth, MiscUtils.randomInt(5, 10) * 1000L);
    }

    private void submitAuth() {
        hideLoadingDialog();
        // The "status" file and the "name" and "id" keys must match what CheckIdCardActivity
        // reads.
        SpUtils spUtils = new SpUtils(mContext, "status");
        spUtils.putString("name", realName);
        spUtils.putString("id", idNumber);
        Toast.makeText(mContext, "实名认证成功", Toast.LENGTH_SHORT).show();
        Intent intent = type == 0 ? new Intent(mActivity, ImageProcessActivity.class) : new Intent(mActivity, CheckIdCardActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The type argument becomes the "type" extra that initView reads to choose the screen opened
     * after submission.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, Authentication.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }
}
