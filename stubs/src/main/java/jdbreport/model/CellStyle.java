// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.model;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.util.Arrays;

import javax.swing.SwingConstants;

/**
 * Look of a cell: font, alignment (SwingConstants), colours, the four edges (left, top, right,
 * bottom) and the number of decimals (-1: shown as it is).
 */
public class CellStyle implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	public static final int LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3;

	String fontFamily = "Dialog";
	int fontSize = 12;
	int fontStyle = Font.PLAIN;
	int horizontalAlignment = SwingConstants.LEFT;
	int verticalAlignment = SwingConstants.CENTER;
	Color foreground = Color.BLACK;
	Color background;
	int decimals = -1;
	Border[] borders = new Border[4];

	public static CellStyle of(String fontFamily, int fontSize, int fontStyle, int horizontalAlignment,
			int verticalAlignment, int decimals, Color foreground, Color background, Border[] borders) {
		CellStyle s = new CellStyle();
		s.fontFamily = fontFamily;
		s.fontSize = fontSize;
		s.fontStyle = fontStyle;
		s.horizontalAlignment = horizontalAlignment;
		s.verticalAlignment = verticalAlignment;
		s.decimals = decimals;
		s.foreground = foreground;
		s.background = background;
		s.borders = borders;
		return s;
	}

	public Font getFont() {
		return new Font(fontFamily, fontStyle, fontSize);
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public int getFontSize() {
		return fontSize;
	}

	public int getFontStyle() {
		return fontStyle;
	}

	public int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public int getVerticalAlignment() {
		return verticalAlignment;
	}

	public Color getForeground() {
		return foreground;
	}

	public Color getBackground() {
		return background;
	}

	public int getDecimals() {
		return decimals;
	}

	public Border getBorder(int side) {
		return borders[side];
	}

	public CellStyle copy() {
		try {
			CellStyle s = (CellStyle) super.clone();
			s.borders = borders.clone();
			return s;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean equals(Object o) {
		if (!(o instanceof CellStyle))
			return false;
		CellStyle s = (CellStyle) o;
		return fontFamily.equals(s.fontFamily) && fontSize == s.fontSize && fontStyle == s.fontStyle
				&& horizontalAlignment == s.horizontalAlignment && verticalAlignment == s.verticalAlignment
				&& eq(foreground, s.foreground) && eq(background, s.background) && decimals == s.decimals
				&& Arrays.equals(borders, s.borders);
	}

	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public int hashCode() {
		return fontFamily.hashCode() + fontSize * 7 + fontStyle * 11 + horizontalAlignment * 13
				+ verticalAlignment * 17 + decimals * 19 + Arrays.hashCode(borders)
				+ (background == null ? 0 : background.hashCode());
	}
}
