/*
 * A search view window that adds insert and edit buttons to the external application table's page
 * navigation bar and hands the opening of the form to the view shower. Each button carries its own
 * event for the presenter bus, and the manager presenter handles those events.
 */
package si.galsavo.mmweb.views.externalapp;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.ExternalApplication;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ExternalApplicationEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class ExternalApplicationManagerViewImpl extends ExternalApplicationSearchViewImpl implements ExternalApplicationManagerView {
	
	private InsertButton insertExternalApplicationButton;
	private EditButton editExternalApplicationButton;
	
	public ExternalApplicationManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
		addContextClickListener();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		
		// The buttons are created only in initView, so the enable setters below need initView to
		// have run first, as the manager presenter's init ensures.
		insertExternalApplicationButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new ExternalApplicationEvents.InsertExternalApplicationEvent());
		editExternalApplicationButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new ExternalApplicationEvents.EditExternalApplicationEvent());
		
		buttonsLayout.addComponents(new Component[]{insertExternalApplicationButton, editExternalApplicationButton});
		// The button row is placed ahead of the paging controls of the lazy table that the search
		// view builds.
		getExternalApplicationTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);		
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setInsertExternalApplicationButtonEnabled(boolean enabled) {
		insertExternalApplicationButton.setEnabled(enabled);
	}

	@Override
	public void setEditExternalApplicationButtonEnabled(boolean enabled) {
		editExternalApplicationButton.setEnabled(enabled);
	}
	
	@Override
	public void showExternalApplicationFormView(ExternalApplication externalApplication) {
		// The form is opened with this view's presenter bus and the given entity: a new one for
		// insert, or a reloaded one for edit.
		getProxy().getViewShower().showExternalApplicationFormView(getPresenterEventBus(), externalApplication);
	}	
}
