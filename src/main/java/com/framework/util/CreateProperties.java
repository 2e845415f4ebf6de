/*
 * Loads a key/value properties file into an in-memory Properties object, decoding it with the
 * given charset ("utf-8" by default), and answers lookups and updates from that object. Both
 * constructors load right away. setValue and clear change only memory, and nothing is written back
 * to the file. Loading errors are printed and swallowed, so the object keeps whatever was read.
 */
package com.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

public class CreateProperties {
	private String configFilePath;
	private String encoding;
	private Properties properties;

	public String getConfigFilePath() {
		return configFilePath;
	}

	/**
	 * Only the path changes; entries from the old file stay until clear() and loadConfigFile() are
	 * called.
	 */
	public void setConfigFile(String configFilePath) {
		this.configFilePath = configFilePath;
	}
	
	public CreateProperties(String configFilePath) {
		this.properties = new Properties();
		this.configFilePath = configFilePath;
		this.encoding = "utf-8";
		loadConfigFile();
	}
	
	public CreateProperties(String configFilePath, String encoding) {
		this.properties = new Properties();
		this.configFilePath = configFilePath;
		this.encoding = encoding;
		loadConfigFile();
	}
	
	/**
	 * A missing path or a directory throws an Exception that the catch below prints, leaving
	 * properties unchanged; entries are never cleared here, so a reload overwrites matching keys
	 * and keeps the rest.
	 */
	public void loadConfigFile() {
		InputStreamReader isr = null;
		try {
			File file = new File(this.configFilePath);
		    if(file.exists() == false) {
				throw new Exception("Unable to locate config file: " + this.configFilePath);
			}
			if(file.isFile() == false) {
				throw new Exception("Config file not is file : " + this.configFilePath);
			}
			isr = new InputStreamReader(new FileInputStream(file), this.encoding);
			this.properties.load(isr);
		}catch(IOException e){
			e.printStackTrace();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    } finally {
			try {
				if(isr != null) isr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	}

	public boolean containsKey(String key) {
		return this.properties.containsKey(key);
	}

	public String getValue(String key) {
		try {
			if (! this.properties.containsKey(key)) {
				return null;
			}
			return this.properties.getProperty(key);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void setValue(String key, String value) {
		try {
			// Properties is a Hashtable, so a null key or value throws NullPointerException, which
			// is printed, and no entry is stored.
			this.properties.setProperty(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void clear() {
		this.properties.clear();
	}

	/**
	 * Shows that after clear() getValue returns null until setValue stores the key again.
	 */
	public static void main(String[] args) {
		CreateProperties cp = new CreateProperties("C:\\work\\vmsProject\\java\\ACD\\conf\\ACDConfig.ini");
		String val = cp.getValue("ACD_SKILL_LIST");
		System.out.println(StringEx.getEncoding(val) + cp.getValue("ACD_SKILL_LIST"));
		
		cp.setValue("bndb", "dddddddddddddddddddd好人");
		System.out.println(cp.getValue("bndb"));
		
		cp.clear();

		System.out.println(cp.getValue("bndb"));
		cp.setValue("bndb", "dddddddddddddddddddd好人");
		System.out.println(cp.getValue("bndb"));
	}
}
