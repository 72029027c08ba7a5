/*
 * Captures the external storage directory and a StatFs for its path when an instance is created,
 * then exposes block size, total block count and available block count. Block size times a count
 * gives the size in bytes.
 */
package com.miritor.nutriliteau.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class GetSdState {
	File sdcardDir = Environment.getExternalStorageDirectory();// 获取SDCard的目录路径功能
	StatFs statFs = new StatFs(sdcardDir.getPath());
	public File getSdcardDir() {
		return sdcardDir;
	}
	public StatFs getStatFs() {
		return statFs;
	}
	@SuppressWarnings("deprecation")
	public long getBlockSize() {
		return statFs.getBlockSize();// 块大小
	}
	
	@SuppressWarnings("deprecation")
	public long getTotalBlocks() {
		return statFs.getBlockCount();// 块总数
	}

	@SuppressWarnings("deprecation")
	public long getAvailableBlocks() {
		return statFs.getAvailableBlocks();// 可用块数
	}

}
