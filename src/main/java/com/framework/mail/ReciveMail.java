/*
 * Connects to a mailbox over POP3 or IMAP, opens one folder for reading and writing, and reads or
 * changes the messages that folder holds. reciveMail builds the session, connects the store and
 * opens the folder, and keeps the store and folder in fields. getMessage, both search methods and
 * close depend on those fields, so they return null, empty or unchanged results until a receive
 * call has run. The per-message getters turn a null message into an empty string, an empty array,
 * null, -1 or false instead of throwing. getContent, isContainAttach and saveAttach each walk the
 * MIME tree recursively through multipart and message/rfc822 parts, and close ends the session by
 * expunging the folder and closing the store.
 */
package com.framework.mail;

import com.framework.util.CalendarUtil;
import com.framework.util.FileIo;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;
import javax.mail.search.SearchTerm;

/**
 * 类或者方法的功能描述:邮件接受
 */
public class ReciveMail {
    /**
     * Folder that reciveMail opens when it is given a null or empty folder name, and the one every
     * no-folder receive overload uses.
     */
    public static final String FOLDER_INBOX="Inbox";
    public static final String FOLDER_DRAFTS="Drafts";

    /**
     * POP3 port used when isSSL is false; sslPopPort replaces it when isSSL is true.
     */
    private int popPort = 110;
    private int sslPopPort = 995;
    /**
     * Used for every IMAP connection, because reciveMail always installs the SSL socket factory
     * for IMAP whatever isSSL says.
     */
    private int imapPort = 993;
    private String host;
    private String username;
    private String password;
    /**
     * Only the POP3 branch of reciveMail reads this flag.
     */
    private boolean isSSL;

    /**
     * Filled by storeConnect and openFolder during reciveMail; a later receive call replaces both.
     */
    private Store store;
    private Folder folder;

    public ReciveMail(String host,String username,String password){
        this.host = host;
        this.username = username;
        this.password = password;
        isSSL = false;
    }

    public void setImapPort(int imapPort){
        this.imapPort = imapPort;
    }
    public void setPopPort(int popPort){
        this.popPort = popPort;
    }
    public void setSslPopPort(int sslPopPort){
        this.sslPopPort = sslPopPort;
    }
    public void setSSL(boolean ssl){
        this.isSSL = ssl;
    }

    public Store getStore() {
        return store;
    }

    public Folder getFolder() {
        return folder;
    }

    /**
     * A missing Subject header becomes "" before decoding, and MimeUtility.decodeText turns MIME
     * encoded words back into readable text.
     */
    public String getSubject(MimeMessage message) throws MessagingException, IOException {
        if(message==null){
            return "";
        }
        String subject = message.getSubject();
        if(subject == null){
            subject = "";
        }
        return MimeUtility.decodeText(subject);
    }

    public String getSentDate(MimeMessage message) throws MessagingException{
        if(message==null){
            return "";
        }
        // Formatting is left to CalendarUtil.getLongString; a message without a Date header hands
        // it whatever getSentDate returns.
        return CalendarUtil.getLongString(message.getSentDate());
    }

    /**
     * Builds personal<address> with both halves decoded; a missing personal name leaves the prefix
     * empty, so the result then starts with "<".
     */
    public String getAddress(InternetAddress address) throws MessagingException, IOException{
        if(address == null){
            return "";
        }
        String from = address.getAddress();
        if(from == null){
            from="";
        }
        String personal = address.getPersonal();
        if(personal == null){
            personal="";
        }
        return MimeUtility.decodeText(personal)+"<"+MimeUtility.decodeText(from)+">";
    }

    /**
     * Returns only the first From address; null when the message is null or has no From header.
     */
    public InternetAddress getFrom(MimeMessage message) throws MessagingException{
        if(message==null){
            return null;
        }
        InternetAddress[] address = (InternetAddress[]) message.getFrom();
        if(address==null||address.length==0){
            return null;
        }
        return address[0];
    }

    /**
     * Never returns null: a null message or a missing TO header gives a zero-length array, so
     * callers can loop without a check.
     */
    public InternetAddress[] getTO(MimeMessage message) throws MessagingException{
        InternetAddress[] internetAddress = new InternetAddress[0];
        if(message==null){
            return internetAddress;
        }
        InternetAddress[] address = (InternetAddress[]) message.getRecipients(Message.RecipientType.TO);
        if(address==null){
            return internetAddress;
        }
        return address;
    }

    /**
     * Same empty-array rule as getTO, for the CC header.
     */
    public InternetAddress[] getCC(MimeMessage message) throws MessagingException{
        InternetAddress[] internetAddress = new InternetAddress[0];
        if(message==null){
            return internetAddress;
        }
        InternetAddress[] address = (InternetAddress[]) message.getRecipients(Message.RecipientType.CC);
        if(address==null){
            return internetAddress;
        }
        return address;
    }

    /**
     * Same empty-array rule as getTO, for the BCC header.
     */
    public InternetAddress[] getBCC(MimeMessage message) throws MessagingException{
        InternetAddress[] internetAddress = new InternetAddress[0];
        if(message==null){
            return internetAddress;
        }
        InternetAddress[] address = (InternetAddress[]) message.getRecipients(Message.RecipientType.BCC);
        if(address==null){
            return internetAddress;
        }
        return address;
    }

    /**
     * True when the header is present at all, whatever its value.
     */
    public boolean getReplySign(MimeMessage message) throws MessagingException{
        boolean replysign = false;
        if(message==null){
            return replysign;
        }
        // DISPOSITION-NOTIFICATION-TO:要求对方在阅读邮件后回执
        String[] needreply = message.getHeader("Disposition-Notification-To");
        if (needreply != null) {
            replysign = true;
        }
        return replysign;
    }

    /**
     * Numbers are positions in the currently open folder, counted from 1; null before any receive
     * call has set the folder.
     */
    public Message getMessage(int messageNumber) throws MessagingException{
        if(this.folder == null){
            return null;
        }
        return this.folder.getMessage(messageNumber);
    }

    /**
     * A null message gives "", but a message without a Message-ID header can still yield null from
     * getMessageID.
     */
    public String getMessageId(MimeMessage message) throws MessagingException{
        if(message==null){
            return "";
        }
        return message.getMessageID();
    }

    /**
     * -1 marks a null message; real message numbers start at 1.
     */
    public int getMessageNumber(MimeMessage message) throws MessagingException{
        if(message==null){
            return -1;
        }
        return message.getMessageNumber();
    }

    public String getContent(MimeMessage message) throws MessagingException, IOException {
        if(message==null){
            return "";
        }
        Part part = message;
        return getContent(part);
    }

    /**
     * Returns an empty array when no folder has been opened yet or the term is null; otherwise it
     * searches the whole folder.
     */
    public Message[] search(SearchTerm st) throws MessagingException{
        Message[] messages = new Message[0];
        if(this.folder == null){
            return messages;
        }
        if(st==null){
            return messages;
        }
        return this.folder.search(st);
    }

    /**
     * With no folder or a null term, the caller's array comes back unchanged; otherwise only those
     * messages are filtered.
     */
    public Message[] search(SearchTerm st,Message[] messages)throws MessagingException{
        if(this.folder == null){
            return messages;
        }
        if(st==null){
            return messages;
        }
        return this.folder.search(st,messages);
    }

    /**
     * Plain text and HTML bodies are returned as they are, and an attached message is unwrapped.
     * For a multipart only body part 0 is followed, so in a multipart/alternative with plain text
     * first, the text is returned and the HTML is never read. If the first leaf has any other
     * type, for example an image, the result is "".
     */
    private String getContent(Part part) throws MessagingException, IOException{
        if (part.isMimeType("text/plain")) {
            return (String) part.getContent();
        }
        if (part.isMimeType("text/html")) {
            return (String) part.getContent();
        }
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            return getContent(multipart.getBodyPart(0));
        }
        if (part.isMimeType("message/rfc822")) {
            return getContent((Part) part.getContent());
        }
        return "";
    }

    /**
     * A null message counts as having no attachment.
     */
    public boolean isContainAttach(MimeMessage message) throws MessagingException, IOException{
        if(message==null){
            return false;
        }
        Part part = message;
        return isContainAttach(part);
    }

    /**
     * A body part counts when its disposition is attachment or inline, or when it is a nested
     * multipart that contains such a part. Otherwise it counts when its content type contains
     * "application" or "name" anywhere, ignoring case. For example, "image/png; name=x.png" with
     * no disposition matches through "name". Every part is checked even after a match, and a leaf
     * part that is not a message returns false.
     */
    private boolean isContainAttach(Part part) throws MessagingException, IOException{
        boolean attachflag = false;
        String contype = part.getContentType();
        if (part.isMimeType("multipart/*")) {
            Multipart mp = (Multipart) part.getContent();
            for (int i = 0; i < mp.getCount(); i++) {
                BodyPart mpart = mp.getBodyPart(i);
                String disposition = mpart.getDisposition();
                if ((disposition != null) && ((disposition.equals(Part.ATTACHMENT)) || (disposition.equals(Part.INLINE)))) {
                    attachflag = true;
                } else if (mpart.isMimeType("multipart/*")) {
                    if (isContainAttach(mpart)) {
                        attachflag = true;
                    }
                } else {
                    contype = mpart.getContentType();
                    if (contype.toLowerCase().indexOf("application") != -1) {
                        attachflag = true;
                    }
                    if (contype.toLowerCase().indexOf("name") != -1) {
                        attachflag = true;
                    }
                }
            }
        } else if (part.isMimeType("message/rfc822")) {
            // An attached message is judged only by its own contents.
            attachflag = isContainAttach((Part) part.getContent());
        }
        return attachflag;
    }

    /**
     * Returns "" when filepath is not a directory, when it is not writable or when the message is
     * null, in that order of checks; otherwise it returns filepath after the attachments are
     * written there.
     */
    public String saveAttach(MimeMessage message,String filepath) throws MessagingException, IOException{
        File file = new File(filepath);
        if(!file.isDirectory()){
            return "";
        }
        if(!file.canWrite()){
            return "";
        }
        if(message==null){
            return "";
        }
        Part part = message;
        this.saveAttach(part,filepath);
        return filepath;
    }

    /**
     * Writes each attachment or inline part that has a file name, and each other non-multipart
     * part that has a file name, into filepath through FileIo.writeFile. Nested multiparts and
     * attached messages are walked, and parts without a file name are skipped.
     */
    private void saveAttach(Part part,String filepath) throws MessagingException, IOException{
        String fileName = "";
        if (part.isMimeType("multipart/*")) {
            Multipart mp = (Multipart) part.getContent();
            for (int i = 0; i < mp.getCount(); i++) {
                BodyPart mpart = mp.getBodyPart(i);
                String disposition = mpart.getDisposition();
                if ((disposition != null) && ((disposition.equals(Part.ATTACHMENT)) || (disposition.equals(Part.INLINE)))) {
                    fileName = mpart.getFileName();
                    if (fileName != null) {
                        // Only names that mention the gb2312 or gbk charset, ignoring case, go
                        // through decodeText; a name encoded in any other charset is used exactly
                        // as the header gives it.
                        if (fileName.toLowerCase().indexOf("gb2312") != -1 || fileName.toLowerCase().indexOf("gbk") != -1) {
                            fileName = MimeUtility.decodeText(fileName);
                        }
                        // 只取文件名，防止写到目标目录之外
                        FileIo.writeFile(mpart.getInputStream(), filepath, new File(fileName).getName());
                    }
                } else if (mpart.isMimeType("multipart/*")) {
                    this.saveAttach(mpart,filepath);
                } else {
                    fileName = mpart.getFileName();
                    if (fileName != null) {
                        if (fileName.toLowerCase().indexOf("gb2312") != -1 || fileName.toLowerCase().indexOf("gbk") != -1) {
                            fileName = MimeUtility.decodeText(fileName);
                        }
                        // As in the disposition branch, only the last path segment of the name is
                        // kept.
                        FileIo.writeFile(mpart.getInputStream(), filepath, new File(fileName).getName());
                    }
                }
            }
        } else if (part.isMimeType("message/rfc822")) {
            this.saveAttach((Part) part.getContent(),filepath);
        }
    }

    /**
     * 设置 已回复 标志，同理设置其他标志
     * @param message
     * @param flag
     * @throws MessagingException
     */
    public void setFlagAnswered(MimeMessage message, boolean flag) throws MessagingException{
        if(message == null){
            return;
        }
        // Flags.Flag.ANSWERED 表示 已回复
        message.setFlag(Flags.Flag.ANSWERED, flag);
    }

    /**
     * 设置 删除 标志，邮箱断开连接后服务器删除带有删除标志的邮件
     * @param message
     * @param flag
     * @throws MessagingException
     */
    public void setFlagDeleted(MimeMessage message, boolean flag)throws MessagingException{
        if(message == null){
            return;
        }
        // The message is removed only when the folder is closed with expunge, as close() does.
        message.setFlag(Flags.Flag.DELETED, flag);
    }

    /**
     * 设置 草稿 标志，同理设置其他标志
     * @param message
     * @param flag
     * @throws MessagingException
     */
    public void setFlagDraft(MimeMessage message, boolean flag)throws MessagingException{
        if(message == null){
            return;
        }
        message.setFlag(Flags.Flag.DRAFT, flag);
    }

    /**
     * Reports the FLAGGED system flag.
     */
    public boolean isRecycled(MimeMessage message)throws MessagingException{
        return isFlag(message,Flags.Flag.FLAGGED);
    }

    /**
     * Reports the SEEN system flag.
     */
    public boolean isRead(MimeMessage message)throws MessagingException{
        return isFlag(message,Flags.Flag.SEEN);
    }

    /**
     * Reports the RECENT system flag.
     */
    public boolean isNew(MimeMessage message)throws MessagingException{
        return isFlag(message,Flags.Flag.RECENT);
    }

    /**
     * 遍历信件所有系统标志，并全部清除
     * @param message
     * @throws MessagingException
     */
    public void clearFlag(MimeMessage message)throws MessagingException{
        if(message==null){
            return;
        }
        // Flags are read once, so each test below sees the state from before any flag was cleared,
        // and setFlag is called only for flags that are actually set.
        Flags flags=message.getFlags();
        if(flags.contains(Flags.Flag.ANSWERED)){
            message.setFlag(Flags.Flag.ANSWERED, false);
        }
        if(flags.contains(Flags.Flag.RECENT)){
            message.setFlag(Flags.Flag.RECENT, false);
        }
        if(flags.contains(Flags.Flag.SEEN)){
            message.setFlag(Flags.Flag.SEEN, false);
        }
        if(flags.contains(Flags.Flag.FLAGGED)){
            message.setFlag(Flags.Flag.FLAGGED, false);
        }
        if(flags.contains(Flags.Flag.DRAFT)){
            message.setFlag(Flags.Flag.DRAFT, false);
        }
        if(flags.contains(Flags.Flag.DELETED)){
            message.setFlag(Flags.Flag.DELETED, false);
        }
    }

    /**
     * A linear scan of the system flags; comparing with == works because each Flags.Flag value is
     * a single shared constant. A null message gives false.
     */
    private boolean isFlag(MimeMessage message,Flags.Flag flag)throws MessagingException{
        boolean isflag=false;
        if(message==null){
            return isflag;
        }
        Flags.Flag[] flags = message.getFlags().getSystemFlags();
        for (int i = 0; i < flags.length;i++) {
            if (flags[i] == flag) {
                isflag=true;
                break;
            }
        }
        return isflag;
    }

    /**
     * IMAP on the Inbox with debug output off.
     */
    public Message[] reciveMailImap() throws MessagingException{
        return this.reciveMail("imap",FOLDER_INBOX, false);
    }

    public Message[] reciveMailImap(boolean isDebug) throws MessagingException{
        return this.reciveMail("imap",FOLDER_INBOX,isDebug);
    }

    /**
     * IMAP on any folder; a null or empty name falls back to the Inbox.
     */
    public Message[] reciveMailImap(String foldername,boolean isDebug) throws MessagingException{
        return this.reciveMail("imap",foldername,isDebug);
    }

    /**
     * POP3 on the Inbox with debug output off.
     */
    public Message[] reciveMailPop() throws MessagingException{
        return this.reciveMail("pop3",FOLDER_INBOX, false);
    }

    public Message[] reciveMailPop(boolean isDebug) throws MessagingException{
        return this.reciveMail("pop3",FOLDER_INBOX,isDebug);
    }

    /**
     * The type is compared ignoring case and lowercased. Any value other than pop3 or imap keeps
     * the plain POP3 port and goes into the URLName unchanged.
     */
    public Message[] reciveMail(String type,String foldername,boolean isDebug) throws MessagingException{
        // System.getProperties() is the JVM-wide properties object, so the socket factory settings
        // written below stay in place for every later session in the process.
        Properties props = System.getProperties();
        URLName urln;
        int port = this.popPort;
        if("pop3".equalsIgnoreCase(type)){
            type = "pop3";
            if(isSSL){
                props.setProperty("mail.pop3.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                props.setProperty("mail.pop3.socketFactory.fallback", "false");
                port = this.sslPopPort;
            }else{
                port = this.popPort;
            }
        }
        if("imap".equalsIgnoreCase(type)){
            type = "imap";

            props.setProperty("mail.imap.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            props.setProperty("mail.imap.socketFactory.fallback", "false");
            port = this.imapPort;
        }
        // getDefaultInstance hands back a process-wide session that later calls share.
        Session session = Session.getDefaultInstance(props, null);
        session.setDebug(isDebug);
        // The URLName carries the user name and password, which is why storeConnect can call
        // connect() with no arguments.
        urln = new URLName(type, host, port, null, username, password);
        storeConnect(session,urln);
        if(foldername==null||foldername.length() == 0){
            foldername = FOLDER_INBOX;
        }
        // READ_WRITE is needed so that the flag setters take effect and close() can expunge.
        Message[] messages = openFolder(foldername, Folder.READ_WRITE);
        // Envelope, flags and the X-Mailer header are fetched for all messages in one pass, so the
        // getters above need not go back to the server for each message. A folder that does not
        // exist stays closed and has none.
        FetchProfile fp = new FetchProfile();
        fp.add(FetchProfile.Item.ENVELOPE);
        fp.add(FetchProfile.Item.FLAGS);
        fp.add("X-Mailer");
        if(folder.isOpen()){
            folder.fetch(messages, fp);
        }
        return messages;
    }

    /**
     * With a null session or URLName the store field keeps its previous value.
     */
    private void storeConnect(Session session, URLName urln) throws MessagingException{
        if(session != null && urln != null){
            this.store = session.getStore(urln);
            this.store.connect();
        }
    }

    /**
     * A folder that does not exist is still stored in the folder field but left closed, and an
     * empty array is returned. Without a store, the folder field is left as it was.
     */
    private Message[] openFolder(String foldname,int flag) throws MessagingException{
        Message[] messages = new Message[0];
        if(this.store!=null){
            this.folder = this.store.getFolder(foldname);
            if(!this.folder.exists()){
                return messages;
            }
            this.folder.open(flag);
            messages = this.folder.getMessages();
        }
        return messages;
    }

    /**
     * close(true) expunges messages flagged DELETED before the store is closed, and the folder is
     * closed first because it belongs to that store.
     */
    public void close() throws MessagingException{
        if(this.folder != null && this.folder.isOpen()){
            this.folder.close(true);
        }
        if(this.store != null){
            this.store.close();
        }
    }

    /**
     * Sample run: receives over POP3 with SSL, prints each message's fields and flags, and saves
     * its attachments into a folder created beforehand.
     */
    public static void main(String[] args) throws MessagingException, IOException {
        ReciveMail recive = new ReciveMail("pop3.qq.com","demo_user","PASSWORD");
        // Assigning the field directly has the same effect as setSSL(true), so sslPopPort is used.
        recive.isSSL = true;
        Message[] messages = recive.reciveMailPop();
        for(int i = 0;i<messages.length;i++){
            MimeMessage message = (MimeMessage)messages[i];
            System.out.println("\n"+i);
            System.out.println(recive.getMessageId(message));
            System.out.println(recive.getMessageNumber(message));
            System.out.println(recive.getAddress(recive.getFrom(message)));
            InternetAddress[] address = recive.getTO(message);
            for(int j = 0;j<address.length;j++){
                System.out.println("TO:"+recive.getAddress(address[j]));
            }
            address = recive.getCC(message);
            for(int j = 0;j<address.length;j++){
                System.out.println("CC:"+recive.getAddress(address[j]));
            }
            address = recive.getBCC(message);
            for(int j = 0;j<address.length;j++){
                System.out.println("BCC:"+recive.getAddress(address[j]));
            }
            System.out.println(recive.getSubject(message));
            System.out.println("Attach:"+recive.isContainAttach(message));
            System.out.println(recive.getSentDate(message));
            System.out.println(recive.getReplySign(message));
            System.out.println(recive.isRead(message));
            System.out.println(recive.isRecycled(message));
            System.out.println(recive.isNew(message));
            String filepath = "C:/Users/sender/Desktop/11s";
            FileIo.createFolders(filepath);
            recive.saveAttach(message,filepath);
        }
        // Closing expunges and disconnects only after every message has been read.
        recive.close();


    }
}
