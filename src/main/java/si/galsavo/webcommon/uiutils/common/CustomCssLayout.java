/*
 * Vaadin CssLayout whose children all receive inline foreground and background colour styles built
 * from four string settings. Each colour can be given as a hex value or as comma-separated RGB
 * components. When both are filled, the hex value wins. Setters mark the layout dirty, and getCss
 * rebuilds the style string for each child on demand.
 */
package si.galsavo.webcommon.uiutils.common;

import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;

import si.galsavo.common.utils.StringUtils;

public class CustomCssLayout extends CssLayout {

	private String foregroundColorHex;
	/**
	 * Components placed inside rgb(...), such as "255,0,0". Used only when foregroundColorHex is
	 * blank.
	 */
	private String foregroundColorCSVRGB;
	private String backgroundColorHex;
	private String backgroundColorCSVRGB;

	public CustomCssLayout() {
		super();
	}

	@Override
	protected String getCss(Component c) {
		StringBuilder cssBuilder = new StringBuilder();
		if (isAnyForegroundColorFilled()) {
			addCssForForegroundColors(cssBuilder);
		}
		if (isAnyBackgroundColorFilled()) {
			addCssForBackgroundColors(cssBuilder);
		}
		String css = cssBuilder.toString();
		return StringUtils.isBlank(css) ? null : css;
	}

	//FOREGROUND COLORS
	public String getForegroundColorHex() {
		return foregroundColorHex;
	}

	public void setForegroundColorHex(String foregroundColorHex) {
		this.foregroundColorHex = foregroundColorHex;
		super.markAsDirty(); //poskrbi, da se css posodobi/uveljavi
	}

	public String getForegroundColorCSVRGB() {
		return foregroundColorCSVRGB;
	}

	public void setForegroundColorCSVRGB(String foregroundColorCSVRGB) {
		this.foregroundColorCSVRGB = foregroundColorCSVRGB;
		super.markAsDirty();  //poskrbi, da se css posodobi/uveljavi
	}

	private boolean isAnyForegroundColorFilled() {
		if (StringUtils.isNotBlank(foregroundColorHex) || StringUtils.isNotBlank(foregroundColorCSVRGB)) {
			return true;
		}
		return false;
	}

	/**
	 * Appends nothing when both values are blank. getCss only calls this after
	 * isAnyForegroundColorFilled returns true.
	 */
	private void addCssForForegroundColors(StringBuilder cssBuilder) {
		if (StringUtils.isNotBlank(foregroundColorHex)) {
			cssBuilder.append("color: ").append(foregroundColorHex).append(";");
		} else if (StringUtils.isNotBlank(foregroundColorCSVRGB)) {
			cssBuilder.append("color: rgb(").append(foregroundColorCSVRGB).append(");");
		}
	}

	//BACKGROUND COLORS
	public String getBackgroundColorHex() {
		return backgroundColorHex;
	}

	public void setBackgroundColorHex(String backgroundColorHex) {
		this.backgroundColorHex = backgroundColorHex;
		super.markAsDirty(); //poskrbi, da se css posodobi/uveljavi
	}

	public String getBackgroundColorCSVRGB() {
		return backgroundColorCSVRGB;
	}

	public void setBackgroundColorCSVRGB(String backgroundColorCSVRGB) {
		this.backgroundColorCSVRGB = backgroundColorCSVRGB;
		super.markAsDirty();  //poskrbi, da se css posodobi/uveljavi
	}

	private boolean isAnyBackgroundColorFilled() {
		if (StringUtils.isNotBlank(backgroundColorHex) || StringUtils.isNotBlank(backgroundColorCSVRGB)) {
			return true;
		}
		return false;
	}

	/**
	 * Same precedence as the foreground: a non-blank hex value hides the RGB components.
	 */
	private void addCssForBackgroundColors(StringBuilder cssBuilder) {
		if (StringUtils.isNotBlank(backgroundColorHex)) {
			cssBuilder.append("background-color: ").append(backgroundColorHex).append(";");
		} else if (StringUtils.isNotBlank(backgroundColorCSVRGB)) {
			cssBuilder.append("background-color: rgb(").append(backgroundColorCSVRGB).append(");");
		}
	}
}
