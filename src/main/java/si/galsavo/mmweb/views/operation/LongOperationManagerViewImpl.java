/*
 * Lays out the long operation manager window top to bottom in call order: init adds the filter row
 * and the search buttons, then each add call appends its table. The filter form is bound to the
 * caller's bean and kept, so the presenter can later set the userCreated, type and status fields.
 * The operations table view is kept so a row can be selected by id. Opening the invoice generator
 * or the warehouse article manager is handed to the view shower with this window's presenter bus.
 */
package si.galsavo.mmweb.views.operation;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Field;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.LongOperationDetail;
import si.galsavo.mm.entities.VLongOperation;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.saldkont.InvoiceGeneratorMainPresenter;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row and search buttons, the operations table and the details table below
 * it.
 */
public class LongOperationManagerViewImpl extends BaseViewWindowImpl implements LongOperationManagerView {

	/**
	 * Null until init runs, so the filter setters must not be called before it.
	 */
	private BeanFieldGroup<VLongOperation> longOperationFilterForm;
	/**
	 * Set only by addLongOperationTable; selectLongOperationById relies on it.
	 */
	private LongOperationTableViewImpl longOperationTableViewImpl;

	public LongOperationManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(VLongOperation longOperationFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		longOperationFilterForm = getProxy().getWebUtilityManager().createFormForBean(VLongOperation.class, longOperationFilterData);
		FieldCreator<VLongOperation> fieldCreator = new FieldCreator<>(VLongOperation.class, longOperationFilterForm, dataSourceMap,
				getPresenterEventBus(), longOperationFilterData, getProxy().getFieldCreatorProxyData());
		// These three property ids are the same ones the setters look up in the form, so a rename
		// must change both places.
		HorizontalLayout filterLayout = new HorizontalLayout(fieldCreator.createComponentByPropertyID("userCreated"),
				fieldCreator.createComponentByPropertyID("type"), fieldCreator.createComponentByPropertyID("status"));
		filterLayout.setSpacing(true);
		getLayout().addComponents(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterLayout, Alignment.MIDDLE_LEFT,
				true, getProxy().getStyleGenerator()), new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public LongOperationTablePresenter addLongOperationTable(ProxyData proxyData, VLongOperation longOperationFilterData) {
		// A fresh bus per table links only that view and its presenter; this window's presenter
		// bus is passed as their outer bus.
		EventBus localEventBus = new EventBus();
		longOperationTableViewImpl = new LongOperationTableViewImpl(localEventBus, getProxy());
		LongOperationTablePresenter tablePresenter = new LongOperationTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				longOperationTableViewImpl, longOperationFilterData);
		getLayout().addComponent(longOperationTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public LongOperationDetailTablePresenter addLongOperationDetailTable(ProxyData proxyData, LongOperationDetail longOperationDetailFilterData) {
		EventBus localEventBus = new EventBus();
		LongOperationDetailTableViewImpl detailTableViewImpl = new LongOperationDetailTableViewImpl(localEventBus, getProxy());
		LongOperationDetailTablePresenter tablePresenter = new LongOperationDetailTablePresenter(getPresenterEventBus(), localEventBus,
				proxyData, detailTableViewImpl, longOperationDetailFilterData);
		getLayout().addComponent(detailTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	/**
	 * Marks the row without a selection event, so the presenter's own detail refresh is not run
	 * twice.
	 */
	@Override
	public void selectLongOperationById(Long idLongOperation) {
		// The id is passed unchanged to the underlying table's select.
		longOperationTableViewImpl.getLazyCustomTable().getCustomTable().select(idLongOperation);
	}

	/**
	 * The form was built by init. The raw Field cast lets a value of any type be written, and the
	 * field itself does the type check.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setUserCreatedFilterFieldValue(String value) {
		((Field<Object>) longOperationFilterForm.getField("userCreated")).setValue(value);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setTypeFilterFieldValue(Object value) {
		((Field<Object>) longOperationFilterForm.getField("type")).setValue(value);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setStatusFilterFieldValue(Object value) {
		((Field<Object>) longOperationFilterForm.getField("status")).setValue(value);
	}

	@Override
	public InvoiceGeneratorMainPresenter showInvoiceGeneratorView(VSaldkont invoiceResultsFilterData) {
		// Returns whatever presenter the view shower creates for the invoice generator.
		return getProxy().getViewShower().showInvoiceGeneratorView(getPresenterEventBus(), invoiceResultsFilterData);
	}

	@Override
	public void showWarehouseArticleManagerView(VSArtikli artikliFilterData) {
		// Opens the article manager with the given filter; nothing is returned to the caller.
		getProxy().getViewShower().showWarehouseArticleManagerView(getPresenterEventBus(), artikliFilterData);
	}
}
