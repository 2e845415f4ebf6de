/*
 * Adapts a JDK HttpExchange to the ServletRequest interface. The constructor captures the headers
 * and parses query-string parameters. It then reads the whole body as UTF-8 text and parses it by
 * Content-Type into the same parameter map, so a body value overwrites a query value with the same
 * name. Attributes live in a separate map. The object also exposes the response stream and writer
 * and a helper for response headers. close must come last: it drops the maps and closes the
 * streams and the exchange.
 */
package com.framework.http;

import com.framework.util.StringEx;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;

/**
 * Http请求访问
 */
public class Request implements ServletRequest {

    private HttpExchange _httpExchange;
    private InputStream _in;
    private BufferedReader _reader;
    private OutputStream _out;
    private PrintWriter _writer;

    private Charset _charsetEncode = Charset.forName("utf-8");

    /**
     * Headers normalises key case, so lookups such as "Content-type" match whatever casing the
     * client sent.
     */
    private Headers _requsetHeaders;
    private Map<String, String> _parameterMap;
    private Map<String, Object> _attributeMap;

    /**
     * Whole request body, with each line ending in "\n" whatever line terminator the client used.
     */
    private String body;

    public Request(HttpExchange httpExchange) throws IOException {
        this._httpExchange = httpExchange;

        if (_parameterMap == null) {
            _parameterMap = new HashMap<>();
        }

        if (_attributeMap == null) {
            _attributeMap = new HashMap<>();
        }

        parseHeader();
        parseUri();
        // Reads the request stream to its end, so getInputStream and getReader have nothing left
        // to read afterwards; the text stays available from getBody.
        parseBody();
    }

    /**
     * 解析请求头
     */
    private void parseHeader() {
        this._requsetHeaders = _httpExchange.getRequestHeaders();
    }

    /**
     * 解析Uri
     */
    private void parseUri() {
        // Query parameters come from getParameterString, which depends on the context path the
        // exchange was matched to.
        parseUriString(getParameterString());
    }

    /**
     * 解析请求消息包
     */
    private void parseBody() throws IOException {
        // The response stream and writer are opened here as well, for getOutputStream and
        // getWriter.
        _out = _httpExchange.getResponseBody();
        _writer = new PrintWriter(_out);

        _in = _httpExchange.getRequestBody();
        _reader = new BufferedReader(new InputStreamReader(_in, "utf-8"));

        String content;
        this.body = "";
        // readLine strips "\r\n" as well as "\n", so the multipart patterns below only need to
        // match "\n".
        while ((content = _reader.readLine()) != null) {
            this.body += content + "\n";
        }

        fillParameterMap(this.body);
    }

    /**
     * 填充parameter
     */
    private void fillParameterMap(String contents) {
        // The checks are independent. An absent Content-Type (empty string) is parsed as
        // form-urlencoded, and any type not listed leaves the body unparsed.
        String contentType = getContentType();

        // contains rather than equals, because the header can carry extra parameters such as the
        // multipart boundary or a charset.
        if (contentType.contains("multipart/form-data")) {
            parseMultipartString(contents);
        }

        if (contentType.contains("text/plain")) {
            parsePlainString(contents);
        }

        if (contentType.contains("application/x-www-form-urlencoded")) {
            parseUriString(contents);
        }

        if ("".equals(contentType)) {
            parseUriString(contents);
        }
    }

    /**
     * 解析纯文本方式提交的消息包
     */
    private void parsePlainString(String text) {
        if (text == null || text.length() == 0) {
            return;
        }

        // A line holding '=' starts a new pair, and a line without one is appended to the previous
        // value. "aa=1\nbb=2\nmore" becomes "aa=1&bb=2\nmore", so bb is "2\nmore".
        String[] lines = text.split("\n");

        String strings = "";
        for (int i = 0; i < lines.length; i++) {
            String string = lines[i];

            if (string.indexOf("=") != -1) {
                strings += "&" + string;
            } else {
                strings += "\n" + string;
            }
        }

        if (strings.startsWith("&")) {
            strings = strings.substring(1, strings.length());
        }

        parseUriString(strings);
    }

    /**
     * 解析uri字符串
     */
    private void parseUriString(String text) {
        if (text == null || text.length() == 0) {
            return;
        }

        // Empty or blank pairs are skipped because getUriKey returns null for them; a later pair
        // with the same key overwrites the earlier one.
        String[] pairs = text.split("&");

        String key = "";
        String value = "";

        for (int i = 0; i < pairs.length; i++) {
            String keyValue = pairs[i];
            key = getUriKey(keyValue);
            if (key != null) {
                value = getUriValue(keyValue);
                _parameterMap.put(key, value);
            }
        }
    }

    /**
     * 解析Html表单提交方式的消息包
     */
    private void parseMultipartString(String text) {
        if (text == null || text.length() == 0) {
            return;
        }

        // A delimiter line here is 29 dashes plus 14 lowercase letters or digits, or 6 dashes plus
        // 34 letters or digits. Closing delimiters ending in "--" are deleted.
        String regexDel = "(?m)^(\\-{29}[a-z0-9]{14}\\-{2})|(\\-{6}[a-z0-9A-Z]{34}\\-{2})$";
        String regex1 = "(?m)^\\-{29}[a-z0-9]{14}\\nContent\\-Disposition: form-data; name=\"(\\w+)\"\\n\\n";
        String regex2 = "(?m)^\\-{6}[a-z0-9A-Z]{34}\\nContent\\-Disposition: form-data; name=\"(\\w+)\"\\n\\n";

        String strings = text;

        // Deleting closing delimiters first leaves only the part headers for the two replacements
        // below.
        strings = strings.replaceAll(regexDel, "");
        // Each part header becomes "&name=", so a part named aa with content 1 turns into
        // "&aa=1\n"; getUriValue trims the trailing newline.
        strings = strings.replaceAll(regex1, "&$1=");
        strings = strings.replaceAll(regex2, "&$1=");

        if (strings.startsWith("&")) {
            strings = StringEx.subPrefix(strings);
        }

        parseUriString(strings);
    }

    /**
     * 获取uri解析后的键
     */
    private String getUriKey(String content) {
        // A pair with no '=', such as "flag", becomes the key "flag", and getUriValue gives it the
        // value "".
        content = content.trim();

        if ("".equals(content)) {
            return null;
        }

        int index = content.indexOf("=");

        if (index == -1) {
            return content;
        } else {
            return content.substring(0, index).trim();
        }
    }

    /**
     * 获取uri解析后的值
     */
    private String getUriValue(String content) {
        StringBuffer temp = new StringBuffer();

        int index = content.indexOf("=");

        if (index == -1) {
            return "";
        }

        // Everything after the first '=' is the value, so "a=b=c" gives "b=c".
        content = content.substring(content.indexOf("=") + 1).trim();
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            switch (c) {
            // A '+' stands for a space in form encoding and is turned into one before percent
            // decoding.
            case '+':
                temp.append(' ');
                break;
            default:
                temp.append(c);
                break;
            }
        }

        String value = temp.toString();
        // Percent escapes are decoded as UTF-8, e.g. "caf%C3%A9" becomes "café".
        try {
            value = URLDecoder.decode(value, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // a % without two hex digits after it leaves the value as it came
            e.printStackTrace();
        }

        return value;
    }

    /**
     * 根据语言、国家、变体编码转换成Locale
     */
    private Locale getLocal(String info) {
        String language = "";
        String country = "";
        String variant = "";

        // Splits on '-': "en-us" gives language "en" and country "US".
        String[] infoParts = info.split("-");

        if (infoParts.length > 0) {
            language = infoParts[0].toLowerCase();
        }

        if (infoParts.length > 1) {
            country = infoParts[1].toUpperCase();
        }

        if (infoParts.length > 2) {
            variant = infoParts[2].toUpperCase();
        }

        return new Locale(language, country, variant);
    }

    /**
     * 获取请求内容
     */
    public String getBody() {
        return this.body;
    }

    @Override
    public Object getAttribute(String key) {
        return _attributeMap.get(key);
    }

    @Override
    public Enumeration getAttributeNames() {
        return null;
    }

    @Override
    public String getCharacterEncoding() {
        return _charsetEncode.name();
    }

    @Override
    public int getContentLength() {
        String contentLength = "";
        // Passes "" when the header is missing, with 0 as the default given to StringEx.getInt.
        if (_requsetHeaders.containsKey("Content-length")) {
            contentLength = _requsetHeaders.getFirst("Content-length");
        }

        return StringEx.getInt(contentLength, 0);
    }

    @Override
    public String getContentType() {
        String contentType = "";
        if (_requsetHeaders.containsKey("Content-type")) {
            contentType = _requsetHeaders.getFirst("Content-type");
        }

        return contentType;
    }

    @Override
    public Locale getLocale() {
        Locale locale = null;
        // Returns null when the client sent no Accept-Language header.
        if (_requsetHeaders.containsKey("Accept-language")) {
            String language = _requsetHeaders.getFirst("Accept-language");
            locale = getLocal(language);
        }

        return locale;
    }

    /**
     * 获取用户代理信息
     */
    public String getUserAgent() {
        String userAgent = "";
        if (_requsetHeaders.containsKey("User-agent")) {
            userAgent = _requsetHeaders.getFirst("User-agent");
        }

        return userAgent;
    }

    @Override
    public ServletInputStream getInputStream() throws IOException {
        // Reads from the request stream, which the constructor has already read to its end.
        return new ServletInputStream() {
            @Override
            public int read() throws IOException {
                return _in.read();
            }
        };
    }

    public ServletOutputStream getOutputStream() throws IOException {
        return new ServletOutputStream() {
            @Override
            public void write(int b) throws IOException {
                _out.write(b);
            }
        };
    }

    @Override
    public String getLocalAddr() {
        InetSocketAddress localAddress = _httpExchange.getLocalAddress();

        String address = localAddress.getAddress().toString();
        // InetAddress.toString gives "host/ip" or "/ip", so the text after '/' is the bare IP.
        return address.substring(address.indexOf("/") + 1);
    }

    @Override
    public String getLocalName() {
        InetSocketAddress localAddress = _httpExchange.getLocalAddress();

        // InetSocketAddress.getHostName may perform a reverse name lookup when only an address is
        // known.
        return localAddress.getHostName();
    }

    @Override
    public int getLocalPort() {
        InetSocketAddress localAddress = _httpExchange.getLocalAddress();

        return localAddress.getPort();
    }

    @Override
    public Enumeration getLocales() {
        return null;
    }

    @Override
    public String getParameter(String key) {
        return _parameterMap.get(key);
    }

    @Override
    public Map getParameterMap() {
        return _parameterMap;
    }

    @Override
    public Enumeration getParameterNames() {
        return null;
    }

    @Override
    public String[] getParameterValues(String name) {
        // one value is kept for each name
        return _parameterMap.containsKey(name) ? new String[] { _parameterMap.get(name) } : null;
    }

    @Override
    public String getProtocol() {
        return _httpExchange.getProtocol();
    }

    @Override
    public BufferedReader getReader() throws IOException {
        return _reader;
    }

    public PrintWriter getWriter() throws IOException {
        return _writer;
    }

    @Override
    public String getRealPath(String virtualPath) {
        String scheme = getScheme();
        String address = _httpExchange.getLocalAddress().toString();
        String path = _httpExchange.getRequestURI().toString();

        return scheme + ":/" + address + path;
    }

    @Override
    public String getRemoteAddr() {
        InetSocketAddress remoteAddress = _httpExchange.getRemoteAddress();

        String address = remoteAddress.getAddress().toString();
        return address.substring(address.indexOf("/") + 1);
    }

    @Override
    public String getRemoteHost() {
        InetSocketAddress remoteAddress = _httpExchange.getRemoteAddress();

        return remoteAddress.getHostName();
    }

    @Override
    public int getRemotePort() {
        InetSocketAddress remoteAddress = _httpExchange.getRemoteAddress();

        return remoteAddress.getPort();
    }

    @Override
    public RequestDispatcher getRequestDispatcher(String path) {
        return null;
    }

    @Override
    public String getScheme() {
        return "http";
    }

    @Override
    public String getServerName() {
        return getLocalName();
    }

    @Override
    public int getServerPort() {
        return getLocalPort();
    }

    @Override
    public boolean isSecure() {
        return false;
    }

    @Override
    public void removeAttribute(String key) {
        if (_attributeMap.containsKey(key)) {
            _attributeMap.remove(key);
        }
    }

    @Override
    public void setAttribute(String key, Object value) {
        _attributeMap.put(key, value);
    }

    @Override
    public void setCharacterEncoding(String encode) throws UnsupportedEncodingException {
        // Changes only the name reported by getCharacterEncoding; the constructor has already
        // decoded the body as UTF-8.
        _charsetEncode = Charset.forName(encode);
    }

    /**
     * 获取请求头内容值
     */
    public String getHeader(String key) {
        // Returns null for a missing header, whereas getRequestHeadersValue returns "".
        if (_requsetHeaders.containsKey(key) == false) {
            return null;
        }

        return _requsetHeaders.getFirst(key);
    }

    /**
     * 获取请求IP
     */
    public String getRemoteIp() {
        // Checks the forwarding headers in order and treats a missing, empty or "unknown" value as
        // absent, falling back to the socket's remote address.
        String ip = getHeader("x-forwarded-for");

        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip = getHeader("Proxy-Client-IP");
        }

        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip = getHeader("WL-Proxy-Client-IP");
        }

        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip = getRemoteAddr();
        }

        return ip;
    }

    /**
     * 获取请求参数
     */
    public String getParameterString() {
        String url = _httpExchange.getRequestURI().toString();
        // Drops the context path from the raw URI, then keeps what follows '?'. For context
        // "/servlet/aa", "/servlet/aa?x=1&y=2" gives "x=1&y=2"; a URI without '?' gives "".
        String uri = url.substring(getHttpContextPath().length());
        uri = uri.indexOf("?") == -1 ? "" : uri.substring(uri.indexOf("?") + 1);
        return uri;
    }

    /**
     * 获取请求方式
     */
    public String getMethod() {
        return _httpExchange.getRequestMethod();
    }

    /**
     * 获取请求上下文路径
     */
    public String getHttpContextPath() {
        // Path of the context this exchange was matched to, e.g. "/" for the file handler or
        // "/servlet/aa" for a routed one.
        return _httpExchange.getHttpContext().getPath();
    }

    /**
     * 获取url
     */
    public String getUrl() {
        return _httpExchange.getRequestURI().toString();
    }

    /**
     * 获取uri
     */
    public String getUri() {
        // Raw, undecoded URI without its query string.
        String url = _httpExchange.getRequestURI().toString();

        int index = url.indexOf("?");

        if (index != -1) {
            url = url.substring(0, index);
        }
        return url;
    }

    /**
     * 获取请求头内容
     */
    public String getRequestHeadersValue(String name) {
        String value = "";
        if (_requsetHeaders.containsKey(name)) {
            value = _requsetHeaders.getFirst(name);
        }

        return value;
    }

    /**
     * 设置响应头
     */
    public void addResponseHeaders(String name, String value) {
        // set replaces earlier values and add creates the header, so the name ends up with just
        // this one value.
        if (_httpExchange.getResponseHeaders().containsKey(name)) {
            _httpExchange.getResponseHeaders().set(name, value);
        } else {
            _httpExchange.getResponseHeaders().add(name, value);
        }
    }

    /**
     * 获取连接信息
     */
    public HttpExchange getHttpExchange() {
        return this._httpExchange;
    }

    /**
     * 关闭请求连接相关信息
     */
    public void close() throws IOException {
        // After this, calls that read parameters, attributes or headers fail, so close must be the
        // last call on the Request.
        this._parameterMap = null;
        this._attributeMap = null;
        this._requsetHeaders = null;

        if (_reader != null) {
            _reader.close();
        }

        if (_writer != null) {
            _writer.close();
        }

        if (_in != null) {
            _in.close();
        }

        if (_out != null) {
            _out.close();
        }

        // Closing the exchange ends the response, so handlers call close only after writing their
        // body.
        if (_httpExchange != null) {
            _httpExchange.close();
        }
    }
}
