/*
 * Checks TrackingFacade's readers of the app's manifest meta-data, which AdBridge receives through
 * attach. A present key gives its value and an absent key gives back the key itself. A JSON entry
 * is read from inside the named string, and an absent boolean gives its default as text.
 */
package app.tracking.facade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import ad.bridge.core.AdBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackingFacadeTest {

    @Test
    public void readsStoredKeysAndFallsBackToTheKey() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("unity_module", "com.example.Module");
        meta.putString("modules", "{\"entry\":\"start\"}");
        // Puts the Bundle into the package's application info in Robolectric's package manager, so
        // it reads as manifest meta-data.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
        AdBridge.shared().attach(app);

        TrackingFacade facade = new TrackingFacade();
        assertEquals("com.example.Module", facade.readKey("unity_module"));
        assertEquals("absent", facade.readKey("absent"));
        assertEquals("start", facade.readString("entry", "modules"));
        // An entry missing from the "modules" JSON gives an empty string, unlike readKey, which
        // falls back to the key.
        assertEquals("", facade.readString("other", "modules"));
        assertEquals("true", facade.readBoolean("absent", true));
    }
}
