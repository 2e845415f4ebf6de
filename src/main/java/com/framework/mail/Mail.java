/*
 * Sends mail over SMTP with Apache Commons Email, either as plain text with attachments or as HTML
 * with an optional text alternative. The constructor fixes the server, login and sender. CC, BCC,
 * extra To recipients and attachments build up in lists that every later send reuses until they
 * are cleared. Each send builds a fresh message, uses the SSL choice to pick one of two ports,
 * adds the per-call recipient plus all listed addresses and files, then sends. A send with an
 * empty subject or body returns without sending and without an error.
 */
package com.framework.mail;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.mail.internet.MimeUtility;

import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;
import org.apache.commons.mail.MultiPartEmail;

public class Mail {
    /**
     * Used only when isSSL is false; 25 by default.
     */
    private int smtpPort = 25;
    /**
     * Used only when isSSL is true and passed to the library as a string; 465 by default.
     */
    private int sslSmtpPort = 465;
    private String smtp = null;
    private String username = null;
    private String password = null;
    private String address = null;
    private String addressname = null;
    /**
     * These lists are kept between sends, and each send adds all of their entries to the message.
     */
    private List<String> cc = null;
    private List<String> bcc = null;
    private List<String> to = null;
    private List<EmailAttachment> attachment = null;
    private boolean isSSL = false;
    /**
     * The lists start empty and SSL starts off; both ports keep their defaults until their setters
     * are called.
     */
    public Mail(String smtp, String username, String password, String address, String addressname) {
        this.smtp = smtp;
        this.username = username;
        this.password = password;
        this.address = address;
        this.addressname = addressname;
        this.cc = new ArrayList<String>();
        this.bcc = new ArrayList<String>();
        this.to = new ArrayList<String>();
        this.attachment = new ArrayList<EmailAttachment>();
        this.isSSL = false;
    }
    public void setSmtpPort(int smtpPort) {
        this.smtpPort = smtpPort;
    }
    
    public void setSslSmtpPort(int sslSmtpPort) {
        this.sslSmtpPort = sslSmtpPort;
    }
    
    public void setSSL(boolean isSSL) {
        this.isSSL = isSSL;
    }
    
    /**
     * Varargs, so addCC(a, b) appends both; duplicates are kept as given. Returns this for
     * chaining.
     */
    public Mail addCC(String... email) {
        cc.addAll(Arrays.asList(email));
        return this;
    }
    
    public Mail addBCC(String... email) {
        bcc.addAll(Arrays.asList(email));
        return this;
    }
    
    public Mail addTO(String... email) {
        to.addAll(Arrays.asList(email));
        return this;
    }
    
    /**
     * Returns the live list, so changes made through it affect later sends.
     */
    public List<String> getCC() {
        return this.cc;
    }
    
    public List<String> getBCC() {
        return this.bcc;
    }
    
    public List<String> getTO() {
        return this.to;
    }
    
    public void clearCC() {
        cc.clear();
    }
    
    public void clearBCC() {
        bcc.clear();
    }
    
    public void clearTO() {
        to.clear();
    }
    
    public void clearAttachment() {
        attachment.clear();
    }
    
    /**
     * Example: new File("/tmp/r.pdf") attaches path /tmp/r.pdf, with r.pdf as both its name and
     * its description.
     */
    public Mail addAttachment(File file) throws IOException {
        String filepath = file.getPath();
        String filename = file.getName();
        return addAttachment(filepath, filename, filename);
    }
    
    public Mail addAttachment(File file, String filename) throws IOException {
        return addAttachment(file.getPath(), filename, filename);
    }
    
    public Mail addAttachment(String filepath, String filename) throws IOException {
        return addAttachment(filepath, filename, filename);
    }
    
    /**
     * The file is only recorded here and is looked up when a send attaches it. The display name is
     * MIME-encoded as utf8 so non-ASCII names fit in headers; that encoding step is where
     * IOException can come from.
     */
    public Mail addAttachment(String filepath, String filename, String desc) throws IOException {
        EmailAttachment attachment = new EmailAttachment();
        attachment.setPath(filepath);
        attachment.setDisposition(EmailAttachment.ATTACHMENT);
        attachment.setDescription(desc);
        attachment.setName(MimeUtility.encodeText(filename, "utf8", null));
        this.attachment.add(attachment);
        return this;
    }
    
    public List<EmailAttachment> getAttachment() {
        return this.attachment;
    }
    
    /**
     * Same as the full form, with debug output off.
     */
    public void sendTextMail(String mail, String mailname, String subject, String body) throws EmailException {
        sendTextMail(mail, mailname, subject, body, false);
    }
    
    public void sendTextMail(String mail, String mailname, String subject, String body, boolean isDebug) throws EmailException {
        // A null or empty subject or body makes the method return silently, with nothing sent.
        if(subject == null || subject.length() == 0) {
            return;
        }
        if(body == null || body.length() == 0) {
            return;
        }
        MultiPartEmail email = new MultiPartEmail();
        // Both timeouts are in milliseconds: 60 s to connect and 60 s to wait on the socket.
        email.setSocketTimeout(60000);
        email.setSocketConnectionTimeout(60000);
        email.setCharset("utf8");
        email.setHostName(smtp);
        email.setAuthentication(username, password);
        email.setFrom(address, addressname);
        // The per-call recipient comes first, then every address in the to list is added as well.
        email.addTo(mail, mailname);
        email.setSSL(isSSL);
        // Only one port is applied: the SSL port when SSL is on, otherwise the plain SMTP port.
        if(isSSL) {
            email.setSslSmtpPort(String.valueOf(sslSmtpPort));
        } else {
            email.setSmtpPort(smtpPort);
        }
        Iterator<String> ccit = cc.iterator();
        while(ccit.hasNext()) {
            email.addCc(ccit.next());
        }
        Iterator<String> bccit = bcc.iterator();
        while(bccit.hasNext()) {
            email.addBcc(bccit.next());
        }
        Iterator<String> toit = to.iterator();
        while(toit.hasNext()) {
            email.addTo(toit.next());
        }
        Iterator<EmailAttachment> attit = attachment.iterator();
        while(attit.hasNext()) {
            email.attach(attit.next());
        }
        // With debug on, the mail session prints its SMTP exchange.
        email.setDebug(isDebug);
        email.setSubject(subject);
        email.setMsg(body);
        // Blocks until the server accepts the message or the send fails; failures surface as
        // EmailException.
        email.send();
    }
    
    public void sendHtmlMail(String mail, String mailname, String subject, String htmlbody, String body) throws EmailException {
        sendHtmlMail(mail, mailname, subject, htmlbody, body, false);
    }
    
    /**
     * Same setup as sendTextMail, but here the HTML body is the part that must be non-empty.
     */
    public void sendHtmlMail(String mail, String mailname, String subject, String htmlbody, String body, boolean isDebug) throws EmailException {
        if(subject == null || subject.length() == 0) {
            return;
        }
        if(htmlbody == null || htmlbody.length() == 0) {
            return;
        }
        HtmlEmail email = new HtmlEmail();
        email.setSocketTimeout(60000);
        email.setSocketConnectionTimeout(60000);
        email.setCharset("utf8");
        email.setHostName(smtp);
        email.setAuthentication(username, password);
        email.setFrom(address, addressname);
        email.addTo(mail, mailname);
        email.setSSL(isSSL);
        if(isSSL) {
            email.setSslSmtpPort(String.valueOf(sslSmtpPort));
        } else {
            email.setSmtpPort(smtpPort);
        }
        Iterator<String> ccit = cc.iterator();
        while(ccit.hasNext()) {
            email.addCc(ccit.next());
        }
        Iterator<String> bccit = bcc.iterator();
        while(bccit.hasNext()) {
            email.addBcc(bccit.next());
        }
        Iterator<String> toit = to.iterator();
        while(toit.hasNext()) {
            email.addTo(toit.next());
        }
        Iterator<EmailAttachment> attit = attachment.iterator();
        while(attit.hasNext()) {
            email.attach(attit.next());
        }
        email.setDebug(isDebug);
        email.setSubject(subject);
        email.setHtmlMsg(htmlbody);
        // The plain-text alternative is added only when a non-empty body is given.
        if(body != null && body.length() > 0) {
            email.setTextMsg(body);
        }
        email.send();
    }
    
    public static void main(String[] args) throws EmailException, IOException {
        // Demo: sends one plain-text mail with debug on; because sendTextMail is used, the markup
        // in the body arrives as literal text.
        Mail mail = new Mail("smtp.sina.com", "demo_user", "PASSWORD", "demo_user@mail.example", "企业语音门户服1中心");
        mail.setSSL(false);
        mail.sendTextMail("demo_user@mail.example", "真好", "我ssl", "<a>dddddddddaadd很好dddd</a>", true);
    }
}
