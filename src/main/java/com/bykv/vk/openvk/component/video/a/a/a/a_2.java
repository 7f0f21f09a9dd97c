/*
 * Keeps four cache directories under one base directory and trims them by age. The base is set
 * once with a(String), and each directory getter builds base + separator + one name field on first
 * use, creates it on disk and caches the path. e() pairs each directory's listing with a limit
 * from static a_2 methods. On API 23 and above, any directory holding at least its limit of files
 * is cut down to its newest limit − 2 files, and files still referenced by tasks in two static
 * maps are spared. b(d_2) and a(d_2) answer per-model questions from the model's a() and l()
 * values.
 */
package com.bykv.vk.openvk.component.video.a.a.a;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bykv.vk.openvk.component.video.api.c.d_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class a_2 implements com.bykv.vk.openvk.component.video.api.a.b {
    /**
     * The four name fields are read only when the matching getter first builds its path, so
     * changing them afterwards has no effect on an already cached path.
     */
    public String a = Base64DecryptUtils.decrypt(new byte[]{}, 63);
    public String b = Base64DecryptUtils.decrypt(new byte[]{}, 50);
    public String c = Base64DecryptUtils.decrypt(new byte[]{}, 15);
    public String d = HexDecryptUtils.decrypt(new byte[]{}, 130);
    /**
     * e is the base directory given to a(String); f, g, h and i cache the paths of a(), b(), c()
     * and d() and stay null until each getter first runs.
     */
    public String e = null;
    public String f = null;
    public String g = null;
    public String h = null;
    public String i = null;

    @Override
    public void a(String dir) {
        // Paths already cached in f–i keep the old base, so this must be called before any
        // directory getter.
        this.e = dir;
    }

    @Override
    public String a() {
        // The path is built and the directory created only once; later calls return the cached
        // string without checking the disk again.
        if (this.f == null) {
            this.f = new StringBuilder().append(this.e).append(File.separator).append(this.a).toString();
            File dir = new File(this.f);
            if (!dir.exists()) {
                // The mkdirs result is not checked, so the path is returned whether or not
                // creation succeeded.
                dir.mkdirs();
            }
        }
        return this.f;
    }

    /**
     * Each entry pairs a directory listing with its file limit, in the order a(), c(), b(), d();
     * listFiles gives null for an unreadable directory, which e() skips.
     */
    private List<com.bykv.vk.openvk.component.video.api.a.a_2> f() {
        List<com.bykv.vk.openvk.component.video.api.a.a_2> entries = new ArrayList<com.bykv.vk.openvk.component.video.api.a.a_2>();
        entries.add(new com.bykv.vk.openvk.component.video.api.a.a_2(new File(a()).listFiles(),
                com.bykv.vk.openvk.component.video.a.a_2.c()));
        entries.add(new com.bykv.vk.openvk.component.video.api.a.a_2(new File(c()).listFiles(),
                com.bykv.vk.openvk.component.video.a.a_2.b()));
        entries.add(new com.bykv.vk.openvk.component.video.api.a.a_2(new File(b()).listFiles(),
                com.bykv.vk.openvk.component.video.a.a_2.d()));
        entries.add(new com.bykv.vk.openvk.component.video.api.a.a_2(new File(d()).listFiles(),
                com.bykv.vk.openvk.component.video.a.a_2.e()));
        return entries;
    }

    /**
     * Collects the absolute primary and temporary file paths of every model held in the two static
     * maps; null entries and entries without a model are skipped.
     */
    private Set<String> g() {
        Set<String> paths = new HashSet<String>();
        for (com.bykv.vk.openvk.component.video.a.a.a_2 task : com.bykv.vk.openvk.component.video.a.a.a_2.a.values()) {
            if (task == null || task.a() == null) {
                continue;
            }
            d_2 model = task.a();
            // Both paths come from the model's a() value as directory and l() value as name.
            File primaryFile = com.bykv.vk.openvk.component.video.a.e.c_2.b(model.a(), model.l());
            paths.add(primaryFile.getAbsolutePath());
            File tempFile = com.bykv.vk.openvk.component.video.a.e.c_2.c(model.a(), model.l());
            paths.add(tempFile.getAbsolutePath());
        }
        for (com.bykv.vk.openvk.component.video.a.a.b.b preload : com.bykv.vk.openvk.component.video.a.a.b.c_2.a.values()) {
            if (preload == null || preload.a() == null) {
                continue;
            }
            d_2 model = preload.a();
            File primaryFile = com.bykv.vk.openvk.component.video.a.e.c_2.b(model.a(), model.l());
            paths.add(primaryFile.getAbsolutePath());
            File tempFile = com.bykv.vk.openvk.component.video.a.e.c_2.c(model.a(), model.l());
            paths.add(tempFile.getAbsolutePath());
        }
        return paths;
    }

    @Override
    public String b() {
        if (this.g == null) {
            this.g = new StringBuilder().append(this.e).append(File.separator).append(this.b).toString();
            File dir = new File(this.g);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return this.g;
    }

    @Override
    public String c() {
        if (this.h == null) {
            this.h = new StringBuilder().append(this.e).append(File.separator).append(this.c).toString();
            File dir = new File(this.h);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return this.h;
    }

    @Override
    public String d() {
        if (this.i == null) {
            this.i = new StringBuilder().append(this.e).append(File.separator).append(this.d).toString();
            File dir = new File(this.i);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return this.i;
    }

    @Override
    public synchronized void e() {
        com.bykv.vk.openvk.component.video.api.f.c_2.b(Base64DecryptUtils.decrypt(new byte[]{}, 189));
        com.bykv.vk.openvk.component.video.api.f.c_2.b(this.e);
        List<com.bykv.vk.openvk.component.video.api.a.a_2> entries = f();
        // Below API 23 nothing is deleted; only the logging above runs.
        if (Build.VERSION.SDK_INT >= 23) {
            Set<String> knownPaths = null;
            for (com.bykv.vk.openvk.component.video.api.a.a_2 entry : entries) {
                File[] files = entry.a();
                // Trimming starts once the count reaches the limit, not only when it exceeds it:
                // with a limit of 10 and 10 files, the directory is cut to 8.
                if (files != null && files.length >= entry.b()) {
                    if (knownPaths == null) {
                        // The in-use set is built at most once per call, and only if some
                        // directory needs trimming.
                        knownPaths = g();
                    }
                    // The limit minus two is clamped at zero: a limit of 1 gives 0, so every file
                    // not in use may be deleted.
                    int keepCount = entry.b() - 2 < 0 ? 0 : entry.b() - 2;
                    a(entry.a(), keepCount, knownPaths);
                }
            }
        }
    }

    @Override
    public long b(d_2 model) {
        // An empty directory or name returns 0 without calling c_2.
        if (TextUtils.isEmpty(model.a()) || TextUtils.isEmpty(model.l())) {
            return 0L;
        }
        return com.bykv.vk.openvk.component.video.a.e.c_2.a(model.a(), model.l());
    }

    @Override
    public boolean a(d_2 model) {
        if (TextUtils.isEmpty(model.a()) || TextUtils.isEmpty(model.l())) {
            return false;
        }
        // Only checks that the file exists; its contents are not examined.
        File file = new File(model.a(), model.l());
        return file.exists();
    }

    /**
     * Keeps the first keepCount files after sorting newest first and deletes the rest unless their
     * absolute path is in knownPaths. A negative keepCount or a null knownPaths deletes nothing.
     */
    public static void a(File[] files, int keepCount, Set<String> knownPaths) {
        if (keepCount < 0) {
            return;
        }
        try {
            if (files != null) {
                if (files.length > keepCount) {
                    // Newest first; files past keepCount are deleted unless still in use.
                    List<File> sortedList = Arrays.asList(files);
                    Collections.sort(sortedList, new Comparator<File>() {
                        public int a(final File lhs, final File rhs) {
                            // Computing rhs minus lhs puts newer files first: lhs at 100 and rhs
                            // at 200 give 100, so the method returns 1 and lhs sorts after rhs.
                            long diff = (rhs.lastModified()) - lhs.lastModified();
                            if (diff == 0) {
                                return 0;
                            }
                            return diff < 0 ? -1 : 1;
                        }

                        @Override
                        public int compare(final File o, final File o2) {
                            return a(o, o2);
                        }
                    });
                    // Indices 0 to keepCount−1 are the newest files and are never touched.
                    int i = keepCount;
                    while (i < sortedList.size()) {
                        File candidate = sortedList.get(i);
                        if (knownPaths != null && !knownPaths.contains(candidate.getAbsolutePath())) {
                            // The delete result is ignored, so a file that cannot be removed is
                            // silently left in place.
                            sortedList.get(i).delete();
                        }
                        i++;
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure, including in sorting or deleting, is printed and ends trimming for this
            // directory only.
            t.printStackTrace();
        }
    }
}
