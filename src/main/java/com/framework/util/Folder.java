/*
 * Takes a snapshot of one directory's immediate files and subfolders when constructed, and on
 * first request builds a Folder for every folder below it, recursively.
 */
package com.framework.util;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 文件夹内容：直属文件、直属子文件夹及所有下级文件夹
 */
public class Folder {
	private Map<String, String> filesMap = new LinkedHashMap<String, String>();
	private Map<String, String> foldersMap = new LinkedHashMap<String, String>();
	private Map<String, Folder> foldersClassMap = null;

	public Folder(String path) {
		File[] files = new File(path).listFiles();
		// listFiles gives null when the path is not a readable directory, which leaves both maps
		// empty.
		if (files == null) {
			return;
		}
		for (File file : files) {
			String filePath = new File(path, file.getName()).getPath();
			if (file.isDirectory()) {
				foldersMap.put(file.getName(), filePath);
			} else {
				filesMap.put(file.getName(), filePath);
			}
		}
	}

	/**
	 * 直属文件：文件名到路径
	 */
	public Map<String, String> getFilesMap() {
		return filesMap;
	}

	/**
	 * 直属子文件夹：文件夹名到路径
	 */
	public Map<String, String> getFoldersMap() {
		return foldersMap;
	}

	/**
	 * 所有下级文件夹：路径到Folder，上级在下级之前
	 */
	public Map<String, Folder> getFoldersClassMap() {
		// Built once and cached: each direct subfolder goes in before its own descendants, so a/x
		// comes before a/x/y, and the keys are the paths built in the constructor.
		if (foldersClassMap == null) {
			foldersClassMap = new LinkedHashMap<String, Folder>();
			for (String path : foldersMap.values()) {
				Folder folder = new Folder(path);
				foldersClassMap.put(path, folder);
				foldersClassMap.putAll(folder.getFoldersClassMap());
			}
		}
		return foldersClassMap;
	}
}
