/*
 * Adds an insert and an edit button ahead of the table's page navigation in the form field
 * property search window, lets the presenter toggle the edit button, and opens the property form
 * through the proxy's view shower.
 */
package si.galsavo.mmweb.views.formfield;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.FormFieldProperty;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * The search window with insert and edit buttons in the table's navigation bar.
 */
public class FormFieldPropertyManagerViewImpl extends FormFieldPropertySearchViewImpl implements FormFieldPropertyManagerView {

	/**
	 * Created in initView; setEditFormFieldPropertyButtonEnabled must not run earlier.
	 */
	private EditButton editFormFieldPropertyButton;

	public FormFieldPropertyManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// The insert button is never toggled, so it needs no field.
		InsertButton insertFormFieldPropertyButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		editFormFieldPropertyButton = new EditButton(getPresenterEventBus(), getProxy().getLocale());
		buttonsLayout.addComponents(insertFormFieldPropertyButton, editFormFieldPropertyButton);
		getFormFieldPropertyTableViewImpl().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditFormFieldPropertyButtonEnabled(boolean enabled) {
		editFormFieldPropertyButton.setEnabled(enabled);
	}

	@Override
	public void showFormFieldPropertyFormView(FormFieldProperty formFieldProperty) {
		// The form is opened with the presenter bus and the entity to show.
		getProxy().getViewShower().showFormFieldPropertyFormView(getPresenterEventBus(), formFieldProperty);
	}
}
