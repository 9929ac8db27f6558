/*
 * Builds the upgrade window in two steps. init places the date field, a multi-select table of
 * samples and the confirm and cancel buttons. addBoatSelection or addBerthSelection then inserts a
 * vessel combo box or a berth twin-column select just above the buttons. The getters read the
 * current choices back as ids for the presenter, and return null or an empty list for a choice
 * that was never added.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.TwinColSelect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.utils.data.ContractUpgradeData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window with the date, the contract's samples (several can be chosen), the vessel or berth
 * choice and the confirm buttons.
 */
public class ContractUpgradeFormViewImpl extends BaseViewWindowImpl implements ContractUpgradeFormView {

	private CustomTable<VMVzorciPs> sampleTable;
	/**
	 * Set only by the matching add method; boatField and berthField stay null when their choice is
	 * not added.
	 */
	private ComboBox boatField;
	private TwinColSelect berthField;
	private CommonButtonsLayout commonButtonsLayout;

	public ContractUpgradeFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 865);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(ContractUpgradeData contractUpgradeData, List<VMVzorciPs> contractSamples) {
		BeanFieldGroup<ContractUpgradeData> form = getProxy().getWebUtilityManager().createFormForBean(ContractUpgradeData.class, contractUpgradeData);
		// An empty data source map is enough, since only the date field is created from this form.
		FieldCreator<ContractUpgradeData> fieldCreator = new FieldCreator<>(ContractUpgradeData.class, form, new HashMap<>(), getPresenterEventBus(),
				contractUpgradeData, getProxy().getFieldCreatorProxyData());
		sampleTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), VMVzorciPs.class, "idVps");
		// With multi-select, getValue returns a collection of the selected idVps keys, which
		// toIdList reads.
		sampleTable.setMultiSelect(true);
		// Shows eight rows at a time.
		sampleTable.setPageLength(8);
		sampleTable.getTcHelper().updateData(contractSamples);
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponents(fieldCreator.createComponentByPropertyID(ContractUpgradeData.UPGRADE_DATE), sampleTable, commonButtonsLayout);
	}

	@Override
	public void addBoatSelection(Map<Long, String> boats) {
		boatField = new ComboBox(getProxy().getTranslation("VESSEL_NS"));
		boats.forEach((id, caption) -> {
			boatField.addItem(id);
			boatField.setItemCaption(id, caption);
		});
		// Inserted at the buttons' index, which pushes them down: [date, table, buttons] becomes
		// [date, table, vessel, buttons]. This needs init to have run, since commonButtonsLayout
		// is set there.
		getLayout().addComponent(boatField, getLayout().getComponentIndex(commonButtonsLayout));
	}

	@Override
	public void addBerthSelection(Map<Long, String> berths) {
		berthField = new TwinColSelect(getProxy().getTranslation("BERTH_NS"));
		berths.forEach((id, caption) -> {
			berthField.addItem(id);
			berthField.setItemCaption(id, caption);
		});
		getLayout().addComponent(berthField, getLayout().getComponentIndex(commonButtonsLayout));
	}

	@Override
	public List<Long> getSelectedSampleIds() {
		return toIdList(sampleTable.getValue());
	}

	@Override
	public Long getSelectedBoatId() {
		// Null when no vessel choice was added or nothing is chosen. The cast relies on the Long
		// item ids added in addBoatSelection.
		return Objects.isNull(boatField) ? null : (Long) boatField.getValue();
	}

	@Override
	public List<Long> getSelectedBerthIds() {
		// TwinColSelect is always multi-select, so its value is a collection of the chosen berth
		// ids.
		return Objects.isNull(berthField) ? new ArrayList<>() : toIdList(berthField.getValue());
	}

	/**
	 * Any value that is not a Collection, such as null, gives an empty list, and each element is
	 * cast to Long.
	 */
	private List<Long> toIdList(Object value) {
		List<Long> ids = new ArrayList<>();
		if (value instanceof Collection) {
			for (Object id : (Collection<?>) value) {
				ids.add((Long) id);
			}
		}
		return ids;
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}
}
