/*
 * Counts the non-empty lines of every file whose name ends with a given suffix in a folder and all
 * its subfolders. calcFolder walks the tree recursively and fills one map from absolute file path
 * to line count, and getLinenum reads a single file. Files with another suffix are still stored,
 * with 0. main sorts the result by path, prints each counted file with a running index, and prints
 * the total.
 */
package com.framework.datacreater;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 计算文件夹(包含子文件夹)下某一类型文件的行数
 * 
 */
public class CalcLinenum {
	/**
	 * 测试代码
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		String folder = "C:\\work\\union400Project\\Union400Lib";
		String suffix = "java";

		CalcLinenum cl = new CalcLinenum();

		// Passing null makes calcFolder create the map, and the TreeMap copy orders the output
		// alphabetically by path.
		Map filenumM = new TreeMap(cl.calcFolder(folder, suffix, null));

		Iterator it = filenumM.keySet().iterator();

		int count = 1;
		int total = 0;
		while (it.hasNext()) {
			String filepath = it.next().toString();

			int num = Integer.parseInt(filenumM.get(filepath).toString());

			// Files with another suffix were stored with 0, so skipping them keeps the printed
			// index counting only matched files.
			if (num == 0) {
				continue;
			}
			total += num;
			System.out.println(count++ + "[" + num + "] : " + filepath);
		}

		System.out.println("Total :" + total + " as = 2094 + mxml = 6718 ,java = 10049 + 1782");
	}

	/**
	 * 计算文件夹下的某种类型文件的行数
	 * 
	 * @param folderStr
	 *            源文件夹
	 * @param suffix
	 *            统计文件类型
	 * @param filenumM
	 *            存放统计结果
	 */
	@SuppressWarnings("unchecked")
	public Map calcFolder(String folderStr, String suffix, Map filenumM) {
		// Only the outer call creates the map, and each recursive call gets the same map, so
		// entries from every level collect in one place.
		if (filenumM == null) {
			filenumM = new HashMap();
		}

		File file = new File(folderStr);

		if (file.isFile()) {
			filenumM.put(file.getAbsolutePath(), getLinenum(file, suffix));
			return filenumM;
		}
		if (file.isDirectory()) {
			String[] fileStr = file.list();
			for (String tempStr : fileStr) {
				calcFolder(file.getAbsolutePath() + File.separator + tempStr, suffix, filenumM);
			}
			return filenumM;
		}

		// A path that is neither a file nor a directory, such as one that does not exist, leaves
		// the map unchanged.
		return filenumM;
	}

	private int getLinenum(File file, String suffix) {
		int num = 0;
		// The suffix is matched as a plain ending of the name, with no dot required.
		if (!file.getName().endsWith(suffix)) {
			return num;
		}

		try {
			InputStreamReader isr = new InputStreamReader(new FileInputStream(file));

			BufferedReader br = new BufferedReader(isr);

			String data = "";

			while ((data = br.readLine()) != null) {
				// Only lines that are exactly empty are skipped, so a line holding only spaces
				// still counts.
				if (!"".equals(data)) {
					num++;
				}
			}
			isr.close();
		} catch (IOException e) {
			// On a read error the count reached so far is returned.
			e.printStackTrace();
		}
		return num;
	}
}
