/*
 * Keeps the SDK's file cache under a size limit from settings. cleanCache totals the config,
 * plugin and data directories. If they reach the limit (default 500 MB), deleteOldFiles removes
 * files older than the maximum age (default 72 hours), oldest first, until the excess has been
 * freed. deleteFilesUpTo does the recursive work and returns the bytes it actually freed, so
 * callers can track how much budget is left.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.AdServiceHolder;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FileCacheCleaner {
	public static final String LOG_TAG = HexDecryptUtils.decrypt(new byte[]{}, 212);

	/**
	 * Returns the bytes freed. The budget is soft: a file is deleted whole even if it is larger
	 * than what remains, so the result can exceed restSize.
	 */
	public long deleteFilesUpTo(File path, long restSize, final FileFilter filefilter, Comparator<File> comparator) {
		if (null == path || !path.exists()) {
			return 0;
		}

		long deletedSize = 0;
		if (path.isDirectory()) {
			// A directory that is already empty is removed without checking its age.
			if (path.listFiles().length == 0) {
				Logger2.log(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 72) + path.getAbsolutePath());
				path.delete();
			} else {
				// The filter also applies to subdirectories, so a subdirectory whose own
				// lastModified is recent is skipped with all of its contents.
				File[] filelist = path.listFiles(filefilter);
				if (null == filelist) {
					return deletedSize;
				}

				// Sorting with the comparator from getModifiedComparator puts the oldest entries
				// first, so they are deleted first.
				Arrays.sort(filelist, comparator);
				for (File file : filelist) {
					if (deletedSize < restSize) {
						// Each child gets only what is left of the budget. Example: restSize 100
						// MB with 70 MB already freed gives the next child 30 MB.
						long deleted = restSize - deletedSize;
						deletedSize += deleteFilesUpTo(file, deleted, filefilter, comparator);
					}
				}
				// The directory is listed again because the deletions above may have emptied it.
				if (path.listFiles().length == 0) {
					Logger2.log(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 147) + path.getAbsolutePath());
					path.delete();
				}
			}
		} else if (path.isFile()) {
			try {
				// The length is read before deleting, because a deleted file reports 0. It is
				// counted only if delete succeeds.
				long size = path.length();
				if (path.delete()) {
					deletedSize += size;
					Logger2.log(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 39) + path.getAbsolutePath());
				}
			} catch (Exception e) {
				Logger2.log(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 71) + path.getAbsolutePath(), e);
			}
		}

		return deletedSize;
	}

	public long calculateSize(List<File> dirs) {
		long size = 0;
		if (dirs == null || dirs.isEmpty()) {
			return size;
		}
		for (File dir : dirs) {
			// The size of each directory comes from FileCacheUtil.getDirSize.
			size += FileCacheUtil.getDirSize(dir);
		}
		return size;
	}

	public void deleteOldFiles(List<File> dirs, long sizeToClean) {
		if (dirs == null || dirs.isEmpty() || sizeToClean <= 0) {
			return;
		}
		Logger2.log(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 15) + FileSizeFormatter.formatMegaBytes(sizeToClean));
		final long expireTime = getExpireTime();
		final int cacheAgeHours = getMaxAgeHours();
		Comparator<File> comparator = getModifiedComparator();
		final String tag = getLogTag();
		// Only entries last modified before expireTime pass the filter; newer entries are logged
		// and kept.
		FileFilter fileFilterByLastModifyTime = new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				if (pathname.lastModified() < expireTime) {
					return true;
				} else {
					Logger2.log(tag, Base64DecryptUtils.decrypt(new byte[]{}, 116) + cacheAgeHours + HexDecryptUtils.decrypt(new byte[]{}, 255) + pathname.getAbsolutePath());
					return false;
				}
			}
		};
		long deleted = 0;
		for (File dir : dirs) {
			if (deleted < sizeToClean) {
				// Each directory gets the full sizeToClean as its budget. The loop only skips
				// later directories once the running total reaches it.
				deleted += deleteFilesUpTo(dir, sizeToClean, fileFilterByLastModifyTime, comparator);
			}
		}
		Logger2.log(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 250), new Object[]{FileSizeFormatter.formatMegaBytes(deleted)});
	}

	/**
	 * Returns true when cleaning is needed, that is when the cache is at or over the limit. A
	 * non-positive limit is logged and disables cleaning.
	 */
	public boolean isEnoughSpace(long cacheSize, long maxCacheSize) {
		if (maxCacheSize <= 0) {
			Logger2.log(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 69), new Object[]{maxCacheSize});
			return false;
		}
		return cacheSize >= maxCacheSize;
	}

	public List<File> getCacheDirs() {
		List<File> cacheDirs = new ArrayList<File>();
		cacheDirs.add(FileCacheUtil.getConfigDir());
		cacheDirs.add(FileCacheUtil.getPluginDir());
		cacheDirs.add(FileCacheUtil.getDataSubDir());
		return cacheDirs;
	}

	public long getTotalCacheSize() {
		return calculateSize(getCacheDirs());
	}

	public int getMaxAgeHours() {
		String configKey = HexDecryptUtils.decrypt(new byte[]{}, 93);
		return AdServiceHolder.getInstance().getSettingsManager().getInteger(configKey, 72);
	}

	public Comparator<File> getModifiedComparator() {
		return new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				// Returning only the sign avoids the truncation that a direct (int) cast of the
				// long difference could cause.
				long diff = f1.lastModified() - f2.lastModified();
				if (diff < 0) {
					return -1;
				}
				if (diff == 0) {
					return 0;
				}
				return 1;
			}
		};
	}

	public long getExpireTime() {
		// The 60L makes the arithmetic long. Example: 72 hours is 259,200,000 ms before now.
		return System.currentTimeMillis() - getMaxAgeHours() * 60L * 60 * 1000;
	}

	public long getMaxCacheBytes() {
		String configKey = HexDecryptUtils.decrypt(new byte[]{}, 75);
		int cacheSize = AdServiceHolder.getInstance().getSettingsManager().getInteger(configKey, 500);
		// The 1L keeps the multiplication in long; in int, any value above 2047 MB would overflow.
		// The default of 500 gives 524,288,000 bytes.
		return cacheSize * 1L * 1024 * 1024;
	}

	public static String getLogTag() {
		return LOG_TAG;
	}

	public void cleanCache() {
		String message = HexDecryptUtils.decrypt(new byte[]{}, 138);
		Logger2.log(LOG_TAG, message);
		// Any exception during cleaning is logged here and not passed to the caller.
		try {
			List<File> dirs = getCacheDirs();
			long currentSize = calculateSize(dirs);
			long maxSize = getMaxCacheBytes();
			if (isEnoughSpace(currentSize, maxSize)) {
				// Example: 600 MB in use with a 500 MB limit asks deleteOldFiles to free 100 MB.
				deleteOldFiles(dirs, currentSize - maxSize);
				return;
			}
			String format = HexDecryptUtils.decrypt(new byte[]{}, 248);
			Logger2.log(LOG_TAG, format, new Object[]{FileSizeFormatter.formatMegaBytes(currentSize), FileSizeFormatter.formatMegaBytes(maxSize)});
		} catch (Exception e) {
			Logger2.log(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 63), e);
		}

	}
}
