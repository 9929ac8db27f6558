/*
 * Runs the article search form and its result table over one shared VSArtikli filter object. The
 * constructor fills in default filter values and gives the view the filter and the lookup lists
 * for location, group and food-and-beverage group. It then adjusts the fields and creates the
 * table presenter, which searches at once with the same filter. Field change events are ignored
 * until the constructor finishes, so values set during setup trigger no reactions. The supplier is
 * chosen through an owner manager view in select mode, and every table selection event is passed
 * on to the global event bus.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.FbViewGroup;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.entities.VSGrupe;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class WarehouseArticleSearchPresenter extends BasePresenter {
	
	private WarehouseArticleSearchView view;
	private WarehouseArticleTablePresenter warehouseArticleTablePresenter;
	private VSArtikli artikliFilterData;
	private OwnerManagerPresenter ownerManagerPresenter;
	
	private boolean viewInitialized;

	public WarehouseArticleSearchPresenter(EventBus eventBus, EventBus viewEventBus, ProxyData proxy,
			WarehouseArticleSearchView view, VSArtikli artikliFilterData) {
		super(eventBus, viewEventBus, proxy, view);
		this.view = view;
		this.artikliFilterData = artikliFilterData;
		init();
		// Set last, so field change events raised while init fills the form are skipped.
		viewInitialized = true;
	}
	
	private void init() {
		view.setViewCaption(getViewCaption());
        // Defaults must be in place before view.init shows the filter, and before the group list
        // is loaded, because that list is filtered by the chosen location.
        setDefaultFilterValues();
        view.init(artikliFilterData, getDataSourceMap());
        setFieldsEnabledOrDisabled();
        setFieldsVisibility();
        setCalculatedValues();
        warehouseArticleTablePresenter = view.addWarehouseArticleTable(getProxy(), artikliFilterData);
        // Searching here means the form opens with results already shown for the default filter.
        warehouseArticleTablePresenter.goToFirstPageAndSearch();
    }
	
	protected String getViewCaption() {
		return artikliFilterData.isFoodAndBeverage() ? getProxy().getTranslation("PRODUCT_NP") : getProxy().getTranslation("MATERIAL_NP");
	}
	
	private void setDefaultFilterValues() {
		// Only blank values are replaced, so any value the caller put in the filter wins over the
		// default.
		if (StringUtils.isBlank(artikliFilterData.getVUporabi())) {
			artikliFilterData.setVUporabi(YesNoKey.YES.engVal());
		}
		if (StringUtils.isBlank(artikliFilterData.getIdLokacija())) {
			// When the fb flag is set, the warehouse comes from the current food-and-beverage
			// location. Otherwise it is the warehouse held by the proxy.
			if (StringUtils.getBoolFromEngStr(artikliFilterData.getFb())) {
				artikliFilterData.setIdLokacija(getEjbProxy().getFbLocation().getWarehouseIdFromCurrentFbLocation(getMarinaProxy()));
			} else {
				artikliFilterData.setIdLokacija(getProxy().getWarehouseId());
			}
		}
		// When warehouses are kept per location and no location is given, the user's location is
		// filled in and the location-can-be-empty flag is turned off.
		if (Objects.isNull(artikliFilterData.getNnlocationId()) && getEjbProxy().getSettings().isWarehouseByLocations(false)) {
			artikliFilterData.setNnlocationId(getProxy().getLocationId());
			artikliFilterData.setLocationCanBeEmpty(false);
		}
	}
	
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The keys are the same field ids used by the enable and visibility calls below.
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("idGrupa", new ListDataSource<>(getWarehouseMaterialGroups(), SGrupe.class));
		dataSourceMap.put("idFbViewGroup", new ListDataSource<>(getFbViewGroups(), FbViewGroup.class));
		return dataSourceMap;
	}
	
	private List<SGrupe> getWarehouseMaterialGroups() {
		VSGrupe grupeFilterData = new VSGrupe();
		grupeFilterData.setNnlocationId(artikliFilterData.getNnlocationId());
		grupeFilterData.setLocationCanBeEmpty(true);
		return getEjbProxy().getWarehouseMaterialGroup().getMaterialGroupsByFilterData(getMarinaProxy(), grupeFilterData);
	}
	
	private List<FbViewGroup> getFbViewGroups() {
		if (!artikliFilterData.isFoodAndBeverage()) {
			// Outside food and beverage, the group combo still gets a list, only an empty one, and
			// setFieldsVisibility keeps it hidden.
			return Collections.emptyList();
		}
		FbViewGroup groupFilterData = new FbViewGroup();
		groupFilterData.setIdFbLocation(getProxy().getFbLocationId());
		groupFilterData.setFbLocationCanBeEmpty(true);
		groupFilterData.setActive(YesNoKey.YES.engVal());
		return getEjbProxy().getFbViewProduct().getFbViewGroupFilterResultList(getMarinaProxy(), -1, -1, groupFilterData, null);
	}
	
    private void setFieldsEnabledOrDisabled() {
        view.setFieldEnabledById("nnlocationId", 
        		getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
    }
    
    private void setFieldsVisibility() {
    	// The location field appears only when both the locations module and per-location
    	// warehouses are switched on. It is editable only for users with the switch-location
    	// right.
    	view.setFieldVisibleById("nnlocationId", getEjbProxy().getSettings().isMarinaLocationsModule(false) && isWarehouseByLocations());
    	view.setFieldVisibleById("idGrupa", true);
    	view.setFieldVisibleById("idFbViewGroup", artikliFilterData.isFoodAndBeverage());
    }
    
    private boolean isWarehouseByLocations() {
		return getEjbProxy().getSettings().isWarehouseByLocations(false);
	}
    
    private void setCalculatedValues() {
    	setSupplier();
    }
    
    private void setSupplier() {
		// A supplier already set in the filter is looked up to show its name. An id with no
		// matching customer leaves the name field as it is.
		Kupci kupec = getEjbProxy().getUtils().findEntity(Kupci.class, artikliFilterData.getDobavitelj());
		if(Objects.nonNull(kupec)) {
			doActionOnKnownOwner(kupec);
		}
	}
    
    private void setSupplierNameFromSupplier(Kupci supplier) {
        view.setTextFieldValueById("supplierName", Objects.nonNull(supplier) ? supplier.getName() : null);
    }
    
    @Subscribe
    public void handleEvent(ButtonSearchClickedEvent event) {
    	// Every new search restarts at the first page, so a search made after paging does not keep
    	// the old page.
    	warehouseArticleTablePresenter.goToFirstPageAndSearch();
    	view.showResultsOnSearch();
    }
    
    @Subscribe
    public void handleEvent(ButtonClearClickedEvent event) {
    	view.clearAllFormFields();
    	// The supplier id is reset here as well as the visible fields.
    	artikliFilterData.setDobavitelj(null);
    }
    
    @Subscribe 
    public void handleEvent(FormFieldValueChangedEvent event) {
    	if (!viewInitialized) {
    		return;
    	}
    	if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "nnlocationId")) {
			doActionOnNnlocationFieldValueChange();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "supplierName")) {
    		// Any edit of the supplier name drops the stored supplier id, so the filter never
    		// pairs a typed name with an earlier supplier.
    		artikliFilterData.setDobavitelj(null);
    	} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "fb")) {
    		doActionOnFbFieldValueChange();
    	}
	}
	
	private void doActionOnNnlocationFieldValueChange() {
		if (!isWarehouseByLocations()) {
			return;
		}
		List<SGrupe> groups = getWarehouseMaterialGroups();
		// For example, if group G1 is selected and the new location offers only G2 and G3, the
		// group combo is emptied before the new list is loaded.
		if (groups.stream().noneMatch(g -> StringUtils.areTrimmedStrEql(g.getIdGrupa(), artikliFilterData.getIdGrupa()))) {
			view.setComboboxValueById("idGrupa", null);
		}
		view.updateIdGrupaFieldData(groups);
	}
	
	private void doActionOnFbFieldValueChange() {
		// Turning fb off clears the food-and-beverage group. Visibility is then worked out again,
		// so that field is hidden as well.
		if (!StringUtils.getBoolFromEngStr(artikliFilterData.getFb())) {
			view.setComboboxValueById("idFbViewGroup", null);
		}
		setFieldsVisibility();
	}
    
    @Subscribe
    public void handleEvent(OwnerEvents.ShowOwnerViewEvent event) {
    	// Opened in select mode with empty filters. The presenter is kept so the selection handler
    	// can close that view.
    	ownerManagerPresenter = view.showOwnerManagerView(new Kupci(), new Kupci(), true);
    }

    @Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
       	if(Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(Kupci.class)) {
			doActionOnOwnerSelection((Kupci) event.getSelectedBean());
		}
       	// Forwarded for every selection, owner or not, so listeners on the global bus also see the
       	// table selections made here.
       	getGlobalEventBus().post(event);
	}

	private void doActionOnOwnerSelection(Kupci kupci) {
		// A selection can arrive without the owner view having been opened here, which is why this
		// checks for null.
		if(Objects.nonNull(ownerManagerPresenter)) {
			ownerManagerPresenter.getView().closeView();
		}
		doActionOnKnownOwner(kupci);
	}
	
	private void doActionOnKnownOwner(Kupci kupec) {
		artikliFilterData.setDobavitelj(kupec.getId());
		setSupplierNameFromSupplier(kupec);
	}
	
	public WarehouseArticleTablePresenter getWarehouseArticleTablePresenter() {
		return warehouseArticleTablePresenter;
	}
	
	public VSArtikli getArtikliFilterData() {
		return artikliFilterData;
	}
	
	public WarehouseArticleSearchView getWarehouseArticleSearchView() {
		return view;
	}
}
