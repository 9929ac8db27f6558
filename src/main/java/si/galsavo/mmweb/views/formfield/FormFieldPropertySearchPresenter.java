/*
 * Runs the form field property search screen. It fills default filter values and binds the filter
 * object to the view's fields. The view then builds a results table whose presenter gets that same
 * filter instance, and one search runs straight away. The search button reruns the search from
 * page one and shows the results. The clear button only clears the form fields.
 */
package si.galsavo.mmweb.views.formfield;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.FormFieldPropertyType;
import si.galsavo.mm.entities.Nnaplication;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.VFormFieldProperty;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.ViewType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class FormFieldPropertySearchPresenter extends BasePresenter {

	private FormFieldPropertySearchView view;
	
	private FormFieldPropertyTablePresenter formFieldPropertyTablePresenter;
	/**
	 * Shared by the filter fields and the table presenter.
	 */
	private VFormFieldProperty formFieldPropertyFilterData;
	
	public FormFieldPropertySearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FormFieldPropertySearchView view,
			VFormFieldProperty formFieldPropertyFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.formFieldPropertyFilterData = formFieldPropertyFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("FORM_FIELD_PROPERTIES"));
		setDefaultFilterValues();
		view.init(formFieldPropertyFilterData, getDataSourceMap());
		// The table can be built only after view.init, and it is handed the filter after defaults
		// are set, so the first search already uses them.
		formFieldPropertyTablePresenter = view.addFormFieldPropertyTable(getProxy(), formFieldPropertyFilterData);
		formFieldPropertyTablePresenter.goToFirstPageAndSearch();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	private void setDefaultFilterValues() {
		// Same location default as the form. Act defaults to YES when blank; there are no visible
		// or enabled defaults here.
		if(formFieldPropertyFilterData.getNnlocationId() == null && getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			formFieldPropertyFilterData.setNnlocationId(getProxy().getLocationId());
		}
		if(StringUtils.isBlank(formFieldPropertyFilterData.getAct())) {
			formFieldPropertyFilterData.setAct(YesNoKey.YES.engVal());
		}
	}
	
	/**
	 * Unlike the form, there are no columnName or captionKey sources; only these five properties
	 * get combo data.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap(){
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnlocation.class, "akt", "opis"), Nnlocation.class));
		dataSourceMap.put("applicationId", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntries(Nnaplication.class, "akt", YesNoKey.YES.engVal(), false), Nnaplication.class));
		dataSourceMap.put("viewId", new ListDataSource<>(ViewType.getAvailableTypes(), NameValueData.class));
		dataSourceMap.put("type", new ListDataSource<>(getEjbProxy().getFormFieldProperty().getAllActiveFormFieldPropertyTypes(), FormFieldPropertyType.class));
		dataSourceMap.put("tableName", new ListDataSource<>(getEjbProxy().getFormFieldProperty().getAllTableNamesAvailable(), NameValueData.class));
		return dataSourceMap;
	}
	
	private void setFieldsEnabledOrDisabled() {
		// The location filter is editable only with the SWITCH_LOCATION right.
		view.setFieldEnabledById("nnlocationId", getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
	}
	
	private void setFieldsVisibility() {
		view.setFieldVisibleById("nnlocationId", getEjbProxy().getSettings().isMarinaLocationsModule(false));
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Paging restarts at page one on each search before the results are shown.
		formFieldPropertyTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clears only the form fields; no search is run.
		view.clearAllFormFields();
	}
	
	public FormFieldPropertyTablePresenter getFormFieldPropertyTablePresenter() {
		return formFieldPropertyTablePresenter;
	}
	
	public VFormFieldProperty getFormFieldPropertyFilterData() {
		return formFieldPropertyFilterData;
	}

}
