package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Preview tab of the invoice generator. It shows the invoices that the selections grouped and,
 * for the selected one, its rows. The header data (record type, date, maturity date) it keeps
 * is what every generated invoice gets; create passes InvoiceGeneratorCreateInvoicesConfirmationEvent
 * on to the generator.
 */
public class InvoiceGeneratorPreviewPresenter extends BasePresenter {

	private InvoiceGeneratorPreviewView view;
	private PaymentData invoiceMainData;
	private List<Nknjizba> recordTypes;
	private List<PaymentData> invoiceDataGroups = new ArrayList<>();

	public InvoiceGeneratorPreviewPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, InvoiceGeneratorPreviewView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		init();
	}

	/**
	 * The header starts as an invoice by post dated today.
	 */
	private void init() {
		recordTypes = getEjbProxy().getKnjizba().getAllNknjizbeBySdkRnTipAndSdkRnPl(SdkRnTipType.ISSUED.getCode(), SdkRnPlType.INVOICE.getCode());
		invoiceMainData = new PaymentData();
		invoiceMainData.setRecordType(Nknjizba.NknjizbaType.BY_POST.getCode());
		invoiceMainData.setNknjizba(getEjbProxy().getKnjizba().getNknjizbaIdBySaldkont(invoiceMainData.getRecordType()));
		invoiceMainData.setDate(getEjbProxy().getUtils().getCurrentDBDateWithoutTime());
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nknjizba", new ListDataSource<>(recordTypes, Nknjizba.class));
		view.init(invoiceMainData, dataSourceMap);
		view.setFieldInputRequredById("nknjizba");
		view.setFieldInputRequredById("date");
	}

	public void setInvoiceDataGroupsAndUpdateTables(List<PaymentData> invoiceDataGroups) {
		this.invoiceDataGroups = invoiceDataGroups;
		view.updateInvoiceDataGroupTable(invoiceDataGroups);
		view.updateInvoiceDataDetailTable(new ArrayList<>());
	}

	/**
	 * The header data with the record type code of the chosen Nknjizba.
	 */
	public PaymentData getInvoiceMainData() {
		for (Nknjizba recordType : recordTypes) {
			if (Objects.equals(recordType.getNknjizba(), invoiceMainData.getNknjizba())) {
				invoiceMainData.setRecordType(recordType.getSaldkont());
			}
		}
		return invoiceMainData;
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(PaymentData.class)
				&& invoiceDataGroups.contains(event.getSelectedBean())) {
			view.updateInvoiceDataDetailTable(((PaymentData) event.getSelectedBean()).getToBeInvoicedDataDetails());
		}
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.InvoiceGeneratorCreateInvoicesConfirmationEvent event) {
		getGlobalEventBus().post(event);
	}

	public List<PaymentData> getInvoiceDataGroups() {
		return invoiceDataGroups;
	}
}
