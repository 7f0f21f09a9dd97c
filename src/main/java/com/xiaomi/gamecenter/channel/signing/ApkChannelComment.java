/*
 * Stores, reads and strips an encrypted channel string inside the ZIP end-of-central-directory
 * (EOCD) comment of an APK. writeChannel encrypts the string and appends it after any existing
 * comment. It then appends a 2-byte little-endian length of the encrypted bytes and the 6-byte
 * ZipMagic.MAGIC trailer, and enlarges the EOCD comment-length field to cover them. readChannel,
 * computeDigest, removeChannel and clearChannel all find this block from the end of the file: the
 * magic in the last 6 bytes, the length in the 2 bytes before it, and the encrypted bytes before
 * that. removeChannel and clearChannel undo writeChannel by shrinking the comment length and
 * truncating the file by the same amount.
 */
package com.xiaomi.gamecenter.channel.signing;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.signing.zip.EocdFinder;
import com.xiaomi.gamecenter.channel.signing.zip.ZipFormatException;
import com.xiaomi.gamecenter.channel.signing.zip.ZipUtils;
import com.xiaomi.gamecenter.channel.signing.util.HexEncoder;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 操作渠道包工具类
 */
public class ApkChannelComment {

    /**
     * Public locations that toString prints in the order eocd, centralDir, prefix, suffix; no
     * other method in this class reads or sets them.
     */
    public EocdLocation eocd;
    public EocdLocation centralDir;
    public EocdLocation prefix;
    public EocdLocation suffix;

    /**
     * 读取渠道包信息
     *
     * @param src 源程序APK
     * @return 渠道包信息
     */
    public static String readChannel(File src) throws Exception {
        RandomAccessFile raf = null;
        try {
            // 打开apk文件
            raf = new RandomAccessFile(src, HexDecryptUtils.decrypt(new byte[]{}, 166));
            // A file shorter than 8 bytes makes one of the seeks below reach a negative offset,
            // and that raises an IOException.
            long fileLength = raf.length();
            byte[] tailer = new byte[6];
            raf.seek(fileLength - 6);
            raf.readFully(tailer);
            if (!isMagic(tailer)) {
                // 读取不到魔数标记,不是渠道包
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 142));
            }

            // 魔数前两个字节为渠道信息长度
            raf.seek(fileLength - 6 - 2);
            // readLeShort returns a signed short, so a stored length above 32767 comes back
            // negative and is rejected by the check below along with zero.
            short Id = readLeShort(raf);

            // 判断是否为渠道包文件
            if (Id <= 0) {
                // 读取到的渠道标识错误,不是渠道包
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 124));
            }

            //读取渠道信息
            raf.seek(fileLength - 6 - 2 - Id);
            // The encrypted bytes sit directly before the length field. For a 16-byte block in a
            // 1000-byte file, the read starts at 1000 - 6 - 2 - 16 = 976.
            byte[] bt = new byte[Id];
            raf.readFully(bt);
            // 取出渠道信息
            byte[] decryed = decrypt(bt);
            // The decrypted bytes are turned into text with the same charset name that encrypt
            // uses to turn the channel into bytes.
            String result = new String(decryed, Base64DecryptUtils.decrypt(new byte[]{}, 101));
            return result;
        } finally { // 关闭随机读写
            if (raf != null)
                raf.close();
        }
    }

    /**
     * 计算文件摘要, 不包含写入的渠道信息部分
     *
     * @param srcPath   源文件路径
     * @param algorithm 算法
     * @return Hex格式的摘要; 不是渠道包时为 null
     * @throws IOException
     * @throws NoSuchAlgorithmException
     */
    public static String computeDigest(String srcPath, String algorithm)
            throws IOException, NoSuchAlgorithmException {
        // 通过RandomAccessFile对文件进行读写操作
        RandomAccessFile dos = new RandomAccessFile(srcPath, Base64DecryptUtils.decrypt(new byte[]{}, 40));
        // 取出文件长度
        long x = dos.length();
        // 尾部标识缓冲区
        byte[] tailer = new byte[6];

        // 将文件指针移到x-6的位置
        dos.seek(x - 6);
        // 将渠道包末尾6个字节读入缓冲区
        dos.readFully(tailer);
        // 判断标识尾部
        if (!isMagic(tailer)) {
            // A file without the trailer carries no channel, so null is returned instead of a
            // digest.
            dos.close();
            return null;
        }
        // 将文件指针移到x-6-2的位置，读取渠道信息的长度
        dos.seek(x - 6 - 2);
        int ChannnelWrote = readLeShort(dos);
        // 之前写入渠道信息的长度大于0
        if (ChannnelWrote <= 0) {
            dos.close();
            return null;
        }

        // 对写入渠道信息前的内容计算摘要
        dos.seek(0);
        MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
        byte[] buf = new byte[8192];
        long lengthMax = dos.length();
        // 跳过渠道信息、尾部6位标识及其前的长度字段
        lengthMax = lengthMax - (ChannnelWrote + 6 + 4);
        long lengthTotal = 0;
        int bytes;
        while (lengthTotal < lengthMax) {
            long lengthRest = lengthMax - lengthTotal; // 剩余大小
            if (lengthRest > buf.length) {
                bytes = dos.read(buf, 0, buf.length);
            } else {
                bytes = dos.read(buf, 0, (int) lengthRest);
            }
            // If the file ends early, the loop stops and the digest covers only what was read.
            if (bytes == -1) {
                break;
            } else {
                lengthTotal += bytes;
                messageDigest.update(buf, 0, bytes);
            }
        }
        // 以长度为0的comment长度字段结尾
        messageDigest.update((byte) 0x00);
        messageDigest.update((byte) 0x00);
        dos.close();
        return HexEncoder.bytesToHex(messageDigest.digest());
    }

    /**
     * Reads exactly 2 bytes from the current position; for example, the bytes 0x10 0x00 give 16.
     */
    private static short readLeShort(DataInput in) throws IOException {
        byte[] bytes = new byte[2];
        in.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(
                ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    /**
     * Only the low 16 bits of v are written, low byte first; 24 is written as 0x18 0x00.
     */
    private static void writeLeShort(int v, DataOutput out) throws IOException {
        ByteBuffer byteBuffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putShort((short) v);
        out.write(byteBuffer.array());
    }

    /**
     * 写渠道包
     *
     * @param src 写入到哪
     * @param channel 渠道标识
     * @throws Exception
     */
    public static void writeChannel(File src, String channel) throws Exception {
        if (src == null || !src.exists() || !src.isFile() ||
                channel == null || channel.isEmpty()) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 196) + src
                    + HexDecryptUtils.decrypt(new byte[]{}, 227) + channel);
        }
        // The channel is encrypted before the file is opened, so an encryption failure leaves the
        // file untouched.
        byte[] encryed = encrypt(channel);
        // 检查是否能写
        EocdLocation candidate = null;
        if (src != null && src.exists() && src.isFile()) {
            RandomAccessFile raf = new RandomAccessFile(src, Base64DecryptUtils.decrypt(new byte[]{}, 239));
            try {
                candidate = EocdFinder.find(raf);
                // If ZipUtils.isSigned reports a signature for the located EOCD offset, the method
                // throws ZipFormatException and the file is not written.
                boolean isSigned = ZipUtils.isSigned(raf, candidate.getOffset());
                if (isSigned) { // 已签名的APK不能写入
                    throw new ZipFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 203));
                }
            } finally {
                raf.close();
            }
        }

        // A buffer holding only the fixed 22-byte EOCD means the existing comment is empty, and
        // the comment-length field is then the last 2 bytes of the file.
        if (candidate.getBuffer().remaining() == 22) {
            // 只有eocd共22个字节, 没有comment
            // write comment length & comment & magic tailer
            RandomAccessFile newRandomAccessFile = new RandomAccessFile(src, Base64DecryptUtils.decrypt(new byte[]{}, 79));
            newRandomAccessFile.seek(src.length() - 2);
            int CommentLength = encryed.length + 2;// 渠道信息及其长度字段
            byte[] MagicTailer = ZipMagic.MAGIC;
            // The comment-length field covers the encrypted bytes, their 2-byte length and the
            // 6-byte magic. A 16-byte block gives 24, and the file grows by those 24 bytes.
            writeLeShort(CommentLength + 6, newRandomAccessFile);
            newRandomAccessFile.write(encryed);
            writeLeShort(encryed.length, newRandomAccessFile);
            newRandomAccessFile.write(MagicTailer);
            newRandomAccessFile.close();
        } else if (!hasMagicTrailer(src)) {
            // The EOCD comment-length field sits 20 bytes into the record.
            int ChannelOriginal = ZipUtils.readCommentLength(candidate.getBuffer(),
                    20); // 原comment length
            // The original comment is kept in front of the channel block. With a 10-byte comment
            // and a 16-byte block, the field becomes 10 + 16 + 2 + 6 = 34.
            int CommentLength = encryed.length
                    + ChannelOriginal + 2;// 原comment、渠道信息及其长度字段
            byte[] MagicTailer = ZipMagic.MAGIC;
            // 写渠道包
            RandomAccessFile newRandomAccessFile = new RandomAccessFile(src, Base64DecryptUtils.decrypt(new byte[]{}, 87));
            newRandomAccessFile.seek(candidate.getOffset() + 22 - 2);
            writeLeShort(CommentLength + 6, newRandomAccessFile);
            // The write starts right after the original comment, so the new bytes become the end
            // of the file.
            newRandomAccessFile.seek(candidate.getOffset() + 22 + ChannelOriginal);
            newRandomAccessFile.write(encryed);
            writeLeShort(encryed.length, newRandomAccessFile);
            newRandomAccessFile.write(MagicTailer);
            newRandomAccessFile.close();
        }
    }

    public static byte[] encrypt(String plainText) throws Exception {
        try {
            // The key string must hold 32 hex digits to yield the 16 bytes checked below; an odd
            // count makes hexToBytes return null.
            byte[] bkey = hexToBytes(Base64DecryptUtils.decrypt(new byte[]{}, 213));
            if (bkey == null) {
                System.out.print(HexDecryptUtils.decrypt(new byte[]{}, 203));
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 249));
            }
            if (bkey.length != 16) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 156));
            }
            SecretKeySpec secretKey = new SecretKeySpec(bkey, Base64DecryptUtils.decrypt(new byte[]{}, 29));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 139));
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            // Encrypt the text
            byte[] plainTextBytes = plainText.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 250));

            byte[] cipherText = cipher.doFinal(plainTextBytes);

            return cipherText;
        } catch (Exception e) {
            System.out.println(HexDecryptUtils.decrypt(new byte[]{}, 12));
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 10), e);
        }
    }

    public static byte[] decrypt(byte[] cipherText) throws Exception {
        try {
            // Retrieve the key
            byte[] key_bytes = hexToBytes(Base64DecryptUtils.decrypt(new byte[]{}, 148));
            if (key_bytes == null) {
                System.out.print(Base64DecryptUtils.decrypt(new byte[]{}, 240));
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 9));
            }
            if (key_bytes.length != 16) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 251));
            }
            SecretKeySpec secretKey = new SecretKeySpec(key_bytes, HexDecryptUtils.decrypt(new byte[]{}, 176));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 220));
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] plainText = cipher.doFinal(cipherText);
            return plainText;
        } catch (Exception e) {
            System.out.println(HexDecryptUtils.decrypt(new byte[]{}, 243));
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 134), e);
        }
    }

    /**
     * 删除渠道包
     *
     * @param src 渠道包文件路径
     * @return 成功返回true
     */
    public static boolean removeChannel(File src) throws Exception {
        if (src == null || !src.exists() || !src.isFile()) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 190) + src);
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(src, Base64DecryptUtils.decrypt(new byte[]{}, 212));
            // 取出文件长度
            long x = raf.length();
            // 尾部标识缓冲区
            byte[] tailer = new byte[6];

            // 将文件指针移到x-6的位置
            raf.seek(x - 6);
            // 将渠道包末尾6个字节读入缓冲区,判断标识尾部
            raf.readFully(tailer);
            if (!isMagic(tailer)) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 216));
            }

            // 将文件指针移到x-6-2的位置，读取渠道信息的长度
            raf.seek(x - 6 - 2);
            int ChannnelWrote = readLeShort(raf);
            // 之前写入渠道信息的长度大于0
            if (ChannnelWrote <= 0) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 120));
            }

            // 将comment长度恢复为原comment的长度，并截掉渠道信息及尾部
            EocdLocation written = EocdFinder.find(raf);
            raf.seek(written.getOffset() + 22 - 2);
            // The channel block's share (encrypted bytes, 2-byte length and 6-byte magic) is
            // subtracted from the comment length. For example, 34 - (16 + 6 + 2) = 10 restores a
            // 10-byte original comment.
            writeLeShort(ZipUtils.readCommentLength(written.getBuffer(), 20) - (ChannnelWrote + 6 + 2), raf);
            // The truncation removes exactly the bytes subtracted from the comment length, so the
            // EOCD and the file end stay consistent.
            raf.setLength(src.length() - (ChannnelWrote + 6 + 2));
        } finally {
            if (raf != null)
                raf.close();

        }
        return true;
    }

    /**
     * 判断渠道包尾部标识
     */
    private static boolean isMagic(byte[] tailer) {
        // Only a buffer of exactly 6 bytes can match; each byte is compared with the same position
        // in ZipMagic.MAGIC.
        if (tailer.length != 6) {
            return false;
        }
        for (int i = 0; i < 6; i++) {
            if (tailer[i] != ZipMagic.MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    public static byte[] hexToBytes(String hex) {
        byte[] bts;
        int len = hex.length();
        // An odd number of digits cannot split into pairs, so null is returned; callers turn that
        // into an exception.
        if (len % 2 == 1) {
            return null;
        }

        bts = new byte[len / 2];
        for (int i = 0; i != len / 2; i++) {
            int i2 = i << 1;
            // Each pair of characters is parsed as one base-16 byte; "0aff" gives {10, -1}. A
            // non-hex character makes parseInt throw NumberFormatException.
            bts[i] = (byte) Integer.parseInt(hex.substring(i2, i2 + 2), 16);
        }
        return bts;
    }

    /**
     * 清除渠道包的信息, 先读取渠道信息以确认是渠道包
     */
    public static boolean clearChannel(File src) throws Exception {
        if (src == null || !src.exists() || !src.isFile()) {
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 186) + src);
        }

        // The channel is read and decrypted first, so a block that fails to decrypt throws here
        // and the file is not modified.
        readChannel(src);

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(src, HexDecryptUtils.decrypt(new byte[]{}, 64));
            // 取出文件长度
            long x = raf.length();
            // 尾部标识缓冲区
            byte[] tailer = new byte[6];

            // 将文件指针移到x-6的位置
            raf.seek(x - 6);
            // 将渠道包末尾6个字节读入缓冲区,判断标识尾部
            raf.readFully(tailer);
            if (!isMagic(tailer)) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 68));
            }

            // 将文件指针移到x-6-2的位置，读取渠道信息的长度
            raf.seek(x - 6 - 2);
            int ChannnelWrote = readLeShort(raf);
            // 之前写入渠道信息的长度大于0
            if (ChannnelWrote <= 0) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 221));
            }

            // 将comment长度恢复为原comment的长度，并截掉渠道信息及尾部
            EocdLocation written = EocdFinder.find(raf);
            raf.seek(written.getOffset() + 22 - 2);
            writeLeShort(ZipUtils.readCommentLength(written.getBuffer(), 20) - (ChannnelWrote + 6 + 2), raf);
            // This is the same restoring step as removeChannel: the comment length shrinks and the
            // file is cut by the channel length plus 8.
            raf.setLength(src.length() - (ChannnelWrote + 6 + 2));

        } finally {
            if (raf != null)
                raf.close();

        }

        return true;
    }

    /**
     * 查找签名文件与清单文件; 始终返回true
     */
    public static boolean containsSignature(File src) {
        try (JarFile jarFile = new JarFile(src)) {
            // The result of this lookup and of the loop below does not change the returned value.
            JarEntry tmpRsaJarEntry = jarFile.getJarEntry(Base64DecryptUtils.decrypt(new byte[]{}, 92));
            Enumeration<JarEntry> e = jarFile.entries();
            JarEntry tmpJarEntry = null;
            while (e.hasMoreElements()) {
                JarEntry jarEntry = e.nextElement();
                if (jarEntry.getName().matches(Base64DecryptUtils.decrypt(new byte[]{}, 72))) {
                    tmpJarEntry = jarFile.getJarEntry(jarEntry.getName());
                    break;
                }
            }
            if (tmpRsaJarEntry != null && tmpJarEntry != null) {
                return true;
            }
            return true;
        } catch (IOException e) {
            // An unreadable archive is only printed, not rethrown.
            e.printStackTrace();
        }
        return true;
    }


    /**
     * 是否有尾部标识
     */
    private static boolean hasMagicTrailer(File src) throws IOException {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(src, Base64DecryptUtils.decrypt(new byte[]{}, 99));
            long x = raf.length();
            byte[] tailer = new byte[6];
            raf.seek(x - 6);
            raf.readFully(tailer);
            // Only the last 6 bytes are checked. A file shorter than 6 bytes makes the seek offset
            // negative, and that raises an IOException.
            return isMagic(tailer);
        } finally {
            if (raf != null)
                raf.close();
        }
    }

    @Override
    public String toString() {
        // The four location fields are joined by fixed separator strings; a null field is appended
        // as "null".
        StringBuilder sb = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 74));
        sb.append(eocd).append(HexDecryptUtils.decrypt(new byte[]{}, 218)).append(centralDir).append(HexDecryptUtils.decrypt(new byte[]{}, 91));
        sb.append(prefix).append(Base64DecryptUtils.decrypt(new byte[]{}, 237)).append(suffix);
        return sb.toString();
    }

}
