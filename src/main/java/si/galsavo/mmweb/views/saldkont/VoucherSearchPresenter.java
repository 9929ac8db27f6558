/*
 * Drives a voucher search view: the constructor fills defaults into the shared VVoucher filter
 * bean, initializes the view with data sources, sets field enablement and visibility, attaches a
 * table presenter and runs a first search. After that it reacts to event bus events: changes to
 * some filter fields and the search button restart the search from the first page. A table
 * selection, when the filter asks for a returned selection, is checked against the voucher's date
 * range and either closes the view and posts a selection event on the global bus or shows an
 * error. viewInitialized keeps field-change events fired during setup from searching before the
 * table presenter exists.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.VVoucher;
import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.VoucherEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class VoucherSearchPresenter extends BasePresenter {

	private VoucherSearchView view;
	private VVoucher voucherFilterData;
	private VoucherTablePresenter voucherTablePresenter;
	
	/**
	 * Stays false while init runs, so the FormFieldValueChangedEvent handler returns early,
	 * because voucherTablePresenter is still null at that point.
	 */
	private boolean viewInitialized;
	
	public VoucherSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			VoucherSearchView view, VVoucher voucherFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.voucherFilterData = voucherFilterData;
		// The flag is set only after init has returned, so events raised while binding default
		// values do not trigger a search.
		init();
		viewInitialized = true;
	}
	
	private void init() {
		view.setViewCaption(getViewCaption());
		// Defaults are written into the filter bean before view.init binds it, so the fields open
		// showing them.
		setDefaultFilterValues();
		view.init(voucherFilterData, getDataSourceMap());
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		// This runs last because the table presenter searches with the filter bean, which must
		// already hold its defaults.
		addVoucherTableAndPerformSearch();
	}
	
	protected String getViewCaption() {
		// The base caption depends on the voucher type; when the filter is tied to one owner, the
		// owner's name is appended, e.g. the VOUCHER_NP translation followed by " - " and the
		// owner name.
		String caption = voucherFilterData.getVoucherType().isVoucher() ? getProxy().getTranslation("VOUCHER_NP") : getProxy().getTranslation("GIFT_CARD_NP");
		if(Objects.nonNull(voucherFilterData.getIdLastnika())) {
			Kupci owner = getEjbProxy().getUtils().findEntity(Kupci.class, voucherFilterData.getIdLastnika());
			caption += " - " + owner.getName();
		}
		return caption;
	}
	
	private void setDefaultFilterValues() {
		// The location defaults to the user's current location only when none is set and the
		// marina locations module is on.
		if(Objects.isNull(voucherFilterData.getNnlocationId()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			voucherFilterData.setNnlocationId(getProxy().getLocationId());
		}
		// Without an explicit lower bound, the search starts at today's database date.
		if(Objects.isNull(voucherFilterData.getExpiryDateFrom())) {
			voucherFilterData.setExpiryDateFrom(getEjbProxy().getUtils().getCurrentDBLocalDate());
		}
		if(Objects.isNull(voucherFilterData.getFilterOnlyOpen())) {
			voucherFilterData.setFilterOnlyOpen(true);
		}
		// A blank active filter is treated as unset and defaults to the YES key.
		if(StringUtils.isBlank(voucherFilterData.getActive())) {
			voucherFilterData.setActive(YesNoKey.YES.engVal());
		}
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		// Voucher types are limited to those of the filter's voucher type, so the type list
		// matches the caption's voucher or gift card mode.
		dataSourceMap.put("idType", new ListDataSource<>(getEjbProxy().getVoucher().getVoucherTypesByType(voucherFilterData.getVoucherType()), VoucherType.class));
		return dataSourceMap;
	}
		
	private void setFieldsEnabledOrDisabled() {
		view.setFieldEnabledById("nnlocationId", getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
	}
	
	private void setFieldsVisibility() {
		view.setFieldVisibleById("nnlocationId", getEjbProxy().getSettings().isMarinaLocationsModule(false));
		// The owner field is hidden when the filter is already fixed to one owner.
		view.setFieldVisibleById("owner", Objects.isNull(voucherFilterData.getIdLastnika()));
	}
	
	private void addVoucherTableAndPerformSearch() {
		voucherTablePresenter = view.addVoucherTable(getProxy(), voucherFilterData);
		voucherTablePresenter.goToFirstPageAndSearch();
	}
		
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		// Only these property IDs restart the search right away; changes to any other field wait
		// for the search button.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "idType") || StringUtils.areTrimmedStrEql(event.getPropertyID(), "expiryDate") ||
				StringUtils.areTrimmedStrEql(event.getPropertyID(), "filterOnlyOpen") || StringUtils.areTrimmedStrEql(event.getPropertyID(), "active")) {
			voucherTablePresenter.goToFirstPageAndSearch();
		}
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VVoucher.class)) {
			if(voucherFilterData.isReturnSelection()) {
				VVoucher voucher = (VVoucher) event.getSelectedBean();
				
				LocalDate today = getEjbProxy().getUtils().getCurrentDBLocalDate();
				// Both bounds are inclusive and a null date leaves that side open; with today on
				// the 10th, main date on the 5th and expiry on the 10th the voucher is valid, but
				// with expiry on the 9th it is rejected.
				boolean isValid = Objects.isNull(voucher.getMainDate()) || today.isEqual(voucher.getMainDate()) || today.isAfter(voucher.getMainDate());
				isValid = isValid && (Objects.isNull(voucher.getExpiryDate()) || today.isBefore(voucher.getExpiryDate()) || today.isEqual(voucher.getExpiryDate())); 
				
				if(isValid) {
					// The view is closed before the success event is posted, so listeners on the
					// global bus see the search window already gone.
					view.closeView();
					getGlobalEventBus().post(new VoucherEvents.VoucherSelectionSuccessEvent().setEntity((VVoucher) event.getSelectedBean()));
				} else {
					view.showError(getMarinaProxy().getTranslation("VOUCHER_PERIOD_IS_NOT_VALID"));
				}
			}
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		voucherTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Only the owner and unique number fields are cleared, and no search is run; the table
		// keeps its results until the next search.
		view.clearFieldValueById("owner");
		view.clearFieldValueById("uniqueNumber");
	}
	
	public VoucherTablePresenter getVoucherTablePresenter() {
		return voucherTablePresenter;
	}

	public VoucherSearchView getVoucherSearchView() {
		return view;
	}

	public VVoucher getVoucherFilterData() {
		return voucherFilterData;
	}
	
}
