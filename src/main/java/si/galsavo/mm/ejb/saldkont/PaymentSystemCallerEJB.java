/*
 * Runs two polling passes over payment state, each looping over records and handing each one to
 * another EJB. checkPendingPaymentTransactions takes every Saldkont tied to a PENDING payment
 * response and has PaymentSystemEJB process it. It then passes each Saldkont returned to
 * SaldkontEJB's post-create action. checkOnlinePaymentTransactions loads uncompleted payment links
 * from a day window set in settings and hands each link to PaymentLinkEJB, after pointing the
 * shared MarinaProxy at that link's location.
 */
package si.galsavo.mm.ejb.saldkont;

import java.time.LocalDate;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class PaymentSystemCallerEJB implements PaymentSystemCallerEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private PaymentLinkEJBLocal paymentLinkEJB;
	
	@Override
	public void checkPendingPaymentTransactions(MarinaProxy marinaProxy) {
		List<Saldkont> saldkontList = saldkontEJB.getSaldkontTransactionsFromPaymentResponseByInternalStatus(PaymentResponse.InternalStatus.PENDING.getCode());
		for (Saldkont saldkont : saldkontList) {
			List<Saldkont> createdSaldkont = paymentSystemEJB.performActionsOnPendingPaymentTransactionsInNewTransaction(marinaProxy, saldkont.getIdSaldkont());
			// A null result skips the post-create step; an empty list skips it as well.
			if (Objects.nonNull(createdSaldkont)) {
				for (Saldkont saldkont1 : createdSaldkont) {
					saldkontEJB.makeSaldkontActionAfterSaldkontCreate(marinaProxy, saldkont1);
				}
			}
		}
	}

	@Override
	public void checkOnlinePaymentTransactions(MarinaProxy marinaProxy) {
		List<PaymentLink> uncompletedPaymentLinks = getUncompletedPaymentLinks();
		for (PaymentLink paymentLink : uncompletedPaymentLinks) {
			// The same proxy object is changed for every link, so after the loop it keeps the last
			// link's location id.
			marinaProxy.setLocationId(paymentLink.getNnlocationId());
			paymentLinkEJB.checkAndProcessPaymentLinkInNewTransaction(marinaProxy, paymentLink);
		}
	}
	
	private List<PaymentLink> getUncompletedPaymentLinks() {
		Integer numberOfDays = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.NUMBER_OF_DAYS_FOR_PAYMENT_TRANSACTION_CHECK);
		// Counts back from the database's current date, not the JVM clock; with the setting at 30,
		// dateFrom becomes midnight of the day 30 days earlier. A null setting throws
		// NullPointerException when it is unboxed for minusDays.
		LocalDate dateFrom = utilsEJB.getCurrentDBLocalDate().minusDays(numberOfDays);
		TypedQuery<PaymentLink> query = em.createNamedQuery("PaymentLink.getAllUncompletedAfterDate", PaymentLink.class);
		query.setParameter("dateFrom", dateFrom.atStartOfDay());
		return query.getResultList();
	}

}
