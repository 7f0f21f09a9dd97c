/*
 * Each test runs a local UDP responder that answers 48-byte requests with its clock shifted by
 * AHEAD. One test checks that ServerTimeSync takes that clock; the other checks that NtpClient
 * refuses a reply whose stratum is 0. The responder thread and the test share the socket and the
 * volatile stratum, which a test sets before it sends a query.
 */
package app.asset.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SNTP against a responder on 127.0.0.1:123 whose clock runs one hour ahead. */
@RunWith(RobolectricTestRunner.class)
public class ServerTimeSyncTest {
    private static final long AHEAD = 3600_000L;
    private DatagramSocket server;
    private volatile int stratum = 1;

    @Before
    public void startResponder() throws Exception {
        // The socket is bound before the thread starts, so no query can arrive before it exists.
        server = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            // One buffer serves every request; each reply copies bytes 40-47 out of it before the
            // next receive overwrites it.
            byte[] buf = new byte[48];
            while (!server.isClosed()) {
                try {
                    DatagramPacket request = new DatagramPacket(buf, buf.length);
                    server.receive(request);
                    byte[] reply = new byte[48];
                    reply[0] = 0x1C; // LI 0, version 3, mode 4 (server)
                    reply[1] = (byte) stratum;
                    // The client matches the reply to its request by this echoed transmit
                    // timestamp.
                    System.arraycopy(buf, 40, reply, 24, 8); // originate = the client's transmit time
                    long now = System.currentTimeMillis() + AHEAD;
                    writeTime(reply, 32, now);
                    // Receive and transmit carry the same shifted instant, so the computed offset
                    // is AHEAD less the round-trip delay.
                    writeTime(reply, 40, now);
                    server.send(new DatagramPacket(reply, 48, request.getSocketAddress()));
                } catch (Exception e) {
                    // A failure, including receive throwing once stopResponder closes the socket,
                    // ends the thread.
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    @After
    public void stopResponder() {
        server.close();
        // Clearing the singleton gives the next test a fresh ServerTimeSync.
        ServerTimeSync.instance = null;
    }

    private static void writeTime(byte[] data, int offset, long millis) {
        // NTP counts seconds from 1900, so 2208988800 seconds (70 years) are added to Unix-epoch
        // seconds.
        long seconds = millis / 1000 + 2208988800L;
        // Milliseconds become a 32-bit binary fraction: 500 ms gives 500 * 2^32 / 1000 = 2^31.
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            // Both fields are written big-endian: shift 24 gives the top byte first and shift 0
            // the lowest last.
            data[offset + i] = (byte) (seconds >> (24 - 8 * i));
            data[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }

    @Test
    public void syncTimeTakesTheServersClock() throws Exception {
        ServerTimeSync sync = ServerTimeSync.getInstance();
        sync.serverHosts = new String[] {"127.0.0.1"};
        sync.syncTime();
        // Polls for up to 100 × 50 ms = 5 s, so the test does not rely on the sync being finished
        // when syncTime returns.
        for (int i = 0; i < 100 && !sync.synced; i++) {
            Thread.sleep(50);
        }
        assertTrue(sync.synced);
        long skew = sync.getServerDate().getTime() - System.currentTimeMillis();
        // The 1000 ms tolerance covers the round trip and the polling delay.
        assertEquals(AHEAD, skew, 1000);
    }

    @Test
    public void clientRejectsAnUnsynchronisedServer() {
        stratum = 0;
        NtpClient client = new NtpClient();
        assertFalse(client.queryServer("127.0.0.1", 2000));
        // Stratum 0 means the server has no synchronised clock; the query fails and the offset
        // stays 0.
        assertEquals(0, client.getOffset());
    }
}
