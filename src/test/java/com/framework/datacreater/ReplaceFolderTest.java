/*
 * Checks that ReplaceFolder copies a folder tree while renaming a keyword in file names, folder
 * names and file text, leaving the source unchanged.
 */
package com.framework.datacreater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReplaceFolderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void copiesTreeRenamingKeywordInNamesAndText() throws Exception {
		File src = tmp.newFolder("books");
		new File(src, "BooksView").mkdirs();
		write(new File(src, "BooksList.as"), "class BooksList { books BOOKS 书 }");
		write(new File(src, "BooksView/BooksForm.as"), "new BooksForm(books)");
		String dest = tmp.getRoot().getPath() + "/knowledge";

		new ReplaceFolder().replaceFolder(src.getPath(), dest, "Books", "Knowledge");

		// The keyword is replaced in its capitalised, lower-case and upper-case forms, while other
		// text, including the Chinese character, is kept.
		assertEquals("class KnowledgeList { knowledge KNOWLEDGE 书 }", read(new File(dest, "KnowledgeList.as")));
		assertEquals("new KnowledgeForm(knowledge)", read(new File(dest, "KnowledgeView/KnowledgeForm.as")));
		// The renamed folder takes the place of the old name in the copy instead of sitting beside
		// it.
		assertFalse(new File(dest, "BooksView").exists());
		assertEquals("new BooksForm(books)", read(new File(src, "BooksView/BooksForm.as")));
	}

	/**
	 * UTF-8 file helpers, package-private so CreateDataTest can reuse them.
	 */
	static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
