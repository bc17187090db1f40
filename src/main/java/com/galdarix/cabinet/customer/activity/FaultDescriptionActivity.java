/*
 * Lets the user edit a fault description and hands the text back to the screen that launched it.
 * The editor is prefilled from the launching intent's "content" extra. initView looks the views
 * up, and initData then attaches listeners and fills the editor, so initData must run second.
 * Submit returns RESULT_OK with the text under the same "content" key. Back leaves without setting
 * a result, so the caller gets the default canceled result.
 */
package com.galdarix.cabinet.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.cabinet.customer.R;
import com.umeng.analytics.MobclickAgent;

public class FaultDescriptionActivity extends Activity implements View.OnClickListener
{
    private static final String TAG = "FaultDescriptionActivity";
    private ImageView mBackBtn;
    private EditText mFaultDescriptionText;
    private TextView mSubmitText;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fault_description_layout);
        initView();
        initData();
    }

    private void initView()
    {
        ((TextView) findViewById(R.id.title_text)).setText(R.string.fault_description);
        mBackBtn = (ImageView) findViewById(R.id.back_img);
        mBackBtn.setVisibility(View.VISIBLE);
        mFaultDescriptionText = (EditText) findViewById(R.id.fault_description_editor);
        mSubmitText = (TextView) findViewById(R.id.submit_proposal);
    }

    private void initData()
    {
        mSubmitText.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);

        // getStringExtra returns null when the extra is absent, and TextView.setText treats null
        // as empty, so the editor then starts blank.
        mFaultDescriptionText.setText(getIntent().getStringExtra("content"));
    }

    @Override public void onResume()
    {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics agent can measure time spent on
        // this screen; each override must keep both calls.
        MobclickAgent.onResume(this);
    }

    @Override public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.submit_proposal:
                String content = mFaultDescriptionText.getText().toString();

                // Only zero-length text is rejected; whitespace-only text passes and is returned
                // to the caller.
                if(TextUtils.isEmpty(content))
                {
                    Toast.makeText(this, "请您简单描述一下电器出现的故障！", Toast.LENGTH_LONG).show();
                    return;
                }

                submitFeedBack(content);
                break;
            default:
                break;
        }
    }

    private void submitFeedBack(String content)
    {
        Intent mIntent = new Intent();
        // Uses the same "content" key as the incoming extra, so a caller can pass the result
        // straight back in to relaunch this screen with the text kept.
        mIntent.putExtra("content", content);
        setResult(Activity.RESULT_OK, mIntent);

        finish();
    }
}
