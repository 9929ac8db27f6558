/*
 * Builds the voucher search window. init binds the filter bean to a field group, creates seven
 * filter fields in one bottom-aligned row and adds the search buttons. addVoucherTable then
 * appends the table and returns its presenter. The presenter drives the form by property id
 * through the enable, visible and clear setters, and each of these looks the field up in the field
 * group.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VVoucher;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the voucher filter row, the search buttons and the voucher table, in that order.
 */
public class VoucherSearchViewImpl extends BaseViewWindowImpl implements VoucherSearchView {

	/**
	 * Set in init; the enable, visible and clear setters all need it.
	 */
	private BeanFieldGroup<VVoucher> filterForm;
	/**
	 * Null until addVoucherTable has run.
	 */
	private VoucherTableViewImpl voucherTableViewImpl;

	public VoucherSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VVoucher voucherFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VVoucher.class, voucherFilterData);
		// The field creator is used only while building the row and is not kept.
		FieldCreator<VVoucher> fieldCreator = new FieldCreator<>(VVoucher.class, filterForm, dataSourceMap, getPresenterEventBus(),
				voucherFilterData, getProxy().getFieldCreatorProxyData());
		Component locationField = fieldCreator.createComponentByPropertyID(VVoucher.NNLOCATION_ID);
		Component typeField = fieldCreator.createComponentByPropertyID(VVoucher.ID_TYPE);
		Component ownerField = fieldCreator.createComponentByPropertyID(VVoucher.OWNER);
		Component uniqueNumberField = fieldCreator.createComponentByPropertyID(VVoucher.UNIQUE_NUMBER);
		Component expiryDateFromField = fieldCreator.createComponentByPropertyID(VVoucher.EXPIRY_DATE_FROM);
		Component filterOnlyOpenField = fieldCreator.createComponentByPropertyID(VVoucher.FILTER_ONLY_OPEN);
		Component activeField = fieldCreator.createComponentByPropertyID(VVoucher.ACTIVE);
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		filterRow.addComponents(locationField, typeField, ownerField, uniqueNumberField, expiryDateFromField, filterOnlyOpenField, activeField);
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		// The buttons follow the filter row, and a table added later lands below them.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public VoucherTablePresenter addVoucherTable(ProxyData proxy, VVoucher voucherFilterData) {
		// The table gets a new bus of its own. Its presenter also gets this window's presenter bus
		// as its global bus.
		EventBus localEventBus = new EventBus();
		voucherTableViewImpl = new VoucherTableViewImpl(localEventBus, getProxy());
		VoucherTablePresenter tablePresenter = new VoucherTablePresenter(getPresenterEventBus(), localEventBus, proxy, voucherTableViewImpl,
				voucherFilterData);
		getLayout().addComponent(voucherTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// The id must name a field bound by init, such as one of the seven VVoucher property
		// constants used there.
		filterForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		filterForm.getField(id).setVisible(visible);
	}

	@Override
	public void clearFieldValueById(String id) {
		// Empties that one filter field; the other filters keep their values.
		filterForm.getField(id).setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void closeView() {
		close();
	}

	public VoucherTableViewImpl getVoucherTableView() {
		return voucherTableViewImpl;
	}
}
