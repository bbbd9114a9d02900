package cn.calsaza.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * "Start" the app outside the test report: mvn -q test-compile exec:exec@launch
 * Runs {@link Screen} under Robolectric with native graphics (real rendering, PNG screenshot); the native
 * library comes from android-all 15-robolectric-14663667-2 (Linux x86_64 and aarch64, macOS, Windows).
 * -Dlaunch.graphics=LEGACY gives texts only.
 */
public final class Launch {
    public static void main(String[] args) {
        System.setProperty("java.vm.name", "Dalvik"); // as the tests do (pom): Retrofit answers on the main thread as on Android
        String mode = System.getProperty("launch.graphics", "NATIVE");
        System.setProperty("robolectric.graphicsMode", mode);
        System.out.println("== " + System.getProperty("os.name") + "/" + System.getProperty("os.arch")
                + ", graphics mode " + mode);
        Result r = new JUnitCore().run(Screen.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
