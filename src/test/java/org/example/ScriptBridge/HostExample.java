package org.example.ScriptBridge;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host app's part, run under Robolectric: mvn -q test -Dtest=HostExample -Dassets=DIR copies
 * DIR/recognition/ one file a call, printing the progress, then lists the cache directory.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() {
        JavaUtilPath util = new JavaUtilPath(Robolectric.buildActivity(Activity.class).setup().get());
        System.out.println("cache dir: " + util.getExternalCacheDir());
        util.openAsset();
        while (util.hasNext()) {
            util.next();
            System.out.println("progress " + util.progress());
        }
        util.closeAsset();
        for (File file : new File(util.getExternalCacheDir()).listFiles()) {
            System.out.println(file.getName() + " " + file.length() + " bytes");
        }
    }
}
