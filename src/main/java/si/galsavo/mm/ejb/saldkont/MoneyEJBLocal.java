/*
 * Local contract for money (payment) records. It covers insert and update, paged filtering, and
 * creating Money rows from PaymentData. It also covers payment-system and register operations and
 * raising a payment by its commission. Lookups cover the payment response id, idMenjave, invoice
 * or voucher id, and payment types by external code or description. Predicates report whether a
 * payment was already sent to a payment system and whether it qualifies for an asynchronous POS
 * operation.
 */
package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Local
public interface MoneyEJBLocal {

	/**
	 * Returns the new row's id, while the many-argument overload returns the inserted entity.
	 */
	Long insertMoney(MarinaProxy marinaProxy, Money newInstance);

	void updateMoney(MarinaProxy marinaProxy, Money entity);

	/**
	 * Builds and inserts a Money row from separate fields: the amount in payment and domestic
	 * currency, commission, rebate, both rates and the total.
	 */
	Money insertMoney(MarinaProxy marinaProxy, Long idSaldkont, Long idKupca, String idCards,
			String opis, String sklic, String nacinPlacila, String placnikEMail, BigDecimal znesek, BigDecimal znesekDomestic,
			BigDecimal provizija, BigDecimal rebate, BigDecimal tecaj, BigDecimal tecajDomestic, BigDecimal skupniZnesek, Long idObracuna);

	void checkAndInsertOrUpdateMoney(MarinaProxy marinaProxy, Money entity) throws CheckException;
	
	Long getMoneyFilterResultsCount(MarinaProxy marinaProxy, VMoney vMoney);

	/**
	 * The count method takes the same vMoney filter, which keeps the paging total in step with the
	 * rows.
	 */
	List<VMoney> getMoneyFilterResultList(MarinaProxy marinaProxy, int firstResult, int maxResults, VMoney vMoney, LinkedHashMap<String, Boolean> sortFields);

	void createAndInsertMoneysFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData);
	
	void createPaymentSystemPaymentsIfNeeded(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException;

	void createPaymentSystemPaymentForMoney(MarinaProxy marinaProxy, Money money) throws IrmException;

	void reverseRegisterTransaction(MarinaProxy marinaProxy, Long idMoney) throws IrmException;

	void increaseMoneyValueByCommissionAmount(MarinaProxy marinaProxy, Long idMoney, BigDecimal commissionAmount) throws IrmException;

	Money getMoneyByPaymentResponseId(Long paymentResponseId);

	Money getFirstMoneyByIdMenjave(Long idMenjave);

	List<Money> getMoneyByIdMenjave(Long idMenjave);

	List<VMoney> getViewMoneyByIdSaldkont(Long idSaldkont);

	List<VMoney> getViewMoneyByIdSaldkontList(List<Long> invoiceIds);

	List<VMoney> getViewMoneyByIdVoucher(Long idVoucher);

	Long countMoneyByIdMenjave(Long idMenjave);

	Long countMoneyWithFilledPaymentResponseIdByIdMenjave(Long idMenjave);

	Long countMoneyWithCashPaymentsByIdSaldkont(Long idSaldkont);

	Long countMoneyWithPaymentsWithRoundingByIdSaldkont(Long idSaldkont);
	
	Nncard getNncardByExtCode(String extCode);

	Nncard getNncardByExtDescription(String extDescription);

	boolean wasPaymentOnPaymentSystemPerformed(Money payment);

	boolean isPaymentApplicableForAsyncPosOperation(Money money);

	/**
	 * The workstations counted are those of the proxy's location; without a proxy, those that
	 * serve every location.
	 */
	boolean isPaymentApplicableForAsyncPosOperation(Money money, MarinaProxy marinaProxy);

	boolean isPaymentDataDetailApplicableForAsyncPosOperation(PaymentData paymentDataDetail);

	List<VMoney> getVMoneyByIdMenjave(Long idMenjave);
}
