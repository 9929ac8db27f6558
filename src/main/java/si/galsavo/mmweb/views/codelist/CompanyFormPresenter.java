/*
 * Handles the insert or edit form for a company (Nnfirma). A null id selects insert mode, which
 * sets the caption and whether the id field is editable. The constructor initializes the view with
 * the entity and its select lists, then marks id and firma as required. Cancel closes the window.
 * Confirm saves through the company EJB. On success it notifies, closes the window and posts
 * CompanyWriteToDBSuccessEvent on the global bus; a CheckException shows its message as a warning
 * and leaves the form open.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.enums.PaymentImportFormat;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CompanyEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

public class CompanyFormPresenter extends BasePresenter {  
	
	private CompanyFormView view;
	
	private Nnfirma nnfirma;
	private boolean insertOperation;

	public CompanyFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			CompanyFormView view, Nnfirma nnfirma) { 
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nnfirma = nnfirma;
		// A null id means the record has not been saved yet, so the form works in insert mode.
		this.insertOperation = nnfirma.getId() == null;
		init();
	}
	
	private void init() {
		view.setViewCaption(getViewCaption());
		view.init(nnfirma, getDataSourceMap());
		setRequiredFields();
		setFieldsEnabledOrDisabled();
	}
	
	private String getViewCaption() {
		String caption = getProxy().getTranslation("COMPANY_NS") + " - ";
		if(insertOperation) {
			return caption + getProxy().getTranslation("INSERT_V");
		} else {
			return caption + getProxy().getTranslation("EDIT_V");
		}
	}
	
	/**
	 * Keyed by form field id; each list fills the matching select field with active service codes
	 * or the available payment import formats.
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("defaultCustomerService", new ListDataSource<MNnstomar>(getEjbProxy().getServiceCode().getAllActiveServiceCodesForWebApp(), MNnstomar.class));
		dataSourceMap.put("paymentImportFormat", 
				new ListDataSource<NameValueData>(PaymentImportFormat.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		return dataSourceMap;
	}	
	
	private void setRequiredFields() {
		view.setFieldInputRequiredById("id");
		view.setFieldInputRequiredById("firma");
	}
	
	private void setFieldsEnabledOrDisabled() {
		// The id can be typed only when inserting; when editing an existing record it stays
		// locked.
		view.setFieldEnabledById("id", insertOperation);
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		try {
			// Saves the same nnfirma instance that was passed to view.init. The success steps
			// below run only if this call throws no CheckException.
			getEjbProxy().getCompany().checkAndInsertOrUpdateNnfirma(getMarinaProxy(), nnfirma);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted on the global bus after the window closes, carrying the saved entity so other
			// views can react.
			getGlobalEventBus().post(new CompanyEvents.CompanyWriteToDBSuccessEvent().setEntity(nnfirma));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
}
