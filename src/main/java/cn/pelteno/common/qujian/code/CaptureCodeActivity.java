package cn.pelteno.common.qujian.code;

import android.os.Bundle;

import cn.pelteno.common.qujian.activity.HandleScanResultActivity;
import cn.pelteno.common.qujian.utils.IntentUtil;
import cn.pelteno.common.zxing.CaptureActivity;

/**
 * The pick-up hub's scanner (its callers pass "type" HomeFragment and read no result): it decodes
 * as CaptureActivity does and takes the code read as a cabinet's number, whose boxes
 * HandleScanResultActivity opens for the member.
 */
public class CaptureCodeActivity extends CaptureActivity {

    @Override
    protected void onDecoded(String text) {
        Bundle bundle = new Bundle();
        bundle.putString(HandleScanResultActivity.EXTRA_CABINET_NO, text);
        IntentUtil.startActivity(this, HandleScanResultActivity.class, bundle);
        finish();
    }
}
