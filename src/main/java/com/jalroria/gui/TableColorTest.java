/*
 * Standalone launcher that shows a PlanetTableFrame and ends the application when it closes.
 */
package com.jalroria.gui;

import javax.swing.JFrame;

public class TableColorTest
{
   public static void main(String[] args)
   {
      JFrame frame = new PlanetTableFrame();
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.setVisible(true);
   }
}
