/*
 * Declares the local EJB contract for vouchers, voucher types and voucher payment rules. All three
 * follow one pattern: separate insert and update methods, a check-and-save method that declares
 * CheckException, and a count plus a paged, sorted list over a filter object. Vouchers can also be
 * created from PaymentData or from a Long id. Payment rules can be checked against invoice ids or
 * payment data for a given voucher id.
 */
package si.galsavo.mm.ejb.saldkont;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.VVoucher;
import si.galsavo.mm.entities.VVoucherPaymentRule;
import si.galsavo.mm.entities.Voucher;
import si.galsavo.mm.entities.VoucherPaymentRule;
import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Local
public interface VoucherEJBLocal {

	/**
	 * insertVoucher and insertVoucherFromPaymentData return a Long, while the insert methods for
	 * types and payment rules return nothing.
	 */
	Long insertVoucher(MarinaProxy marinaProxy, Voucher voucher);

	void updateVoucher(MarinaProxy marinaProxy, Voucher voucher);

	void setDefaultVoucherValues(MarinaProxy marinaProxy, Voucher voucher);

	/**
	 * The boolean tells the method whether the voucher comes from the payment-data insert path.
	 */
	String getVoucherNumber(MarinaProxy marinaProxy, Voucher voucher, boolean insertVoucherFromPaymentData);

	void checkAndInsertOrUpdateVoucher(MarinaProxy marinaProxy, Voucher voucher) throws CheckException;

	Long insertVoucherFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData);

	void markVoucherAsWriteOff(MarinaProxy marinaProxy, Long voucherId);

	void createVouchersFromInvoiceServices(MarinaProxy marinaProxy, Long idStoritev);

	Long getVoucherFilterResultsCount(MarinaProxy marinaProxy, VVoucher voucherFilter);

	List<VVoucher> getVoucherFilterResultList(MarinaProxy marinaProxy, int firstResult, int maxResults, VVoucher voucherFilter, LinkedHashMap<String, Boolean> sortFields);

	/**
	 * This is the only lookup here that declares CheckException, so a search by unique number and
	 * main type can end in a check error instead of returning a row.
	 */
	VVoucher tryToGetActiveAndOpenVoucherByUniqueNumberAndMainType(MarinaProxy marinaProxy, String uniqueNumber, VoucherType.Type mainType) throws CheckException;

	void insertVoucherType(MarinaProxy marinaProxy, VoucherType voucherType);

	void updateVoucherType(MarinaProxy marinaProxy,VoucherType voucherType);

	void checkAndInsertOrUpdateVoucherType(MarinaProxy marinaProxy, VoucherType voucherType) throws CheckException;

	Long getVoucherTypeFilterResultsCount(MarinaProxy marinaProxy, VoucherType voucherTypeFilter);

	List<VoucherType> getVoucherTypeFilterResultList(MarinaProxy marinaProxy, int firstResult, int maxResults, VoucherType voucherTypeFilter, LinkedHashMap<String, Boolean> sortFields);

	/**
	 * This method and the next are the only ones in the interface that take no MarinaProxy.
	 */
	List<VoucherType> getVoucherTypesByType(VoucherType.Type type);

	List<VoucherType> getVoucherTypesFromVoucherIds(List<Long> voucherIds);

	void insertVoucherPaymentRule(MarinaProxy marinaProxy, VoucherPaymentRule voucherPaymentRule);

	void updateVoucherPaymentRule(MarinaProxy marinaProxy, VoucherPaymentRule voucherPaymentRule);

	/**
	 * Payment rules are the only record here with a delete, and it needs just the rule id.
	 */
	void deleteVoucherPaymentRule(MarinaProxy marinaProxy, Long voucherPaymentRuleId);

	void checkAndInsertOrUpdateVoucherPaymentRule(MarinaProxy marinaProxy, VoucherPaymentRule voucherPaymentRule) throws CheckException;

	Long getVoucherPaymentRuleFilterResultsCount(MarinaProxy marinaProxy, VVoucherPaymentRule voucherPaymentRuleFilter);

	List<VVoucherPaymentRule> getVoucherPaymentRuleFilterResultList(MarinaProxy marinaProxy, int firstResult, int maxResults, VVoucherPaymentRule voucherPaymentRuleFilter, LinkedHashMap<String, Boolean> sortFields);

	/**
	 * Both rule checks return nothing and declare CheckException, so apart from side effects that
	 * exception is the only result a caller can observe.
	 */
	void checkInvoicesAgainstVoucherPaymentRules(MarinaProxy marinaProxy, List<Long> invoiceIds, Long voucherId) throws CheckException;

	void checkPaymentDataItemsAgainstVoucherPaymentRules(MarinaProxy marinaProxy, PaymentData paymentData, Long voucherId) throws CheckException;
}
