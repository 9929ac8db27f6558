/*
 * Vertical layout that carries a string id, given at construction and never changed, which
 * getLayoutId returns.
 */
package si.galsavo.webcommon.uiutils.common;

import com.vaadin.ui.VerticalLayout;

public class TabVerticalLayout extends VerticalLayout {

	private static final long serialVersionUID = 1L;
	
	private String layoutId;
	
	public TabVerticalLayout(String layoutId) {
		super();
		this.layoutId = layoutId;
	}
	
	public String getLayoutId() {
		return layoutId;
	}

}
