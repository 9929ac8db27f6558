/*
 * Builds a window for browsing one codebook of entity type T. It has a filter form bound to a
 * filter bean, a lazily paged table fed by the nested CodebookTablePresenter, and insert and edit
 * buttons that post codebook events on the presenter bus. Calls must come in order: init sets
 * targetClass, codebookFields, activeField and the filter form, and must run first.
 * addFilterLayout and addCodebookTable use that state, and addButtons needs the table that
 * addCodebookTable creates. The id, sort and active field ids are read from the CodebookField
 * list, and the id and sort ids are cached after their first lookup.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.search.LazyPresenter;
import si.galsavo.mmweb.views.search.LazyView;
import si.galsavo.mmweb.views.search.LazyViewImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class CodebookManagerViewImpl<T> extends BaseViewWindowImpl implements CodebookManagerView<T> {

	private Class<T> targetClass;
	private BeanFieldGroup<T> codebookFilterForm;
	private FieldCreator<T> codebookFilterFieldCreator;
	private LazyViewImpl<T> tableViewImpl;
	/**
	 * Stays null until getIdField finds a field flagged as the id field.
	 */
	private String idField;
	/**
	 * Filled by either getIdField or getSortField, whichever scans the field list first.
	 */
	private String sortField;
	private List<CodebookField> codebookFields;
	/**
	 * Set in init; null when no CodebookField is flagged active, and then no filter checkbox is
	 * added.
	 */
	private String activeField;

	private VerticalLayout filterLayout;

	private InsertButton insertCodebookButton;
	private EditButton editCodebookButton;

	/**
	 * Supplies rows and counts to the lazy table. When the stored active value equals the yes
	 * value, both queries are limited to active entries; otherwise they cover the whole codebook.
	 */
	static class CodebookTablePresenter<T> extends LazyPresenter<T> {

		private Class<T> targetClass;
		private String sortField;
		private String activeField;
		private String yesValue;
		private String activeFieldValue;

		public CodebookTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LazyView<T> view,
				Class<T> targetClass, String idField, String sortField, String activeField, String yesValue, String activeValue) {
			super(globalEventBus, presenterEventBus, proxy, view, targetClass);
			this.targetClass = targetClass;
			this.sortField = sortField;
			this.activeField = activeField;
			this.yesValue = yesValue;
			this.activeFieldValue = activeValue;
			// The table is configured here, before any rows are requested, using the id field as
			// the row key and the default page size.
			view.initView(targetClass, idField, Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
			// The active-status row styling is added only for entity classes that implement
			// ActiveStatusRetrievable; a null class skips it.
			if(Objects.nonNull(targetClass) && ActiveStatusRetrievable.class.isAssignableFrom(targetClass)) {
				view.addActiveStatusCellStyleGenerator();
			}
		}

		@Override
		public Long getNumberOfResults() {
			// The count is limited to active entries under the same condition as getResultList, so
			// it follows the current filter value.
			if(Objects.nonNull(activeField) && Objects.nonNull(activeFieldValue) && activeFieldValue.equals(yesValue)) {
				return getEjbProxy().getSifranti().countAllActiveEntries(targetClass, activeField, yesValue);
			} else {
				return getEjbProxy().getSifranti().countAllEntries(targetClass);
			}
		}

		@Override
		public List<T> getResultList(final int startIndex, final int count, final LinkedHashMap<String, Boolean> userPropSortStates) {
			setShowAllResults(true);
			// A column the user sorted by, held in the inherited sortColumnId, takes priority over
			// the configured sort field.
			final String sortColumn = Objects.nonNull(sortColumnId) ? sortColumnId : sortField;
			final List<T> results;
			// The filter applies only when activeField and activeFieldValue are both set and the
			// value equals yesValue. Any other value, such as the NO value returned by
			// getActiveFieldValueById for an unchecked box, loads every entry.
			if (Objects.nonNull(activeField) && Objects.nonNull(activeFieldValue) && activeFieldValue.equals(yesValue)) {
				results = getEjbProxy().getSifranti().getAllActiveEntriesOrdered(targetClass, activeField, activeFieldValue, sortColumn);
			} else {
				results = getEjbProxy().getSifranti().getAllEntries(targetClass, sortColumn);
			}
			// Calculated fields are filled in on the loaded list before it is handed to the table.
			getEjbProxy().getSifranti().setCalculatedFieldsForCodebook(results, targetClass);
			return results;
		}

		/**
		 * Triggers no reload; the new value takes effect on the next getNumberOfResults and
		 * getResultList calls.
		 */
		public void setActiveFieldValue(String value) {
			this.activeFieldValue = value;
		}

	}

	public CodebookManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	@Override
	public void init(Class<T> targetClass, T codebookFilterData, Map<String, ListDataSource<?>> dataSourceMap,
			List<CodebookField> codebookFields) {
		// Delegates with a null order field.
		init(targetClass, codebookFilterData, dataSourceMap, codebookFields, null);
	}

	@Override
	public void init(Class<T> targetClass, T codebookFilterData, Map<String, ListDataSource<?>> dataSourceMap,
			List<CodebookField> codebookFields, String orderField) {
		this.targetClass = targetClass;
		this.codebookFields = codebookFields;
		// Must follow the codebookFields assignment, because getActiveField iterates that list.
		activeField = getActiveField();
		initFormsAndFieldCreators(codebookFilterData, dataSourceMap);
	}

	private void initFormsAndFieldCreators(T codebookFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The filter form is bound to codebookFilterData, and the field creator builds its
		// components from the same form and the dataSourceMap.
		codebookFilterForm = getProxy().getWebUtilityManager().createFormForBean(targetClass, codebookFilterData);
		codebookFilterFieldCreator = new FieldCreator<>(targetClass, codebookFilterForm, dataSourceMap, getPresenterEventBus(),
				codebookFilterData, getProxy().getFieldCreatorProxyData());
	}

	/**
	 * Scans the field list only while idField is null, and records the sort field in the same
	 * pass. If several fields carry a flag, the last one wins. If no field is the id field, every
	 * call scans again and returns null.
	 */
	private String getIdField() {
		if(Objects.isNull(idField)) {
			for(CodebookField field : codebookFields) {
				if(field.isIdField()) {
					idField = field.getFieldId();
				}
				if(field.isSortField()) {
					sortField = field.getFieldId();
				}
			}
		}
		return idField;
	}

	/**
	 * An explicit sortFieldId is returned as given. Otherwise the cached sort field is used,
	 * scanning the list only when it is still null.
	 */
	private String getSortField(String sortFieldId) {
		if(Objects.nonNull(sortFieldId)) {
			return sortFieldId;
		} else {
			if(Objects.isNull(sortField)) {
				for(CodebookField field : codebookFields) {
					if(field.isSortField()) {
						sortField = field.getFieldId();
					}
				}
			}
			return sortField;
		}
	}

	/**
	 * Not cached: each call scans codebookFields and returns the id of the last field flagged
	 * active, or null if none is flagged.
	 */
	@Override
	public String getActiveField() {
		String activeField = null;
		for(CodebookField field : codebookFields) {
			if(field.isActiveField()) {
				activeField = field.getFieldId();
			}
		}
		return activeField;
	}

	@Override
	public String getActiveFieldYesValue() {
		String yesValue = null;
		for(CodebookField field : codebookFields) {
			if(field.isActiveField()) {
				yesValue = field.getYesValue();
			}
		}
		// Falls back to the English YES value when no field is active or the active field has no
		// yes value.
		return Objects.nonNull(yesValue) ? yesValue : YesNoKey.YES.engVal();
	}

	@Override
	public void addFilterLayout() {
		filterLayout = new VerticalLayout();
		filterLayout.setSpacing(true);
		HorizontalLayout filterFieldsLayout = new HorizontalLayout();
		filterLayout.addComponent(filterFieldsLayout);

		if (Objects.nonNull(activeField)) {
			// The filter checkbox is created by the field creator from the bound filter form, so
			// its value lives in codebookFilterForm and is read back by id.
			Component activeFilterField = codebookFilterFieldCreator.createComponentByPropertyID(activeField);
			filterFieldsLayout.addComponent(activeFilterField);
		}

		getLayout().addComponent(filterLayout);
	}

	@Override
	public CodebookTablePresenter<T> addCodebookTable(ProxyData proxyData, T codebookFilterData, String sortField, final String activeValue) {
		// A fresh bus private to this table, so table events stay separate from the window's
		// presenter bus.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new LazyViewImpl<>(localEventBus, getProxy());
		// Arguments are evaluated left to right, so getIdField runs before getSortField and may
		// already have cached sortField during its scan.
		CodebookTablePresenter<T> tablePresenter = new CodebookTablePresenter<>(getPresenterEventBus(), localEventBus, proxyData, tableViewImpl,
				targetClass, getIdField(), getSortField(sortField), getActiveField(), getActiveFieldYesValue(), activeValue);
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void addButtons() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);

		insertCodebookButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new CodebookEvents.InsertCodebookEvent());
		editCodebookButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new CodebookEvents.EditCodebookEvent());

		buttonsLayout.addComponents(insertCodebookButton, editCodebookButton);

		// tableViewImpl is created in addCodebookTable, so calling this first throws a
		// NullPointerException.
		tableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void setInsertCodebookButtonEnabled(boolean enabled) {
		insertCodebookButton.setEnabled(enabled);
	}

	@Override
	public void setEditCodebookButtonEnabled(boolean enabled) {
		editCodebookButton.setEnabled(enabled);
	}

	@Override
	public void showResultsOnSearch() {
	}

	@Override
	public void clearFieldValueById(String id) {
		codebookFilterForm.getField(id).setValue(null);
	}

	@Override
	public String getActiveFieldValueById(String id) {
		// Casts the field to CheckBox. Example: a checked box returns the configured yes value, or
		// YES if none is set; an unchecked box returns the English NO value.
		boolean value = ((CheckBox) codebookFilterForm.getField(id)).getValue();
		return value ? getActiveFieldYesValue() : YesNoKey.NO.engVal();
	}

	/**
	 * Uses the stored activeField rather than an id argument, so it needs init to have found an
	 * active field.
	 */
	@Override
	public void setActiveFieldValueById(boolean value) {
		((CheckBox) codebookFilterForm.getField(activeField)).setValue(value);
	}

	public LazyViewImpl<T> getCodebookTableView() {
		return tableViewImpl;
	}

	@Override
	public void showCodebookFormView(String caption, T codebookRecord, boolean isInsert, Map<String, ListDataSource<?>> dataSourceMap) {
		// Passes codebookFields on so the form view can build its fields for the same codebook.
		getProxy().getViewShower().showCodebookFormView(getPresenterEventBus(), targetClass, caption, codebookRecord, isInsert, codebookFields, dataSourceMap);
	}

	@Override
	public void showCodebookQuickOptionsView(String caption, T codebookRecord) {
		getProxy().getViewShower().showCodebookQuickOptionsView(getPresenterEventBus(), targetClass, caption, codebookRecord);
	}

}
