/*
 * Formats java.sql.Timestamp values as Brazilian date and time text after shifting them three
 * hours later. It also holds a millisecond duration that can be rendered as H:MM:SS or as decimal
 * hours. The duration comes only from its setter, and inicio and fim are stored beside it but used
 * in neither calculation.
 */
package convert;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;

public class TimestampConverter {
	
	long inicio;
	long fim;
	long duration;
	
	public static String fromTimestampToBrazilData (Timestamp timestamp) {
		// Three hours are added before formatting, which can move the date, so a wall time of
		// 22:30 is shown on the next day.
		String inString = timestamp.toLocalDateTime().plusHours(3).toString();
		String toReturn = inString.substring(8,10) + "/" + inString.substring(5,7) + "/" + inString.substring(0,4);
		return toReturn;
	}
	
	public static String fromTimestampToBrazilDataHora (Timestamp timestamp) {
		String inString= timestamp.toLocalDateTime().plusHours(3).toString();
			// Position 11 onward is LocalDateTime's time part, which drops the seconds when they
			// are zero, so the result may end in HH:mm or in HH:mm:ss.
			String toReturn = inString.substring(8,10) + "/" + inString.substring(5,7) + "/" + inString.substring(0,4)
			+ " " + inString.substring(11);
		return toReturn;
	}
	
	public static String fromTimestampToBrazilHora (Timestamp timestamp) {
		String inString= timestamp.toLocalDateTime().plusHours(3).toString();
		inString = inString.substring(11);
		return inString;
	}
	
	String translateDurationToHuman() {
		// Splits the duration into whole seconds, then peels off minutes and hours. For example,
		// 3,725,000 ms gives 3725 s, which is 62 min 5 s and then 1 h 2 min, shown as 1:02:05.
		// Hours are not zero-padded.
		int seconds = (int) duration / 1000;
		int minutos = seconds/60;
		seconds -= (minutos * 60);
		int horas = minutos/60;
		minutos -= (horas * 60);
		
		String minutosString = String.valueOf(minutos);
		if (minutos < 10) {
			minutosString = "0" + minutosString;
		}
		
		String secondsString = String.valueOf(seconds);
		if (seconds < 10) {
			secondsString = "0" + secondsString;
		}
		return String.valueOf(horas) + ":" + minutosString + ":" + secondsString;
	}
	
	BigDecimal transformDurationToDecimalHours() {
		// Long division drops leftover milliseconds before the BigDecimal is built. For example,
		// 5,400,000 ms gives 5400 s and 1.50 hours, rounded to two places with halves rounding
		// down.
		BigDecimal seconds = new BigDecimal(duration/1000); 
		System.out.println(seconds);
		System.out.println(seconds.divide(new BigDecimal(3600), 2, RoundingMode.HALF_DOWN));
		return seconds.divide(new BigDecimal(3600), 2, RoundingMode.HALF_DOWN);
	}

	public long getInicio() {
		return inicio;
	}

	public void setInicio(long inicio) {
		this.inicio = inicio;
	}

	public long getFim() {
		return fim;
	}

	public void setFim(long fim) {
		this.fim = fim;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	

}
