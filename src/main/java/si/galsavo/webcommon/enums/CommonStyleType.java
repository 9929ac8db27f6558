/*
 * Pairs each constant with the exact theme style name it stands for, which getStyleName hands back
 * unchanged.
 */
package si.galsavo.webcommon.enums;

/**
 * Style names of the application theme that StyleGenerator adds to or removes from components.
 */
public enum CommonStyleType {
	FONT_WEIGHT_BOLD("font-weight-bold"),
	FONT_SIZE_MEDIUM("font-size-medium"),
	FONT_SIZE_LARGE("font-size-large"),
	FONT_SIZE_X_LARGE("font-size-x-large"),
	BACKGROUND_COLOR_LIGHT_RED("background-color-light-red"),
	BACKGROUND_COLOR_LIGHT_BLUE("background-color-light-blue"),
	BACKGROUND_COLOR_LIGHT_ORANGE("background-color-light-orange"),
	BACKGROUND_COLOR_WHITE("background-color-white"),
	FOREGROUND_COLOR_RED("foreground-color-red"),
	FOREGROUND_COLOR_GREEN("foreground-color-green"),
	FOREGROUND_COLOR_BLUE("foreground-color-blue"),
	FOREGROUND_COLOR_YELLOW("foreground-color-yellow"),
	PADDING_ALL_SMALL("padding-all-small"),
	DISPLAY_FLEX_WRAP_START("display-flex-wrap-start"),
	BUTTON_CAPTION_FLOAT_LEFT("button-caption-float-left"),
	BORDER("border");
	
	/**
	 * Each value is the constant name lowercased with underscores turned to hyphens, for example
	 * FONT_SIZE_X_LARGE gives font-size-x-large and BORDER gives border; it is final, so it is set
	 * once per constant.
	 */
	private final String styleName;
	
	private CommonStyleType(String styleName) {
		this.styleName = styleName;
	}
	
	public String getStyleName() {
		return styleName;
	}
}
