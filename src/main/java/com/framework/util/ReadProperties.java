/*
 * Loads a properties file once, when the object is built, and then serves values from memory. The
 * nested Configuration class finds the file by name: as a URL if the name parses as one, otherwise
 * on the classpath, trying the thread's context class loader first and then its own. The stream is
 * decoded with the charset given to the constructor, defaulting to utf-8, so non-ASCII values come
 * back readable. Load failures are only printed, which leaves the map empty or partly filled.
 * setValue and clear change only the in-memory copy.
 */
package com.framework.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import java.util.Set;

public class ReadProperties {
	private String configFile ;
	private String encoding ;
	/**
	 * A single Properties instance holds every value; getValue, setValue, clear and keySet all
	 * read or change it.
	 */
	private Properties properties = new Properties();
	public String getConfigFile() {
		return configFile;
	}
	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}
	/**
	 * 此类用于管理配置文件；
	 * 取值的时候默认采用 utf-8 编码；
	 * @param configFile String 配置文件名
	 */
	public ReadProperties(String configFile) {
		this.configFile = configFile;
		this.encoding = "utf-8";
		// Because loading runs inside the constructor, values can be read as soon as the object
		// exists. A missing or unreadable file does not make construction throw.
		this.loadConfigFile();
	}
	/**
	 * 注意：
	 * encoding应该和配置文件的编码一致；
	 * encoding大小写不敏感的；例如 UTF-8 等同于utf-8;
	 * 如果配置文件不是用UTF-8或UTF-8WITHOUTBOM编码，则读出来是乱码;
	 * @param configFile String 配置文件名
	 * @param encoding String 配置文件的编码
	 */
	public ReadProperties(String configFile,String encoding) {
		this.configFile = configFile;
		this.encoding = encoding;
		this.loadConfigFile();
	}
	/**
	 * Calling this again reloads on top of the current entries: keys in the file overwrite, and
	 * keys added only by setValue stay.
	 */
	public void loadConfigFile(){
		InputStream is = null ;
		//路径是根目录
		try {
			is = Configuration.getConfigStream(this.configFile) ;
			// read in the file's own encoding; escaped characters are read as well
			this.properties.load(new InputStreamReader(is, this.encoding));
		} catch (IOException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				// is stays null when locating the file failed, so the check avoids closing
				// nothing.
				if(is != null) is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public boolean containsKey(String key){
		return this.properties.containsKey(key);
	}
	public static void main(String args[]){
		ReadProperties rp = new ReadProperties("messageResource.properties");
		System.out.println(rp.getValue("bndb"));
		rp.setValue("bndb", "dddddddddddddddddddd好人");
		System.out.println(rp.getValue("bndb"));
		rp.clear();
		System.out.println(rp.getValue("bndb"));
		rp.setValue("bndb", "dddddddddddddddddddd好人");
		System.out.println(rp.getValue("bndb"));
		rp.keySet();
	}
	/**
	 * value  已按配置文件的编码读出
	 * @param key
	 * @return
	 */
	public String getValue(String key){
		String value = "";
		try{
			// Returns null for a missing key, not the empty string the variable starts with.
			value = this.properties.containsKey(key)?this.properties.getProperty(key):null;			
		}catch(Exception e){
			e.printStackTrace();
			value = null;
		}
		return value ;
	}
	public void setValue(String key,String value){
		try{
		  // Properties rejects a null key or value with an exception, which is printed here, so
		  // such a call leaves the entries unchanged.
		  this.properties.setProperty(key,value);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void clear(){
		this.properties.clear();
	}
	public Set keySet(){
		return this.properties.keySet();
	}
    /**
     * Static helpers that turn a name into a URL, stream or reader; loadConfigFile uses
     * getConfigStream.
     */
    static final class Configuration {
        public final static URL locateConfig(String path) {
            try {
                // A bare name such as "messageResource.properties" has no scheme, so it throws
                // MalformedURLException and falls back to the classpath lookup.
                return new URL(path);
            } catch (MalformedURLException e) {
                return findAsResource(path);
            }
        }

        public final static URL findAsResource(String path) {

            URL url = null;

            // 首先尝试使用线程变量
            ClassLoader contextClassLoader = Thread.currentThread()
                    .getContextClassLoader();
            // The context class loader may be null, so the lookup skips it and falls back to this
            // class's own loader.
            if (contextClassLoader != null)
                url = contextClassLoader.getResource(path);

            if (url != null) {
                return url;
            }

            // 没有得到就再使用类加载器自身来得到
            return Configuration.class.getClassLoader().getResource(path);
        }

        public final static InputStream getConfigStream(String path)
                throws Exception {
            URL url = locateConfig(path);
            // A name that neither parses as a URL nor is on the classpath ends here with an
            // exception naming the path.
            if (url == null) {
                String msg = "Unable to locate config file: " + path;
                throw new Exception(msg);
            }
            try {
                return url.openStream();
            } catch (IOException e) {
                throw new Exception("Unable to open config file: " + path, e);
            }
        }

        public final static Reader getConfigStreamReader(String path)
                throws Exception {
            // No charset is given, so the reader decodes with the platform default, unlike
            // loadConfigFile.
            return new InputStreamReader(getConfigStream(path));
        }
        public final static InputStream getResourceAsStream(String resource)
                throws Exception {
            if (resource.indexOf("\\") != -1) {
                // Backslashes become forward slashes and a leading slash is dropped:
                // "\conf\a.properties" becomes "conf/a.properties". The error message shows the
                // name after the backslash change.
                resource = resource.replace("\\", "/");
            }

            // 如果路径前有"/"则必须将其去掉,否则类路径是找不到这个资源的
            String stripped = resource.startsWith("/") ? resource.substring(1)
                    : resource;

            InputStream stream = null;
            ClassLoader classLoader = Thread.currentThread()
                    .getContextClassLoader();
            // Only the context class loader is tried here; if it is null the stream stays null and
            // the method throws.
            if (classLoader != null) {
                stream = classLoader.getResourceAsStream(stripped);
            }
            if (stream == null) {
                throw new Exception(resource + " Not found!");
            }
            return stream;
        }
        public final static BufferedReader getConfigStreamReader(
                InputStream inputStream, String encoding){
        	InputStreamReader isr = null;
        	try{
        		// A null encoding falls back to utf-8.
        		encoding = (encoding == null)?"utf-8":encoding;
        		isr = new InputStreamReader(inputStream,encoding);
        	}catch(UnsupportedEncodingException e){
        		e.printStackTrace();
        	}
        	
        	return new BufferedReader(isr);
        }
        public final static BufferedReader getConfigStreamReader(
                InputStream inputStream){
            return getConfigStreamReader(inputStream,null) ;
        }
    }
}
