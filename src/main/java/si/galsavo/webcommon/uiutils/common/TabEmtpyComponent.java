package si.galsavo.webcommon.uiutils.common;

import com.vaadin.ui.CssLayout;

/**
 * Empty content of a tab that only switches what a view shows; its id (the component id) tells
 * which tab was selected.
 */
public class TabEmtpyComponent extends CssLayout {

	private static final long serialVersionUID = 1L;

	public TabEmtpyComponent(String id) {
		super();
		setId(id);
	}
}
