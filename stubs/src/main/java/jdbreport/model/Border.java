// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.model;

import java.awt.Color;
import java.io.Serializable;

/** One cell edge: its colour and line width. */
public class Border implements Serializable {

	private static final long serialVersionUID = 1L;

	/** A thin black line. */
	public static Border defaultBorder = new Border(Color.BLACK, 1f);

	private final Color color;
	private final float lineWidth;

	public Border(Color color, float lineWidth) {
		this.color = color;
		this.lineWidth = lineWidth;
	}

	public Color getColor() {
		return color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public boolean equals(Object o) {
		return o instanceof Border && ((Border) o).color.equals(color) && ((Border) o).lineWidth == lineWidth;
	}

	public int hashCode() {
		return color.hashCode() + (int) (lineWidth * 31);
	}
}
