/*
 * The manager is opened with setShowSelectionOptions(true) and with extensionEventBus as its outer
 * bus. An anonymous subscriber on that bus keeps the entity list of each
 * ContractsSelectionSuccessEvent. A selection change is then posted on the manager bus for a
 * contract that exists only in memory. The test expects exactly one selection event holding that
 * contract, a closed view, and no contract form opened.
 */
package si.galsavo.mmweb.views.contract;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Contracts, the contract extension: the contract manager it opens to pick contracts hands
 * the picked contract back instead of opening its form.
 */
@ExtendWith(EjbExtension.class)
class ContractManagerExtendedPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void aContractPickedForTheExtensionGoesBackToIt() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// The answer builds a real ContractTablePresenter from the manager's arguments: args[0] as
		// ProxyData and args[1] as the VPogodbe filter.
		RecordingView managerView = new RecordingView().answer("addContractTable", args -> new ContractTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(ContractTableView.class, new RecordingView()), (VPogodbe) args[1]));
		EventBus extensionEventBus = new EventBus();
		List<List<?>> selections = new ArrayList<>();
		// The anonymous subscriber takes only ContractsSelectionSuccessEvent, so other events
		// posted on this bus are not recorded.
		extensionEventBus.register(new Object() {
			@Subscribe
			public void handleEvent(ContractEvents.ContractsSelectionSuccessEvent event) {
				selections.add(event.getEntity());
			}
		});
		VPogodbe filterData = new VPogodbe();
		filterData.setShowSelectionOptions(true);
		EventBus managerEventBus = new EventBus();
		new ContractManagerExtendedPresenter(extensionEventBus, managerEventBus, proxy,
				RecordingView.create(ContractManagerExtendedView.class, managerView), filterData);

		VPogodbe contract = new VPogodbe();
		contract.setIdPogodbe(4711L);
		// The event names the "contracts" table, the entity class, the selected object and its id
		// 4711; that contract was never stored.
		managerEventBus.post(new TableSelectionChangedEvent("contracts", VPogodbe.class, contract, 4711L));

		assertEquals(1, selections.size());
		// List.of(contract) compares equal only to a list holding just that contract, so the
		// handed-back list must contain nothing else.
		assertEquals(List.of(contract), selections.get(0));
		assertTrue(managerView.wasCalled("closeView"));
		assertFalse(managerView.wasCalled("showContractFormView"));
	}
}
