/*
 * Sends a scan-to-open request for the cabinet number in the intent as soon as the screen is
 * created. It then shows either the success panel or the failure panel, depending on the message
 * that comes back on mHandler. A success reply is parsed into box numbers, pick-up codes and
 * parcel lines. A token timeout logs the user out and closes the screen, and every other outcome
 * goes to showFailed.
 */
package cn.pelteno.common.qujian.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pelteno.common.MyApplication;
import cn.pelteno.common.R;
import cn.pelteno.common.activity.BaseActivity;
import cn.pelteno.common.qujian.base.BaseRecordFragment;
import cn.pelteno.common.qujian.models.RecordModel;
import cn.pelteno.common.utils.StatusBarUtils;

import com.blankj.utilcode.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of the pick-up hub's scan (CaptureCodeActivity): the boxes of the member's waiting
 * parcels in the scanned cabinet (extra EXTRA_CABINET_NO) are opened, and their box numbers, pick-up
 * codes and parcels are shown, or why nothing opened.
 */
public class HandleScanResultActivity extends BaseActivity {

    /**
     * Key of the cabinet number extra that CaptureCodeActivity puts in with the scanned text.
     */
    public static final String EXTRA_CABINET_NO = "guiziNo";

    @Nullable
    @BindView(R.id.title_text)
    public TextView mTitleText;
    @Nullable
    @BindView(R.id.back_img)
    public View mBackBtn;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.box_no_text)
    TextView boxNoText;
    @BindView(R.id.box_pickup_no_text)
    TextView pickUpNoText;
    @BindView(R.id.open_box_success_text)
    TextView openBoxSuccessText;
    @BindView(R.id.open_box_failed_text)
    TextView openBoxFailedText;
    @BindView(R.id.express_tip_text)
    TextView tipText;
    @BindView(R.id.open_package_box_success_layout)
    View openBoxSuccessView;
    @BindView(R.id.open_package_box_failed_layout)
    View openBoxFailedView;

    /**
     * Receives RecordModel's outcome for the scan request. The no-argument Handler binds to the
     * Looper of the thread that creates the activity, so the views are updated there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only this case expects msg.obj to hold the raw reply JSON.
                case BaseRecordFragment.OPEN_BOX_SUCCEED:
                    showOpened((String) msg.obj);
                    break;
                // After logout the screen closes, so neither result panel is shown.
                case BaseRecordFragment.USER_TOKEN_TIMEOUT:
                    ToastUtils.showShort("登录超时，请您重新登录!");
                    MyApplication.getInstance().logout();
                    finish();
                    break;
                // A timeout has a fixed message instead of one taken from the reply.
                case BaseRecordFragment.USER_EXCEED_TIMEOUT:
                    showFailed("快件存放时间超时，请在快递柜输入取件码支付取件");
                    break;
                default:
                    // A null or empty obj falls back to showFailed's default text.
                    showFailed((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_scan_result);
        StatusBarUtils.bind(this);
        ButterKnife.bind(this);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request starts once the views are bound, because its reply updates them.
        new RecordModel(this, mHandler).scanOpenBox(getIntent().getStringExtra(EXTRA_CABINET_NO));
    }

    private void showOpened(String reply) {
        List<String> boxes = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        List<String> parcels = new ArrayList<>();
        try {
            // Expects {"data":[...]}. A reply without a "data" array throws and ends in the
            // failure panel.
            JSONArray data = new JSONObject(reply).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject parcel = data.getJSONObject(i);
                boxes.add(parcel.optString("boxNo"));
                codes.add(parcel.optString("openBoxKey"));
                // optString gives "" for a missing key, so a parcel lacking a field still adds a
                // row. The company name and order number are joined by two spaces.
                parcels.add(parcel.optString("companyName") + "  " + parcel.optString("orderNo"));
            }
        } catch (JSONException e) {
            // A null message makes showFailed use its default text.
            showFailed(null);
            return;
        }
        // The count is the number of parcels in "data". With boxes 3 and 7 the texts read
        // "已为您打开2个箱门" and "箱号：3、7".
        openBoxSuccessText.setText("已为您打开" + boxes.size() + "个箱门");
        boxNoText.setText("箱号：" + TextUtils.join("、", boxes));
        pickUpNoText.setText("取件码：" + TextUtils.join("、", codes));
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, parcels));
        // Only one panel is visible at a time, because each path hides the other.
        openBoxSuccessView.setVisibility(View.VISIBLE);
        openBoxFailedView.setVisibility(View.GONE);
    }

    private void showFailed(String message) {
        // Null or empty input shows the generic retry message.
        openBoxFailedText.setText(TextUtils.isEmpty(message) ? "开箱失败，请稍后重试!" : message);
        openBoxFailedView.setVisibility(View.VISIBLE);
        openBoxSuccessView.setVisibility(View.GONE);
    }
}
