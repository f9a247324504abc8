// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.grid;

import javax.swing.AbstractAction;

import and.properties.Resources;

/** Actions of the report windows. */
public class ReportAction {

	/** An action shown under the given name. */
	public abstract static class BasedAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public BasedAction(String name) {
			super(name);
		}

		public Resources getResource() {
			return ReportResources.getInstance();
		}
	}
}
