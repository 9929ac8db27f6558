package si.galsavo.mmwebmobile.uiutils.common;

import com.vaadin.addon.touchkit.ui.NavigationManager;
import com.vaadin.addon.touchkit.ui.NavigationView;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The navigation manager of a mobile UI. Beside showing one view at a time, it keeps the views
 * navigated through (the current one on top), so a view can ask whether a view of some class is
 * already open beneath it. A view navigated to over another one gets a back button, captioned
 * with the caption of the view it goes back to, unless it has a component of its own at the left.
 */
public class NavigationViewManager extends NavigationManager {

	private static final long serialVersionUID = 1L;

	private final Deque<Component> viewStack = new ArrayDeque<>();

	@Override
	public void navigateTo(Component component) {
		Component previousComponent = viewStack.peek();
		viewStack.push(component);
		if (previousComponent != null && component instanceof NavigationView && ((NavigationView) component).getLeftComponent() == null) {
			Button backButton = new Button(previousComponent.getCaption(), event -> navigateBack());
			backButton.addStyleName("back");
			((NavigationView) component).setLeftComponent(backButton);
		}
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
