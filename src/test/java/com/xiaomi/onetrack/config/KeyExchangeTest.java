/*
 * Checks that ConfigManager's key exchange and the RSA, AES and keystore cipher helpers produce no
 * output here. A local server counts requests and answers "{}". setUp initialises OneTrack and
 * points ServerConfig's url at that server. The first test expects fetchConfig to return null with
 * no request made and nothing stored. The second test calls each cipher helper directly, using a
 * freshly generated RSA key pair and a 16-byte key.
 */
package com.xiaomi.onetrack.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.util.PreferenceUtil;
import com.xiaomi.onetrack.util.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicInteger;

// The key exchange and its ciphers name their algorithms through hidden strings, which are "" at run time.
@RunWith(RobolectricTestRunner.class)
public class KeyExchangeTest {
    private HttpServer server;
    /**
     * Incremented on the server's handler thread while tests read it on their own thread, hence
     * atomic.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        OneTrack.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().setAppId("1").build());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            // The declared length must match the bytes written, here the 2 bytes of "{}", before
            // the exchange is closed.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        ServerConfig.getInstance().setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/key");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void keyExchangeStopsBeforePostingWhenItsKeyGeneratorIsUnnamed() throws Exception {
        // CipherUtils' KeyGenerator is asked for an algorithm named "", so no key is made,
        // nothing is posted to the configured server and no answer is kept.
        assertNull(ConfigManager.getInstance().fetchConfig());
        assertEquals(0, requests.get());
        // An empty stored config and an empty first config value show that nothing from the
        // exchange was kept.
        assertEquals("", PreferenceUtil.getConfig());
        assertEquals("", ConfigManager.getInstance().getConfigValues()[0]);
    }

    @Test
    public void ciphersWithUnnamedAlgorithmsGiveNothing() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 2048-bit pair from the JDK provider gives a well-formed public key, so a null from
        // encryptWithKeyBytes comes from the helper and not from a malformed key.
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        byte[] aesKey = new byte[16];

        assertNull(RsaCipher.encryptWithKeyBytes(pair.getPublic().getEncoded(), aesKey));
        assertNull(RsaCipher.encryptWithDefaultKey(aesKey));
        assertNull(CipherUtils.encrypt("payload".getBytes(StandardCharsets.UTF_8), aesKey));
        assertNull(CipherUtils.decrypt(new byte[16], aesKey));
        try {
            KeyStoreCipher.encryptWithKeyStore(RuntimeEnvironment.getApplication(), "{}");
            fail("the keystore cipher has no algorithm name");
        } catch (NoSuchAlgorithmException expected) {
            // Only a non-empty message is required of the exception, not any particular text.
            assertTrue(expected.getMessage().length() > 0);
        }
    }
}
