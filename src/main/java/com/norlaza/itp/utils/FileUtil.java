/*
 * Small file helpers for update downloads that build each path by concatenating a directory and a
 * name, so the directory must end with a separator. renameFile replaces any existing target before
 * renaming.
 */
package com.norlaza.itp.utils;

import java.io.File;

/**
 * 文件工具（版本更新下载用）：dir 以 "/" 结尾
 */
public class FileUtil {

	public static boolean fileIsExists(String dir, String fileName) {
		return new File(dir + fileName).exists();
	}

	public static boolean deleteFile(String path) {
		File file = new File(path);
		return file.isFile() && file.delete();
	}

	public static boolean renameFile(String dir, String oldName, String newName) {
		File oldFile = new File(dir + oldName);
		File newFile = new File(dir + newName);
		if (!oldFile.exists()) {
			return false;
		}
		if (newFile.exists()) {
			newFile.delete();
		}
		return oldFile.renameTo(newFile);
	}
}
