/*
 * Static helpers over File and Files for reading and writing text, copying, deleting, creating
 * folders and listing a folder; writeText and copyFile create missing parent folders, while
 * writeFile needs its folder to exist.
 */
package com.framework.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 文件读写
 */
public class FileIo {
	public static String readText(String path, String encoding) throws IOException {
		return new String(Files.readAllBytes(new File(path).toPath()), encoding);
	}

	/**
	 * 写入文本，上级文件夹不存在时创建
	 */
	public static void writeText(String path, String text, String encoding) throws IOException {
		File file = new File(path);
		// getParentFile is null for a bare name such as a.txt, which lands in the working
		// directory; mkdirs gives false when the folders already exist, so its result is not
		// checked.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Files.write(file.toPath(), text.getBytes(encoding));
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	public static boolean createFolders(String path) {
		return new File(path).mkdirs();
	}

	/**
	 * 复制文件，上级文件夹不存在时创建
	 */
	public static void copyFile(String from, String to) {
		try {
			File file = new File(to);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			Files.copy(new File(from).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			// The IOException is only printed and the method returns normally either way.
			e.printStackTrace();
		}
	}

	/**
	 * 把输入流写入文件夹下的文件
	 */
	public static void writeFile(InputStream in, String folder, String fileName) throws IOException {
		OutputStream out = new FileOutputStream(new File(folder, fileName));
		try {
			in.transferTo(out);
		} finally {
			// Both streams are closed here, including the input stream the caller passed in.
			out.close();
			in.close();
		}
	}

	public static Folder listFolder(String path) {
		return new Folder(path);
	}
}
