/*
 * Builds a ContractUpgradeFormPresenter for a BERTH_UPGRADE whose data has no date set. Its
 * RecordingView answers both selection getters with empty lists. The test checks that the form
 * added a berth selection and no boat selection. It then confirms and expects a warning without
 * the view closing.
 */
package si.galsavo.mmweb.views.contract;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.ContractUpgradeData;
import si.galsavo.mm.utils.data.ContractUpgradeData.ContractUpgradeType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Contracts: a berth upgrade of a contract offers the berths to move to, and one without
 * the upgrade date is rejected by ContractEJB; the form stays open.
 */
@ExtendWith(EjbExtension.class)
class ContractUpgradeFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void aBerthUpgradeWithoutDateIsRejected() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// Only the upgrade type is given and the upgrade date stays unset, which is the case under
		// test.
		ContractUpgradeData contractUpgradeData = new ContractUpgradeData(ContractUpgradeType.BERTH_UPGRADE);
		EventBus formEventBus = new EventBus();
		// Both selection getters answer empty lists, so the confirmed upgrade carries no selected
		// berths or samples.
		RecordingView formView = new RecordingView().answer("getSelectedSampleIds", args -> new ArrayList<>())
				.answer("getSelectedBerthIds", args -> new ArrayList<>());
		new ContractUpgradeFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(ContractUpgradeFormView.class, formView),
				contractUpgradeData);

		// For a berth upgrade the form adds the berth selection and leaves out the boat selection.
		assertTrue(formView.wasCalled("addBerthSelection"));
		assertFalse(formView.wasCalled("addBoatSelection"));

		formEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(formView.wasCalled("showWarning"));
		assertFalse(formView.wasCalled("closeView"));
	}
}
