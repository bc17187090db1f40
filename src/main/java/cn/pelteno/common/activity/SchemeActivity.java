/*
 * Turns an incoming deep-link intent into a web page load: the link's scheme is swapped for "http"
 * and the result is handed to WebActivity inside an H5Model, with the native header switched on.
 */
package cn.pelteno.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.pelteno.common.model.H5Model;

public class SchemeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        Uri uri = intent.getData();

        if (uri != null) {
            String host = uri.getHost();
            String dataString = intent.getDataString();
            String id = uri.getQueryParameter("from"); //获取路径传递的值

            String path = uri.getPath();
            String path1 = uri.getEncodedPath();
            String queryString = uri.getQuery();

            String urlNew = "http" + uri.toString().substring(scheme.length());

            Bundle bundle = new Bundle();

            H5Model model=new H5Model();
            model.setWebUrl(urlNew);
            model.setShowTitle("");

            bundle.putParcelable("h5Model",model);

            bundle.putBoolean(WebActivity.EXTRA_SHOW_HEADER, true);

            Intent requestIntent = new Intent(this, WebActivity.class);
            requestIntent.putExtras(bundle);
            // With SINGLE_TOP, if a WebActivity is already on top it gets this intent through
            // onNewIntent, which reruns initData and loads the new URL in the existing web view.
            requestIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(requestIntent);
            // Finishes the activity so that no screen of its own stays behind the web page.
            finish();
        }
    }
}
