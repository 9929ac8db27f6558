/*
 * Builds the crane filter as three stacked rows. The first holds the location, day and planner
 * type fields, the second the lift, operator, service, status, boat and owner fields, and the
 * third a multi-select group of lifts that sits outside the field group. The generated fields are
 * bound to the VNajave filter bean, while the lift group copies its selection into the bean's lift
 * list by hand. After init the presenter can enable, show or hide fields, write values through the
 * bound properties and reload the choices of three fields.
 */
package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.OptionGroup;

import java.time.LocalDate;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nndvigal;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VrstaNajave;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.BasicOptionGroup;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * The crane planning filter, placed above the timeline: location, day, planner types, lift,
 * operator, service, status, boat and owner, and the lifts shown in the daily view. A change of
 * the lifts is posted as a value change of "lifts".
 */
public class CraneFilterFormViewImpl extends BaseViewVerticalLayoutImpl implements CraneFilterFormView {

	/**
	 * Bound to the filter bean in init; every enable, visibility and value method looks its field
	 * up here, so none of them work before init.
	 */
	private BeanFieldGroup<VNajave> najaveFilterForm;
	/**
	 * Kept so the lift listener can rewrite the bean's lift list.
	 */
	private VNajave najaveFilterData;
	private HorizontalLayout liftsLayout;
	/**
	 * Not part of the field group, so its value reaches the bean only through the listener below.
	 */
	private OptionGroup liftsField;

	public CraneFilterFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, false, true, false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void init(VNajave najaveFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		this.najaveFilterData = najaveFilterData;
		najaveFilterForm = getProxy().getWebUtilityManager().createFormForBean(VNajave.class, najaveFilterData);
		FieldCreator<VNajave> fieldCreator = new FieldCreator<>(VNajave.class, najaveFilterForm, dataSourceMap, getPresenterEventBus(),
				najaveFilterData, getProxy().getFieldCreatorProxyData());

		HorizontalLayout firstRow = new HorizontalLayout(fieldCreator.createComponentByPropertyID(VNajave.NNLOCATION_ID),
				fieldCreator.createComponentByPropertyID(VNajave.TIMELINE_DATE_FILTER), fieldCreator.createComponentByPropertyID(VNajave.PLANNER_TYPES));
		firstRow.setSpacing(true);
		HorizontalLayout secondRow = new HorizontalLayout(fieldCreator.createComponentByPropertyID(VNajave.SIFRA_DVIGALA),
				fieldCreator.createComponentByPropertyID(VNajave.LIFT_OPERATOR), fieldCreator.createComponentByPropertyID(VNajave.SIFRA_STORITVE),
				fieldCreator.createComponentByPropertyID(VNajave.STATUS), fieldCreator.createComponentByPropertyID(VNajave.IME_PLOVILA),
				fieldCreator.createComponentByPropertyID(VNajave.LASTNIK));
		secondRow.setSpacing(true);

		liftsField = new OptionGroup(getProxy().getTranslation("CRANE_NP"));
		liftsField.setMultiSelect(true);
		// The unchecked cast assumes the "lifts" entry holds Nndvigal rows; with no such entry,
		// the group is shown with no options.
		ListDataSource<Nndvigal> lifts = (ListDataSource<Nndvigal>) dataSourceMap.get("lifts");
		if (lifts != null) {
			for (Nndvigal lift : lifts.getDataList()) {
				// Each lift's code is the item id and its description is the caption, so the
				// selected value is a collection of codes.
				liftsField.addItem(lift.getSifra());
				liftsField.setItemCaption(lift.getSifra(), lift.getOpis());
			}
		}
		// The current lifts are selected before the listener is added, so this initial value posts
		// no change event.
		liftsField.setValue(najaveFilterData.getLifts());
		liftsField.addValueChangeListener(event -> {
			// The bean's list is emptied and refilled from the whole selection, so it always
			// mirrors the ticked codes; ticking a second lift leaves both codes in it.
			najaveFilterData.getLifts().clear();
			for (Object sifra : (Collection<Object>) liftsField.getValue()) {
				najaveFilterData.getLifts().add((String) sifra);
			}
			// Posted only after the bean is updated, so a handler that reads the filter sees the
			// new lifts.
			getPresenterEventBus().post(new FormFieldValueChangedEvent("lifts"));
		});
		liftsLayout = new HorizontalLayout(liftsField);

		addComponents(firstRow, secondRow, liftsLayout);
	}

	@Override
	public void showWarning(String message) {
		// Warnings and errors get the presenter bus; notifications are shown without it.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}

	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	/**
	 * The filter lives inside the planning window, which closes itself.
	 */
	@Override
	public void closeView() {
	}

	/**
	 * The enable and visibility setters below act on the bound fields or on the lift row, and
	 * leave the bean untouched.
	 */
	@Override
	public void setNnlocationIdFieldEnabled(boolean enabled) {
		najaveFilterForm.getField(VNajave.NNLOCATION_ID).setEnabled(enabled);
	}

	@Override
	public void setTimelineDateFilterFieldEnabled(boolean enabled) {
		najaveFilterForm.getField(VNajave.TIMELINE_DATE_FILTER).setEnabled(enabled);
	}

	@Override
	public void setLiftsLayoutVisible(boolean visible) {
		liftsLayout.setVisible(visible);
	}

	@Override
	public void setPlannerTypesFieldVisible(boolean visible) {
		najaveFilterForm.getField(VNajave.PLANNER_TYPES).setVisible(visible);
	}

	@Override
	public void setNnlocationIdFieldVisible(boolean visible) {
		najaveFilterForm.getField(VNajave.NNLOCATION_ID).setVisible(visible);
	}

	/**
	 * Each value setter hands its VNajave property id to setFieldValue.
	 */
	@Override
	public void setTimelineDateFilterFieldValue(LocalDate timelineDateFilter) {
		setFieldValue(VNajave.TIMELINE_DATE_FILTER, timelineDateFilter);
	}

	@Override
	public void setSifraDvigalaFieldValue(String sifraDvigala) {
		setFieldValue(VNajave.SIFRA_DVIGALA, sifraDvigala);
	}

	@Override
	public void setLiftOperatorFieldValue(String liftOperator) {
		setFieldValue(VNajave.LIFT_OPERATOR, liftOperator);
	}

	@Override
	public void setSifraStoritveFieldValue(String sifraStoritve) {
		setFieldValue(VNajave.SIFRA_STORITVE, sifraStoritve);
	}

	@Override
	public void setStatusFieldValue(String status) {
		setFieldValue(VNajave.STATUS, status);
	}

	@Override
	public void setImePlovilaFieldValue(String imePlovila) {
		setFieldValue(VNajave.IME_PLOVILA, imePlovila);
	}

	@Override
	public void setLastnikFieldValue(String lastnik) {
		setFieldValue(VNajave.LASTNIK, lastnik);
	}

	/**
	 * The value is written through the bound property, so the field's converter turns it into what
	 * the field shows.
	 */
	private void setFieldValue(String propertyId, Object value) {
		najaveFilterForm.getItemDataSource().getItemProperty(propertyId).setValue(value);
	}

	/**
	 * The cast holds only if the field group built this property as a BasicOptionGroup; otherwise
	 * it throws ClassCastException.
	 */
	@Override
	public void updatePlannerTypesFieldValues(List<VrstaNajave> plannerTypes) {
		((BasicOptionGroup) najaveFilterForm.getField(VNajave.PLANNER_TYPES)).updateContainer(plannerTypes, null);
	}

	/**
	 * The same cast rule applies here with BasicComboBox; the lift list is passed with the
	 * Nndvigal and String classes.
	 */
	@Override
	public void updateSifraDvigalaFieldValues(List<Nndvigal> lifts) {
		((BasicComboBox) najaveFilterForm.getField(VNajave.SIFRA_DVIGALA)).updateBeanContainer(lifts, Nndvigal.class, String.class);
	}

	/**
	 * Works like the lift update, for the service field with MNnstomar rows.
	 */
	@Override
	public void updateSifraStoritveFieldValues(List<MNnstomar> services) {
		((BasicComboBox) najaveFilterForm.getField(VNajave.SIFRA_STORITVE)).updateBeanContainer(services, MNnstomar.class, String.class);
	}
}
