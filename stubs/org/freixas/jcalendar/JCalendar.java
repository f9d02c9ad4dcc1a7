// Stand-in for the JCalendar date widget library (org.freixas.jcalendar), which no package
// registry here serves. The project only declares fields of this type; a plain panel is enough.
package org.freixas.jcalendar;

import javax.swing.JPanel;

public class JCalendar extends JPanel {
	public JCalendar() {
	}
}
