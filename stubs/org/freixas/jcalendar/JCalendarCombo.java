// Stand-in for org.freixas.jcalendar.JCalendarCombo, which no package registry here serves. The date
// fields of seven panels and the registration dialog (历史温度, 计费统计 and others) make it with (int, boolean), read
// getDate() and call setDate(Date); PanelEMHistory names DISPLAY_DATE. It is an editable combo of days
// around the set date; typing yyyy-MM-dd picks any other day. The time of day of the set date is kept.
package org.freixas.jcalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComboBox;

public class JCalendarCombo extends JComboBox {
	public static final int DISPLAY_DATE = 1;

	private static final String PATTERN = "yyyy-MM-dd";
	private Date date = new Date();

	/** A day in the list, shown as yyyy-MM-dd. */
	private static class Day {
		Date date;

		Day(Date date) {
			this.date = date;
		}

		public String toString() {
			return new SimpleDateFormat(PATTERN).format(date);
		}
	}

	public JCalendarCombo(int style, boolean isTodayDisplayed) {
		setEditable(true);
		setMaximumRowCount(12);
		setDate(new Date());
	}

	public Date getDate() {
		Object o = getSelectedItem();
		if (o instanceof Day)
			return ((Day) o).date;
		if (o != null) {
			try {
				Calendar day = Calendar.getInstance();
				day.setTime(new SimpleDateFormat(PATTERN).parse(o.toString().trim()));
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				c.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
				return c.getTime();
			} catch (Exception e) {
				// not a date: keep the last one
			}
		}
		return date;
	}

	public void setDate(Date d) {
		date = d;
		removeAllItems();
		Calendar c = Calendar.getInstance();
		Day selected = null;
		for (int i = 180; i >= -30; i--) {
			c.setTime(d);
			c.add(Calendar.DAY_OF_MONTH, -i);
			Day day = new Day(c.getTime());
			addItem(day);
			if (i == 0)
				selected = day;
		}
		setSelectedItem(selected);
	}
}
