package cn.pelteno.common;

import android.app.Activity;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubServer;

/**
 * The README's start command: {@code mvn -q test -Dtest=StartApp} starts the program as a launcher
 * tap does (the Application from the manifest, then the launcher activity with the launcher
 * intent), with the stand-in server running, follows the start flow, then prints the activity on
 * top and its texts and writes target/start-screen.png. {@code -Dstart.activity=<class>} and
 * {@code -Dstart.extras=key=value,key=value} start that activity with an explicit intent instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stop() {
        StubServer.close();
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
            for (String pair : System.getProperty("start.extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        AppDriver driver = new AppDriver();
        Activity top = driver.start(intent);
        System.out.println("Top activity: " + (top == null ? "none" : top.getClass().getName()));
        if (top != null) {
            for (String text : AppDriver.texts(top)) System.out.println("  text: " + text);
            System.out.println("Screen: " + AppDriver.screenshot(top, new File("target/start-screen.png")));
        }
    }
}
