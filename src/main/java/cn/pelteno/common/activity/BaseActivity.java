/*
 * Base screen that reports each resume and pause to two analytics services, so subclasses get page
 * tracking by extending it; MobclickAgent always hears both events.
 */
package cn.pelteno.common.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.blankj.utilcode.util.StringUtils;
import com.tencent.tac.analytics.TACAnalyticsService;
import com.umeng.analytics.MobclickAgent;

/**
 * 角色: BaseActivity
 * */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // TAC page events are sent only for a non-empty title, whose text becomes the page name;
        // untitled screens reach only MobclickAgent.
        if (!StringUtils.isEmpty(getTitle())){
            TACAnalyticsService.getInstance().trackPageAppear(this,getTitle().toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (!StringUtils.isEmpty(getTitle())){
            TACAnalyticsService.getInstance().trackPageDisappear(this,getTitle().toString());
        }
    }
}
