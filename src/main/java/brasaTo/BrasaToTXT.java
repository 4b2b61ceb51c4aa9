/*
 * Appends one timestamped line to a per-day log file on a background thread. run builds a folder
 * named from today's date under the configured path, creates the folder and Log.txt when they are
 * absent, then writes the shop id, the time, a fixed version tag and the stored text.
 */
package brasaTo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.time.LocalDate;

import windowApp.Main;

public class BrasaToTXT extends Thread{

	private String toWrite;
	

	public BrasaToTXT(String toWrite) {
		super();
		this.toWrite = toWrite;

	}

	
	
	@Override
	public void run() {
		String today;
		LocalDate todayLD = LocalDate.now();
		// LocalDate prints as yyyy-MM-dd, so these substrings pick out year, month and day, and
		// the folder name takes the form yyyy_MM_dd.
		today = String.valueOf(todayLD).substring(0, 4)+"_"+String.valueOf(todayLD).substring(5, 7)+"_"+String.valueOf(todayLD).substring(8, 10);

		try {
			File logDir = new File(Main.SETTINGS.PATH+"LOG\\"+today.replace("/", "."));
			if(!logDir.isDirectory()) {
				logDir.mkdirs();
			}
			File logFile = new File(logDir.getAbsolutePath()+"\\Log.txt");
			if(!logFile.isFile()) {
				logFile.createNewFile();
			}
        	// The file is opened in append mode, so each run adds to the day's file instead of
        	// replacing it.
        	PrintWriter pw = new PrintWriter(new FileOutputStream(logFile, true));
        	// Timestamp.toString gives yyyy-mm-dd hh:mm:ss followed by a fraction, and keeping the
        	// first 19 characters drops the fraction.
        	pw.println(Main.EASY_OFICINA.getIdOficina()+". ["+new Timestamp(System.currentTimeMillis()).toString().substring(0, 19)+"] (v. "+"5.4.6"+") "+toWrite+"\n");
        	pw.close();

		}catch(Exception e) {
			e.printStackTrace();
		}

	}
	public String getToWrite() {
		return toWrite;
	}
	public void setToWrite(String toWrite) {
		this.toWrite = toWrite;
	}
	
	
}
