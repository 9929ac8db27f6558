package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * The work orders tab of the invoice generator: the open services selection over work order
 * services only. The ticked services go on to the preview with
 * InvoiceGeneratorWorkOrderServiceSelectionEvent.
 */
public class InvoiceGeneratorWorkOrderServiceSelectionPresenter extends InvoiceGeneratorServiceSelectionPresenter {

	/**
	 * False while the constructor runs, so value changes fired while the view is built are ignored.
	 */
	private boolean viewInitialized;

	public InvoiceGeneratorWorkOrderServiceSelectionPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			InvoiceGeneratorServiceSelectionView view, VStoritve storitveFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, getWorkOrderServiceFilterData(storitveFilterData));
		viewInitialized = true;
	}

	private static VStoritve getWorkOrderServiceFilterData(VStoritve storitveFilterData) {
		storitveFilterData.setVrsta(MStoritve.Vrsta.WORK_ORDER.getCode());
		return storitveFilterData;
	}

	@Override
	@Subscribe
	public void handleEvent(InvoiceEvents.InvoiceGeneratorServiceSelectionEvent event) {
		getGlobalEventBus().post(new InvoiceEvents.InvoiceGeneratorWorkOrderServiceSelectionEvent(getSelectedServices()));
	}

	@Override
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) {
			return;
		}
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "dateFromFilter") || StringUtils.areTrimmedStrEql(event.getPropertyID(), "dateToFilter")) {
			getGlobalEventBus().post(new InvoiceEvents.InvoiceGeneratorDateFilterChangedEvent(
					InvoiceGeneratorMainPresenter.INVOICE_GENERATOR_WORK_ORDER_SERVICE_SELECTION_VIEW_ID, getView().getDateFromFilterFieldValue(),
					getView().getDateToFilterFieldValue()));
		}
	}
}
