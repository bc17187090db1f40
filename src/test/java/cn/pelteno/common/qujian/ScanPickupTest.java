/*
 * Signs ZHANG in and finds by reflection that member's status-0 parcel in cabinet GZ0001, then
 * opens the records screen and taps its scan icon. Camera permission and a back camera are
 * registered with Robolectric before the tap so the scanner can open. surfaceCreated and
 * onPreviewFrame are then called directly with a generated frame sized to the scanner's private
 * mPreviewSize, and the result screen must list that parcel's box and key while its server status
 * becomes 8. HandleScanResultActivity started directly for GZ0002 must show the overdue failure.
 */
package cn.pelteno.common.qujian;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;

import com.galdarix.cabinet.customer.ServerCase;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import cn.pelteno.common.AppDriver;
import cn.pelteno.common.R;
import cn.pelteno.common.qujian.activity.HandleScanResultActivity;
import cn.pelteno.common.qujian.code.CaptureCodeActivity;
import cn.pelteno.common.zxing.CaptureActivity;
import stubserver.StubServer;

import static cn.pelteno.common.AppDriver.texts;
import static cn.pelteno.common.AppDriver.until;
import static cn.pelteno.common.qujian.PickupRecordsTest.ZHANG;
import static cn.pelteno.common.qujian.PickupRecordsTest.click;
import static cn.pelteno.common.qujian.PickupRecordsTest.openRecords;
import static cn.pelteno.common.qujian.PickupRecordsTest.serverField;
import static cn.pelteno.common.qujian.PickupRecordsTest.signIn;
import static cn.pelteno.common.qujian.PickupRecordsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pick-up hub's scan (UserRecordActivity's scan icon): a cabinet's QR code in front of the
 * camera opens the member's boxes there, on a server of its own (the other pick-up tests take
 * the same parcels).
 */
@Config(shadows = PickupRecordsTest.Fix.class, instrumentedPackages = "com.amap.api.location")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ScanPickupTest extends ServerCase {

    @Test
    public void hubScanOfCabinetCodeOpensTheMembersBoxesThere() throws Exception {
        signIn(ZHANG);
        Object parcel = null;
        // Keeps the last matching parcel; its box number and open key are compared on the result
        // screen.
        for (Object p : (List<?>) serverField(StubServer.state(), "parcels")) {
            if (ZHANG.equals(serverField(p, "ownerPhone")) && "GZ0001".equals(serverField(p, "cabinetNo"))
                    && serverField(p, "status").equals(0)) parcel = p;
        }
        Activity records = openRecords();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // The same driver's follow calls pick up the scanner and then the screen the scan opens.
        AppDriver driver = new AppDriver();
        click(records.findViewById(R.id.iv_title_scan));
        CaptureActivity scanner = (CaptureActivity) driver.follow();
        assertTrue(scanner instanceof CaptureCodeActivity);
        // The surface callback is invoked by hand before mPreviewSize is read, so the generated
        // frame can match the preview size.
        scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.capture_preview)).getHolder());
        Field size = CaptureActivity.class.getDeclaredField("mPreviewSize");
        size.setAccessible(true);
        Camera.Size preview = (Camera.Size) size.get(scanner);
        // The frame must be as large as the preview the scanner decodes; the camera argument is
        // passed as null.
        scanner.onPreviewFrame(frame("GZ0001", preview.width, preview.height), null);
        AppDriver.settle(1500);

        Activity result = driver.follow();
        until(() -> result.findViewById(R.id.open_package_box_success_layout).getVisibility() == View.VISIBLE);
        assertTrue(texts(result).containsAll(Arrays.asList("已为您打开1个箱门",
                "箱号：" + serverField(parcel, "boxNo"), "取件码：" + serverField(parcel, "openBoxKey"))));
        assertEquals(8, serverField(parcel, "status"));

        // Started directly with the cabinet extra, skipping the camera, to reach the overdue
        // refusal.
        Activity overdue = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), HandleScanResultActivity.class)
                .putExtra(HandleScanResultActivity.EXTRA_CABINET_NO, "GZ0002"));
        until(() -> overdue.findViewById(R.id.open_package_box_failed_layout).getVisibility() == View.VISIBLE);
        assertEquals("快件存放时间超时，请在快递柜输入取件码支付取件", text(overdue.getWindow().getDecorView(), R.id.open_box_failed_text));
    }

    /** A camera preview frame (NV21) of the QR code of text on white, as the scanner gets it. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // NV21 holds width*height luma bytes followed by width*height/2 interleaved chroma bytes;
        // 640 by 480 gives 307200 plus 153600, 460800 in all.
        byte[] frame = new byte[width * height * 3 / 2];
        // Chroma 128 is neutral, so the picture has no colour; the next fill makes all luma 255,
        // white.
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, width * height, (byte) 255);
        // The code takes three quarters of the shorter side, leaving a white margin; for 640 by
        // 480, side is 360.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Dark modules become luma 0, centred by offsets of (height - side)/2 rows and
                // (width - side)/2 columns, 60 and 140 in the 640 by 480 example.
                if (code.get(x, y)) frame[(y + (height - side) / 2) * width + x + (width - side) / 2] = 0;
            }
        }
        return frame;
    }
}
