package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CompanyEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Backs the company list window. init sets the caption, creates the company table through the
 * view, loads its first page, then adds the insert and edit buttons and disables edit until a row
 * is selected. Selection events update selectedNnfirma, toggle the edit button and open the form
 * for the chosen company. A successful save reloads the table from page one and is forwarded to
 * the global bus.
 */
public class CompanyManagerPresenter extends BasePresenter {

	private CompanyManagerView view;
	
	private Nnfirma nnfirmaFilterData;
	private CompanyTablePresenter companyTablePresenter;

	/**
	 * Null when nothing of type Nnfirma is selected; the edit button is enabled only while it is
	 * set.
	 */
	private Nnfirma selectedNnfirma;

	public CompanyManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CompanyManagerView view, Nnfirma nnfirmaFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nnfirmaFilterData = nnfirmaFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("COMPANY_NS"));
		companyTablePresenter = view.addCompanyTable(getProxy(), nnfirmaFilterData);
		// The table is created and searched before addButtons, which attaches the buttons to that
		// table's navigation bar.
		companyTablePresenter.goToFirstPageAndSearch();
		view.addButtons();
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setEditCompanyButtonEnabled(selectedNnfirma != null);
	}
	
	
	
	@Subscribe
	public void handleEvent(CompanyEvents.InsertCompanyEvent event) {
		view.showCompanyFormView(new Nnfirma());
	}
	
	@Subscribe
	public void handleEvent(CompanyEvents.EditCompanyEvent event) {
		showCompanyFormViewFromSelectedObject();
	}

	private void showCompanyFormViewFromSelectedObject() {
		// Reloads the company by id instead of using the table bean, so the form gets the stored
		// state. Called only when selectedNnfirma is set.
		Nnfirma nnfirma = getEjbProxy().getUtils().findEntity(Nnfirma.class, selectedNnfirma.getId());
		view.showCompanyFormView(nnfirma);
	}
	
	
	
	@Subscribe
	public void handleEvent(CompanyEvents.CompanyWriteToDBSuccessEvent event) {
		// The form is shown on this presenter's bus, so its success event arrives here. The table
		// restarts at page one, and the event is then passed on for global listeners.
		companyTablePresenter.goToFirstPageAndSearch();
		getGlobalEventBus().post(event);
	}	
	
	
	
	@SuppressWarnings("unchecked")
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// The target class must be Nnfirma or a supertype of it. Any other selection, or an empty
		// one, clears selectedNnfirma.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Nnfirma.class)) {
			selectedNnfirma = (Nnfirma) event.getSelectedBean();
		} else {
			selectedNnfirma = null;
		}
		setFieldsEnabledOrDisabled();
		if(selectedNnfirma != null) {
			showCompanyFormViewFromSelectedObject();
		}
	}
	
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Nnfirma.class)) {
			view.showCodebookQuickOptionsView(getProxy().getTranslation("COMPANY_NS"), (Nnfirma) event.getSelectedBean());
		} 
	}


}
