/*
 * Builds the batch print search window. init binds the filter bean, shows its two creation-time
 * fields and adds the search buttons. addBatchPrintTable then appends a lazy table and creates and
 * returns its presenter. clearAllFormFields reads the form built in init, so init must run first.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.VBatchPrint;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class BatchPrintSearchViewImpl extends BaseViewWindowImpl implements BatchPrintSearchView {

	/**
	 * Set in init and read by clearAllFormFields.
	 */
	private BeanFieldGroup<VBatchPrint> batchPrintFilterForm;
	private BatchPrintTableViewImpl batchPrintTableViewImpl;

	public BatchPrintSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VBatchPrint batchPrintFilterData) {
		batchPrintFilterForm = getProxy().getWebUtilityManager().createFormForBean(VBatchPrint.class, batchPrintFilterData);
		// A null data-source map is passed here, where the other forms pass a map.
		FieldCreator<VBatchPrint> fieldCreator = new FieldCreator<>(VBatchPrint.class, batchPrintFilterForm, null, getPresenterEventBus(),
				batchPrintFilterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterLayout = new HorizontalLayout(fieldCreator.createComponentByPropertyID(VBatchPrint.CREATE_TIME_FROM),
				fieldCreator.createComponentByPropertyID(VBatchPrint.CREATE_TIME_TO));
		filterLayout.setSpacing(true);
		getLayout().addComponents(filterLayout, new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public BatchPrintTablePresenter addBatchPrintTable(ProxyData proxyData, VBatchPrint batchPrintFilterData) {
		// A new bus private to the table's view and presenter. The table presenter gets this
		// window's presenter bus as its global bus.
		EventBus localEventBus = new EventBus();
		batchPrintTableViewImpl = new BatchPrintTableViewImpl(localEventBus, getProxy());
		BatchPrintTablePresenter tablePresenter = new BatchPrintTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				batchPrintTableViewImpl, batchPrintFilterData);
		// Appended after whatever init added, so when init ran first the table sits below the
		// filter and the search buttons.
		getLayout().addComponent(batchPrintTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Only the two date fields are cleared; other filter values, such as the user, are
		// untouched.
		batchPrintFilterForm.getField(VBatchPrint.CREATE_TIME_FROM).setValue(null);
		batchPrintFilterForm.getField(VBatchPrint.CREATE_TIME_TO).setValue(null);
	}
}
