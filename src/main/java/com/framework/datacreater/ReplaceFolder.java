/*
 * Clones a folder tree into a new location, renaming path parts and rewriting file contents.
 * replaceFolder lists the source with FileIo.listFolder and runs copyFolder on the top Folder and
 * on each Folder in its getFoldersClassMap. copyFolder creates the directories and copies the
 * files to paths built by getNewPath. The destination is then listed again and replaceFiles
 * rewrites each file's text. The copy phase must finish before that second listing so the listing
 * sees the new files.
 */
package com.framework.datacreater;

import com.framework.util.FileIo;
import com.framework.util.Folder;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * 把The1文件夹(包含子文件夹及文件、文件名)变成The2
 * 
 */
public class ReplaceFolder {
	/**
	 * 测试代码
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Sample run that turns one view folder into another and swaps "Books" for "Knowledge".
		String sourceFolder = "C:/work/flex/Studycard/src/com/studycard/view/books";
		String destFolder = "C:/work/flex/Studycard/src/com/studycard/view/knowledge";
		String sourceKeyword = "Books";
		String destKeyword = "Knowledge";
		ReplaceFolder rf = new ReplaceFolder();
		rf.replaceFolder(sourceFolder, destFolder, sourceKeyword, destKeyword);
	}

	/**
	 * 把The1文件夹(包含子文件夹及文件、文件名)变成The2
	 * 
	 * @param sourceFolder
	 *            源文件夹
	 * @param destFolder
	 *            目标文件夹
	 * @param sourceKeyword
	 *            源文件夹关键字
	 * @param destKeyword
	 *            目标文件夹关键字
	 */
	public void replaceFolder(String sourceFolder, String destFolder, String sourceKeyword,
			String destKeyword) {
		// 复制文件夹及文件(修改得以sourceKeyword)
		Folder folder = FileIo.listFolder(sourceFolder);

		// The top-level Folder is handled first, and then each Folder from its class map is
		// handled the same way.
		copyFolder(folder, sourceFolder, destFolder, sourceKeyword, destKeyword);

		Map folderM = folder.getFoldersClassMap();

		Iterator<String> it = folderM.keySet().iterator();
		while (it.hasNext()) {
			Folder tempFolder = (Folder) folderM.get(it.next());
			copyFolder(tempFolder, sourceFolder, destFolder, sourceKeyword, destKeyword);

		}

		// 修改新复制文件的内容
		folder = FileIo.listFolder(destFolder);

		// Contents are rewritten only in the destination, so source files stay untouched.
		replaceFiles(folder, destFolder, sourceKeyword, destKeyword);
		folderM = folder.getFoldersClassMap();
		it = folderM.keySet().iterator();
		while (it.hasNext()) {
			Folder tempFolder = (Folder) folderM.get(it.next());
			replaceFiles(tempFolder, destFolder, sourceKeyword, destKeyword);
		}
	}

	/**
	 * 把The1文件夹(包含子文件夹及文件、文件名)复制到to文件夹,并修改文件名
	 * 
	 * @param folder
	 *            源文件夹文件夹
	 * @param sourceFolder
	 *            源文件夹
	 * @param destFolder
	 *            目标文件夹
	 * @param sourceKeyword
	 *            源文件夹关键字
	 * @param destKeyword
	 *            目标文件夹关键字
	 */
	private void copyFolder(Folder folder, String sourceFolder, String destFolder,
			String sourceKeyword, String destKeyword) {

		System.out.println("Copy Folder");
		// 创建文件夹
		Map folderM = folder.getFoldersMap();
		Iterator<String> it = folderM.keySet().iterator();

		while (it.hasNext()) {
			String folderName = it.next();

			String folderPath = folderM.get(folderName).toString();

			// sourceKeyword is a regex, and only its first match in the name is replaced.
			// With folders "/src/books"→"/src/knowledge" and keywords Books→Knowledge,
			// "/src/books/BooksView" becomes "/src/knowledge/KnowledgeView".
			String newFolderPath = getNewPath(folderPath, sourceFolder, destFolder, sourceKeyword,
					destKeyword);
			// Directories are created before any file is copied, so copyFile has a parent
			// directory to write into.
			FileIo.createFolders(newFolderPath);

			System.out.println(folderPath + " : " + newFolderPath);
		}

		System.out.println("Copy File");
		// 复制文件
		Map fileM = folder.getFilesMap();
		it = fileM.keySet().iterator();

		while (it.hasNext()) {
			String fileName = it.next();
			String filePath = fileM.get(fileName).toString();

			String newFilePath = getNewPath(filePath, sourceFolder, destFolder, sourceKeyword,
					destKeyword);

			// Each file goes to its renamed path under destFolder.
			FileIo.copyFile(filePath, newFilePath);

			System.out.println(filePath + " : " + newFilePath);
		}
	}

	/**
	 * 源路径在目标文件夹下的新路径: sourceFolder以下每一级名称中的第一个sourceKeyword都换成destKeyword
	 * (sourceFolder与sourceKeyword按正则匹配)
	 */
	private String getNewPath(String path, String sourceFolder, String destFolder,
			String sourceKeyword, String destKeyword) {
		String newPath = destFolder;
		// The first regex match of sourceFolder is removed, and the rest is split on both "/" and
		// "\". This lets either separator style give the same path parts, and empty parts from a
		// leading or doubled separator are dropped at 509.
		for (String name : path.replaceFirst(sourceFolder, "").split("[/\\\\]")) {
			if (name.length() != 0) {
				// Parts are always joined with "/", whatever separator the source path used.
				newPath += "/" + name.replaceFirst(sourceKeyword, destKeyword);
			}
		}
		return newPath;
	}

	/**
	 * 修改文件内容中的关键字
	 * 
	 * @param folder
	 *            源文件夹文件夹
	 * @param destFolder
	 *            目标文件夹
	 * @param sourceKeyword
	 *            源文件夹关键字
	 * @param destKeyword
	 *            目标文件夹关键字
	 */
	@SuppressWarnings("unchecked")
	private void replaceFiles(Folder folder, String destFolder, String sourceKeyword,
			String destKeyword) {
		// 修改文件内容
		Map fileM = folder.getFilesMap();
		Iterator<String> it = fileM.keySet().iterator();
		try {
			while (it.hasNext()) {
				String fileName = it.next();
				String filePath = fileM.get(fileName).toString();

				System.out.println(" Read : " + filePath);

				String content = FileIo.readText(filePath, "utf8");
				// Three passes cover the keyword as given, in lower case and in upper case, for
				// example Books→Knowledge, books→knowledge and BOOKS→KNOWLEDGE. Other mixed forms
				// are left as they are. sourceKeyword acts as a regex and destKeyword as a
				// replacement string.
				content = content.replaceAll(sourceKeyword, destKeyword);
				content = content.replaceAll(sourceKeyword.toLowerCase(), destKeyword.toLowerCase());
				content = content.replaceAll(sourceKeyword.toUpperCase(), destKeyword.toUpperCase());

				System.out.println(" Write : " + filePath);
				// Each file is overwritten in place with its rewritten text.
				FileIo.writeText(filePath, content, "utf8");
			}
		} catch (IOException ex) {
			// The first IOException ends the loop, so the remaining files in this Folder are not
			// rewritten.
			ex.printStackTrace();
		}
	}
}
