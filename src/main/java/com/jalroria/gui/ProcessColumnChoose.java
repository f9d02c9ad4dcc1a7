/*
 * Builds a Swing frame with sixteen labelled check boxes in a three-column grid and OK and Cancel
 * buttons beneath them. The constructor calls initComponents, which creates every component, sets
 * labels, disables two boxes, wires Cancel, lays everything out with GroupLayout and finally packs
 * the frame. Only Cancel has an action: it disposes the frame. main shows the frame by itself on
 * the event dispatch thread.
 */
package com.jalroria.gui;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.LayoutStyle;

public class ProcessColumnChoose extends JFrame {
	
	private JButton btnCancel;
	private JButton btnOK;
	/**
	 * Each box gets its label in initComponents; its place on screen comes from the two layout
	 * groups, not from the order of these declarations.
	 */
	private JCheckBox ckCustName;
	private JCheckBox ckEmployee;
	private JCheckBox ckInvoiceNo;
	private JCheckBox ckLinkman;
	private JCheckBox ckMemo;
	private JCheckBox ckNum;
	private JCheckBox ckPosNo;
	private JCheckBox ckProcessDate;
	private JCheckBox ckProcessID;
	private JCheckBox ckProcessNo;
	private JCheckBox ckProductName;
	private JCheckBox ckProvince;
	private JCheckBox ckTotalPrice;
	private JCheckBox ckTransportNo;
	private JCheckBox ckType;
	private JCheckBox ckUnitPrice;
	
    /**
     * All setup happens in initComponents, so the frame is laid out and packed when the
     * constructor returns, but it is not shown until setVisible(true) is called.
     */
    public ProcessColumnChoose() {
    	initComponents();
    }
    
	private void initComponents() {
    	// Every component must exist before the layout groups below reference it; GroupLayout adds
    	// each one to the content pane when it is placed in a group.
    	ckCustName = new JCheckBox();
        ckProvince = new JCheckBox();
        ckProductName = new JCheckBox();
        ckType = new JCheckBox();
        ckPosNo = new JCheckBox();
        ckProcessDate = new JCheckBox();
        ckProcessNo = new JCheckBox();
        ckNum = new JCheckBox();
        ckUnitPrice = new JCheckBox();
        ckTotalPrice = new JCheckBox();
        ckInvoiceNo = new JCheckBox();
        ckTransportNo = new JCheckBox();
        ckLinkman = new JCheckBox();
        ckEmployee = new JCheckBox();
        ckMemo = new JCheckBox();
        ckProcessID = new JCheckBox();
        btnCancel = new JButton();
        btnOK = new JButton();
        // Closing through the window's close box ends the whole application, whereas Cancel only
        // disposes this frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        ckCustName.setText("客户名");
        // The customer-name box starts disabled, so the user cannot toggle it and it keeps its
        // initial unchecked state.
        ckCustName.setEnabled(false);

        ckProvince.setText("省份");

        ckProductName.setText("名称");

        ckType.setText("型号");

        ckPosNo.setText("位号");

        ckProcessDate.setText("加工日期");

        ckProcessNo.setText("合同号");

        ckNum.setText("数量");

        ckUnitPrice.setText("单价");

        ckTotalPrice.setText("总价");

        ckInvoiceNo.setText("发票编号");

        ckTransportNo.setText("运输编号");

        ckLinkman.setText("联系人");

        ckEmployee.setText("业务员");

        ckMemo.setText("备注");

        ckProcessID.setText("加工ID");
        // Like the customer-name box, the ID box is disabled and the user cannot change it.
        ckProcessID.setEnabled(false);

        btnCancel.setText("取消");
        // The anonymous listener only forwards to btnCancelActionPerformed, which keeps the
        // handler body out of the layout code.
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        btnOK.setText("确定");

        // GroupLayout needs every component in both the horizontal and the vertical group; one
        // left out of either causes an IllegalStateException when the layout runs.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally there are three columns side by side: six boxes from customer name, six
        // from contract number, and four from contact person. The buttons form a separate row
        // aligned right, pushed there by a gap of at least 85 pixels that can grow.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ckCustName)
                    .addComponent(ckProvince)
                    .addComponent(ckProductName)
                    .addComponent(ckType)
                    .addComponent(ckPosNo)
                    .addComponent(ckProcessDate))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ckProcessNo)
                    .addComponent(ckNum)
                    .addComponent(ckUnitPrice)
                    .addComponent(ckTotalPrice)
                    .addComponent(ckInvoiceNo)
                    .addComponent(ckTransportNo))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ckLinkman)
                    .addComponent(ckEmployee)
                    .addComponent(ckMemo)
                    .addComponent(ckProcessID))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(85, Short.MAX_VALUE)
                .addComponent(btnOK)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnCancel)
                .addContainerGap())
        );

        // Vertically, each baseline group is one row taking one box from each column, e.g. row one
        // is customer name, contract number and contact person. The last two rows hold only two
        // boxes because the third column has four. A stretchable gap keeps the buttons at the
        // bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ckCustName)
                    .addComponent(ckProcessNo)
                    .addComponent(ckLinkman))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ckProvince)
                    .addComponent(ckNum)
                    .addComponent(ckEmployee))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ckProductName)
                    .addComponent(ckUnitPrice)
                    .addComponent(ckMemo))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ckType)
                    .addComponent(ckTotalPrice)
                    .addComponent(ckProcessID))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ckPosNo)
                    .addComponent(ckInvoiceNo))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ckProcessDate)
                    .addComponent(ckTransportNo))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnCancel)
                    .addComponent(btnOK))
                .addContainerGap())
        );
        // pack sizes the frame from the preferred sizes the layout computes, so no explicit size
        // is needed.
        pack();
    }

    /**
     * Frees only this frame; it does not run the EXIT_ON_CLOSE action, which applies only to the
     * window's close box.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
    	dispose();
    }
    
    /**
     * Swing components should be created on the event dispatch thread, so construction is queued
     * there with invokeLater.
     */
    public static void main( String args[] ) {
        EventQueue.invokeLater( new Runnable() {
            public void run() {
                new ProcessColumnChoose().setVisible( true );
            }
        } );
    }
}
