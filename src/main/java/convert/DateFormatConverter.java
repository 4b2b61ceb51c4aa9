/*
 * Converts dates between dd/MM/yyyy text, ISO yyyy-MM-dd text, LocalDate and the date held by a
 * JXDatePicker, mostly by copying characters at fixed positions. A picker date reaches LocalDate
 * by first becoming dd/MM/yyyy text, which is then parsed back.
 */
package convert;

import java.time.LocalDate;

import org.jdesktop.swingx.JXDatePicker;

public class DateFormatConverter {	

	
	public static String fromDatePickerToBrazil(JXDatePicker dp) {
		char[] correctPositions = new char[10];
		// The picker's Date becomes a UTC Instant string of the form yyyy-MM-ddTHH:mm:ssZ.
		// Characters 8-9, 5-6 and 0-3 are the day, month and year, so the day is the UTC date. A
		// picker with no date throws NullPointerException here.
		correctPositions[0]=dp.getDate().toInstant().toString().charAt(8);
		correctPositions[1]=dp.getDate().toInstant().toString().charAt(9);
		correctPositions[2]='/';
		correctPositions[3]=dp.getDate().toInstant().toString().charAt(5);
		correctPositions[4]=dp.getDate().toInstant().toString().charAt(6);
		correctPositions[5]='/';
		correctPositions[6]=dp.getDate().toInstant().toString().charAt(0);
		correctPositions[7]=dp.getDate().toInstant().toString().charAt(1);
		correctPositions[8]=dp.getDate().toInstant().toString().charAt(2);
		correctPositions[9]=dp.getDate().toInstant().toString().charAt(3);
		
		String toReturn = "";
		for (int x = 0; x<correctPositions.length; x++) {
			// Appends the ten characters in order, giving a dd/MM/yyyy string.
			toReturn+=correctPositions[x];
		}
		return toReturn;
		
	}
	
	public static LocalDate fromDatePickerToLocalDate(JXDatePicker dp) {
		// The value makes a round trip through text, so a malformed result falls into
		// fromBrazilToLocalDate's fallback instead of throwing.
		String prev = fromDatePickerToBrazil(dp);
		return fromBrazilToLocalDate(prev);
		
	}
		
	public static LocalDate fromBrazilToLocalDate (String brazil) {
		
		try {
			// The year is everything from position 6 onward, while the month and day must each be
			// exactly two characters.
			int ano = Integer.parseInt(brazil.substring(6));
			int mes = Integer.parseInt(brazil.substring(3,5));
			int dia = Integer.parseInt(brazil.substring(0,2));
			return LocalDate.of(ano, mes, dia);
		} catch (Exception e) {
			// Any failure is logged and turned into a fixed placeholder date instead of being
			// thrown. This covers null input, non-digits, and an impossible date such as day 31 of
			// month 2.
			System.out.println("BUG NA DATA!! RETORNOU 01/01/1900;");
			return LocalDate.of(1900,1,1);
		}
		
	}
	
	public static LocalDate fromMySQLToLocalDate(String mySQLDate) {
		// Expects yyyy-MM-dd. The day is everything from position 8, so trailing text such as a
		// time part makes parseInt throw, and nothing here catches it.
		return LocalDate.of(Integer.parseInt(mySQLDate.substring(0,4)), Integer.parseInt(mySQLDate.substring(5,7)), Integer.parseInt(mySQLDate.substring(8)));
	}
	
	public static String fromMySQLToBrazil (String mySQLDate) {
		// Only rearranges the characters without parsing them, so invalid digits pass through
		// unchanged.
		return mySQLDate.substring(8,10) + "/" + mySQLDate.substring(5,7) + "/" + mySQLDate.substring(0,4);
	}
	
	public static String fromLocalDateToBrazil (LocalDate toTranslate) {
		char[] translated = new char[10];
		String localDate = toTranslate.toString();
		
		// For four-digit years, LocalDate.toString gives yyyy-MM-dd, so the same fixed positions
		// as in fromDatePickerToBrazil apply.
		translated[0]=localDate.charAt(8);
		translated[1]=localDate.charAt(9);
		translated[2]='/';
		translated[3]=localDate.charAt(5);
		translated[4]=localDate.charAt(6);
		translated[5]='/';
		translated[6]=localDate.charAt(0);
		translated[7]=localDate.charAt(1);
		translated[8]=localDate.charAt(2);
		translated[9]=localDate.charAt(3);
		
		String toReturn="";
		for (int x = 0; x < translated.length; x++) {
			toReturn+=translated[x];
		}
		return toReturn;
	}
	
	public static String fromLocalDateToDatePicker (LocalDate toTranslate) {
		
		char[] translated = new char[10];
		String localDate = toTranslate.toString();
		
		// For four-digit years, this rebuilds exactly the yyyy-MM-dd text that toString returns.
		translated[0]=localDate.charAt(0);
		translated[1]=localDate.charAt(1);
		translated[2]=localDate.charAt(2);
		translated[3]=localDate.charAt(3);
		translated[4]='-';
		translated[5]=localDate.charAt(5);
		translated[6]=localDate.charAt(6);
		translated[7]='-';
		translated[8]=localDate.charAt(8);
		translated[9]=localDate.charAt(9);
		
		String toReturn="";
		for (int x = 0; x < translated.length; x++) {
			toReturn+=translated[x];
		}
		return toReturn;
		
	}
	
	

}
