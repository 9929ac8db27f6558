/*
 * Chains real presenters through recorded views. The type manager's view answers
 * addVoucherTypeTable by building a real VoucherTypeTablePresenter. An InsertVoucherTypeEvent
 * makes the manager hand a new VoucherType to showVoucherTypeFormView, and a
 * VoucherTypeFormPresenter edits that same object. The form uses the manager's bus as its global
 * bus, so a save reaches the manager and refreshes the recorded table view. A voucher of the saved
 * type is then stored through the voucher EJB, and a VoucherManagerPresenter wired the same way
 * must list it.
 */
package si.galsavo.mmweb.views.saldkont;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.VVoucher;
import si.galsavo.mm.entities.Voucher;
import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.VoucherEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Vouchers: a voucher type is saved through its form from the type manager, which rejects
 * one without a description; a voucher of the saved type is listed by the voucher screen.
 */
@ExtendWith(EjbExtension.class)
class VoucherManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void aSavedTypeIsListedAndItsVoucherShownWhileATypeWithoutDescriptionIsRejected() throws CheckException {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);

		RecordingView typeTableView = new RecordingView();
		// The answer builds the table presenter from the manager's own arguments, the proxy and a
		// VoucherType, so the table's updateResultTable calls are recorded in typeTableView.
		RecordingView typeManagerView = new RecordingView().answer("addVoucherTypeTable", args -> new VoucherTypeTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(VoucherTypeTableView.class, typeTableView), (VoucherType) args[1]));
		EventBus typeManagerEventBus = new EventBus();
		new VoucherTypeManagerPresenter(new EventBus(), typeManagerEventBus, proxy,
				RecordingView.create(VoucherTypeManagerView.class, typeManagerView), new VoucherType());
		typeManagerEventBus.post(new VoucherEvents.InsertVoucherTypeEvent());
		// Captures the VoucherType passed to the form view; the form below edits this object.
		VoucherType voucherType = (VoucherType) typeManagerView.lastArguments("showVoucherTypeFormView")[0];

		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		// Passing typeManagerEventBus as the form's global bus is what lets the saved type reach
		// the manager and its table.
		new VoucherTypeFormPresenter(typeManagerEventBus, formEventBus, proxy, RecordingView.create(VoucherTypeFormView.class, formView), voucherType);
		// Only the type kind is set, with no description, so this confirm must be refused.
		voucherType.setType(VoucherType.Type.VOUCHER.getCode());
		formEventBus.post(new ButtonConfirmClickedEvent());
		assertTrue(formView.wasCalled("showWarning"));
		assertFalse(formView.wasCalled("closeView"));
		// A null id shows the refused type was not stored.
		assertNull(voucherType.getIdVoucherType());

		voucherType.setDescription("Summer voucher");
		voucherType.setActive(YesNoKey.YES.engVal());
		formEventBus.post(new ButtonConfirmClickedEvent());
		assertTrue(formView.wasCalled("closeView"));
		// Reads the last table refresh, which happens after the save and must include the new
		// type.
		List<?> types = (List<?>) typeTableView.lastArguments("updateResultTable")[0];
		assertTrue(types.stream().anyMatch(t -> "Summer voucher".equals(((VoucherType) t).getDescription())));

		Voucher voucher = new Voucher();
		voucher.setIdType(voucherType.getIdVoucherType());
		voucher.setTypeType(VoucherType.Type.VOUCHER.getCode());
		voucher.setUniqueNumber("V-100");
		voucher.setAmount(new BigDecimal("50"));
		voucher.setActive(YesNoKey.YES.engVal());
		// Defaults are set first because the expiry below is derived from getMainDate, six months
		// later.
		ejbProxy.getVoucher().setDefaultVoucherValues(proxy.getMarinaProxy(), voucher);
		voucher.setExpiryDate(voucher.getMainDate().plusMonths(6));
		// Stores the voucher through the EJB's check-and-insert path.
		ejbProxy.getVoucher().checkAndInsertOrUpdateVoucher(proxy.getMarinaProxy(), voucher);

		RecordingView voucherTableView = new RecordingView();
		// Same wiring as the type manager: the answer builds a real VoucherTablePresenter that
		// records into voucherTableView.
		RecordingView voucherManagerView = new RecordingView().answer("addVoucherTable", args -> new VoucherTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(VoucherTableView.class, voucherTableView), (VVoucher) args[1]));
		VVoucher voucherFilterData = new VVoucher();
		// The filter asks for VOUCHER vouchers only, and the only one stored here is V-100, so
		// exactly one row is expected.
		voucherFilterData.setTypeType(VoucherType.Type.VOUCHER.getCode());
		new VoucherManagerPresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(VoucherManagerView.class, voucherManagerView),
				voucherFilterData);
		List<?> vouchers = (List<?>) voucherTableView.lastArguments("updateResultTable")[0];
		assertEquals(1, vouchers.size());
		assertEquals("V-100", ((VVoucher) vouchers.get(0)).getUniqueNumber());
	}
}
