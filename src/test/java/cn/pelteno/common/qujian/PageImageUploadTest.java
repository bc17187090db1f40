/*
 * Tests the web page's image upload end to end: WebActivity is started on a page model, the object
 * registered as jsbinding_widget is taken from the WebView shadow, and its imgUpload is called as
 * page script would call it. pick answers the selector that call starts with a file written by
 * file. The test then reads the stub server's files map by reflection and the javascript: URL the
 * app loads back into the page. A second pick with an empty file must raise a toast and store
 * nothing.
 */
package cn.pelteno.common.qujian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import cn.pelteno.common.AppDriver;
import cn.pelteno.common.R;
import cn.pelteno.common.activity.WebActivity;
import cn.pelteno.common.jsapi.JsBindingWidget;
import cn.pelteno.common.model.H5Model;
import com.galdarix.cabinet.customer.ServerCase;
import stubserver.StubServer;

import static cn.pelteno.common.AppDriver.until;
import static cn.pelteno.common.qujian.PickupRecordsTest.serverField;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page's image upload (jsbinding_widget.imgUpload): the picked image goes to the upload URL the page gives. */
@Config(shadows = PickupRecordsTest.Fix.class, instrumentedPackages = "com.amap.api.location")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PageImageUploadTest extends ServerCase {

    /**
     * Upload endpoint handed to imgUpload; the stored file's address checked in the test shares
     * its host and port.
     */
    private static final String UPLOAD = "http://xapi.service.example:6006/api/UploadFiles.json";

    @Test
    public void pickedImageIsStoredAndItsAddressHandedToThePage() throws Exception {
        H5Model page = new H5Model();
        page.setWebUrl("http://m.shop.example/h5/pages/feedback.html");
        Bundle extras = new Bundle();
        extras.putParcelable("h5Model", page);
        Activity host = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtras(extras));
        // The layout holds the SDK's WebView wrapper; getView() returns the android.webkit.WebView
        // beneath it, the type whose shadow records JavaScript interfaces and loaded URLs.
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) host.findViewById(R.id.wv_main_html)).getView();
        JsBindingWidget widget = (JsBindingWidget) shadowOf(web).getJavascriptInterface("jsbinding_widget");

        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        // Request id 7 is what the success callback must echo back.
        pick(host, widget, 7, file("photo.jpg", photo));
        Map<?, ?> files = (Map<?, ?>) serverField(StubServer.state(), "files");
        // pick settles only for a fixed time, so poll until the server holds exactly one file
        // before comparing bytes.
        until(() -> files.size() == 1);
        assertArrayEquals(photo, (byte[]) files.values().iterator().next());
        // Waiting on this prefix ties the reported result to request 7 rather than to any page
        // call.
        until(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:hdk.fireResult(7,'SUCCESS'"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("http://xapi.service.example:6006/files/1/photo.jpg"));

        pick(host, widget, 8, file("empty.jpg", new byte[0]));
        until(() -> "没有收到文件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("没有收到文件", ShadowToast.getTextOfLatestToast());
        // Still one entry: the empty file was refused without being stored.
        assertEquals(1, files.size());
    }

    /** The page asks for an image; the user picks {@code image} in the image selector. */
    private static void pick(Activity host, JsBindingWidget widget, long id, String image) {
        // Must start the selector for result; otherwise getNextStartedActivityForResult below
        // returns null and reading its intent throws.
        widget.imgUpload(id, 1, UPLOAD);
        ShadowActivity.IntentForResult selector = shadowOf(host).getNextStartedActivityForResult();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(image);
        // Answers that request with RESULT_OK and the chosen path in the outputList extra, as the
        // selector would.
        shadowOf(host).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putExtra("outputList", chosen));
        AppDriver.settle(500);
    }

    private static String file(String name, byte[] data) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f.getPath();
    }
}
