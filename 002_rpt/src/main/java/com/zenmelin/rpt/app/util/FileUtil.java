/*
 * Converts between files and Base64 text with java.util.Base64. fileToBase64 reads a file and
 * encodes its bytes. base64ToFile decodes text and writes the bytes to a file, replacing its
 * contents.
 */
package com.zenmelin.rpt.app.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

public class FileUtil {
  public FileUtil() {
  }
  /*
   * @param filePath String
   */
  public static String fileToBase64(String filePath) throws IOException {
    String base64 = null;
    try (InputStream in = new FileInputStream(filePath)) {
      // If the file is missing or reading fails, the exception is printed and null is returned
      // instead of being thrown.
      byte[] retood = new byte[in.available()];
      in.read(retood);
      base64 = Base64.getEncoder().encodeToString(retood);
      in.close();
    }
    catch (FileNotFoundException ex) {
      ex.printStackTrace();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    return base64;
  }

  public static void base64ToFile(String base64,String filePath) throws IOException {
    File f = new File(filePath);
    if(!f.exists()){
      f.createNewFile();
    }
    // null input is treated as empty text, which decodes to zero bytes and leaves an empty file.
    // The MIME decoder ignores line breaks and other characters outside the Base64 alphabet.
    String reasultString = ( (base64 == null) ? "" : base64);
    try {
      byte[] retood = Base64.getMimeDecoder().decode(reasultString);
      ByteArrayInputStream is = new ByteArrayInputStream(retood);
      byte[] buffer = new byte[1024];
      try (FileOutputStream fos = new FileOutputStream(filePath)) {
        int readcount = 0;int readsum = 0;
        while ( (readcount = is.read(buffer)) != -1) {
          readsum += readcount;
          fos.write(buffer, 0, readcount);
        }
        fos.flush();
        fos.close();
      }
    }
    catch (IOException ex) {
      // Write errors are printed and then rethrown to the caller.
      ex.printStackTrace();
      throw ex;
    }
  }
}
