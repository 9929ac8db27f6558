/*
 * Drives the berth note search window. It fills a shared VPrivezibelezke filter bean with defaults
 * and hands that bean, with the combo list sources, to the view. It then adds a result table whose
 * presenter holds the same bean, and runs a first search while the constructor is still running.
 * After that, events on the presenter bus do three things: rerun the search, clear the form, or
 * reload the dock list when the location changes. The form, the presenter and the table presenter
 * all hold one filter object.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class BerthNoteSearchPresenter extends BasePresenter {

	private BerthNoteSearchView view;
	private BerthNoteTablePresenter berthNoteTablePresenter;
	private VPrivezibelezke priveziBelezkeFilterData;
	/**
	 * Stays false while the constructor runs init, so handleEvent ignores any field change events
	 * fired while the form is being built.
	 */
	private boolean viewInitialized;
	
	public BerthNoteSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			BerthNoteSearchView view, VPrivezibelezke priveziBelezkeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.priveziBelezkeFilterData = priveziBelezkeFilterData;
		init();
		this.viewInitialized = true;
	}

	private void init() {
		view.setViewCaption(getViewCaption());
		// Must run before getDataSourceMap and view.init, because the dock list is filtered by the
		// location defaulted here and the form binds the already defaulted bean.
		setDefaultFilterValues();
		view.init(priveziBelezkeFilterData, getDataSourceMap());
		addBerthNoteTableAndPerformSearch();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	protected String getViewCaption() {
		return getProxy().getTranslation("BERTH_NOTES");
	}

	private void setDefaultFilterValues() {
		// The location is defaulted only when the caller left it null and the settings check
		// returns true, so a location passed in by the caller is kept.
		if(Objects.isNull(priveziBelezkeFilterData.getNnlocationId()) 
				&& getEjbProxy().getSettings().isMarinaLocationsModule(true)) {
			priveziBelezkeFilterData.setNnlocationId(getProxy().getLocationId());
		}
		// A blank veljavna filter is set to the YES key, while a non-blank value from the caller
		// is left as it is.
		if(StringUtils.isBlank(priveziBelezkeFilterData.getVeljavna())) {
			priveziBelezkeFilterData.setVeljavna(YesNoKey.YES.engVal());
		}
	}

	private Map<String, ListDataSource<?>> getDataSourceMap(){
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().
				getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("nnprivezObjekt", new ListDataSource<>(getEjbProxy().getSifranti().
				getAllActiveEntriesOrdered(Nnobjekt.class, "active", "opis"), Nnobjekt.class));
		dataSourceMap.put("nnprivezKategorija", new ListDataSource<>(getDocks(), Nnpomol.class));
		return dataSourceMap;
	}

	private List<Nnpomol> getDocks() {
		return getEjbProxy().getDock().getNnpomolFilterResultList(getMarinaProxy(), -1, -1, getDockFilterData(), null);
	}

	/**
	 * Only the location is copied into the dock filter, so the dock combo lists docks for the
	 * location currently in the search bean; a null location is passed on as null.
	 */
	private Nnpomol getDockFilterData() {
		Nnpomol filterData = new Nnpomol();
		filterData.setNnlocationId(priveziBelezkeFilterData.getNnlocationId());
		return filterData;
	}

	private void addBerthNoteTableAndPerformSearch() {
		// The table presenter receives the same filter bean that the form is bound to, and
		// goToFirstPageAndSearch runs the initial search at once.
		berthNoteTablePresenter = view.addBerthNoteTable(getProxy(), priveziBelezkeFilterData);
		berthNoteTablePresenter.goToFirstPageAndSearch();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setFieldEnabledById("nnlocationId", getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
	}
	
	private void setFieldsVisibility() {
		view.setFieldVisibleById("nnlocationId", getEjbProxy().getSettings().isMarinaLocationsModule(false));
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return ;
		}
		if(event.getPropertyID().equals("nnlocationId")) {
			doActionOnNnlocationIdFieldValueChange();
		}
	}

	private void doActionOnNnlocationIdFieldValueChange() {
		// The chosen dock is cleared first, then the list is rebuilt. getDocks reads the location
		// from the bound bean, so this relies on the bean already holding the newly chosen
		// location when the event arrives.
		if(Objects.nonNull(priveziBelezkeFilterData.getNnprivezKategorija())) {
			view.setComboBoxFieldValueById("nnprivezKategorija", null);
		}
		view.updateDocks(getDocks());
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Restarts at the first page using whatever the shared filter bean holds at the moment of
		// the click.
		berthNoteTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Leaves the location and veljavna filters untouched; see clearAllFormFields.
		view.clearAllFormFields();
	}

	public BerthNoteTablePresenter getBerthNoteTablePresenter() {
		return berthNoteTablePresenter;
	}

	public VPrivezibelezke getPriveziBelezkeFilterData() {
		return priveziBelezkeFilterData;
	}

	public BerthNoteSearchView getBerthNoteSearchView(){
		return this.view;
	}
	
}
