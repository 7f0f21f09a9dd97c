/*
 * Computes a digest of an APK file as though one entry had been taken out of its APK Signing
 * Block. computeDigest finds the ZIP end record and checks it. It then reads the signing block
 * that sits just before the central directory and uses parsePairs to split it into an ordered
 * ID-to-value map. After dropping the entry, buildPairBlock re-encodes the block. The file is then
 * streamed through a MessageDigest with the rebuilt block put in place of the original. The
 * central-directory offset stored in the end record is also swapped for one adjusted by the change
 * in block size. readBuffer loads little-endian regions of the file for these steps.
 */
package com.xiaomi.gamecenter.channel.signing;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.signing.apk.ApkSignatureException;
import com.xiaomi.gamecenter.channel.signing.apk.ByteBufferUtils;
import com.xiaomi.gamecenter.channel.signing.apk.EocdLocator;
import com.xiaomi.gamecenter.channel.signing.apk.ZipUtils;
import com.xiaomi.gamecenter.channel.signing.util.BytesEncoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApkSignatureDigest {

    /**
     * File offset of the end-of-central-directory record whose bytes are held in eocdBuffer.
     */
    private final long eocdOffset;

    private final ByteBuffer eocdBuffer;


    /**
     * File offset and byte length of the signing block held in sigBuffer.
     */
    private final long sigOffset;

    private final long sigLength;

    private final ByteBuffer sigBuffer;


    /**
     * Stores the given buffer references and offsets exactly as passed, with no checks or copying.
     */
    public ApkSignatureDigest(ByteBuffer sigBuffer, long sigOffset, long sigLength, long eocdOffset,
                        ByteBuffer eocdBuffer) {
        this.sigBuffer = sigBuffer;
        this.sigOffset = sigOffset;
        this.sigLength = sigLength;
        this.eocdOffset = eocdOffset;
        this.eocdBuffer = eocdBuffer;
    }

    /**
     * 计算APK文件摘要：摘要时签名块中去掉 ID 为 1296648281 的条目，EOCD 中的中央目录偏移按新签名块大小修正
     *
     * @param dexFileName    APK文件路径
     * @param digestAlgorithm 摘要算法名称
     * @return 编码后的摘要字符串；文件不存在或签名块中没有该条目时返回 null
     * @throws ApkSignatureException 签名块格式错误时抛出
     * @throws IOException I/O异常
     * @throws NoSuchAlgorithmException 摘要算法不支持
     */
    public static String computeDigest(String dexFileName, String digestAlgorithm) throws ApkSignatureException,
            IOException, NoSuchAlgorithmException {
        File dexFile = new File(dexFileName);
        // A missing path gives null rather than an exception, so callers must handle a null
        // digest.
        if (!dexFile.exists()) return null;
        // This handle is used only to locate and read the ZIP structures; the finally block closes
        // it on every path.
        RandomAccessFile dexFileRandom = new RandomAccessFile(dexFile, HexDecryptUtils.decrypt(new byte[]{}, 195));
        try {
            Pair eocdAndOffsetInFile = EocdLocator.findEocd(dexFileRandom);
            ByteBuffer eocd = (ByteBuffer) eocdAndOffsetInFile.getFirst();
            long eocdOffset = (Long) eocdAndOffsetInFile.getSecond();
            // Archives with a Zip64 end-record locator are rejected, because the offsets below are
            // read from the plain end record.
            if (ZipUtils.isZip64EocdLocatorPresent(dexFileRandom, eocdOffset)) {
                throw new ApkSignatureException(
                        Base64DecryptUtils.decrypt(new byte[]{}, 73));
            }
            // The central directory must start no later than the end record and end exactly where
            // it begins. For example, start 1000 and size 200 pass with the end record at 1200 but
            // fail at 1204.
            long cdStartOffset = ZipUtils.getCentralDirOffset(eocd);
            if (cdStartOffset > eocdOffset) {
                throw new ApkSignatureException(
                        new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 93)).append(cdStartOffset)
                                .append(HexDecryptUtils.decrypt(new byte[]{}, 197)).append(eocdOffset).toString());
            }
            long sizeOfCentralDirectory = ZipUtils.getCentralDirSize(eocd);
            if (sizeOfCentralDirectory + cdStartOffset != eocdOffset) {
                throw new ApkSignatureException(
                        Base64DecryptUtils.decrypt(new byte[]{}, 244));
            }
            // 32 is the smallest possible signing block: an 8-byte leading size, no entries, then
            // the 24-byte footer.
            if (cdStartOffset < 32) {
                throw new ApkSignatureException(
                        new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 194)).append(cdStartOffset).toString());
            }
            // Find the APK Signing Block. The block immediately precedes the Central Directory.
            ByteBuffer footer = ByteBuffer.allocate(24);
            footer.order(ByteOrder.LITTLE_ENDIAN);
            dexFileRandom.seek(cdStartOffset - footer.capacity());
            // Footer layout: bytes 0-7 hold the block size, and bytes 8-23 hold the two
            // little-endian magic longs checked next.
            dexFileRandom.readFully(footer.array(), footer.arrayOffset(), footer.capacity());
            if ((footer.getLong(8) != 2334950737559900225L)
                    || (footer.getLong(16) != 3617552046287187010L)) {
                throw new ApkSignatureException(
                        HexDecryptUtils.decrypt(new byte[]{}, 24));
            }
            long apkSigBlockSizeInFooter = footer.getLong(0);
            // The size field does not count its own leading 8 bytes. It must cover at least the
            // footer, and adding 8 must still fit in an int.
            if ((apkSigBlockSizeInFooter < footer.capacity()) || (apkSigBlockSizeInFooter > Integer.MAX_VALUE - 8)) {
                throw new ApkSignatureException(
                        new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 245))
                                .append(apkSigBlockSizeInFooter).toString());
            }
            // Example: a size field of 4096 gives totalSize 4104, so the block starts 4104 bytes
            // before the central directory.
            int totalSize = (int) (apkSigBlockSizeInFooter + 8);
            long apkSigBlockOffset = cdStartOffset - totalSize;
            if (apkSigBlockOffset < 0) {
                throw new ApkSignatureException(
                        new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 50)).append(apkSigBlockOffset).toString());
            }
            ByteBuffer apkSigBlock = ByteBuffer.allocate(totalSize);
            apkSigBlock.order(ByteOrder.LITTLE_ENDIAN);
            dexFileRandom.seek(apkSigBlockOffset);
            dexFileRandom.readFully(apkSigBlock.array(), apkSigBlock.arrayOffset(), apkSigBlock.capacity());
            // The leading copy of the size must equal the footer copy, or the block is treated as
            // malformed.
            long apkSigBlockSizeInHeader = apkSigBlock.getLong(0);
            if (apkSigBlockSizeInHeader != apkSigBlockSizeInFooter) {
                throw new ApkSignatureException(
                        new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 161))
                                .append(apkSigBlockSizeInHeader)
                                .append(Base64DecryptUtils.decrypt(new byte[]{}, 212)).append(apkSigBlockSizeInFooter)
                                .toString());
            }
            // The four segments are contents [0, block offset), the signing block, the central
            // directory [cdStart, eocd) and the end record, each paired with its file offset.
            Pair apkSigningBlockAndOffsetInFile = Pair.of(apkSigBlock, Long.valueOf(apkSigBlockOffset));
            Pair centralDirAndOffsetInFile = Pair.of(
                    readBuffer(dexFileRandom, cdStartOffset, (int) (eocdOffset - cdStartOffset)), Long.valueOf(cdStartOffset));
            // The entire area before the signing block is read into memory; its length is the
            // signing block's offset.
            Pair contentsAndOffsetInFile = Pair.of(
                    readBuffer(dexFileRandom, 0L, (int) ((Long) apkSigningBlockAndOffsetInFile.getSecond()).longValue()),
                    Long.valueOf(0L));
            ApkSegments signerBlock = new ApkSegments();
            signerBlock.contents = contentsAndOffsetInFile;
            signerBlock.signingBlock = apkSigningBlockAndOffsetInFile;
            signerBlock.centralDir = centralDirAndOffsetInFile;
            signerBlock.eocd = eocdAndOffsetInFile;

            // Find the APK Signature Scheme Block inside the APK Signing Block.
            Map<Integer, ByteBuffer> apkSigSchemeBlocks = parsePairs((ByteBuffer) apkSigningBlockAndOffsetInFile.getFirst());
            // ID -262969152 must be present or the block is rejected. If ID 1296648281 is absent,
            // the method returns null instead of a digest.
            if (!apkSigSchemeBlocks.containsKey(-262969152)) {
                throw new ApkSignatureException(HexDecryptUtils.decrypt(new byte[]{}, 172));
            }
            if (!apkSigSchemeBlocks.containsKey(1296648281)) {
                return null;
            }
            apkSigSchemeBlocks.remove(Integer.valueOf(1296648281));

            // 去掉该条目后重建签名块
            ByteBuffer apkSigSchemeBlocksBufferClone = buildPairBlock(apkSigSchemeBlocks);
            byte[] apkSigSchemeBlocksBytes = apkSigSchemeBlocksBufferClone.array();

            int apkContentsSize = ((ByteBuffer) signerBlock.contents.getFirst()).remaining();
            long apkSigningBlockSize = ((ByteBuffer) signerBlock.signingBlock.getFirst()).remaining();
            // Equal to the contents size plus the original block size, so seeking here moves
            // directly past the original block.
            long actualCentralDirOffset = (Long) signerBlock.centralDir.getSecond();
            // EOCD 中中央目录偏移字段的位置
            int cdOffsetFieldPos = (int) ((Long) signerBlock.eocd.getSecond()).longValue() + 16;

            // A second handle used only for streaming; it is closed after the loop.
            RandomAccessFile apkFile = new RandomAccessFile(dexFileName,
                    Base64DecryptUtils.decrypt(new byte[]{}, 179));
            byte[] chunk = new byte[8192];
            long fileLength = apkFile.length();
            MessageDigest messageDigest = MessageDigest.getInstance(digestAlgorithm);
            // position is the offset in the original file of the next byte to hash. The flags move
            // the loop through four phases: contents, substituted block, bytes up to the offset
            // field, then the rest.
            int position = 0;
            boolean contentsDone = false;
            boolean signingBlockHashed = false;
            boolean cdOffsetFieldHashed = false;
            boolean cdOffsetFieldReached = false;
            while (true) {
                long currentPosition = position;
                if (currentPosition >= fileLength) {
                    break;
                }
                // 内容读完后，用重建的签名块代替原签名块，然后跳到中央目录
                if (contentsDone && !signingBlockHashed) {
                    messageDigest.update(apkSigSchemeBlocksBytes);
                    apkFile.seek(actualCentralDirOffset);
                    // The logical position skips the original block length, keeping it in step
                    // with the seek above.
                    position = (int) (currentPosition + apkSigningBlockSize);
                    signingBlockHashed = true;
                }
                // 到达中央目录偏移字段时，改用按新签名块大小修正后的偏移（小端）
                if (cdOffsetFieldReached && !cdOffsetFieldHashed) {
                    // New offset = old offset - (old block size - rebuilt size). For example,
                    // 10000 - (4104 - 3000) = 8896.
                    int correctedCdOffset = (int) ((Long) signerBlock.centralDir.getSecond()
                            - (apkSigningBlockSize - apkSigSchemeBlocksBufferClone.remaining()));
                    // The value is written as four little-endian bytes, matching how ZIP stores
                    // the field.
                    messageDigest.update(new byte[]{(byte) correctedCdOffset, (byte) (correctedCdOffset >> 8),
                            (byte) (correctedCdOffset >> 16), (byte) (correctedCdOffset >>> 24)});
                    // The original 4 offset bytes are skipped so they never reach the digest.
                    apkFile.skipBytes(4);
                    position += 4;
                    cdOffsetFieldHashed = true;
                }
                int readLength;
                // Reads are clamped so the first phase ends exactly at the contents boundary. With
                // 20000 content bytes the reads are 8192, 8192, then 3616, after which
                // contentsDone is set.
                if (!contentsDone && position + 8192 > apkContentsSize) {
                    readLength = apkContentsSize - position;
                    contentsDone = true;
                } else if (!cdOffsetFieldReached && position + 8192 > cdOffsetFieldPos) {
                    readLength = cdOffsetFieldPos - position;
                    cdOffsetFieldReached = true;
                } else {
                    // Otherwise up to one 8192-byte chunk is read, limited to what is left of the
                    // file.
                    long left = fileLength - position;
                    if (left > 8192L) {
                        left = 8192L;
                    }
                    readLength = (int) left;
                }
                int read = apkFile.read(chunk, 0, readLength);
                // Reaching end of file also ends the loop, even if a phase has not yet run.
                if (read == -1) {
                    break;
                }
                position += read;
                messageDigest.update(chunk, 0, read);
            }
            apkFile.close();
            return BytesEncoder.encode(messageDigest.digest());
        } finally {
            dexFileRandom.close();
        }
    }

    private static ByteBuffer readBuffer(RandomAccessFile raf,
                                         long offset, int capacity) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(capacity);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        raf.seek(offset);
        raf.readFully(buf.array(), buf.arrayOffset(), buf.capacity());
        return buf;
    }

    /**
     * Return the API Signing Block bytes: a uint64 length, the pairs, the uint64 length again, followed
     * by the MAGIC field of the block.
     *
     * APK Signing Block  ：
     * size of block (uint64)
     * { uint64:size uint32:ID value }*
     * size of block (uint64)
     * magic （ 128位 Little Endian ） 2334950737559900225L + 3617552046287187010L
     *
     * @param pairs k为id v为内容
     */
    private static ByteBuffer buildPairBlock(Map<Integer, ByteBuffer> pairs) {
        // An empty or null map cannot form a block and raises a RuntimeException.
        if (pairs == null || pairs.isEmpty()) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 99));
        }
        // length counts everything after the leading size field: 12 header bytes plus the value
        // for each entry, then the trailing size and magic. One 100-byte value gives 24 + 112 =
        // 136, so the buffer holds 144 bytes.
        long length = 8 + 16; // 末尾的长度字段与magic
        for (Map.Entry<Integer, ByteBuffer> p : pairs.entrySet()) {
            length += 8 + 4 + p.getValue().remaining();
        }
        ByteBuffer result = ByteBuffer.allocate((int) (8 + length));
        result.order(ByteOrder.LITTLE_ENDIAN);
        result.putLong(length);

        for (Map.Entry<Integer, ByteBuffer> p : pairs.entrySet()) {
            ByteBuffer pair = p.getValue();
            // Each entry's length covers the 4-byte ID plus the value, which is the rule
            // parsePairs checks with len >= 4.
            result.putLong(4 + pair.remaining());
            result.putInt(p.getKey());
            // Copies the value's remaining bytes straight from its backing array without moving
            // its position, so every value buffer must be array-backed.
            result.put(pair.array(), pair.arrayOffset() + pair.position(), pair.remaining());
        }
        result.putLong(length);
        result.putLong(2334950737559900225L);
        result.putLong(3617552046287187010L);
        // Any leftover space means the size computed above disagrees with what was written.
        if (result.remaining() > 0) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 148));
        }
        ((Buffer) result).flip();
        return result;
    }


    /**
     * Splits a full signing block into an ID-to-value map in file order. If an ID repeats, the
     * later value replaces the earlier one but keeps the first position.
     */
    private static Map<Integer, ByteBuffer> parsePairs(ByteBuffer buf) throws ApkSignatureException {
        if (buf.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 113));
        }

        // 跳过开头8字节的长度字段，去掉末尾的长度字段(8)与magic(16)
        ByteBuffer apkSigSchemePairs = ByteBufferUtils.sliceFromTo(buf, 8, buf.capacity() - 24);

        Map<Integer, ByteBuffer> pairs = new LinkedHashMap<>();
        int pairIndex = 0;
        while (apkSigSchemePairs.hasRemaining()) {
            pairIndex++;
            // Each entry needs at least 8 bytes for its length field.
            if (apkSigSchemePairs.remaining() < 8) {
                throw new ApkSignatureException(
                        new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 190)).append(pairIndex).toString());
            }
            long len = apkSigSchemePairs.getLong();
            if (len < 4 || len > Integer.MAX_VALUE) {
                throw new ApkSignatureException(
                        new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 236)).append(pairIndex)
                                .append(HexDecryptUtils.decrypt(new byte[]{}, 75)).append(len).toString());
            }
            // The next entry's position is fixed before the ID is read, so the cursor advances
            // exactly len bytes whatever readSlice does to it.
            int nextEntryPos = apkSigSchemePairs.position() + (int) len;
            // An entry may not run past the end of the entry region.
            if (len > apkSigSchemePairs.remaining()) {
                throw new ApkSignatureException(
                        new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 27)).append(pairIndex)
                                .append(Base64DecryptUtils.decrypt(new byte[]{}, 151)).append((int) len)
                                .append(Base64DecryptUtils.decrypt(new byte[]{}, 172)).append(apkSigSchemePairs.remaining())
                                .toString());
            }
            Integer id = apkSigSchemePairs.getInt();
            pairs.put(id, ByteBufferUtils.readSlice(apkSigSchemePairs, (int) len - 4));
            ((Buffer) apkSigSchemePairs).position(nextEntryPos);
        }
        // A block with no entries at all is rejected as malformed.
        if (pairs.isEmpty()) {
            throw new ApkSignatureException(
                    new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 160)).append(pairIndex).toString());
        }
        return pairs;
    }



}
