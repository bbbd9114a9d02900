package cn.calsaza.tools;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric does not create the content providers that the manifest declares; this does (call it at the
 * start of each test). androidx.startup keeps its AppInitializer in a static field, which outlives the
 * Application of the previous test in the same Robolectric sandbox: it is cleared first, so initializers
 * such as lifecycle-process's run again against the new Application.
 */
public final class ManifestProviders {
    private ManifestProviders() {}

    @SuppressWarnings("unchecked")
    public static void start() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            resetStatic("androidx.startup.AppInitializer", "sInstance");
            ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            if (providers == null) return;
            for (ProviderInfo p : providers) {
                Class<? extends ContentProvider> c = (Class<? extends ContentProvider>) Class.forName(p.name);
                Robolectric.buildContentProvider(c).create(p);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void resetStatic(String className, String field) throws ReflectiveOperationException {
        Class<?> c;
        try {
            c = Class.forName(className);
        } catch (ClassNotFoundException absent) {
            return;
        }
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
