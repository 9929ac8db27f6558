/*
 * Drives the insert/edit dialog for one form field property entity. The constructor treats an
 * entity without an id as an insert, then runs init. On an insert, init fills in defaults. It then
 * binds the entity and its combo box data sources to the view, and finally sets which fields are
 * required, enabled and visible. The column name choices depend on the selected table and are
 * rebuilt whenever a change to the table field arrives. Confirm saves through the backend service
 * and posts a success event on the global bus. A check failure keeps the dialog open and shows a
 * warning.
 */
package si.galsavo.mmweb.views.formfield;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.FormFieldProperty;
import si.galsavo.mm.entities.FormFieldPropertyType;
import si.galsavo.mm.entities.Nnaplication;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.ViewType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.messages.TransKeyMap;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.ColumnData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.FormFieldPropertyEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class FormFieldPropertyFormPresenter extends BasePresenter{
	
	private FormFieldPropertyFormView view;
	private FormFieldProperty formFieldProperty;
	/**
	 * Set once in the constructor: true when the entity arrived with a null id.
	 */
	private boolean insertOperation;

	public FormFieldPropertyFormPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, FormFieldPropertyFormView view, FormFieldProperty formFieldProperty) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.formFieldProperty = formFieldProperty;
		this.insertOperation = (formFieldProperty.getIdFormFieldProperty() == null);
		init();
	}

	/**
	 * Order matters: defaults must be on the entity before view.init binds it, or the form would
	 * show blank values. The required, enabled and visibility calls look fields up in the form
	 * that view.init creates, so they must come after it.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		view.init(formFieldProperty, getDataSourceMap());
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	/**
	 * For example, an insert gives the translation of FORM_FIELD_PROPERTIES, then " - ", then the
	 * translation of INSERT_V.
	 */
	private String getViewCaption() {
		String caption = getProxy().getTranslation("FORM_FIELD_PROPERTIES") + " - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		}else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	/**
	 * Only an insert gets defaults, and only blank values are filled in. The location defaults to
	 * the user's current location when the locations module is on. Visible, enabled and act
	 * default to the English value of YES.
	 */
	private void setDefaultValues() {
		if(!insertOperation) {
			return;
		}
		
		if(formFieldProperty.getNnlocationId() == null && getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			formFieldProperty.setNnlocationId(getProxy().getLocationId());
		}
		if(StringUtils.isBlank(formFieldProperty.getVisible())) {
			formFieldProperty.setVisible(YesNoKey.YES.engVal());
		}
		if(StringUtils.isBlank(formFieldProperty.getEnabled())) {
			formFieldProperty.setEnabled(YesNoKey.YES.engVal());
		}
		if(StringUtils.isBlank(formFieldProperty.getAct())) {
			formFieldProperty.setAct(YesNoKey.YES.engVal());
		}
	}
	
	/**
	 * Keys are entity property ids, matching the field ids the view builds. The column list
	 * follows the entity's current table name, so an entity with no table starts with an empty
	 * column list.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap(){
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnlocation.class, "akt", "opis"), Nnlocation.class));
		dataSourceMap.put("applicationId", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntries(Nnaplication.class, "akt", YesNoKey.YES.engVal(), false), Nnaplication.class));
		dataSourceMap.put("viewId", new ListDataSource<>(ViewType.getAvailableTypes(), NameValueData.class));
		dataSourceMap.put("type", new ListDataSource<>(getEjbProxy().getFormFieldProperty().getAllActiveFormFieldPropertyTypes(), FormFieldPropertyType.class));
		dataSourceMap.put("tableName", new ListDataSource<>(getEjbProxy().getFormFieldProperty().getAllTableNamesAvailable(), NameValueData.class));
		dataSourceMap.put("columnName", new ListDataSource<>(getColumnDataListForTable(formFieldProperty.getTableName()), ColumnData.class));
		dataSourceMap.put("captionKey", new ListDataSource<>(TransKeyMap.getAllMappings(), NameValueData.class));
		return dataSourceMap;
	}
	
	private void setRequiredFields() {
		view.setFieldInputRequiredById("applicationId");
		view.setFieldInputRequiredById("viewId");
		view.setFieldInputRequiredById("tableName");
		view.setFieldInputRequiredById("columnName");
	}
	
	private void setFieldsEnabledOrDisabled() {
		// The location field is editable only for users with the SWITCH_LOCATION right.
		view.setFieldEnabledById("nnlocationId", getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
	}
	
	private void setFieldsVisibility() {
		// The location field is hidden when the locations module is off.
		view.setFieldVisibleById("nnlocationId", getEjbProxy().getSettings().isMarinaLocationsModule(false));
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Only tableName changes are acted on; changes to any other field are ignored.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "tableName")) {
			doActionOnTableNameSelect();
		}
	}
	
	private void doActionOnTableNameSelect() {
		// Reads the table name from the bound entity, not from the event.
		view.updateColumnNamesData(getColumnDataListForTable(formFieldProperty.getTableName()));
	}
	
	// Maps the table name to its entity class and lists that class's columns
	@SuppressWarnings("unchecked")
	private List<ColumnData> getColumnDataListForTable(String table){
		// A null or blank table skips the class lookup and returns an empty list.
		if(!StringUtils.isBlank(table)) {
			try {
				// Converts the entity's table name rather than the table parameter; both callers
				// pass that same value.
				String entityName = StringUtils.upperCaseFirstLetter(getProxy().getLocale(), StringUtils.convertUnderscoreSeparatedStringToCamelCase(formFieldProperty.getTableName()));
				// The name must match a class in si.galsavo.mm.entities. If it doesn't, an error is
				// shown and the column list stays empty.
				Class<?> entityClass = Class.forName("si.galsavo.mm.entities."+entityName);
				// The cast to Class<Object> fits the helper's parameter type and is what the
				// unchecked warning suppression covers.
				return CommonUtils.getColumnDataForClass(((Class<Object>)entityClass));
			} catch (ClassNotFoundException e) {
				view.showError(e.getMessage());
			}
		}
		// Also reached after a failed class lookup, once the error has been shown.
		return new ArrayList<>();
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		// Closes without saving anything.
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}

	/**
	 * Only CheckException becomes a warning, which leaves the dialog open so the user can correct
	 * the input. Any other exception propagates.
	 */
	private void doActionOnButtonConfirmClick() {
		try {
			tryToInsertOrUpdateFormFieldPropertyType();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	/**
	 * The notification, close and event steps run only if the save returns without throwing. The
	 * event carries the same entity instance that was saved.
	 */
	private void tryToInsertOrUpdateFormFieldPropertyType() throws CheckException {
		resetIdOnInsert();
		getProxy().getEjbProxy().getFormFieldProperty().checkAndInsertOrUpdateFormFieldProperty(getProxy().getMarinaProxy(), formFieldProperty);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		getGlobalEventBus().post(new FormFieldPropertyEvents.FormFieldPropertyWriteToDBSuccessEvent().setEntity(formFieldProperty));
	}

	/**
	 * On an insert, the id is forced back to null right before saving. Any id placed on the entity
	 * after construction therefore cannot turn the save into an update.
	 */
	private void resetIdOnInsert() {
		if (insertOperation) {
			formFieldProperty.setIdFormFieldProperty(null);
		}
	}

}
