/*
 * Builds the filter form over a VNnpriklj bean and, on request, the lazily paged table below it.
 * init binds the bean with a BeanFieldGroup, lets FieldCreator build each field by property id
 * using the data sources keyed by the same ids, and lays out the fields and search buttons.
 * addAttachmentTable creates the table view and its presenter, joined by a fresh local bus, and
 * appends the table. The location field is added separately by addLocationField, so it depends on
 * init having run, and setLocationFieldEnabled in turn depends on addLocationField.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the meter filter, the search buttons and the meter table, in that order.
 */
public class WorkAttachmentSearchViewImpl extends BaseViewWindowImpl implements WorkAttachmentSearchView {

	/**
	 * Set by init. The field setters look fields up here by the property ids used in initLayout.
	 */
	private BeanFieldGroup<VNnpriklj> nnprikljFilterForm;
	/**
	 * Kept after init so that addLocationField can still create a field bound to the same form.
	 */
	private FieldCreator<VNnpriklj> nnprikljFilterFieldCreator;
	/**
	 * Five columns by two rows. Row 0 holds oznaka, nnprivezKategorija and nnprivezNPriveza in
	 * columns 0 to 2, with column 3 reserved for addLocationField. Row 1 holds the other three
	 * fields.
	 */
	private GridLayout filterContent;
	private SearchButtonsLayout searchButtonsLayout;
	/**
	 * Null until addAttachmentTable runs; WorkAttachmentManagerViewImpl reads it through
	 * getWorkAttachmentTableView.
	 */
	private WorkAttachmentTableViewImpl workAttachmentTableViewImpl;
	/**
	 * Stays null unless addLocationField runs; isLocationFieldInitialized reports exactly that.
	 */
	private Component locationField;

	public WorkAttachmentSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		// true makes the window modal, and the three-argument constructor leaves the width at -1,
		// so the window takes the width of its content.
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VNnpriklj nnprikljFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The same bean goes to both the form and FieldCreator. dataSourceMap supplies list data
		// for fields whose property id is a key in it.
		nnprikljFilterForm = getProxy().getWebUtilityManager().createFormForBean(VNnpriklj.class, nnprikljFilterData);
		nnprikljFilterFieldCreator = new FieldCreator<>(VNnpriklj.class, nnprikljFilterForm, dataSourceMap, getPresenterEventBus(),
				nnprikljFilterData, getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	private void initLayout() {
		// GridLayout takes columns first, then rows.
		filterContent = new GridLayout(5, 2);
		filterContent.setSpacing(true);
		Component oznakaField = nnprikljFilterFieldCreator.createComponentByPropertyID("oznaka");
		Component nnprivezKategorijaField = nnprikljFilterFieldCreator.createComponentByPropertyID("nnprivezKategorija");
		Component nnprivezNPrivezaField = nnprikljFilterFieldCreator.createComponentByPropertyID("nnprivezNPriveza");
		Component occupiedField = nnprikljFilterFieldCreator.createComponentByPropertyID("occupied");
		Component filterContractBoatsField = nnprikljFilterFieldCreator.createComponentByPropertyID("filterContractBoats");
		Component filterAlarmStatesField = nnprikljFilterFieldCreator.createComponentByPropertyID("filterAlarmStates");

		filterContent.addComponent(oznakaField, 0, 0);
		filterContent.addComponent(nnprivezKategorijaField, 1, 0);
		filterContent.addComponent(nnprivezNPrivezaField, 2, 0);
		filterContent.addComponent(occupiedField, 0, 1);
		filterContent.addComponent(filterContractBoatsField, 1, 1);
		filterContent.addComponent(filterAlarmStatesField, 2, 1);
		// The three row 1 fields are pinned to the bottom-left of their cells.
		filterContent.setComponentAlignment(occupiedField, Alignment.BOTTOM_LEFT);
		filterContent.setComponentAlignment(filterContractBoatsField, Alignment.BOTTOM_LEFT);
		filterContent.setComponentAlignment(filterAlarmStatesField, Alignment.BOTTOM_LEFT);

		HorizontalLayout filtersLayout = getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator());
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// Filter, then search buttons. The table is appended later by addAttachmentTable, so init
		// must run first for it to appear below them.
		getLayout().addComponents(filtersLayout, searchButtonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public WorkAttachmentTablePresenter addAttachmentTable(ProxyData proxy, VNnpriklj nnprikljFilterData, String tablePropertySetId) {
		// A new bus per table. The table view posts on it and the table presenter registers on it,
		// while this view's presenter bus becomes the table presenter's global bus, so table
		// results reach the window's presenter.
		EventBus localEventBus = new EventBus();
		workAttachmentTableViewImpl = new WorkAttachmentTableViewImpl(localEventBus, getProxy());
		WorkAttachmentTablePresenter workAttachmentTablePresenter = new WorkAttachmentTablePresenter(getPresenterEventBus(), localEventBus,
				proxy, workAttachmentTableViewImpl, nnprikljFilterData, tablePropertySetId);
		getLayout().addComponent(workAttachmentTableViewImpl.getLazyCustomTable());
		return workAttachmentTablePresenter;
	}

	/**
	 * The location goes into the free cell after the berth filter of the first row.
	 */
	@Override
	public void addLocationField() {
		locationField = nnprikljFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		// Fills cell (3, 0). A second call finds that cell taken, and GridLayout rejects an
		// overlapping component.
		filterContent.addComponent(locationField, 3, 0);
	}

	@Override
	public boolean isLocationFieldInitialized() {
		return Objects.nonNull(locationField);
	}

	@Override
	public void setLocationFieldEnabled(boolean enabled) {
		// Precondition: addLocationField has run. Callers can check this with
		// isLocationFieldInitialized.
		locationField.setEnabled(enabled);
	}

	@Override
	public void setFilterAlarmStatesFieldVisible(boolean visible) {
		// Works once init has bound filterAlarmStates. Hiding the field does not change its value.
		nnprikljFilterForm.getField("filterAlarmStates").setVisible(visible);
	}

	@Override
	public void showResultsOnSearch() {
	}

	/**
	 * The location, the occupancy and the check boxes keep their values.
	 */
	@Override
	public void clearAllFormFields() {
		// Only these three fields are set to null.
		nnprikljFilterForm.getField("oznaka").setValue(null);
		nnprikljFilterForm.getField("nnprivezKategorija").setValue(null);
		nnprikljFilterForm.getField("nnprivezNPriveza").setValue(null);
	}

	/**
	 * The cast holds only if FieldCreator built nnprivezKategorija as a BasicComboBox; value is an
	 * item id of that combo box.
	 */
	@Override
	public void setKategorijaFieldValue(String value) {
		((BasicComboBox) nnprikljFilterForm.getField("nnprivezKategorija")).selectValueById(value);
	}

	/**
	 * Replaces the combo box's items with docks, held as Nnpomol beans under String ids.
	 */
	@Override
	public void updateKategorijaList(List<Nnpomol> docks) {
		((BasicComboBox) nnprikljFilterForm.getField("nnprivezKategorija")).updateBeanContainer(docks, Nnpomol.class, String.class);
	}

	public WorkAttachmentTableViewImpl getWorkAttachmentTableView() {
		return workAttachmentTableViewImpl;
	}

	public SearchButtonsLayout getSearchButtonsLayout() {
		return searchButtonsLayout;
	}
}
