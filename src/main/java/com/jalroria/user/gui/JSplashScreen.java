/*
 * Borderless startup window that paints the splash image stretched to its size, with the shared
 * strDisplay text drawn near the bottom. A Swing timer repaints it every 200 ms, so changes to
 * that static field appear without any direct call.
 */
package com.jalroria.user.gui;

import com.jalroria.MvcProperties;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * 启动画面：显示MvcProperties.imageSplash，并定时重画启动过程中各处设置的strDisplay
 */
public class JSplashScreen extends JWindow {
	public static String strDisplay = "";
	private Timer timer;

	public JSplashScreen() {
		final ImageIcon image = new ImageIcon(MvcProperties.imageSplash);
		JComponent c = new JComponent() {
			protected void paintComponent(Graphics g) {
				g.drawImage(image.getImage(), 0, 0, getWidth(), getHeight(), this);
				g.setColor(Color.BLACK);
				g.drawString(strDisplay == null ? "" : strDisplay, 20, getHeight() - 20);
			}
		};
		// At least 400 by 250 pixels, larger when the image is; an image that fails to load
		// reports -1 sizes and falls back to the minimum.
		c.setPreferredSize(new java.awt.Dimension(Math.max(image.getIconWidth(), 400), Math.max(
				image.getIconHeight(), 250)));
		getContentPane().add(c);
		pack();
		setLocationRelativeTo(null);
		timer = new Timer(200, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				repaint();
			}
		});
		timer.start();
	}

	/**
	 * Stops the timer first so no further repaints fire on the closed window.
	 */
	public void dispose() {
		timer.stop();
		super.dispose();
	}
}
