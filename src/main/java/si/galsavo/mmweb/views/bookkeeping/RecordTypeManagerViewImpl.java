/*
 * Adds insert and edit buttons to the navigation bar of the inherited record type table and
 * forwards the two show requests to the view shower with the presenter bus. initView reaches the
 * table through getRecordTypeTableView, so the table must already exist when it runs. It must also
 * run before setEditRecordTypeButtonEnabled, which works on the button initView creates.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.RecordTypeEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * The record type search window with insert and edit buttons in the table's navigation bar.
 */
public class RecordTypeManagerViewImpl extends RecordTypeSearchViewImpl implements RecordTypeManagerView {

	/**
	 * Null until initView runs, so enabling it earlier throws NullPointerException. The insert
	 * button is not kept in a field because nothing here toggles it.
	 */
	private EditButton editRecordTypeButton;

	public RecordTypeManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// Both buttons get the presenter bus and their own event instance, so the insert and edit
		// events reach whoever listens on that bus.
		InsertButton insertRecordTypeButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(),
				new RecordTypeEvents.InsertRecordTypeEvent());
		editRecordTypeButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new RecordTypeEvents.EditRecordTypeEvent());
		buttonsLayout.addComponents(insertRecordTypeButton, editRecordTypeButton);
		// The buttons sit in front of the table's page navigation, not in the search form.
		getRecordTypeTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void setEditRecordTypeButtonEnabled(boolean enabled) {
		editRecordTypeButton.setEnabled(enabled);
	}

	@Override
	public void showRecordTypeFormView(Nknjizba nknjizba) {
		getProxy().getViewShower().showRecordTypeFormView(getPresenterEventBus(), nknjizba);
	}

	@Override
	public void showRecordTypeQuickOptionsView(Nknjizba nknjizba) {
		getProxy().getViewShower().showRecordTypeQuickOptionsView(getPresenterEventBus(), nknjizba);
	}
}
