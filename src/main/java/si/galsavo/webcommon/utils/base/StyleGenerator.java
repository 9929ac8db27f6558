/*
 * Adds, removes or replaces Vaadin style names on components, using the style name that each
 * CommonStyleType supplies. It holds no state, and each call works only on the components passed
 * to it.
 */
package si.galsavo.webcommon.utils.base;

import com.vaadin.ui.Component;

import si.galsavo.webcommon.enums.CommonStyleType;

public class StyleGenerator {
	
	/**
	 * Returns a new instance on every call, which is harmless because the class holds no fields.
	 */
	public static StyleGenerator getInstance() {
		return new StyleGenerator();
	}
	
	public void removeStyle(Component component, CommonStyleType... commonStyleTypes) {
		for(CommonStyleType commonStyleType: commonStyleTypes) {
			component.removeStyleName(commonStyleType.getStyleName());
		}
	}
	
	public void addStyle(Component component, CommonStyleType... commonStyleTypes) {
		for(CommonStyleType commonStyleType: commonStyleTypes) {
			component.addStyleName(commonStyleType.getStyleName());
		}
	} 
	
	public void addStyle(CommonStyleType commonStyleType, Component... components) {
		for(Component component : components) {
			component.addStyleName(commonStyleType.getStyleName());
		}
	}
	
	/**
	 * The first type replaces all existing style names, and any further types are added after it.
	 * With no types given, the component is left unchanged.
	 */
	public void setStyle(Component component, CommonStyleType... commonStyleTypes) {
		boolean first = true;
		for(CommonStyleType commonStyleType: commonStyleTypes) {
			if (first) {
				component.setStyleName(commonStyleType.getStyleName());
				first = false;
			} else {
				component.addStyleName(commonStyleType.getStyleName());
			}
		}
	}
	
}
