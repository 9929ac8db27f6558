/*
 * Extends the SDavek search presenter with create and edit. It tracks the selected row from table
 * selection events, enables the edit button only while a row is selected, and opens the form as
 * soon as a row is selected. After a successful write or delete it returns the table to the first
 * page, searches again, re-posts the event on the global bus and posts
 * ChangeComplexTaxRateMaterialEvent. A right click opens the codebook quick options for the
 * clicked row without changing the selection.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.SDavek;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.TaxEvents;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class TaxRateManagerPresenter extends TaxRateSearchPresenter {

	private TaxRateManagerView view;
	/**
	 * Null until a table row is selected. It is set back to null by a delete or by a selection
	 * that is empty or from another bean type.
	 */
	private SDavek selectedTaxRate;
	
	public TaxRateManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, TaxRateManagerView view, SDavek sDavekFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, sDavekFilterData);
		this.view = view;
		// init runs after view is assigned, because the superclass constructor runs before this
		// field is set.
		init();
	}
	
	private void init() {
		view.initView();
		setFieldsEnabledOrDisabled();
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setInsertTaxRateButtonEnabled(true);
		// During init nothing is selected yet, so the edit button starts out disabled.
		view.setEditTaxRateButtonEnabled(Objects.nonNull(selectedTaxRate));
	}
	
	@Subscribe
	public void handleEvent(TaxEvents.InsertTaxRateEvent event) {
		view.showTaxRateFormView(new SDavek());
	}
	
	@Subscribe
	public void handleEvent(TaxEvents.EditTaxRateEvent event) {
		showTaxRateFormViewFromSelectedObject();
	}
	
	private void showTaxRateFormViewFromSelectedObject() {
		// The entity is reloaded by id instead of reusing the table bean, so the form gets the
		// stored state. This needs selectedTaxRate to be non-null.
		SDavek sDavek = getEjbProxy().getUtils().findEntity(SDavek.class, selectedTaxRate.getIdDavek());
		view.showTaxRateFormView(sDavek);
	}
	
	@Subscribe
	public void handleEvent(TaxEvents.TaxRateWriteToDBSuccessEvent event) {
		getTaxRateTablePresenter().goToFirstPageAndSearch();
		// The same event is forwarded to the global bus so that listeners outside this window also
		// see the change.
		getGlobalEventBus().post(event);
		getGlobalEventBus().post(new TaxEvents.ChangeComplexTaxRateMaterialEvent());
	}
	
	@Subscribe
	public void handleEvent(TaxEvents.TaxRateDeleteFromDBSuccessEvent event) {
		getTaxRateTablePresenter().goToFirstPageAndSearch();
		// The deleted row no longer exists, so the selection is cleared and the edit button is
		// disabled again.
		selectedTaxRate = null;
		setFieldsEnabledOrDisabled();
		getGlobalEventBus().post(event);
		getGlobalEventBus().post(new TaxEvents.ChangeComplexTaxRateMaterialEvent());
	}
	
	@SuppressWarnings("unchecked")
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// isAssignableFrom accepts SDavek or any supertype as the target class. Selections from
		// other tables, or empty ones, clear the selection.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(SDavek.class)) {
			selectedTaxRate = (SDavek)event.getSelectedBean();
		} else {
			selectedTaxRate = null;
		}
		doActionOnTaxRateSelection();
	}
	
	private void doActionOnTaxRateSelection() {
		setFieldsEnabledOrDisabled();
		// Selecting a row opens the form just as the edit button does. Clearing the selection only
		// updates the buttons.
		if (Objects.nonNull(selectedTaxRate)) {
			showTaxRateFormViewFromSelectedObject();
		}
	}
	
	@SuppressWarnings("unchecked")
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(SDavek.class)) {
			view.showCodebookQuickOptionsView(getProxy().getTranslation("TAX_RATES"), (SDavek)event.getSelectedBean());
		}
	}

}
