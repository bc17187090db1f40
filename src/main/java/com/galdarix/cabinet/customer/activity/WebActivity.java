/*
 * Hosts one web fragment in content_frame and drives it from intent extras. The first intent
 * creates and adds the fragment, and any later intent loads new content into the same one.
 */
package com.galdarix.cabinet.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.fragment.WebFragment;

public class WebActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // After recreation the fragment manager has already restored the fragment, so finding it
        // here avoids adding a second copy.
        if (savedInstanceState != null) {
            mWebFragment = (WebFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }
        if (mWebFragment == null) {
            parseIntent(getIntent());
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        parseIntent(intent);
    }

    WebFragment mWebFragment;

    private void addFragment(Fragment fragment) {
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        fragTransaction.add(R.id.content_frame, fragment);
        // This runs from onNewIntent too, which can come after state is saved, where a plain
        // commit would throw.
        fragTransaction.commitAllowingStateLoss();
    }

    private void parseIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String webViewUrl = extras.getString("WEBVIEW_URL");
            String webViewTitle = extras.getString("WEBVIEW_TITLE");
            // The title is shown unless the caller explicitly passes false.
            boolean webViewShowTitle = extras.getBoolean("WEBVIEW_SHOW_TITLE", true);
            if (mWebFragment == null) {
                mWebFragment = WebFragment.newInstance(webViewUrl, webViewTitle, webViewShowTitle);
                addFragment(mWebFragment);
            } else {
                mWebFragment.loadUrl(webViewUrl, webViewTitle, webViewShowTitle);
            }
        } else {
            // With no extras there is no URL to show, so the activity closes.
            finish();
        }
    }
}
