// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** A panel shown in a modal dialog with OK and Cancel; showDialog returns 1 for OK, 0 otherwise. */
abstract class DialogPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final String title;
	private int exitCode;

	DialogPanel(String title) {
		super(new BorderLayout());
		this.title = title;
	}

	/** Called on OK; false keeps the dialog open. */
	protected abstract boolean ok();

	protected boolean hasCancel() {
		return true;
	}

	public int showDialog(Component parent) {
		Window owner = parent == null ? null : (parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent));
		final JDialog dialog = new JDialog(owner, title, JDialog.DEFAULT_MODALITY_TYPE);
		exitCode = 0;
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton("确定");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (ok()) {
					exitCode = 1;
					dialog.dispose();
				}
			}
		});
		buttons.add(okButton);
		if (hasCancel()) {
			JButton cancel = new JButton("取消");
			cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dialog.dispose();
				}
			});
			buttons.add(cancel);
		}
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(okButton);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		return exitCode;
	}
}
