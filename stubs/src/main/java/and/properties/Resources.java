// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package and.properties;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/** Images kept under one class-path folder; a missing image gives a blank one. */
public class Resources {

	private final String folder;

	public Resources(String folder) {
		this.folder = folder;
	}

	public ImageIcon getIcon(String name) {
		URL url = Resources.class.getResource(folder + name);
		return url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}
}
