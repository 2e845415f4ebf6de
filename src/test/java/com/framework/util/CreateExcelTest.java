/*
 * Builds one .xls workbook through a series of CreateExcel calls, each given the file and a sheet
 * name, and then checks the result three ways. The first is CreateExcel's own tab-separated
 * readExcel and searchKeyWord. The second reads the workbook through jxl directly to check
 * formats, hyperlinks, the image, header and footer. The third is ExeclOperator, which reads rows
 * into beans keyed by the header row's names.
 */
package com.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.WritableCellFormat;

import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.framework.datacreater.operator.ExeclOperator;

public class CreateExcelTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesCellsAndFormatsThenReadsThemBack() throws Exception {
		File xls = new File(tmp.getRoot(), "book.xls");
		File png = tmp.newFile("dot.png");
		// Random pixels from a fixed seed barely compress, so the PNG exceeds 1,000,000 bytes and
		// is the same on every run; it checks that a large picture is stored whole.
		BufferedImage noise = new BufferedImage(700, 700, BufferedImage.TYPE_INT_RGB);
		java.util.Random random = new java.util.Random(1);
		for (int i = 0; i < 700 * 700; i++) {
			noise.setRGB(i % 700, i / 700, random.nextInt());
		}
		ImageIO.write(noise, "png", png);
		assertTrue(png.length() > 1000000);
		// The rows differ in length and include null, Long and BigDecimal values, to show how each
		// is written.
		List<List<Object>> rows = Arrays.asList(Arrays.<Object>asList("name", "age", "score"),
				Arrays.<Object>asList("张三", 30, 1.5), Arrays.<Object>asList("李四", 41L),
				Arrays.<Object>asList("王五", null, new java.math.BigDecimal("2.25")));
		CreateExcel.writeExcel(xls, "people", rows, true);
		// The jxl checks below expect this format to give a 12-point, red, italic font.
		WritableCellFormat bold = CreateExcel.setStyle("Arial", 12, true, true, true, Colour.RED, "up");
		// The two numbers are column then row, counted from 1: (1, 1) becomes jxl cell (0, 0), and
		// (3, 1) becomes (2, 0).
		CreateExcel.writeExcelString(xls, "other", 1, 1, "标题", bold, false);
		// The pattern 0.00 makes readExcel show the number as 3.14.
		CreateExcel.writeExcelNumber(xls, "other", 2, 1, "0.00", 3.14159, false);
		CreateExcel.writeExcelBoolean(xls, "other", 3, 1, true, CreateExcel.setBackground(Colour.YELLOW), false);
		TimeZone zone = TimeZone.getDefault();
		// The default zone is JVM-wide, so it is set only around this date write and read, and
		// restored in finally.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			// jxl stores the UTC wall clock (13:45:30); readExcel reads cells as Shanghai wall clock
			CreateExcel.writeExcelDate(xls, "other", 1, 2, CalendarUtil.getLongDate("2024-05-01 21:45:30"), false);
			assertTrue(CreateExcel.readExcel(xls, 2).contains("2024-05-01 13:45:30\t"));
		} finally {
			TimeZone.setDefault(zone);
		}
		CreateExcel.writeExcelHyperlink(xls, "other", 2, 2, "http://localhost/x", "link", false);
		CreateExcel.writeExcelString(xls, "other", 3, 2, "c", CreateExcel.setAlignment(Alignment.RIGHT), false);
		CreateExcel.writeExcelString(xls, "other", 4, 2, "d",
				CreateExcel.setBorder(Border.ALL, BorderLineStyle.THIN, null), false);
		CreateExcel.insertImage(xls, "other", 5, 5, 2, 2, png, false);
		CreateExcel.setHeader(xls, "other", "左", "中", "右", false);
		CreateExcel.setFooter(xls, "other", "L", "C", "R", false);

		// Cells are joined with a tab after each one, rows end in CRLF, and one extra CRLF closes
		// the sheet. A null cell is left empty, a short row just stops, and the Long and
		// BigDecimal values print as 41 and 2.25.
		assertEquals("name\tage\tscore\t\r\n张三\t30\t1.5\t\r\n李四\t41\t\r\n王五\t\t2.25\t\r\n\r\n",
				CreateExcel.readExcel(xls, 1));
		// Without an index, every sheet is read in order, so the first sheet's text leads.
		String all = CreateExcel.readExcel(xls);
		assertTrue(all.startsWith(CreateExcel.readExcel(xls, 1)));
		assertTrue(all.contains("标题\t3.14\ttrue\t"));
		// An index past the last sheet gives an empty string, but a missing file gives null.
		assertEquals("", CreateExcel.readExcel(xls, 3));
		assertNull(CreateExcel.readExcel(new File(tmp.getRoot(), "none.xls")));
		assertTrue(CreateExcel.searchKeyWord(xls, "李"));
		assertFalse(CreateExcel.searchKeyWord(xls, "赵六"));

		Workbook wb = Workbook.getWorkbook(xls);
		try {
			Sheet other = wb.getSheet("other");
			// jxl's getCell takes the column and then the row, both counted from 0.
			Cell title = other.getCell(0, 0);
			assertEquals(12, title.getCellFormat().getFont().getPointSize());
			assertEquals(Colour.RED, title.getCellFormat().getFont().getColour());
			assertTrue(title.getCellFormat().getFont().isItalic());
			assertEquals(Colour.YELLOW, other.getCell(2, 0).getCellFormat().getBackgroundColour());
			assertEquals(Alignment.RIGHT, other.getCell(2, 1).getCellFormat().getAlignment());
			assertEquals(BorderLineStyle.THIN, other.getCell(3, 1).getCellFormat().getBorder(Border.LEFT));
			assertEquals(1, other.getHyperlinks().length);
			assertEquals("http://localhost/x", other.getHyperlinks()[0].getURL().toString());
			assertEquals(1, other.getNumberOfImages());
			// The stored image data has exactly the PNG file's length.
			assertEquals(png.length(), other.getDrawing(0).getImageData().length);
			assertTrue(other.getSettings().getHeader().toString().contains("中"));
			assertTrue(other.getSettings().getFooter().toString().contains("R"));
		} finally {
			wb.close();
		}

		// ExeclOperator returns cell values as strings and an absent cell as null; a missing file
		// or an empty path gives an empty list.
		List<LazyDynaBean> beans = new ExeclOperator().readData(xls.getPath());
		assertEquals("张三", beans.get(0).get("name"));
		assertEquals("1.5", beans.get(0).get("score"));
		assertEquals("41", beans.get(1).get("age"));
		assertNull(beans.get(1).get("score"));
		assertTrue(new ExeclOperator().readData(new File(tmp.getRoot(), "none.xls").getPath()).isEmpty());
		assertTrue(new ExeclOperator().readData("").isEmpty());
	}
}
