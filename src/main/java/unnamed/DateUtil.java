/*
 * Converts between Date values and the M/D/Y and h:mm AM|PM strings used for messages, building
 * each parsed part on the local-zone epoch so a date and a time of day can be added.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	
	public static Date parseDate(String date){
		// Expects month/day/year, e.g. "3/7/09" gives month "3", day "7" and year "09", which
		// becomes 2009 below; a missing slash makes substring throw.
		int firstSlash = date.indexOf("/");
		String month = date.substring(0, firstSlash);
		date = date.substring(firstSlash+1);
		int secondSlash = date.indexOf("/");
		String day = date.substring(0, secondSlash);
		String year = date.substring(secondSlash+1);
		if (year.length() <= 2){
			year = "20" + year;
		}
		Calendar calendar = Calendar.getInstance();
		// Starting from epoch 0 keeps hour, minute, second and millisecond at the epoch's local
		// values rather than the current time.
		calendar.setTime(new Date(0));
		calendar.set(Calendar.YEAR, Integer.parseInt(year));
		calendar.set(Calendar.MONTH, Integer.parseInt(month)-1);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
		return calendar.getTime();
	}
	
	public static Date parseTime(String time){
		// For "3:58 PM": hours "3", minutes "58" up to the space, and the rest "PM"; a space must
		// follow the minutes.
		int index = time.indexOf(":");
		String hours = time.substring(0, index);
		time = time.substring(index+1);
		index = time.indexOf(" ");
		String minutes = time.substring(0, index);
		time = time.substring(index+1);
		String timeOfDay = time;
		// "3:58 PM"
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(0));
		int h = Integer.parseInt(hours);
		// HOUR runs 0 to 11, so 12 becomes 0; AM_PM then makes 12 AM midnight and 12 PM noon.
		if (h==12){
			h = 0;
		}
		calendar.set(Calendar.HOUR, h);
		calendar.set(Calendar.MINUTE, Integer.parseInt(minutes));
		calendar.set(Calendar.SECOND, 0);
		// Any marker other than AM, ignoring case, counts as PM.
		calendar.set(Calendar.AM_PM, "AM".equalsIgnoreCase(timeOfDay) ? Calendar.AM:Calendar.PM);
		return calendar.getTime();
	}

	
	/**
	 * Adds the time-only value's millis to the date; both are built from epoch 0 in the local
	 * zone, so the zone's offset at the epoch cancels out in the sum.
	 */
	public static Date parseDateTime(String date, String time){
		Date day = parseDate(date);
		Date timeOfDay = parseTime(time);
		return new Date(day.getTime() + timeOfDay.getTime());		
	}
	
	/**
	 * Left-pads with zeros, e.g. (7, 2) gives "07"; values already as wide as width are unchanged.
	 */
	static String padLeft(int value, int width){
		StringBuffer sb = new StringBuffer();
		sb.append(value);
		int pad = width - sb.length();
		for (int i = 0; i < pad; i++){
			sb.insert(0, "0");
		}
		return sb.toString();
	}
	
	/**
	 * Formats as MM/DD/YYYY hh:mm AM|PM; HOUR gives 0 for 12, which prints as 12, so noon is "12:.. PM".
	 */
	public static String formatDateTime(Date date){
		StringBuffer sb = new StringBuffer();
		Calendar calendar = Calendar.getInstance();		
		calendar.setTime(date);
		sb.append(padLeft((calendar.get(Calendar.MONTH)+1),2));
		sb.append("/");
		sb.append(padLeft(calendar.get(Calendar.DAY_OF_MONTH),2));
		sb.append("/");
		sb.append(calendar.get(Calendar.YEAR));
		sb.append(" ");
		sb.append(padLeft(calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR),2));
		sb.append(":");
		sb.append(padLeft(calendar.get(Calendar.MINUTE),2));
		sb.append(" ");
		sb.append((calendar.get(Calendar.AM_PM) == Calendar.AM) ? "AM" : "PM");
		return sb.toString();
	}
	
}
