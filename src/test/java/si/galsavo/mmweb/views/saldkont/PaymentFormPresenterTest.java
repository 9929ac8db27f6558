/*
 * Saves a voucher payment type through PaymentTypeFormPresenter, issues a voucher through the
 * voucher EJB, and then pays through PaymentFormPresenter with the voucher's unique number as the
 * card number. One EntityManager from the EJB proxy serves both the setup and the checks, so it is
 * flushed and cleared before the checks to make them read what the presenter wrote. The payment
 * form is driven twice on one presenter and one PaymentData, so the second call sees whatever the
 * refused first call left behind.
 */
package si.galsavo.mmweb.views.saldkont;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Map;

import javax.ejb.EJB;
import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VVoucher;
import si.galsavo.mm.entities.Voucher;
import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.mmweb.views.codelist.PaymentTypeFormPresenter;
import si.galsavo.mmweb.views.codelist.PaymentTypeFormView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Vouchers: a payment type saved with a voucher type and a record type pays with the open
 * voucher whose number is given as the card number, which uses the voucher up; an unknown number
 * is refused, and the right one then typed in the same form pays; the voucher pays at most its open amount.
 */
@ExtendWith(EjbExtension.class)
class PaymentFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void aVoucherPaymentTypeRedeemsTheVoucherOfTheCardNumber() {
		EntityManager em = ejbProxy.getEntityManager();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// The ADMIN user must already exist in the test database; if it does not, find returns
		// null and the next line throws.
		Nuser user = em.find(Nuser.class, "ADMIN");
		user.setnBlagajne(1);
		proxy.setNuser(user);
		Nknjizba recordType = new Nknjizba();
		recordType.setSaldkont(Nknjizba.NknjizbaType.PAYMENT.getCode());
		// The record type is persisted before getNknjizba reads its key for the payment type and
		// the payment.
		em.persist(recordType);

		Nncard paymentType = new Nncard();
		paymentType.setNewEntry(true);
		EventBus typeEventBus = new EventBus();
		RecordingView typeView = new RecordingView();
		new PaymentTypeFormPresenter(new EventBus(), typeEventBus, proxy, RecordingView.create(PaymentTypeFormView.class, typeView), paymentType);
		// The second argument of the view's last init call is the map of selection lists the form
		// received. The first entry of the voucher-type list supplies the id used below, so a
		// voucher type must already exist before this form opens.
		Map<?, ?> lists = (Map<?, ?>) typeView.lastArguments("init")[1];
		paymentType.setIdCards("VOU");
		paymentType.setVrstaDenarja("KAR");
		paymentType.setOpis("Voucher");
		paymentType.setNknjizba(recordType.getNknjizba());
		paymentType.setVoucherType((Long) ((NameValueData) ((ListDataSource<?>) lists.get(Nncard.VOUCHER_TYPE)).getDataList().get(0)).getValue());
		// Confirm saves the new payment type, and the check after it expects the saved card to
		// carry the record type's saldkont code.
		typeEventBus.post(new ButtonConfirmClickedEvent());
		assertTrue(typeView.wasCalled("closeView"));
		assertEquals(recordType.getSaldkont(), em.find(Nncard.class, "VOU").getSaldkont());

		Kupci owner = new Kupci();
		owner.setPriimek("Guest");
		em.persist(owner);
		VoucherType voucherType = new VoucherType();
		voucherType.setDescription("Spa voucher");
		voucherType.setType(VoucherType.Type.VOUCHER.getCode());
		voucherType.setActive(YesNoKey.YES.engVal());
		em.persist(voucherType);
		Voucher voucher = new Voucher();
		voucher.setIdType(voucherType.getIdVoucherType());
		voucher.setIdLastnika(owner.getId());
		voucher.setUniqueNumber("V-7");
		voucher.setAmount(new BigDecimal("50"));
		// The voucher is issued through the voucher EJB rather than persisted directly. Its id is
		// read back later to match the Money row and the VVoucher row.
		ejbProxy.getVoucher().insertVoucher(proxy.getMarinaProxy(), voucher);

		// A wrong number is refused, and the right one typed in the same form then pays, at most
		// what the voucher holds.
		PaymentData paymentData = new PaymentData();
		paymentData.setIdLastnika(owner.getId());
		paymentData.setNknjizba(recordType.getNknjizba());
		paymentData.setIdCards("VOU");
		paymentData.setCardNumber("V-8");
		// The amount asked, 122, is more than the voucher's 50, so the payment is capped: the
		// Money row and the booking both come to 50, not 122.
		paymentData.setWholeAmount(new BigDecimal("122"));
		RecordingView view = new RecordingView();
		PaymentFormPresenter presenter = new PaymentFormPresenter(new EventBus(), new EventBus(), proxy,
				RecordingView.create(PaymentFormView.class, view), paymentData);
		presenter.checkAndConfirmPayment(false);
		// V-8 matches no voucher, so the form warns and stays open.
		assertTrue(view.wasCalled("showWarning"));
		paymentData.setCardNumber("V-7");
		presenter.checkAndConfirmPayment(false);
		assertTrue(view.wasCalled("closeView"));
		// Flush writes what the presenter persisted and clear drops the cached entities, so the
		// query and the finds below read from the database.
		em.flush();
		em.clear();
		// getSingleResult fails unless exactly one Money row uses the VOU card, so the refused
		// attempt must have left no row.
		Money money = em.createQuery("SELECT M FROM Money M WHERE M.idCards = 'VOU'", Money.class).getSingleResult();
		assertEquals(voucher.getIdVoucher(), money.getIdVoucher());
		assertEquals(0, new BigDecimal("50").compareTo(money.getZnesek()));
		assertEquals(0, new BigDecimal("50").compareTo(em.find(Saldkont.class, paymentData.getIdSaldkont()).getZnesek()));
		VVoucher usedVoucher = em.find(VVoucher.class, voucher.getIdVoucher());
		// The voucher reads as closed with nothing open: 50 held, 50 paid, 0 left.
		assertEquals("Y", usedVoucher.getClosed());
		assertEquals(0, BigDecimal.ZERO.compareTo(usedVoucher.getOpenAmount()));
	}
}
