/*
 * Extends the invoice script search with insert and edit actions. It keeps the row last selected
 * in the script table and enables the edit button only while a row is selected. It opens the
 * script form blank for insert, or loaded from the database for edit. A successful write refreshes
 * the table from its first page, and a right-click opens quick options for the clicked script.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.RacunSkripte;
import si.galsavo.mm.entities.VRacunSkripte;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class InvoiceScriptManagerPresenter extends InvoiceScriptSearchPresenter {

	private InvoiceScriptManagerView view;
	private VRacunSkripte selectedRacunSkripte;
	
	public InvoiceScriptManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, InvoiceScriptManagerView view,
			VRacunSkripte racunSkripteFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, racunSkripteFilterData);
		this.view = view;
		// Runs after the parent constructor, because initView attaches its buttons to the script
		// table view obtained through the inherited view.
		init();
	}

	private void init() {
		view.initView();
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		// Insert is always available. Edit starts disabled because no row is selected yet.
		view.setInsertInvoiceScriptButtonEnabled(true);
		view.setEditInvoiceScriptButtonEnabled(false);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.InsertInvoiceScriptEvent event) {
		// A new, empty RacunSkripte is passed, so the form opens for insert.
		RacunSkripte racunSkripte = new RacunSkripte();
		view.showInvoiceScriptFormView(racunSkripte);
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.EditInvoiceScriptEvent event) {
		showInvoiceScriptViewForEdit();
	}

	private void showInvoiceScriptViewForEdit() {
		// Reloads the full RacunSkripte by the selected row's sifra, since the table holds
		// VRacunSkripte rows. It needs selectedRacunSkripte to be set.
		RacunSkripte racunSkripte = getEjbProxy().getUtils().findEntity(RacunSkripte.class, selectedRacunSkripte.getSifra());
		view.showInvoiceScriptFormView(racunSkripte);
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.InvoiceScriptWriteToDBSuccessEvent event) {
		// Restarts at the first page so a newly written script shows up in the refreshed table.
		getInvoiceScriptTablePresenter().goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// The bean is kept only when the event's target class is VRacunSkripte or a supertype of
		// it. Any other selection, or an empty one, clears it.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VRacunSkripte.class)) {
			selectedRacunSkripte = (VRacunSkripte) event.getSelectedBean();
		} else {
			selectedRacunSkripte = null;
		}
		view.setEditInvoiceScriptButtonEnabled(selectedRacunSkripte != null);
		if (selectedRacunSkripte != null) {
			// Selecting a row opens its edit form at once, not only through the edit button.
			showInvoiceScriptViewForEdit();
		}
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VRacunSkripte.class)) {
			VRacunSkripte vRacunSkripte = (VRacunSkripte) event.getSelectedBean();
			// The template is loaded by the clicked row's sifra, and the stored selection is
			// neither used nor changed.
			RacunSkripte template = getEjbProxy().getUtils().findEntity(RacunSkripte.class, vRacunSkripte.getSifra());
			// The caption joins two translations with " - ".
			view.showCodebookQuickOptionsView(new StringBuilder(String.valueOf(getProxy().getTranslation("TEMPLATE_NP"))).append(" - ")
					.append(getProxy().getTranslation("INVOICE_NS")).toString(), template);
		}
	}

}
