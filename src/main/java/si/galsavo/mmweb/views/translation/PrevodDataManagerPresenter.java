/*
 * Adds management actions to the translation search screen: opening an edit form for the selected
 * row, reloading translations, exporting the listed rows to a spreadsheet file and importing one.
 * The selected row is tracked from table selection events and decides whether the edit button is
 * enabled. Each action arrives as an event on the bus and is carried out through the EJB proxy.
 * Where data may have changed, the table is then searched again from page one.
 */
package si.galsavo.mmweb.views.translation;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.io.File;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.PrevodData;
import si.galsavo.mm.entities.VPrevodData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.webcommon.events.base.ButtonFileDownloadClickedEvent;
import si.galsavo.webcommon.events.base.FileUploadedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class PrevodDataManagerPresenter extends PrevodDataSearchPresenter {
	
	public static final String DOWNLOAD_TRANSLATION_EXPORT_ID = "DOWNLOAD_TRANSLATION_EXPORT_ID";
	
	private PrevodDataManagerView view;
	
	private VPrevodData selectedPrevodData;
	private File uploadedFile;
	
	public PrevodDataManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PrevodDataManagerView view, VPrevodData prevodDataFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, prevodDataFilterData);
		this.view = view;
		init();
	}
	
	private void init() {
		view.initView();
		// Must follow view.initView, which creates the edit button that this call enables or
		// disables.
		setFieldsEnabledOrDisabled();
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setEditPrevodDataButtonEnabled(selectedPrevodData != null);
	}
	
	@Subscribe
	public void handleEvent(TranslationEvents.EditPrevodDataEvent event) {
		showPrevodDataFormViewFromSelectedObject();
	}
	
	private void showPrevodDataFormViewFromSelectedObject() {
		// The selected row is a VPrevodData, so the PrevodData entity is loaded by its id for the
		// form. This needs a non-null selection, and the edit button stays disabled while none is
		// set.
		PrevodData prevodData = getEjbProxy().getUtils().findEntity(PrevodData.class, selectedPrevodData.getIdPrevodData());
		view.showPrevodDataFormView(prevodData);
	}
	
	@Subscribe
	public void handleEvent(TranslationEvents.PrevodDataWriteToDBSuccessEvent event) {
		getPrevodDataTablePresenter().goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Any other bean type, or no selection at all, clears the tracked row so that edit is
		// disabled.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VPrevodData.class)) {
			this.selectedPrevodData = (VPrevodData) event.getSelectedBean();
		} else {
			this.selectedPrevodData = null;
		}
		setFieldsEnabledOrDisabled();
		
		if(selectedPrevodData != null) {
			showPrevodDataFormViewFromSelectedObject();
		}
	}
	
	@Subscribe
	public void handleEvent(TranslationEvents.ReloadTranslationsEvent event) {
		getProxy().getEjbProxy().getTranslation().checkAndLoadTranslations();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}
	
	@Subscribe
	public void handleEvent(ButtonFileDownloadClickedEvent event) {
		// The id check ignores clicks from other download buttons posting on the same bus.
		if(event.getId().equals(DOWNLOAD_TRANSLATION_EXPORT_ID)) {
			FileByteData fileData = getEjbProxy().getTranslation().exportTranslationsToExcel(getMarinaProxy(), getPrevodDataTablePresenter().getAllResultsOrdered());
			view.showGetServerLogView(fileData);
		}
	}
	
	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		uploadedFile = event.getFile();
		try {
			getEjbProxy().getTranslation().importTranslationsFromExcelFile(getMarinaProxy(), uploadedFile);
			getPrevodDataTablePresenter().goToFirstPageAndSearch();
		} catch (Exception e) {
			view.showError(e.getMessage());
		}
	}
}
