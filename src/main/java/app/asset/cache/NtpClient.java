/*
 * Queries an NTP server over UDP and keeps the measured clock offset, the corrected wall-clock
 * time and the monotonic tick count at which that correction was taken. queryServer builds a
 * 48-byte client request, stamps the send time with writeTimestamp, sends it and reuses the same
 * buffer for the reply. It then decodes the reply's header and timestamps with readTimestamp and
 * readInt32 and checks them with validateHeader. Only a reply that passes validation updates the
 * three public fields; any failure leaves them as they were and returns false.
 */
package app.asset.cache;

import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class NtpClient {
    /**
     * Server clock minus local clock in milliseconds from the last successful query; positive when
     * the local clock is behind.
     */
    public long offsetMs;
    /**
     * Local wall time at reply receipt plus the offset, in Unix milliseconds, valid at the tick
     * count stored in elapsedRealtime.
     */
    public long adjustedTime;
    /**
     * SystemClock.elapsedRealtime() when the reply arrived, so ticks elapsed since then can be
     * added to adjustedTime without another query.
     */
    public long elapsedRealtime;


    /**
     * Thrown by validateHeader; queryServer catches it along with every other exception and
     * returns false.
     */
    public static class NtpException extends Exception {
        public NtpException(String message) {
            super(message);
        }
    }


    public long getElapsedRealtime() {
        return elapsedRealtime;
    }


    public long getOffset() {
        return offsetMs;
    }

    public long getAdjustedTime() {
        return adjustedTime;
    }


    /**
     * Resolution failure, a receive timeout or a rejected header all yield false; a timeoutMs of 0
     * makes receive wait indefinitely.
     */
    public boolean queryServer(String serverAddress, int timeoutMs) {
        DatagramSocket socket = null;

        try {
            // 解析NTP服务器地址
            InetAddress inetAddress = InetAddress.getByName(serverAddress);
            socket = new DatagramSocket();
            socket.setSoTimeout(timeoutMs);

            // 构建NTP请求包（48字节标准NTP数据包）
            byte[] ntpData = new byte[48];
            // Port 123 is the NTP port. The reply packet below wraps the same array, so the
            // response overwrites the request in place.
            DatagramPacket ntpRequest = new DatagramPacket(ntpData, ntpData.length, inetAddress, 123);

            // 设置请求头第一个字节
            ntpData[0] = 0x1B; // 0x1B = 00 011 011 (LI=0, VN=3, MODE=3)

            // 记录发送时间
            long clientRequestTime = System.currentTimeMillis();
            // Monotonic ticks measure the round trip without being affected by wall-clock changes
            // during the exchange.
            long clientRequestTicks = SystemClock.elapsedRealtime();

            // 将发送时间写入请求包的发送时间字段（偏移40）
            writeTimestamp(ntpData, 40, clientRequestTime);

            // 发送请求
            socket.send(ntpRequest);

            // 接收响应
            DatagramPacket ntpResponse = new DatagramPacket(ntpData, ntpData.length);
            socket.receive(ntpResponse);

            // 记录接收时间
            long clientResponseTicks = SystemClock.elapsedRealtime();
            // Receive wall time is derived from send time plus ticks instead of being read again:
            // sent at 1,000,000 ms with 40 ticks elapsed gives 1,000,040 ms.
            long responseTicks = clientResponseTicks - clientRequestTicks;
            long clientResponseTime = clientRequestTime + responseTicks;

            // 解析NTP时间戳
            byte leapIndicator = (byte) ((ntpData[0] >> 6) & 0x03);
            byte mode = (byte) (ntpData[0] & 0x07);
            int stratum = ntpData[1] & 0xFF;
            long originateTime = readTimestamp(ntpData, 24); // 请求发起时间
            long receiveTime = readTimestamp(ntpData, 32); // 服务器接收时间
            long transmitTime = readTimestamp(ntpData, 40); // 服务器发送时间

            // 验证NTP响应
            validateHeader(leapIndicator, mode, stratum, transmitTime);

            // 计算延迟和时间偏移
            long delay = (responseTicks) - (transmitTime - receiveTime);
            // Averages the two one-way differences: with originate 1000, receive 1520, transmit
            // 1522 and local receipt 1040, offset is (520 + 482) / 2 = 501 ms.
            long offset = ((receiveTime - originateTime) + (transmitTime - clientResponseTime)) / 2;
            LogUtils.debug(ServerTimeSync.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 80) + inetAddress.toString() + Base64DecryptUtils.decrypt(new byte[]{}, 235) + delay);
            LogUtils.debug(ServerTimeSync.TAG, HexDecryptUtils.decrypt(new byte[]{}, 5) + delay + Base64DecryptUtils.decrypt(new byte[]{}, 58) + HexDecryptUtils.decrypt(new byte[]{}, 114) + offset + HexDecryptUtils.decrypt(new byte[]{}, 41));
            // 更新偏移和调整后的时间
            offsetMs = offset;
            adjustedTime = clientResponseTime + offset;
            elapsedRealtime = clientResponseTicks;

            return true;
        } catch (Exception e) {
            LogUtils.debug(ServerTimeSync.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 236) + serverAddress + HexDecryptUtils.decrypt(new byte[]{}, 238) + e.getMessage());
            return false;
        } finally {
            // The socket is null when address resolution fails; otherwise it is closed on both
            // success and failure.
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * Rejects a leap indicator of 3 (unsynchronized), a mode other than 4 (server) or 5
     * (broadcast), a stratum of 0 or above 15, and a zero transmit time.
     */
    public static void validateHeader(byte leap, byte mode, int stratum, long transmitTimestamp) throws NtpException {
        if (leap == 3) {
            throw new NtpException(Base64DecryptUtils.decrypt(new byte[]{}, 173));
        }
        if ((mode != 4) && (mode != 5)) {
            throw new NtpException(Base64DecryptUtils.decrypt(new byte[]{}, 110) + (int) mode);
        }
        if ((stratum == 0) || (stratum > 15)) {
            throw new NtpException(HexDecryptUtils.decrypt(new byte[]{}, 143) + stratum);
        }
        if (transmitTimestamp == 0) {
            throw new NtpException(HexDecryptUtils.decrypt(new byte[]{}, 176));
        }
    }

    /**
     * Decodes a big-endian NTP timestamp, made of 32-bit seconds since 1900 and a 32-bit fraction,
     * into Unix milliseconds; an all-zero field returns 0.
     */
    public final long readTimestamp(byte[] data, int offset) {
        // 读取整数部分（前4字节）
        long seconds = readInt32(data, offset);

        // 读取小数部分（后4字节）
        long fraction = readInt32(data, offset + 4);

        // 将NTP时间戳转换为Java时间戳（毫秒）
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        // NTP纪元（1900年）与Unix纪元（1970年）的差值，单位为秒
        long NTP_UNIX_EPOCH_OFFSET = 2208988800L;

        // 转换为UNIX时间戳，并从秒转换为毫秒
        return (seconds - NTP_UNIX_EPOCH_OFFSET) * 1000 + ((fraction * 1000L) / 0x100000000L);
    }

    /**
     * Encodes Unix milliseconds as NTP seconds and fraction into 8 bytes at offset; a timestamp of
     * 0 writes eight zero bytes.
     */
    public final void writeTimestamp(byte[] data, int offset, long timestamp) {
        if (timestamp == 0) {
            Arrays.fill(data, offset, offset + 8, (byte) 0);
            return;
        }

        // 从毫秒转换为秒和小数部分
        long seconds = timestamp / 1000;
        // For 1,234,567 ms this gives 1234 s and a fraction of (567 * 2^32) / 1000.
        long fraction = ((timestamp % 1000) * 0x100000000L) / 1000;

        // 转换为NTP纪元（1900年1月1日）
        seconds += 2208988800L; // NTP纪元差值

        // 写入秒部分
        data[offset++] = (byte) (seconds >> 24);
        data[offset++] = (byte) (seconds >> 16);
        data[offset++] = (byte) (seconds >> 8);
        data[offset++] = (byte) (seconds);

        // 写入小数部分
        data[offset++] = (byte) (fraction >> 24);
        data[offset++] = (byte) (fraction >> 16);
        data[offset++] = (byte) (fraction >> 8);

        // 添加少量随机性
        data[offset] = (byte) (Math.random() * 255.0);
    }

    /**
     * Reads four bytes as a big-endian unsigned 32-bit value, so results up to 0xFFFFFFFF stay
     * non-negative in the long.
     */
    public final long readInt32(byte[] data, int offset) {
        int b0 = data[offset];
        int b1 = data[offset + 1];
        int b2 = data[offset + 2];
        int b3 = data[offset + 3];

        // 处理负数（在Java中模拟无符号读取）
        if ((b0 & 0x80) == 0x80) b0 = (b0 & 0x7F) + 128;
        if ((b1 & 0x80) == 0x80) b1 = (b1 & 0x7F) + 128;
        if ((b2 & 0x80) == 0x80) b2 = (b2 & 0x7F) + 128;
        if ((b3 & 0x80) == 0x80) b3 = (b3 & 0x7F) + 128;

        // Widening to long before shifting keeps b0 << 24 from turning negative when b0 is 128 or
        // more.
        return ((long) b0 << 24) + ((long) b1 << 16) + ((long) b2 << 8) + ((long) b3);
    }
}
