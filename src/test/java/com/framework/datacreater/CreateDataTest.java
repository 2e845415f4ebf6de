/*
 * Writes a small Excel sheet and a template using keyword suffixes, renders them with CreateData,
 * and checks one output line per data row with each keyword's expected value.
 */
package com.framework.datacreater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.framework.datacreater.operator.ExeclOperator;
import com.framework.datacreater.operator.KeywordOperator;
import com.framework.util.CreateExcel;

public class CreateDataTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void rendersOneBlockPerRowWithKeywordValues() throws Exception {
		File xls = tmp.newFile("data.xls");
		List<List<Object>> rows = Arrays.asList(Arrays.<Object>asList("name", "code", "id"),
				Arrays.<Object>asList("张三", "abc", "7"), Arrays.<Object>asList("李四", "xyz", "7"),
				Arrays.<Object>asList("王五"));
		CreateExcel.writeExcel(xls, "data", rows, true);
		File mode = tmp.newFile("mode.txt");
		ReplaceFolderTest.write(mode, "{$name}|{$code_uppercase1}|{$name_pinyin}|{$name_firstpinyin}"
				+ "|{$code_md5}|{$id_sequences3}|{$x_uuid}|{$x_uuid}");
		String out = tmp.getRoot() + "/out/code.txt";

		CreateData.createTextFromModeAndData(new ExeclOperator(), new KeywordOperator(), xls.getPath(),
				mode.getPath(), out);

		String[] lines = ReplaceFolderTest.read(new File(out)).split("\n");
		assertEquals(3, lines.length);
		// code_uppercase1 capitalises the first letter, code_md5 is the MD5 of abc, and
		// id_sequences3 counts rows in three digits, 001 then 002, although both id cells hold 7.
		assertTrue(lines[0], lines[0].startsWith("张三|Abc|zhangsan|zs|900150983cd24fb0d6963f7d28e17f72|001|"));
		assertTrue(lines[1], lines[1].startsWith("李四|Xyz|lisi|ls|d16fb36f0911f878998c136191af705e|002|"));
		assertTrue(lines[2], lines[2].startsWith("王五||wangwu|ww|||"));
		String[] first = lines[0].split("\\|");
		// A UUID is 36 characters, the same for both x_uuid uses in one line and different on the
		// next.
		assertEquals(36, first[6].length());
		assertEquals(first[6], first[7]);
		assertTrue(!lines[1].contains(first[6]));
		// The temporary file next to the template must be gone afterwards.
		assertTrue(!new File(mode.getPath() + "temp").exists());
	}
}
