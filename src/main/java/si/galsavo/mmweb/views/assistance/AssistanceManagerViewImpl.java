/*
 * Adds an insert button and an edit button to the assistance search view, in front of the lazy
 * table's page navigation. It opens the assistance form through the view shower with this view's
 * presenter bus.
 */
package si.galsavo.mmweb.views.assistance;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.Assistance;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * The assistance search window with insert and edit buttons in the table's navigation bar.
 */
public class AssistanceManagerViewImpl extends AssistanceSearchViewImpl implements AssistanceManagerView {

	/**
	 * Kept so the presenter can toggle it later; it stays null until initView runs.
	 */
	private EditButton editAssistanceButton;

	public AssistanceManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		InsertButton insertAssistanceButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		editAssistanceButton = new EditButton(getPresenterEventBus(), getProxy().getLocale());
		buttonsLayout.addComponents(insertAssistanceButton, editAssistanceButton);
		getAssistanceTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void setEditAssistanceButtonEnabled(boolean enabled) {
		editAssistanceButton.setEnabled(enabled);
	}

	@Override
	public void showAssistanceFormView(Assistance assistance) {
		getProxy().getViewShower().showAssistanceFormView(getPresenterEventBus(), assistance);
	}
}
