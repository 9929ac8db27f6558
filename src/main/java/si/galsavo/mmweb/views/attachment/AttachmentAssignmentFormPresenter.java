/*
 * Builds and drives a form for assigning one Nnpriklj, then writes the assignment to the backend.
 * The constructor looks up the Npriklj whose key is the Nnpriklj's oznaka. It then refreshes the
 * meter values and builds the view with a list of service group templates filtered by that type.
 * Next it sets which fields are required, enabled and visible. Date changes refresh the meter
 * values again. Confirm calls assignAttachment, closes the window and posts a success event on the
 * global bus.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.Npriklj;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.ServiceGroupTemplate;
import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class AttachmentAssignmentFormPresenter extends BasePresenter{
	
	private AttachmentAssignmentFormView view;
	private Nnpriklj nnpriklj;
	/**
	 * Looked up once in the constructor from nnpriklj.getOznaka(); the template type mapping below
	 * tolerates it being null.
	 */
	private Npriklj attachmentType;
	/**
	 * Filled as a side effect of getDataSourceMap and read later by setFieldsEnabledOrDisabled and
	 * setCalculatedFieldValuesAfterViewShow, so those must run after view.init.
	 */
	private List<VServiceGroupTemplate> serviceGroupTemplates;

	/**
	 * Stays false while the constructor runs init, so value-change events raised while the fields
	 * are being built and filled are ignored.
	 */
	private boolean initialized = false;
	
	public AttachmentAssignmentFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			AttachmentAssignmentFormView view, Nnpriklj nnpriklj) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nnpriklj = nnpriklj;
		this.attachmentType = getEjbProxy().getUtils().findEntity(Npriklj.class, nnpriklj.getOznaka());
		init();
		initialized = true;
	}
	
	//INITS
	private void init() {
		view.setViewCaption(getViewCaption());
		// Refreshed before view.init so the form is bound to nnpriklj while it already holds the
		// current meter values.
		doUpdateMeterValues();
		view.init(nnpriklj, getDataSourceMap());
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		setCalculatedFieldValuesAfterViewShow();
	}
	
	private String getViewCaption() {
		return getProxy().getTranslation("ASSIGN_ATTACHMENT") + " - " + StringUtils.emptyIfNull(nnpriklj.getOpis());
	}
	
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		
		// Each call queries the backend again and replaces the stored list.
		serviceGroupTemplates = getServiceGroupTemplates();
		dataSourceMap.put("idServiceGroupTemplate", new ListDataSource<>(serviceGroupTemplates, VServiceGroupTemplate.class));
		
		return dataSourceMap;
	}
	
	private List<VServiceGroupTemplate> getServiceGroupTemplates() {
		return getEjbProxy().getServiceTemplate().getAllServiceGroupTemplateFilterResultList(getMarinaProxy(), getServiceGroupTemplateFilterData());
	}
	
	private VServiceGroupTemplate getServiceGroupTemplateFilterData() {
		VServiceGroupTemplate filterData = new VServiceGroupTemplate();
		filterData.setOnlyActive(true);
		// Filters by the current location only when the marina locations module is on; otherwise
		// no location filter is passed.
		filterData.setNnlocationId(getEjbProxy().getSettings().isMarinaLocationsModule(false) ? getProxy().getLocationId() : null);
		filterData.setLocationCanBeEmpty(true);
		filterData.setIdType(getServiceGroupTemplateIdTypeFromMeterType());
		return filterData;
	}
	
	/**
	 * Electricity maps to the POWER template type code and water to the WATER code; any other
	 * type, or no Npriklj found, gives null.
	 */
	private Long getServiceGroupTemplateIdTypeFromMeterType() {
		if(Objects.isNull(attachmentType)) {
			return null;
		}
		Npriklj.NprikljTypeType type = attachmentType.getNprikljTypeType();
		if(type.isElectricity()) {
			return ServiceGroupTemplate.Type.POWER.getCode();
		} else if(type.isWater()) {
			return ServiceGroupTemplate.Type.WATER.getCode();
		} else {
			return null;
		}
	}
	
	private void setRequiredFields() {
		view.setExtDateFieldInputRequired();
		view.setKoncnoStanjeFieldInputRequired();
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setKoncnoStanjeFieldEnabled(true);
		view.setMeterHwValueFieldEnabled(false);
		// The template combobox is hidden when the query returned null or an empty list.
		view.setIdServiceGroupTemplateFieldVisible(Utils.isNotNullOrEmpty(serviceGroupTemplates));
	}
	
	private void setFieldsVisibility() {
		// The two values are exclusive: with online metering only meterHwValue shows, otherwise
		// only koncnoStanje.
		view.setKoncnoStanjeFieldVisible(!getEjbProxy().getAttachments().isOnlineMeteringSystem());
		view.setMeterHwValueFieldVisible(getEjbProxy().getAttachments().isOnlineMeteringSystem());
	}
	
	private void setCalculatedFieldValuesAfterViewShow() {
		// A single choice is preselected, e.g. a list holding one template with id 7 sets the
		// combobox to 7; with two or more the user must pick.
		if(Utils.isNotNullOrEmpty(serviceGroupTemplates) && serviceGroupTemplates.size() == 1) {
			view.setComboboxFieldValueByid("idServiceGroupTemplate", serviceGroupTemplates.get(0).getId());
		}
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
			// A CheckException keeps the form open with a warning so the input can be corrected;
			// an IrmException closes the form before showing the error.
			tryToAssignAttachment();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.closeView();
			view.showError(e.getMessage());
		}
	}
	
	private void tryToAssignAttachment() throws CheckException, IrmException {
		// No Plovila is looked up when the Nnpriklj has no id for it, and assignAttachment then
		// receives null.
		Plovila plovilo = Objects.isNull(nnpriklj.getIdPlovila()) ? null : 
			getEjbProxy().getUtils().findEntity(Plovila.class, nnpriklj.getIdPlovila());
		getEjbProxy().getAttachments().assignAttachment(getProxy().getMarinaProxy(), nnpriklj, plovilo);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		// Reached only after assignAttachment succeeds; the finally makes sure the window closes
		// and the success event is posted even if reloading the meter state throws.
		try {
			loadFreshMeterState();
		} finally {
			view.closeView();
			getGlobalEventBus().post(new AttachmentEvents.AttachmentWriteToDBSuccessEvent().setEntity(nnpriklj));
		}
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!initialized) {
			return;
		}
		// Only changes to extDate have an effect; other fields are ignored.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "extDate")) {
			doActionOnExtDateValueChange();
		}
	}
	
	private void doActionOnExtDateValueChange() {
		// Without history support the values do not depend on the date, so nothing is reloaded.
		if(getEjbProxy().getAttachments().getSupportsHistory()) {
			doUpdateMeterValues();
			// The update writes into nnpriklj, and the two fields are then set explicitly to show
			// the new values.
			view.setTextFieldBigDecimalValueById("koncnoStanje", nnpriklj.getKoncnoStanje());
			view.setTextFieldBigDecimalValueById("meterHwValue", nnpriklj.getMeterHwValue());
		}
	}
	
	private void loadFreshMeterState() {
		// If the date lies in the past, reload the meter values for the current date and restore the original date afterwards
		if(Objects.nonNull(nnpriklj.getExtDate()) && nnpriklj.getExtDate().toLocalDate().isBefore(LocalDate.now())) {		
			// For example, a date of yesterday is swapped for now, the values are loaded, and
			// yesterday's date is put back; the finally restores it even if the update throws.
			LocalDateTime savedExtDate = nnpriklj.getExtDate();
			try {
				nnpriklj.setExtDate(LocalDateTime.now());		
				doUpdateMeterValues();
			} finally {
				nnpriklj.setExtDate(savedExtDate);
			}
		}
	}
	
	private void doUpdateMeterValues() {
		try {
			// An InternalNRException only produces a warning and is not rethrown, so init and date
			// changes carry on with the values already present.
			getEjbProxy().getAttachments().updateAttachmentStateOnline(getMarinaProxy(), nnpriklj);
		} catch (InternalNRException e) {
			view.showWarning(e.getMessage());
		}
	}

}
