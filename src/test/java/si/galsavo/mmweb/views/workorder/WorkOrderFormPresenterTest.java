package si.galsavo.mmweb.views.workorder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.google.common.eventbus.EventBus;

import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.RecordingView;

/**
 * Work orders and offers (job 16): an offer saved in the work order form is transferred there to a
 * new open work order, which opens in its own form, and the offer is closed.
 */
@ExtendWith(EjbExtension.class)
class WorkOrderFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void aSavedOfferIsTransferredToANewOpenWorkOrder() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		MDeNa offer = new MDeNa();
		offer.setType(MDeNa.WorkOrderType.OFFER.getCode());
		offer.setStatus(NnstatdnType.OFFER.getCode());
		offer.setConfirmed(MDeNa.ConfirmedType.OPEN.getCode());
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		WorkOrderFormPresenter presenter = new WorkOrderFormPresenter(new EventBus(), formEventBus, proxy,
				RecordingView.create(WorkOrderFormView.class, formView), offer);

		formEventBus.post(new WorkOrderEvents.CreateWorkOrderEvent());
		Long idOffer = presenter.getWorkOrder().getIdDn();
		assertNotNull(idOffer);
		formEventBus.post(new WorkOrderEvents.TransferOfferToWorkOrderEvent());

		MDeNa workOrder = (MDeNa) formView.lastArguments("showWorkOrderFormView")[0];
		assertEquals(MDeNa.WorkOrderType.WORK_ORDER.getCode(), workOrder.getType());
		assertEquals(NnstatdnType.OPEN.getCode(), workOrder.getStatus());
		assertEquals(idOffer, workOrder.getIdPredracun());
		assertEquals(NnstatdnType.CLOSED_OFFER.getCode(), presenter.getWorkOrder().getStatus());
	}
}
