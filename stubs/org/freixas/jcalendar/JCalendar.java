// Stand-in for org.freixas.jcalendar.JCalendar, which no package registry here serves:
// PanelUserOperateLog and PanelTemConLog only declare fields of this type; a plain panel is enough.
package org.freixas.jcalendar;

import javax.swing.JPanel;

public class JCalendar extends JPanel {
	public JCalendar() {
	}
}
