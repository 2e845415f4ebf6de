/*
 * Builds and sends an HTML mail over SMTP from a fixed sender to one TO recipient, plus the CC,
 * BCC and attachment lists kept on the instance. addCC, addBCC and addAttachment fill those lists,
 * and each short sendMail overload passes its arguments on to the six-argument version. That
 * version builds a mixed multipart with the attachments first and the HTML body last, then
 * authenticates and sends through a Transport. The lists persist across sends: clearCC and
 * clearBCC empty the recipient lists, and no method of the class removes attachments, so every
 * later send repeats them.
 */
package com.framework.mail;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.apache.commons.mail.EmailException;

/**
 * 类或者方法的功能描述:邮件发送
 */
public class SendMail {
    /**
     * Used when isSSL is false; sslSmtpPort is used when it is true.
     */
    private int smtpPort = 25;
    private int sslSmtpPort = 465;
    private String smtp;
    private String username;
    private String password;
    /**
     * Sender address and display name, turned into the From header on every send.
     */
    private String address;
    private String addressname;
    /**
     * These lists grow with each add call and stay filled between sends until cleared.
     */
    private List<Address> cc;
    private List<Address> bcc;
    private List<MimeBodyPart> attachment;
    private boolean isSSL;

    public SendMail(String smtp,String username,String password,String address,String addressname){
        this.smtp = smtp;
        this.username = username;
        this.password = password;
        this.address = address;
        this.addressname = addressname;
        this.cc = new ArrayList<>();
        this.bcc = new ArrayList<>();
        this.attachment = new ArrayList<>();
        isSSL = false;
    }

    /**
     * The display name is MIME-encoded so non-ASCII names survive in headers; if that encoding
     * fails, the stack trace is printed and null is returned.
     */
    public Address getAddress(String email,String name){
        try {
            return new InternetAddress(email,MimeUtility.encodeText(name));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setSmtpPort(int smtpPort){
        this.smtpPort = smtpPort;
    }

    public void setSslSmtpPort(int sslSmtpPort){
        this.sslSmtpPort = sslSmtpPort;
    }

    public void setSSL(boolean ssl){
        this.isSSL = ssl;
    }

    /**
     * Duplicates are kept, and the returned object is the live list itself, so changes made
     * through it affect later sends.
     */
    public List addCC(Address...email){
        this.cc.addAll(Arrays.asList(email));
        return this.cc;
    }

    /**
     * Same as addCC, for the BCC list.
     */
    public List addBCC(Address...email){
        this.bcc.addAll(Arrays.asList(email));
        return this.bcc;
    }

    public void clearCC(){
        this.cc.clear();
    }

    public void clearBCC(){
        this.bcc.clear();
    }

    /**
     * The attachment is named after the file's own name.
     */
    public List addAttachment(File file) throws MessagingException, UnsupportedEncodingException{
        return this.addAttachment(file.getPath(), file.getName());
    }

    public List addAttachment(File file,String filename) throws MessagingException, UnsupportedEncodingException{
        return this.addAttachment(file.getPath(), filename);
    }

    /**
     * The file is referenced through a FileDataSource by path and is not checked here; the display
     * name is MIME-encoded so non-ASCII names are kept.
     */
    public List addAttachment(String filepath,String filename) throws MessagingException, UnsupportedEncodingException{
        MimeBodyPart file = new MimeBodyPart();
        DataSource ds = new FileDataSource(filepath);
        file.setDataHandler(new DataHandler(ds));
        file.setFileName(MimeUtility.encodeText(filename));
        this.attachment.add(file);
        return this.attachment;
    }

    /**
     * Sends now with debug output off.
     */
    public void sendMail(String mail,String mailname,String subject,String body) throws EmailException, UnsupportedEncodingException, MessagingException{
        this.sendMail(mail, mailname, subject, body, new Date(), false);
    }

    public void sendMail(String mail,String mailname,String subject,String body,Date sendTime) throws EmailException, UnsupportedEncodingException, MessagingException{
        this.sendMail(mail, mailname, subject, body, sendTime, false);
    }

    public void sendMail(String mail,String mailname,String subject,String body,boolean isDebug) throws EmailException, UnsupportedEncodingException, MessagingException{
        this.sendMail(mail, mailname, subject, body, new Date(), isDebug);
    }

    /**
     * Returns without sending when the subject or body is null or empty; a null sendTime becomes
     * the current time.
     */
    public void sendMail(String mail,String mailname,String subject,String body,Date sendTime,boolean isDebug) throws EmailException, UnsupportedEncodingException, MessagingException{
        if(subject == null || subject.length()==0){
            return;
        }
        if(body == null || body.length()==0){
            return;
        }
        if(sendTime==null){
            sendTime = new Date();
        }

        // This session is used only to build the message; sending uses a second session created
        // from the SMTP properties below.
        Session session = Session.getInstance(new Properties());
        MimeMessage msg = new MimeMessage(session);

        msg.setSentDate(sendTime);//发送时间
        msg.setSubject(subject, "utf-8");//主题
        msg.setFrom(this.getAddress(this.address, this.addressname));//来自
        //收件地址
        msg.setRecipients(Message.RecipientType.TO,new Address[]{this.getAddress(mail, mailname)});
        msg.setRecipients(Message.RecipientType.CC,this.cc.toArray(new Address[this.cc.size()]));
        msg.setRecipients(Message.RecipientType.BCC,this.bcc.toArray(new Address[this.bcc.size()]));

        // The resulting layout is mixed[attachments..., content], where content holds a related
        // multipart that contains the single HTML part.
        MimeMultipart msgMultipart = new MimeMultipart("mixed");
        msg.setContent(msgMultipart);
        //添加附件
        Iterator<MimeBodyPart> attit = this.attachment.iterator();
        while(attit.hasNext()){
            msgMultipart.addBodyPart(attit.next());
        }
        //正文
        MimeBodyPart content = new MimeBodyPart();
        msgMultipart.addBodyPart(content);
        MimeMultipart bodymultipart = new MimeMultipart("related");
        content.setContent(bodymultipart);
        MimeBodyPart htmlpart = new MimeBodyPart();
        bodymultipart.addBodyPart(htmlpart);
        htmlpart.setContent(body, "text/html;charset=utf8");

        // saveChanges updates headers such as Message-ID and the content types before sending.
        msg.saveChanges();

        Properties props = new Properties();
        // Authentication is switched on so that connect uses the user name and password.
        props.setProperty("mail.smtp.auth", "true");
        props.setProperty("mail.transport.protocol", "smtp");
        props.setProperty("mail.pop3.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        props.setProperty("mail.pop3.socketFactory.fallback", "false");

        // With SSL, the SMTP connection uses the SSL socket factory, the port goes into both the
        // SMTP and socket factory settings, and STARTTLS is enabled.
        if(isSSL){
            props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            props.setProperty("mail.smtp.socketFactory.fallback", "false");
            props.setProperty("mail.smtp.starttls.enable",String.valueOf(isSSL));
            props.setProperty("mail.smtp.port", String.valueOf(sslSmtpPort));
            props.setProperty("mail.smtp.socketFactory.port", String.valueOf(sslSmtpPort));
        }

        session = Session.getInstance(props);
        session.setDebug(isDebug);
        Transport transport = session.getTransport();
        if(isSSL){
            transport.connect(this.smtp, sslSmtpPort, this.username, this.password);
        }else{
            transport.connect(this.smtp,smtpPort,this.username,this.password);
        }
        try {
            // getAllRecipients gathers TO, CC and BCC, so BCC addresses are delivered too; the
            // finally block closes the transport even when sending throws.
            transport.sendMessage(msg, msg.getAllRecipients());
        } finally {
            transport.close();
        }
    }

    /**
     * Sample run: sends one HTML mail over SSL with debug output on.
     */
    public static void main(String[] args) throws UnsupportedEncodingException, EmailException, MessagingException {
        SendMail mail = new SendMail("smtp.sina.com","sender","PASSWORD","sender@mail.example", "测试发件人");
        mail.setSSL(true);
        mail.sendMail("demo_user@mail.example", "真好", "我ssl", "<a>dddddddddaadd很好dddd</a>",true);
    }

}
