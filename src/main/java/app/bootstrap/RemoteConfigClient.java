package app.bootstrap;

import ad.bridge.core.AdBridge;
import ad.bridge.core.SdkBootstrap;
import app.sdk.bridge.SdkBridge;

/**
 * What the consent gate starts once consent is given: the registered modules' SDK init, and the game bridge's
 * pay/login plugins (the game-centre SDK) once the game activity is there.
 */
public class RemoteConfigClient {
    private static RemoteConfigClient instance;

    public static synchronized RemoteConfigClient getInstance() {
        if (instance == null) {
            instance = new RemoteConfigClient();
        }
        return instance;
    }

    public void start() {
        SdkBootstrap.init(AdBridge.shared().getContext());
        SdkBridge.getInstance().onConsentGiven();
    }
}
