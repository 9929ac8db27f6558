/*
 * Runs a form that edits one MStoritve holding discount settings and applies it to every service
 * in servicesList. The constructor sets the caption, builds the discount-purpose data sources and
 * initialises the view. After that, changes to the namenp, namenp1 and namenp2 fields copy the
 * chosen purpose's discount into the matching popust field and the entity. Confirm writes the
 * group update through the EJB proxy and then posts one success event per service on the global
 * bus. Cancel closes the view without saving.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnamenpopust;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class ServiceGroupFormPresenter extends BasePresenter {
	
	private ServiceGroupFormView view;
	
	private MStoritve mStoritve;
	private List<VStoritve> servicesList;
	
	/**
	 * Stays false while init runs, so field-change events raised while the view builds and binds
	 * its fields are ignored.
	 */
	private boolean viewInitialized;
	private Map<String, ListDataSource<?>> datasourceMap;
	
	public ServiceGroupFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ServiceGroupFormView view,
			MStoritve mStoritve, List<VStoritve> servicesList) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		
		this.mStoritve = mStoritve;
		this.servicesList = servicesList;
		
		viewInitialized = false;
		// Must run between the two viewInitialized assignments, because view.init creates fields
		// that can fire change events.
		init();
		viewInitialized = true;
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("EDIT_SERVICE_GROUP"));
		datasourceMap = getDataSourceMap();
		view.init(mStoritve, datasourceMap);
	}
	
	/**
	 * Keys must equal the property IDs the view creates fields for, so each of the three purpose
	 * selectors finds its own ListDataSource. All three wrap the same list loaded once for the
	 * current location.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		
		List<Nnamenpopust> namenPopustList = 
				getEjbProxy().getSifranti().getAllDiscountPurposes(getMarinaProxy().getLocationId());
		dataSourceMap.put("namenp", new ListDataSource<>(namenPopustList, Nnamenpopust.class));
		dataSourceMap.put("namenp1", new ListDataSource<>(namenPopustList, Nnamenpopust.class));
		dataSourceMap.put("namenp2", new ListDataSource<>(namenPopustList, Nnamenpopust.class));
		return dataSourceMap;
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Drops events that arrive during init.
		if(!viewInitialized) {
			return;
		}
		// Property IDs are compared after trimming. Any other field change falls through with no
		// action.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "namenp")) {
			doActionOnNamenpChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "namenp1")) {
			doActionOnNamenp1Change();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "namenp2")) {
			doActionOnNamenp2Change();
		}
	}
	
	/**
	 * Takes the selected purpose code from mStoritve, not from the event, and looks it up by sifra
	 * in the namenp list. For example, if the purpose with sifra 3 has discount 10, selecting it
	 * sets popust to 10. A purpose that has only a unit discount, or no matching code, leaves
	 * popust unchanged.
	 */
	private void doActionOnNamenpChange() {
		List<Nnamenpopust> discountPurposes = (List<Nnamenpopust>) datasourceMap.get("namenp").getDataList();
		Nnamenpopust discountPurpose =  discountPurposes.stream().
				filter(dp -> NumberUtils.isEqualTo(dp.getSifra(), mStoritve.getNamenp())).findFirst().orElse(null);
		if (Objects.nonNull(discountPurpose)
				&& (Objects.nonNull(discountPurpose.getDiscount()) || Objects.nonNull(discountPurpose.getUnitDiscount()))) {
			if (Objects.nonNull(discountPurpose.getDiscount())) {
				setPopustValue(discountPurpose.getDiscount());
			}
		}
	}
	
	/**
	 * Same lookup as for namenp, but keyed on namenp1 and writing popust1.
	 */
	private void doActionOnNamenp1Change() {
		List<Nnamenpopust> discountPurposes = (List<Nnamenpopust>) datasourceMap.get("namenp1").getDataList();
		Nnamenpopust discountPurpose =  discountPurposes.stream().
				filter(dp -> NumberUtils.isEqualTo(dp.getSifra(), mStoritve.getNamenp1())).findFirst().orElse(null);
		if (Objects.nonNull(discountPurpose)
				&& (Objects.nonNull(discountPurpose.getDiscount()) || Objects.nonNull(discountPurpose.getUnitDiscount()))) {
			if (Objects.nonNull(discountPurpose.getDiscount())) {
				setPopust1Value(discountPurpose.getDiscount());
			}
		}
	}
	
	/**
	 * Same lookup as for namenp, but keyed on namenp2 and writing popust2.
	 */
	private void doActionOnNamenp2Change() {
		List<Nnamenpopust> discountPurposes = (List<Nnamenpopust>) datasourceMap.get("namenp2").getDataList();
		Nnamenpopust discountPurpose =  discountPurposes.stream().
				filter(dp -> NumberUtils.isEqualTo(dp.getSifra(), mStoritve.getNamenp2())).findFirst().orElse(null);
		if (Objects.nonNull(discountPurpose)
				&& (Objects.nonNull(discountPurpose.getDiscount()) || Objects.nonNull(discountPurpose.getUnitDiscount()))) {
			if (Objects.nonNull(discountPurpose.getDiscount())) {
				setPopust2Value(discountPurpose.getDiscount());
			}
		}
	}
	
	/**
	 * Writes both the displayed field and the bean, so the value shown and the value saved on
	 * confirm agree.
	 */
	private void setPopustValue(BigDecimal popust) {
		view.setPopustFieldValue(popust);
		mStoritve.setPopust(popust);
	}
	
	private void setPopust1Value(BigDecimal popust1) {
		view.setPopust1FieldValue(popust1);
		mStoritve.setPopust1(popust1);
	}
	
	private void setPopust2Value(BigDecimal popust2) {
		view.setPopust2FieldValue(popust2);
		mStoritve.setPopust2(popust2);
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
		tryToUpdateServicesFromExistingService();
	}
	
	/**
	 * A CheckException shows as a warning and leaves the form open for correction. No events are
	 * posted and nothing is closed.
	 */
	private void tryToUpdateServicesFromExistingService() {
		try {
			updateServices();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	private void updateServices() throws CheckException {
		// The group update runs first. If it throws, the loop below never runs.
		getEjbProxy().getServices().updateMStoritveGroup(getMarinaProxy(), servicesList, mStoritve);
		for(VStoritve service : servicesList) {
			// Each service is reloaded by id after the update, so listeners on the global bus
			// receive the stored state rather than the list's view rows.
			MStoritve mstoritve = getEjbProxy().getUtils().findEntity(MStoritve.class, service.getIdStoritve());
			getGlobalEventBus().post(new ServiceEvents.ServiceWriteToDBSuccessEvent().setEntity(mstoritve));
		}
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		// Closes only after every event has been posted.
		view.closeView();
	}
}
