package si.galsavo.mmwebmobile.uiutils.common;

import com.vaadin.addon.touchkit.ui.NavigationManager;
import com.vaadin.ui.Component;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The navigation manager of a mobile UI. Beside showing one view at a time, it keeps the views
 * navigated through (the current one on top), so a view can ask whether a view of some class is
 * already open beneath it.
 */
public class NavigationViewManager extends NavigationManager {

	private static final long serialVersionUID = 1L;

	private final Deque<Component> viewStack = new ArrayDeque<>();

	@Override
	public void navigateTo(Component component) {
		viewStack.push(component);
		super.navigateTo(component);
	}

	/**
	 * Like the navigation manager, the first view stays when there is nothing to go back to.
	 */
	@Override
	public void navigateBack() {
		if (viewStack.size() > 1) {
			viewStack.pop();
		}
		super.navigateBack();
	}

	public boolean isViewClassAlreadyOnViewStack(Class<?> viewClass) {
		return viewStack.stream().anyMatch(viewClass::isInstance);
	}
}
