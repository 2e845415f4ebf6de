package com.framework.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.HeaderFooter;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.ScriptStyle;
import jxl.format.UnderlineStyle;
import jxl.read.biff.BiffException;
import jxl.write.DateFormat;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableHyperlink;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * Static helpers over jxl. Every write method opens the workbook, changes one sheet, then writes
 * and closes the whole file, so each call rewrites the file on disk.
 */
public class CreateExcel {
	/**
	 * Zone whose offset formatDate subtracts from dates read out of cells.
	 */
	private static TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
	
	/**  
	 * 读取Excel全部内容  
	 * @param file
	 * @return  
	 */  
	public static String readExcel(File file) {
		return readExcel(file, -1);  
	}
	
	/**  
	 * 读取Excel指定sheet内容  
	 * @param file
	 * @param sheetIndex  
	 * @return  
	 */  
	public static String readExcel(File file, int sheetIndex) {
		StringBuffer sb = new StringBuffer();
		//打开工作簿
		Workbook wb = openWorkbook(file);
		// Returns null when the file is missing, not a regular file, or unreadable, but an empty
		// string when it opens with nothing selected.
		if(wb == null) {  
			return null;  
		}
		//取得所有工作表
		Sheet[] sheet = wb.getSheets();
		if(sheet != null && sheet.length > 0) {
			for(int i=0; i<sheet.length; i++) {
				// sheetIndex is 1-based and -1 means every sheet. With 0 or an index past the last
				// sheet, no sheet matches and an empty string is returned.
				if(sheetIndex == -1 || (sheetIndex == i+1)) {
					int rowNum = sheet[i].getRows();
					for(int j=0; j<rowNum; j++) {
						Cell[] cells = sheet[i].getRow(j);
						if(cells != null && cells.length > 0) {
							for(int k=0; k<cells.length; k++) {
								String cellValue = cells[k].getContents();
								if(cells[k].getType() == CellType.DATE){
									DateCell dc = (DateCell)cells[k];
								    cellValue = formatDate(dc.getDate());
								}
								// Every cell, including the last in a row, is followed by a tab.
								// Rows end with CRLF and each sheet ends with an extra blank line.
								sb.append(cellValue+"\t");
							}
						}
						sb.append("\r\n");
					}
					sb.append("\r\n"); 
				}
			}
		}
		//关闭工作簿
		close(wb, null);
		return sb.toString();
	}
	
	/**
	 * Substring match against each cell's displayed text, stopping at the first hit. Returns false
	 * when the file cannot be opened. A null keyWord throws from String.contains.
	 */
	public static boolean searchKeyWord(File file, String keyWord) {
		boolean res = false;
		//打开工作簿
		Workbook wb = openWorkbook(file);
		if(wb == null) {  
			return res;  
		}
		//取得所有工作表
		Sheet[] sheet = wb.getSheets();
		boolean breakSheet = false;
		if(sheet != null && sheet.length > 0) {
			// The three flags are set together, so one match ends all three loops.
			for(int i=0; i<sheet.length && ! breakSheet; i++) {
				int rowNum = sheet[i].getRows();
				boolean breakRow = false;
				for(int j=0; j<rowNum && ! breakRow; j++) {
					Cell[] cells = sheet[i].getRow(j);
					if(cells != null && cells.length > 0) {
						boolean breakCell = false;
						for(int k=0; k<cells.length && ! breakCell; k++) {
							String cellValue = cells[k].getContents();
							if(cellValue != null && cellValue.contains(keyWord)) {
								res = true;
								breakCell = true;
								breakRow = true;
								breakSheet = true;
							}
						}
					}
				}
			}
		}
		//关闭工作簿
		close(wb, null);
		return res;
	}
	
	/**  
	 * 写入数据到Excel(不带格式)  
	 * @param file
	 * @param sheet
	 * @param datas
	 * @param isCreate
	 */  
	public static void writeExcel(File file, String sheet, List<List<Object>> datas, boolean isCreate) {
		writeExcel(file, sheet, datas, 0, 0, null, isCreate);  
	}
	
	/**  
	 * 写入数据到Excel(带格式)  
	 * @param file
	 * @param sheet
	 * @param datas
	 * @param wcf  
	 */  
	public static void writeExcel(File file, String sheet, List<List<Object>> datas, WritableCellFormat wcf, boolean isCreate) {
		writeExcel(file, sheet, datas, 0, 0, wcf, isCreate);  
	}
	
	/**  
	 * 写入数据到Excel(不带格式)  
	 * @param file
	 * @param sheet
	 * @param datas
	 * @param startCol
	 * @param startRow  
	 */  
	public static void writeExcel(File file, String sheet, List<List<Object>> datas, int startCol, int startRow, boolean isCreate) {
		writeExcel(file, sheet, datas, startCol, startRow, null, isCreate);  
	}
	
	/**  
	 * 写入数据到Excel(带格式)  
	 * @param file
	 * @param sheet
	 * @param datas
	 * @param startCol
	 * @param startRow
	 * @param wcf  
	 */  
	public static void writeExcel(File file, String sheet, List<List<Object>> datas, int startCol, int startRow, WritableCellFormat wcf, boolean isCreate) {
		//打开可写工作簿
		WritableWorkbook wwb = openWritableWorkbook(file, isCreate);
		//设置Excel表
		WritableSheet ws = getSheet(wwb, sheet);
		// Null when the workbook could not be opened or created; nothing is written then.
		if(ws == null) {  
			return;  
		}
		//得到写入开始值
		if(startCol <= 0) {
			startCol = 1;
		}
		if(startRow <= 0) {
			startRow = 1;
		}
		// Callers pass 1-based positions and values of 0 or below clamp to 1. jxl is 0-based, so
		// startCol 3 with startRow 2 puts the first item at index (2,1), cell C2.
		startCol--;
		startRow--;
		//写入数据
		List<Object> items = null;
		// Each inner list is one row, and rows may differ in length.
		for(int row=startRow; row<startRow+datas.size(); row++) {
			items = datas.get(row-startRow);
			for(int col=startCol; col<startCol+items.size(); col++) {
				Object item = items.get(col-startCol);
				// Strings, numbers, Booleans and Dates map to a cell; any other type or null gives
				// null here, and its cell is left empty.
				WritableCell writableCell = getWritableCell(col, row, item);  
				if(writableCell == null) {
					continue;
				}
				//添加格式
				if(wcf != null) {
					// The same format instance is shared by every cell written in this call.
					writableCell.setCellFormat(wcf);
				}
				//添加cell
				try {  
					// A failure on one cell is printed and the loop goes on; the workbook is still
					// written afterwards.
					ws.addCell(writableCell);  
				} catch (RowsExceededException e) {
					e.printStackTrace();  
				} catch (WriteException e) {
					e.printStackTrace();  
				}
			}
		}
		//关闭工作簿
		close(null, wwb);
	}
	
	/**  
	 * 写入String到Excel  
	 * @param file
	 * @param sheet
	 * @param col
	 * @param row
	 * @param data
	 */  
	public static void writeExcelString(File file, String sheet, int col, int row, String data, boolean isCreate) {
		writeExcelString(file, sheet, col, row, data, null, isCreate);  
	}
	
	/**  
	 * 写入String(带格式)到Excel  
	 * @param file
	 * @param sheet
	 * @param col
	 * @param row
	 * @param data
	 * @param wcf  
	 */  
	public static void writeExcelString(File file, String sheet, int col, int row, String data, WritableCellFormat wcf, boolean isCreate) {
		//打开可写工作簿
		WritableWorkbook wwb = openWritableWorkbook(file, isCreate);
		//设置Excel表
		WritableSheet ws = getSheet(wwb, sheet);
		if(ws == null) {  
			return;  
		}
		//得到写入开始值
		if(col <= 0) {
			col = 1;
		}
		if(row <= 0) {
			row = 1;
		}
		col--;
		row--;
		//写入String
		Label label = new Label(col, row, data);
		//添加格式
		if(wcf != null) {
			label.setCellFormat(wcf);
		}
		//添加cell
		try {  
			ws.addCell(label);  
		} catch (RowsExceededException e) {
			e.printStackTrace();  
		} catch (WriteException e) {
			e.printStackTrace();  
		}
		//关闭工作簿
		close(null, wwb);
	}
	
	/**  
	 * 写入Number到Excel  
	 * @param file
	 * @param sheet
	 * @param col
	 * @param row
	 * @param data  
	 */  
	public static void writeExcelNumber(File file, String sheet, int col, int row, double data, boolean isCreate) {
		// An empty format string means no number format is applied.
		writeExcelNumber(file, sheet, col, row, data, "", null, isCreate);  
	}
	
	/**  
	 * 写入Number(带格式)到Excel  
	 * @param file
	 * @param sheet
	 * @param col
	 * @param row
	 * @param format
	 * @param data  
	 */  
	public static void writeExcelNumber(File file, String sheet, int col, int row, String format, double data, boolean isCreate) {
		writeExcelNumber(file, sheet, col, row, data, format, null, isCreate);  
	}
	
	/**  
	 * 写入Number(带格式)到Excel  
	 * @param file
	 * @param sheet
	 * @param col
	 * @param row
	 * @param data
	 * @param format
	 * @param wcf  
	 */  
	public static void writeExcelNumber(File file, String sheet, int col, int row, double data, String format, WritableCellFormat wcf, boolean isCreate) {
		//打开可写工作簿
		WritableWorkbook wwb = openWritableWorkbook(file, isCreate);
		//设置Excel表
		WritableSheet ws = getSheet(wwb, sheet);
		if(ws == null) {  
			return;  
		}
		//得到写入开始值
		if(col <= 0) {
			col = 1;
		}
		if(row <= 0) {
			row = 1;
		}
		col--;
		row--;
		//写入Number
		jxl.write.Number number = new jxl.write.Number(col, row, data);
		//添加格式
		if(wcf != null) {
			number.setCellFormat(wcf);
		}
		//自定义格式
		if(format != null && format.length() != 0) {
			// Applied after wcf, so a non-empty format replaces any wcf passed in, including its
			// font.
			NumberFormat nf = new NumberFormat(format);
			wcf = new WritableCellFormat(nf);
			number.setCellFormat(wcf);
		}
		//添加cell
		try {
			ws.addCell(number);  
		} catch (RowsExceededException e) {
			e.printStackTrace();  
		} catch (WriteException e) {
			e.printStackTrace();  
		}
		//关闭工作簿
		close(null, wwb);
	}
	
	/**  
	 * 写入Boolean到Excel  
	 * @param file
	 * @param sheet
	 * @param col
	 * @param row
	 * @param data  
	 */  
	public static void writeExcelBoolean(File file, String sheet, int col, int row, boolean data, boolean isCreate) {
		writeExcelBoolean(file, sheet, col, row, data, null, isCreate);  
	}
	
	/**  
	 * 写入Boolean(带格式)到Excel  
	 * @param file
	 * @param sheet
	 * @param col
	 * @param row
	 * @param data
	 * @param wcf  
	 */  
	public static void writeExcelBoolean(File file, String sheet, int col, int row, boolean data, WritableCellFormat wcf, boolean isCreate) {
		//打开可写工作簿
		WritableWorkbook wwb = openWritableWorkbook(file, isCreate);
		//设置Excel表
		WritableSheet ws = getSheet(wwb, sheet);
		if(ws == null) {  
			return;  
		}
		//得到写入开始值
		if(col <= 0) {
			col = 1;
		}
		if(row <= 0) {
			row = 1;
		}
		col--;
		row--;
		//写入Boolean
		jxl.write.Boolean flag = new jxl.write.Boolean(col, row, data);
		//添加格式
		if(wcf != null) {
			flag.setCellFormat(wcf);
		}
		//添加cell
		try {
			ws.addCell(flag);
		} catch (RowsExceededException e) {
			e.printStackTrace();  
		} catch (WriteException e) {
			e.printStackTrace();  
		}
		//关闭工作簿
		close(null, wwb);
	}
	
	/**  
	 * 写入Date到Excel  
	 * @param file
	 * @param sheet
	 * @param col
	 * @param row
	 * @param data  
	 */  
	public static void writeExcelDate(File file, String sheet, int col, int row, Date data, boolean isCreate) {
		writeExcelDate(file, sheet, col, row, data, "", null, isCreate);  
	}
	
	/**  
	 * 写入Date(带格式)到Excel  
	 * @param file
	 * @param sheet
	 * @param col
	 * @param row
	 * @param data
	 * @param format
	 */  
	public static void writeExcelDate(File file, String sheet, int col, int row, Date data, String format, boolean isCreate) {
		writeExcelDate(file, sheet, col, row, data, format, null, isCreate);  
	}
	
	/**  
	 * 写入Date到Excel  
	 * @param file
	 * @param sheet
	 * @param col
	 * @param row
	 * @param data
	 * @param format
	 * @param wcf  
	 */  
	public static void writeExcelDate(File file, String sheet, int col, int row, Date data, String format,  WritableCellFormat wcf, boolean isCreate) {
		//打开可写工作簿
		WritableWorkbook wwb = openWritableWorkbook(file, isCreate);
		//设置Excel表
		WritableSheet ws = getSheet(wwb, sheet);
		if(ws == null) {  
			return;  
		}
		//得到写入开始值
		if(col <= 0) {
			col = 1;
		}
		if(row <= 0) {
			row = 1;
		}
		col--;
		row--;
		//写入Date
		DateTime dateTime = new DateTime(col, row, data);
		//添加格式
		if(wcf != null) {
			dateTime.setCellFormat(wcf);
		}
		//自定义格式
		if(format != null && format.length() != 0) {
			// As with numbers, a non-empty format replaces the passed wcf.
			DateFormat df = new DateFormat(format);
			wcf = new WritableCellFormat(df);
			dateTime.setCellFormat(wcf);
		}
		//添加cell
		try {
			ws.addCell(dateTime);
		} catch (RowsExceededException e) {
			e.printStackTrace();  
		} catch (WriteException e) {
			e.printStackTrace();  
		}
		//关闭工作簿
		close(null, wwb);
	}
	
	/**  
	 * 添加链接  
	 * @param file
	 * @param sheet
	 * @param col
	 * @param row
	 * @param url
	 * @param desc  
	 */  
	public static void writeExcelHyperlink(File file, String sheet, int col, int row, String url, String desc, boolean isCreate) {
		//打开可写工作簿
		WritableWorkbook wwb = openWritableWorkbook(file, isCreate);
		//设置Excel表
		WritableSheet ws = getSheet(wwb, sheet);
		if(ws == null) {  
			return;  
		}
		//得到写入开始值
		if(col <= 0) {
			col = 1;
		}
		if(row <= 0) {
			row = 1;
		}
		col--;
		row--;
		//添加链接
		try {
			// The URL must be absolute. If it is malformed, the exception is printed, no link is
			// added, and the workbook is still written.
			WritableHyperlink link = new WritableHyperlink(col, row, new URL(url));
			link.setDescription(desc);
			ws.addHyperlink(link);
		} catch (RowsExceededException e) {
			e.printStackTrace();  
		} catch (WriteException e) {
			e.printStackTrace();  
		} catch (MalformedURLException e) {
			e.printStackTrace();  
		}
		//关闭工作簿
		close(null, wwb);
	}
	
	/**  
	 * 插入图片  
	 * @param file
	 * @param sheet
	 * @param col
	 * @param row
	 * @param width
	 * @param height
	 * @param imgFile  
	 */  
	public static void insertImage(File file, String sheet, int col, int row, int width, int height, File imgFile, boolean isCreate) {
		//打开可写工作簿
		WritableWorkbook wwb = openWritableWorkbook(file, isCreate);
		//设置Excel表
		WritableSheet ws = getSheet(wwb, sheet);
		if(ws == null) {  
			return;  
		}
		//得到写入开始值
		if(col <= 0) {
			col = 1;
		}
		if(row <= 0) {
			row = 1;
		}
		col--;
		row--;
		FileInputStream imagestream = null;
		try {
			byte[] imageContent = new byte[(int) imgFile.length()];
			imagestream = new FileInputStream(imgFile);
			new DataInputStream(imagestream).readFully(imageContent);
			// In jxl, width and height here count columns and rows, not pixels.
			WritableImage img = new WritableImage(col, row, width, height, imageContent);
			ws.addImage(img);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream closes before the workbook is written; the image bytes are already held
			// in the buffer.
			try {
				if(imagestream != null) {
					imagestream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		//关闭工作簿
		close(null, wwb);
	}
	
	/**  
	 * 页眉  
	 * @param file
	 * @param sheet
	 * @param left
	 * @param center
	 * @param right
	 */  
	public static void setHeader(File file, String sheet, String left, String center, String right, boolean isCreate) {
		//打开可写工作簿
		WritableWorkbook wwb = openWritableWorkbook(file, isCreate);
		//设置Excel表
		WritableSheet ws = getSheet(wwb, sheet);
		if(ws == null) {  
			return;  
		}
		//添加页眉
		HeaderFooter hf = new HeaderFooter();
		hf.getLeft().append(left);
		hf.getCentre().append(center);
		hf.getRight().append(right);
		// Replaces whatever header the sheet already had. A null part is appended as the text
		// "null".
		ws.getSettings().setHeader(hf);
		//关闭工作簿
		close(null, wwb);
	}
	
	/**  
	 * 页脚  
	 * @param file
	 * @param sheet
	 * @param left
	 * @param center
	 * @param right
	 */  
	public static void setFooter(File file, String sheet, String left, String center, String right, boolean isCreate) {
		//打开可写工作簿
		WritableWorkbook wwb = openWritableWorkbook(file, isCreate);
		//设置Excel表
		WritableSheet ws = getSheet(wwb, sheet);
		if(ws == null) {  
			return;  
		}
		//添加页脚
		HeaderFooter hf = new HeaderFooter();
		hf.getLeft().append(left);
		hf.getCentre().append(center);
		hf.getRight().append(right);
		ws.getSettings().setFooter(hf);
		//关闭工作簿
		close(null, wwb);
	}
	
	/**  
	 * 设置格式  
	 * @param fontName
	 * @param fontSize
	 * @param isBold
	 * @param isItalic
	 * @param isUnderline
	 * @param colour
	 * @param scriptStyle
	 * @return  
	 */  
	public static WritableCellFormat setStyle(String fontName, int fontSize, boolean isBold, boolean isItalic, boolean isUnderline, Colour colour, String scriptStyle) {
		//设置字体
		if(fontName == null || fontName.length() == 0) {
			// Defaults are Arial, size 10, black, no underline, normal script.
			fontName = "Arial";
		}
		//设置字号
		if(fontSize <= 0) {
			fontSize = 10;
		}
		//设置下划线
		UnderlineStyle underlineStyle = UnderlineStyle.NO_UNDERLINE;
		if(isUnderline) {
			underlineStyle = UnderlineStyle.SINGLE;
		}
		//前景色
		if(colour == null) {
			colour = Colour.BLACK;
		}
		//设置风格
		ScriptStyle script = ScriptStyle.NORMAL_SCRIPT;
		// "up" and "down" are matched case-insensitively; any other value keeps normal script.
		if(scriptStyle != null && scriptStyle.toLowerCase().equals("up")) {
			script = ScriptStyle.SUPERSCRIPT;
		}
		if(scriptStyle != null && scriptStyle.toLowerCase().equals("down")) {
			script = ScriptStyle.SUBSCRIPT;
		}
		//字体设置
		WritableFont wf = null;
		if(isBold) {
			wf = new WritableFont(WritableFont.createFont(fontName), fontSize, WritableFont.BOLD, isItalic, underlineStyle, colour, script);
		} else {
			wf = new WritableFont(WritableFont.createFont(fontName), fontSize, WritableFont.NO_BOLD, isItalic, underlineStyle, colour, script);
		}
		//添加格式
		return new WritableCellFormat(wf);
	}
	
	/**  
	 * 设置背景颜色  
	 * @param colour
	 * @return  
	 */  
	public static WritableCellFormat setBackground(Colour colour) {
		// Starts from a default-styled format, so the returned format also carries Arial 10 black.
		WritableCellFormat wcf = setStyle("", 0, false, false, false, null, "");
		return setBackground(wcf, colour);
	}
	
	/**  
	 * 设置背景颜色  
	 * @param wcf
	 * @param colour
	 * @return  
	 */  
	public static WritableCellFormat setBackground(WritableCellFormat wcf, Colour colour) {
		try {
			if(colour == null) {
				// A null colour gives a black background.
				colour = Colour.BLACK;
			}
			wcf.setBackground(colour);
		} catch (WriteException e) {
			e.printStackTrace();
		}
		return wcf;
	}
	
	/**  
	 * 设置对齐方式  
	 * @param align
	 * @return  
	 */  
	public static WritableCellFormat setAlignment(Alignment align) {
		WritableCellFormat wcf = setStyle("", 0, false, false, false, null, "");
		return setAlignment(wcf, align);
	}
	
	/**  
	 * 设置对齐方式  
	 * @param wcf
	 * @param align
	 * @return  
	 */  
	public static WritableCellFormat setAlignment(WritableCellFormat wcf, Alignment align) {
		try {
			if(align == null) {
				// A null alignment gives centred text.
				align = Alignment.CENTRE;
			}
			wcf.setAlignment(align);
		} catch (WriteException e) {
			e.printStackTrace();
		}
		return wcf;
	}
	
	/**  
	 * 设置边框  
	 * @param border
	 * @param borderLineStyle
	 * @param colour
	 * @return  
	 */  
	public static WritableCellFormat setBorder(Border border, BorderLineStyle borderLineStyle, Colour colour) {
		WritableCellFormat wcf = setStyle("", 0, false, false, false, null, "");
		return setBorder(wcf, border, borderLineStyle, colour);
	}
	
	/**  
	 * 设置边框  
	 * @param wcf
	 * @param border
	 * @param borderLineStyle
	 * @param colour
	 * @return  
	 */  
	public static WritableCellFormat setBorder(WritableCellFormat wcf, Border border, BorderLineStyle borderLineStyle, Colour colour) {
		try {
			if(border == null) {
				// Null arguments default to no border, no line style, and black.
				border = Border.NONE;
			}
			if(borderLineStyle == null) {
				borderLineStyle = BorderLineStyle.NONE;
			}
			if(colour == null) {
				colour = Colour.BLACK;
			}
			wcf.setBorder(border, borderLineStyle, colour);
		} catch (WriteException e) {
			e.printStackTrace();
		}
		return wcf;
	}
	
	/**  
	 * 打开文件  
	 * @param file  
	 * @return  
	 */  
	private static Workbook openWorkbook(File file) {
		Workbook wb = null;
		try {
			//判断文件存在否
			if(! file.isFile() || ! file.exists()){
				return wb;  
			}
			wb = Workbook.getWorkbook(file);
		} catch (BiffException e) {
			e.printStackTrace();  
		} catch (IOException e) {
			e.printStackTrace();  
		}
		return wb;  
	}
	
	/**  
	 * 打开可写文件  
	 * @param file
	 * @return  
	 */  
	private static WritableWorkbook openWritableWorkbook(File file, boolean isCreate) {
		WritableWorkbook wwb = null;  
		try {
			//新建或文件不存在时创建
			if(isCreate || ! file.exists()) {
				wwb = Workbook.createWorkbook(file);  
			} else if(file.isFile()){
				Workbook wb = Workbook.getWorkbook(file);  
				// Copies the existing workbook into a writable one aimed at the same file. The
				// read-only copy can be closed right away because the writable one holds the
				// content until write().
				try {
					wwb = Workbook.createWorkbook(file, wb);
				} finally {
					wb.close();
				}
			} else {
				return wwb;  
			}
		} catch (BiffException e) {
			e.printStackTrace();  
		} catch (IOException e) {
			e.printStackTrace();  
		}
		return wwb;  
	}
	
	/**  
	 * 获取Excel表  
	 * @param wwb
	 * @param sheetTitle
	 * @return  
	 */  
	private static WritableSheet getSheet(WritableWorkbook wwb, String sheetTitle) {
		if(wwb == null) {
			return null;
		}
		// Sheets are matched by exact name. A missing sheet is appended after the last one, so the
		// first write into a new workbook creates it.
		WritableSheet ws = wwb.getSheet(sheetTitle);
		if(ws == null) {
			ws = wwb.createSheet(sheetTitle, wwb.getNumberOfSheets());
		}
		return ws;
	}
	
	/**  
	 * 关闭工作簿  
	 * @param wb
	 * @param wwb  
	 */  
	private static void close(Workbook wb, WritableWorkbook wwb) {
		try {
			if(wb != null) {
				wb.close();
			}
			if(wwb != null) {
				// jxl puts nothing on disk until write(), which must come before close().
				try {
					wwb.write();
				} finally {
					wwb.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();  
		} catch (WriteException e) {
			e.printStackTrace();  
		}
	}
	
	/**
	 * Modifies the Date it receives in place. With Asia/Shanghai at +8h, a time of 28,800,000 ms
	 * becomes 0 before formatting.
	 */
	private static String formatDate(Date date) {
		long offset = tz.getOffset(date.getTime());
		date.setTime(date.getTime() - offset); //减去时区offset
		return CalendarUtil.getLongString(date);
	}
	
	/**
	 * The instanceof checks are exclusive, so their order does not matter.
	 */
	private static WritableCell getWritableCell(int col, int row, Object item) {
		WritableCell writableCell = null;
		//String
		if(item instanceof String) {
			writableCell = new Label(col, row, item.toString());
		}
		//Number: Double, Long, Integer, Float, BigDecimal...
		if(item instanceof java.lang.Number) {
			// Numbers are stored as double, so longs above 2^53 lose precision.
			writableCell = new jxl.write.Number(col, row, ((java.lang.Number)item).doubleValue());
		}
		//Boolean
		if(item instanceof Boolean) {
			writableCell = new jxl.write.Boolean(col, row, Boolean.parseBoolean(item.toString()));
		}
		//Date
		if(item instanceof Date) {
			writableCell = new DateTime(col, row, (Date)item);
		}
		return writableCell;
	}
	
	public static void main(String[] args) {
	}
}
