/*
 * Computes the MD5 of a file's bytes as an uppercase hex string, reading the file in 1024-byte
 * chunks. It returns null if opening, reading or hashing fails, and always closes the stream.
 */
package com.peldatec.player.saxvideoplayer.letest.similarimage;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class superMD5Checksum {

	public String fileToMD5(String filePath) {

		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filePath);
			byte[] buffer = new byte[1024];
			MessageDigest digest = MessageDigest.getInstance("MD5");
			int numRead = 0;

			// The loop stops when read returns -1; reads of zero bytes are not passed to the
			// digest.
			while (numRead != -1) {

				numRead = inputStream.read(buffer);
				if (numRead > 0) {
					digest.update(buffer, 0, numRead);

				}

			}

			byte[] md5Bytes = digest.digest();
			return convertHashToString(md5Bytes);
		} catch (Exception e) {

			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private String convertHashToString(byte[] md5Bytes) {

		String returnVal = "";
		for (int i = 0; i < md5Bytes.length; i++) {

			// Adding 0x100 makes every byte three hex digits, and substring(1) drops the leading
			// 1, so 0x0A gives "10a" and then "0a". A 16-byte digest yields 32 characters.
			returnVal += Integer.toString((md5Bytes[i] & 0xff) + 0x100, 16).substring(1);
		}
		return returnVal.toUpperCase();

	}

}
