/*
 * Adds insert, edit and select-mode handling on top of the account plan search. selectedSifkont
 * follows the table's current selection and sets whether the edit button is enabled. When the
 * filter's select mode is true, selecting a row posts the entity on the global bus and closes the
 * window; otherwise the selected row opens in the edit form. A new entry starts with the filter's
 * oznaka.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AccountPlanEvents;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class AccountPlanManagerPresenter extends AccountPlanSearchPresenter {

	private AccountPlanManagerView view;
	private Sifkont selectedSifkont;
	
	private Sifkont sifkontFilterData;
	
	public AccountPlanManagerPresenter(EventBus globalEventBus, EventBus eventBus, ProxyData proxyData, AccountPlanManagerView view,
			Sifkont sifkontFilterData) {
		super(globalEventBus, eventBus, proxyData, view, sifkontFilterData);
		this.view = view;
		this.sifkontFilterData = sifkontFilterData;
		init();
	}

	private void init() {
		// The buttons are created in initView, so it must run before their enabled state is set.
		view.initView();
		setFieldsEnabledOrDisabled();
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setInsertAccountPlanButtonEnabled(true);
		// Edit is enabled only while a Sifkont row is selected.
		view.setEditAccountPlanButtonEnabled(Objects.nonNull(selectedSifkont));
	}

	@Subscribe
	public void handleEvent(AccountPlanEvents.InsertAccountPlanEvent event) {
		Sifkont sifkont = new Sifkont();
		// The new entry starts with the oznaka from the current filter, which may be null.
		sifkont.setOznaka(sifkontFilterData.getOznaka());
		view.showAccountPlanFormView(sifkont);
	}
	
	@Subscribe
	public void handleEvent(AccountPlanEvents.EditAccountPlanEvent event) {
		showAccountPlanFormViewFromSelectedObject();
	}
	
	private void showAccountPlanFormViewFromSelectedObject() {
		// Loads the stored Sifkont by its ctrl key instead of using the table row object, so the
		// form shows what is saved.
		Sifkont sifkont = getEjbProxy().getUtils().findEntity(Sifkont.class, selectedSifkont.getCtrl());
		view.showAccountPlanFormView(sifkont); 
	}
	
	@Subscribe
	public void handleEvent(AccountPlanEvents.AccountPlanWriteToDBSuccessEvent event) {
		// After a successful save, the table searches again with the current filter so the change
		// shows up.
		getAccountPlanTablePresenter().search();
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Deselecting, or selecting a bean of another class, clears selectedSifkont, which
		// disables edit.
		if(Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(Sifkont.class)) {
			selectedSifkont = (Sifkont)event.getSelectedBean();
		} else {
			selectedSifkont = null;
		}
		setFieldsEnabledOrDisabled();
		
		//ce je to select mode, se izbira poslje naprej in okno se zapre
		if(Objects.nonNull(sifkontFilterData.getSelectMode()) && Objects.nonNull(selectedSifkont) 
				&& sifkontFilterData.getSelectMode()) {
			getGlobalEventBus().post(new AccountPlanEvents.AccountPlanSelectSuccessEvent().setEntity(selectedSifkont));
			view.closeView();
		} else if(Objects.nonNull(selectedSifkont)) {
			showAccountPlanFormViewFromSelectedObject();
		}
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// A right-click opens the quick options for the clicked bean without changing
		// selectedSifkont.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Sifkont.class)) {
			view.showAccountPlanQuickOptionsView((Sifkont)event.getSelectedBean());
		}
	}
	
}
