/*
 * Wraps one Apache Commons Net FTPClient, held in a field that connectServer fills and
 * closeConnect clears, so connectServer must succeed before the listing, download and upload
 * methods use it. listRemoteAllFiles and disFile call each other to walk a remote tree depth first
 * and print each path. downFile and upFile change the session's working directory, then transfer
 * in binary mode. Errors are printed rather than thrown, so only connectServer reports failure to
 * the caller.
 */
package com.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;
import org.apache.commons.net.ftp.FTPReply;

public class FtpOperator {

	private String userName;
	private String password;
	private String ip;
	private int port ;
	
	private FTPClient ftpClient = null;

	/**
	 * Only stores the settings; nothing touches the network until connectServer.
	 */
	public FtpOperator(String userName, String password, String ip,int port) {
		this.userName = userName;
		this.password = password;
		this.ip = ip;
		this.port = port;
	}

	
	
	
	
	public boolean connectServer() {
		boolean flag = true;
		// A client is kept only after an earlier call that connected, so a second call skips
		// connecting and returns true; after a failed one it connects anew.
		if (ftpClient == null) {
			try {
				ftpClient = new FTPClient();
				ftpClient.setControlEncoding("utf-8");
				System.out.println("encoding "+ftpClient.getControlEncoding());
				ftpClient.setDefaultPort(port);
				ftpClient.connect(ip);
				ftpClient.login(userName, password);
				ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
				System.out.println("Connected to " + ip);
				System.out.print(ftpClient.getReplyString());

				// 检测连接是否成功
				int reply = ftpClient.getReplyCode();
				// Data connections time out after 20000*6 = 120000 ms, two minutes.
				ftpClient.setDataTimeout(20000*6);
				ftpClient.enterLocalPassiveMode();
				// The reply tested is that of the last command sent, the TYPE request from
				// setFileType.
				if (!FTPReply.isPositiveCompletion(reply)) {
					ftpClient.disconnect();
					System.err.println("FTP server refused connection.");
					flag = false;
				}
			} catch (SocketException e) {
				flag = false;
				e.printStackTrace();
				System.err.println("登录ftp服务器 " + ip + " 失败,连接超时！");
			} catch (IOException e) {
				flag = false;
				e.printStackTrace();
				System.err.println("登录ftp服务器 " + ip + " 失败，FTP服务器无法打开！");
			}
			if (!flag) {
				ftpClient = null;
			}
		}
		System.out.println("登陆ftp服务器成功"+ip);
		return flag;
	}

	
	public void closeConnect() {

		System.out.println("关闭ftp服务器");

		try {
			if (ftpClient != null) {
				// Logout is sent before the socket closes; clearing the field lets a later
				// connectServer build a new client.
				ftpClient.logout();
				ftpClient.disconnect();
				ftpClient = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void listRemoteAllFiles(String remotePath) {

		try {

			// The parse engine hands entries over in batches of five, and each directory entry
			// leads back here through disFile, so the walk goes depth first.
			FTPListParseEngine f = ftpClient.initiateListParsing(remotePath);
			while (f.hasNext()) {
				FTPFile [] files=f.getNext(5);
				for(FTPFile file :files){
					disFile(file,remotePath);
				}
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skipping "." and ".." keeps the recursion from revisiting the same or the parent directory.
	 * Paths are joined with the server's "/".
	 */
	public void disFile(FTPFile file, String remotePath) {

		if (file.isDirectory() && (!file.getName().equals(".")) && (!file.getName().equals(".."))) {
			System.out.println(remotePath + "/" + file.getName());
			listRemoteAllFiles(remotePath + "/" + file.getName());
		} else if ((!file.getName().equals(".")) && (!file.getName().equals(".."))) {
			System.out.println(remotePath + "/" + file.getName());
		}

	}

	public void downFile(String remotePath, String fileName, String localPath) {

		try {
			// The working directory stays changed for the session, and retrieveFile below resolves
			// the bare name against it; if remotePath cannot be entered nothing is fetched.
			if (ftpClient.changeWorkingDirectory(remotePath)) {
				FTPFile[] fs = ftpClient.listFiles();
				for (FTPFile ff : fs) {
					// Only an exact, case-sensitive name match is fetched, and a local file of
					// that name is overwritten.
					if (ff.getName().equals(fileName)) {
						File localFile = new File(localPath + File.separator + ff.getName());
						FileOutputStream out = new FileOutputStream(localFile);
						try {
							ftpClient.retrieveFile(ff.getName(), out);
						} finally {
							out.close();
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The storeFile result is only printed; failures are not reported to the caller. Nothing is
	 * stored when remotePath cannot be entered.
	 */
	public void upFile(String remotePath,String filename, String localFilePath) {

		try {
			// The local file is opened before the server is contacted, so a missing file throws
			// here and is only printed.
			FileInputStream in = new FileInputStream(new File(localFilePath));
			try {
				boolean flag = ftpClient.changeWorkingDirectory(remotePath) && ftpClient.storeFile(filename, in);
				if(flag){
					System.out.println("上传成功");
				}else{
					System.out.println("上传失败");
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the order of calls: connect, then list, download and upload, then close.
	 */
	public static void main(String[] args) {
		FtpOperator ftpOperator =new FtpOperator("123","123", "127.0.0.1",21);
		ftpOperator.connectServer();
		ftpOperator.listRemoteAllFiles(File.separator);
		ftpOperator.downFile("/123", "framework.2011-10-01.log", "c:/");
		ftpOperator.upFile("/123", "filename", "c:/union400.sql");
		ftpOperator.closeConnect();
	}

}
