/*
 * Checks AbsolutePath.getAbsolutePath, expected to give the folder holding a class's .class file,
 * and CalcLinenum.calcFolder. calcFolder maps each file under a path to its count of non-empty
 * lines, and gives 0 for a file without the given suffix.
 */
package com.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.framework.datacreater.CalcLinenum;

public class FilesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void absolutePathIsTheFolderOfTheClassFile() {
		String path = AbsolutePath.getAbsolutePath(FilesTest.class);
		assertTrue(new File(path, "FilesTest.class").isFile());
		// The folder ends in the package's folders.
		assertTrue(path.endsWith("com/framework/util"));
	}

	@Test
	public void absolutePathOfAFolderWithEscapedCharacters() throws Exception {
		// The folder name has non-ASCII text, a space and a plus, which the class URL
		// percent-encodes. The result must decode back to the real path, with the plus kept as a
		// plus.
		File dir = tmp.newFolder("工作 dir+plus");
		File util = new File(dir, "com/framework/util");
		util.mkdirs();
		Files.copy(new File(AbsolutePath.getAbsolutePath(FilesTest.class), "FilesTest.class").toPath(),
				new File(util, "FilesTest.class").toPath());
		// A null parent delegates only to the bootstrap loader, so the class is loaded from the
		// copy in dir.
		URLClassLoader loader = new URLClassLoader(new URL[] { new URL(dir.toURI().toASCIIString()) }, null);
		assertEquals(util.getPath(), AbsolutePath.getAbsolutePath(loader.loadClass(FilesTest.class.getName())));
	}

	@Test
	public void countsNonEmptyLinesOfTheSuffixInATree() throws Exception {
		File sub = tmp.newFolder("a", "b");
		// Only truly empty lines are skipped: A.java's blank line drops out of four, and B.java's
		// one-space line still counts, so both give 3.
		write(new File(tmp.getRoot(), "A.java"), "class A {\n\n  int x;\n}\n");
		write(new File(sub, "B.java"), "class B {\n \n}");
		write(new File(sub, "notes.txt"), "one\ntwo\n");
		// The map is raw; keys are absolute paths, and the Integer values are compared with
		// autoboxed ints.
		Map counts = new CalcLinenum().calcFolder(tmp.getRoot().getPath(), "java", null);
		assertEquals(3, counts.size());
		assertEquals(3, counts.get(new File(tmp.getRoot(), "A.java").getAbsolutePath()));
		assertEquals(3, counts.get(new File(sub, "B.java").getAbsolutePath()));
		assertEquals(0, counts.get(new File(sub, "notes.txt").getAbsolutePath()));
		// A file path counts that one file, and a path that does not exist gives an empty map.
		assertEquals(1, new CalcLinenum().calcFolder(new File(sub, "B.java").getPath(), "java", null).size());
		assertTrue(new CalcLinenum().calcFolder(tmp.getRoot() + "/none", "java", null).isEmpty());
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
