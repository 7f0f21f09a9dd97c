/*
 * Keeps cached values as files in one directory, indexed by key. An append-only journal records
 * each edit's start (DIRTY), its commit (CLEAN with lengths), removals and reads. open replays the
 * journal, drops interrupted edits and entries whose files are gone, writes a compacted journal
 * and trims to maxSize. get starts an edit whose temporary files commit renames to the clean
 * names, and getSnapshot returns the paths of the clean files. The access-ordered map makes
 * iteration run from least to most recently used, and eviction follows that order.
 */
package app.download.cache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Disk LRU cache whose values are files: an editor hands out the path of a temporary file to write,
 * commit makes it the entry's value, a snapshot hands out the path of the committed file. A journal
 * in the directory keeps the entries and their use order across reopens; past maxSize the least
 * recently used entries are removed.
 */
public final class DiskLruCache {
    static final String JOURNAL_FILE = "journal";
    static final String JOURNAL_FILE_TMP = "journal.tmp";
    /**
     * First token of the journal; together with appVersion and valueCount it forms the header, and
     * open ignores a journal with any other header.
     */
    static final String MAGIC = "app.download.cache.Consent";
    static final String CLEAN = "CLEAN";
    static final String DIRTY = "DIRTY";
    static final String REMOVE = "REMOVE";
    static final String READ = "READ";

    private final File directory;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    /**
     * Access order (the true flag) moves a key to the end on each get or put, so iteration starts
     * at the least recently used key.
     */
    private final LinkedHashMap<String, Node> nodes = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * Sum of the committed lengths of all entries; trimToSize compares it with maxSize.
     */
    private long size;
    /**
     * Opened in append mode by rebuildJournal; get, getSnapshot, remove, commit and trimming add
     * lines to it.
     */
    private Writer journalWriter;

    /** One cached key: its committed lengths, and the editor writing it if any. */
    private final class Node {
        final String key;
        /**
         * Committed byte length per value index, taken from CLEAN lines and updated on commit.
         */
        final long[] lengths = new long[valueCount];
        /**
         * True once a commit or a CLEAN journal line has recorded the key's files; a key being
         * edited for the first time is not readable.
         */
        boolean readable;
        /**
         * The open edit, or null; each key has at most one edit at a time.
         */
        Entry editor;

        Node(String key) {
            this.key = key;
        }

        /**
         * Committed value file named key.index, so key a with index 0 is a.0.
         */
        File cleanFile(int index) {
            return new File(directory, key + "." + index);
        }

        /**
         * Temporary file of an edit, such as a.0.tmp, which commit renames to the clean name.
         */
        File dirtyFile(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }
    }

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        // The order matters: reading fills nodes and size, rebuilding writes them as a compact
        // journal and opens the writer, and trimming needs that writer for its REMOVE lines.
        cache.readJournal();
        cache.rebuildJournal();
        cache.trimToSize();
        return cache;
    }

    private void readJournal() {
        File journal = new File(directory, JOURNAL_FILE);
        if (!journal.exists()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(journal), StandardCharsets.UTF_8))) {
            String header = MAGIC + " " + appVersion + " " + valueCount;
            // On a header mismatch, for example after appVersion changes, nodes stay empty and
            // rebuildJournal then overwrites the old journal.
            if (!header.equals(reader.readLine())) {
                // another version's cache: start empty
                return;
            }
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line is a verb then a key, and CLEAN lines add one length per value, for
                // example CLEAN img 2048 when valueCount is 1.
                String[] parts = line.split(" ");
                if (parts.length < 2) {
                    continue;
                }
                String key = parts[1];
                if (REMOVE.equals(parts[0])) {
                    // REMOVE forgets the key entirely, including any open DIRTY state.
                    nodes.remove(key);
                    continue;
                }
                // get on the access-ordered map moves the key to the end, so replaying lines, READ
                // lines included, restores the use order.
                Node node = nodes.get(key);
                if (node == null) {
                    node = new Node(key);
                    nodes.put(key, node);
                }
                // A CLEAN line with the wrong number of lengths changes nothing on the node.
                if (CLEAN.equals(parts[0]) && parts.length == 2 + valueCount) {
                    node.readable = true;
                    node.editor = null;
                    for (int i = 0; i < valueCount; i++) {
                        node.lengths[i] = Long.parseLong(parts[2 + i]);
                    }
                } else if (DIRTY.equals(parts[0])) {
                    // DIRTY marks an edit in progress; a later CLEAN or REMOVE line closes it, and
                    // otherwise it is treated as interrupted below.
                    node.editor = new Entry(node);
                }
            }
        } catch (IOException | NumberFormatException e) {
            // a damaged journal keeps what was read so far
        }
        // an edit the journal never closed was interrupted: drop its files
        for (Iterator<Node> it = nodes.values().iterator(); it.hasNext(); ) {
            Node node = it.next();
            // A node that was readable before the interrupted edit loses only its temporary files
            // and keeps its last committed value; a node never committed loses all its files and
            // its entry.
            if (node.editor != null) {
                node.editor = null;
                for (int i = 0; i < valueCount; i++) {
                    node.dirtyFile(i).delete();
                    if (!node.readable) {
                        node.cleanFile(i).delete();
                    }
                }
                if (!node.readable) {
                    it.remove();
                }
            }
        }
        // Drops any entry that is missing one of its clean files, for example after files were
        // deleted outside the cache.
        for (Iterator<Node> it = nodes.values().iterator(); it.hasNext(); ) {
            Node node = it.next();
            boolean present = true;
            for (int i = 0; i < valueCount; i++) {
                present &= node.cleanFile(i).exists();
            }
            if (!present) {
                it.remove();
            }
        }
        // size is rebuilt from the lengths in the journal, not from the current sizes of the
        // files.
        for (Node node : nodes.values()) {
            for (long length : node.lengths) {
                size += length;
            }
        }
    }

    private void rebuildJournal() throws IOException {
        // Closes any earlier writer before the journal file is replaced.
        if (journalWriter != null) {
            journalWriter.close();
        }
        File tmp = new File(directory, JOURNAL_FILE_TMP);
        try (Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8))) {
            writer.write(MAGIC + " " + appVersion + " " + valueCount + "\n");
            for (Node node : nodes.values()) {
                // Open edits are written as DIRTY, so a crash before they finish is seen as
                // interrupted at the next open.
                writer.write(node.editor != null ? DIRTY + " " + node.key + "\n" : cleanLine(node));
            }
        }
        File journal = new File(directory, JOURNAL_FILE);
        // Writing to a temporary file and then renaming it keeps the old journal whole if writing
        // stops midway.
        if (!tmp.renameTo(journal)) {
            throw new IOException("cannot write " + journal);
        }
        // Append mode (true) keeps the rebuilt lines and adds later lines after them.
        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journal, true), StandardCharsets.UTF_8));
    }

    /**
     * Key img with lengths 10 and 20 gives "CLEAN img 10 20" followed by a newline.
     */
    private String cleanLine(Node node) {
        StringBuilder line = new StringBuilder(CLEAN).append(' ').append(node.key);
        for (long length : node.lengths) {
            line.append(' ').append(length);
        }
        return line.append('\n').toString();
    }

    /** Opens an editor for key, or null while another edit of key is open. */
    public synchronized Entry get(String key) throws IOException {
        checkKey(key);
        Node node = nodes.get(key);
        if (node == null) {
            node = new Node(key);
            nodes.put(key, node);
        } else if (node.editor != null) {
            return null;
        }
        node.editor = new Entry(node);
        // The DIRTY line is flushed at once, so the start of the edit is on disk before any
        // temporary file is written.
        journalWriter.write(DIRTY + " " + key + "\n");
        journalWriter.flush();
        return node.editor;
    }

    /** The committed value of key, or null if there is none. */
    public synchronized Snapshot getSnapshot(String key) throws IOException {
        checkKey(key);
        Node node = nodes.get(key);
        // A key that is only being edited for the first time has no committed value yet.
        if (node == null || !node.readable) {
            return null;
        }
        String[] paths = new String[valueCount];
        for (int i = 0; i < valueCount; i++) {
            File file = node.cleanFile(i);
            // A clean file removed outside the cache makes the snapshot unavailable, but the node
            // itself stays.
            if (!file.exists()) {
                return null;
            }
            paths[i] = file.getAbsolutePath();
        }
        // The READ line is not flushed here; it reaches disk with a later flush, get, commit or
        // close.
        journalWriter.write(READ + " " + key + "\n");
        return new Snapshot(paths);
    }

    /** Removes the committed value of key; false if it has none or is being edited. */
    public synchronized boolean remove(String key) throws IOException {
        checkKey(key);
        Node node = nodes.get(key);
        if (node == null || node.editor != null) {
            return false;
        }
        // Subtracts the lengths recorded for the key, not the sizes of the files.
        for (int i = 0; i < valueCount; i++) {
            node.cleanFile(i).delete();
            size -= node.lengths[i];
        }
        nodes.remove(key);
        journalWriter.write(REMOVE + " " + key + "\n");
        return true;
    }

    public synchronized long size() {
        return size;
    }

    public synchronized void flush() throws IOException {
        // Trimming runs first so that its REMOVE lines go out in the same flush.
        trimToSize();
        journalWriter.flush();
    }

    public synchronized void close() throws IOException {
        // Iterates over a copy because aborting a never-committed edit removes its key from the
        // map during the loop.
        for (Node node : new ArrayList<>(nodes.values())) {
            if (node.editor != null) {
                node.editor.abort();
            }
        }
        trimToSize();
        // Once the writer is closed, any later journal write throws, so the cache cannot be used
        // after close.
        journalWriter.close();
    }

    private void trimToSize() throws IOException {
        Iterator<Map.Entry<String, Node>> it = nodes.entrySet().iterator();
        // Walks from the least recently used entry and stops once size is within maxSize or no
        // entries remain. With maxSize 100 and entries of 60, 30 and 40, oldest first, only the 60
        // goes and 70 remains.
        while (size > maxSize && it.hasNext()) {
            Node node = it.next().getValue();
            // Entries being edited or not yet committed are skipped, so size can stay above
            // maxSize when only such entries are left.
            if (node.editor != null || !node.readable) {
                continue;
            }
            for (int i = 0; i < valueCount; i++) {
                node.cleanFile(i).delete();
                size -= node.lengths[i];
            }
            it.remove();
            journalWriter.write(REMOVE + " " + node.key + "\n");
        }
    }

    private synchronized void complete(Entry entry, boolean commit) throws IOException {
        Node node = entry.node;
        boolean success = commit;
        // An edit that was already completed or replaced cannot complete again.
        if (node.editor != entry) {
            throw new IllegalStateException("edit already closed");
        }
        // The edit is closed before any file work, so even a failed rename leaves the key free for
        // a new edit.
        node.editor = null;
        for (int i = 0; i < valueCount && success; i++) {
            // Each index needs either a new temporary file or an earlier committed one, so an edit
            // of a readable key may rewrite only some of its values.
            success = node.dirtyFile(i).exists() || (node.readable && node.cleanFile(i).exists());
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = node.dirtyFile(i);
            // On abort or failure every temporary file is deleted, and committed files are left as
            // they were.
            if (!success) {
                dirty.delete();
            } else if (dirty.exists()) {
                File clean = node.cleanFile(i);
                clean.delete();
                if (!dirty.renameTo(clean)) {
                    throw new IOException("cannot commit " + clean);
                }
                // size moves by the difference, so a value growing from 100 to 150 bytes adds 50.
                size += clean.length() - node.lengths[i];
                node.lengths[i] = clean.length();
            }
        }
        // The journal gets CLEAN for a new value, REMOVE for a key that never had one, and CLEAN
        // with the old lengths when an update of a readable key failed.
        if (success) {
            node.readable = true;
            journalWriter.write(cleanLine(node));
        } else if (!node.readable) {
            nodes.remove(node.key);
            journalWriter.write(REMOVE + " " + node.key + "\n");
        } else {
            journalWriter.write(cleanLine(node));
        }
        journalWriter.flush();
        // This is thrown only after the journal line is written and flushed, so the caller sees
        // the failure while the files and journal already agree.
        if (commit && !success) {
            throw new IOException("no file was written for " + node.key);
        }
        // Runs after aborts as well as commits; a commit that pushes size past maxSize can evict
        // other entries, or the key just committed if it is the least recently used.
        trimToSize();
    }

    private static void checkKey(String key) {
        // Keys become file names and journal tokens: a space would split a journal line, a newline
        // would end it, and a slash would point into a subdirectory. Null and empty keys are
        // refused as well.
        if (key == null || key.isEmpty() || key.contains(" ") || key.contains("\n") || key.contains("/")) {
            throw new IllegalArgumentException("bad key: " + key);
        }
    }

    /** An edit of one key: write the files at getString(index), then commit or abort. */
    public final class Entry {
        private final Node node;

        private Entry(Node node) {
            this.node = node;
        }

        /** Path of the temporary file that receives value index. */
        public String getString(int index) {
            // Only the path is computed; the caller creates the file, and for a key never
            // committed, commit fails if any index lacks one.
            return node.dirtyFile(index).getAbsolutePath();
        }

        /** Makes the written files the key's value; throws when none was written (the edit is then dropped). */
        public void commit() throws IOException {
            complete(this, true);
        }

        /**
         * Does nothing once the edit is closed, so calling abort after commit, or twice, has no
         * effect.
         */
        public void abort() throws IOException {
            if (node.editor == this) {
                complete(this, false);
            }
        }
    }

    /** The committed files of one key. */
    public static final class Snapshot {
        private final String[] paths;

        private Snapshot(String[] paths) {
            this.paths = paths;
        }

        /**
         * The paths existed when the snapshot was taken, but a later commit can replace those
         * files and a remove or trim can delete them.
         */
        public String getString(int index) {
            return paths[index];
        }

        /**
         * The snapshot holds no open streams, so close has nothing to release.
         */
        public void close() {
        }
    }
}
