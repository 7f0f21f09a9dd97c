/*
 * Checks that AdServiceImpl is among SdkBootstrap's modules and that starting the Robolectric
 * application has already given that application to AdManager.
 */
package app.ad.service;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.banner.manager.AdManager;
import ad.bridge.core.SdkBootstrap;

@RunWith(RobolectricTestRunner.class)
public class AdServiceRegistrationTest {

    @Test
    public void theAdServiceIsRegisteredAndStartsTheAdLayerWithTheApplication() {
        boolean registered = false;
        for (Object module : SdkBootstrap.getModules()) {
            // With |= the flag stays true once any module matches, so other modules in the list do
            // not matter.
            registered |= module instanceof AdServiceImpl;
        }
        assertTrue(registered);
        // the application's start ran the modules: the ad layer has the application
        assertSame(RuntimeEnvironment.getApplication(), AdManager.getInstance2().getApplication());
    }
}
