// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package and.actions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The client's error log: one line per entry in ~/.ltrpt/rpt.log, also echoed to stderr. */
public class RptLog {

	public static synchronized void OutLogInfo(String source, String message) {
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " [" + source + "] " + message;
		System.err.println(line);
		File dir = new File(System.getProperty("user.home"), ".ltrpt");
		dir.mkdirs();
		try {
			Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, "rpt.log"), true), "UTF-8");
			try {
				w.write(line + System.getProperty("line.separator"));
			} finally {
				w.close();
			}
		} catch (IOException e) {
			System.err.println("cannot write log: " + e.getMessage());
		}
	}
}
