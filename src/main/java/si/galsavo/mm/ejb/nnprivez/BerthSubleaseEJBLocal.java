/*
 * Local contract of the berth sublease bean. It covers creating, updating and marking sublease
 * records deleted, and a count-plus-page search over the VBerthSublease view driven by one filter
 * object. It also covers flagging a boat's contract berths as subleased over a period, and
 * producing, cancelling or recalculating the owner's received invoices and credit notes from
 * sublease services. Lookup methods return subleases by berth, owner, date or date range.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.BerthSublease;
import si.galsavo.mm.entities.VBerthSublease;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Local
public interface BerthSubleaseEJBLocal {

	Long insertBerthSublease(MarinaProxy marinaProxy, BerthSublease berthSubleaseData);

	void updateBerthSublease(MarinaProxy marinaProxy, BerthSublease berthSubleaseData);

	void markBerthSubleaseAsDeleted(MarinaProxy marinaProxy, Long idBerthSubleaseData);

	/**
	 * Takes the same filter object as getBerthSubleaseFilterResultList, so a caller's total and
	 * page can come from one filter.
	 */
	Long getBerthSubleaseFilterResultsCount(MarinaProxy marinaProxy, VBerthSublease berthSubleaseFilterData);

	List<VBerthSublease> getBerthSubleaseFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VBerthSublease berthSubleaseFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);

	void checkAndInsertOrUpdateBerthSublease(MarinaProxy marinaProxy, BerthSublease berthSubleaseData)
			throws CheckException;

	/**
	 * Marking takes a start date, an end date and a comment, while unmarking takes only an end
	 * date for the boat's contract berths.
	 */
	void markContractBerthsForBoatAsSubleased(MarinaProxy marinaProxy, Long idPlovila, LocalDate dateFrom,
			LocalDate dateTo, String comment);

	void unmarkContractBerthsForBoatAsSubleased(MarinaProxy marinaProxy, Long idPlovila, LocalDate dateTo);

	void updateSubleaseServices(MarinaProxy marinaProxy);

	void cancelSubleaseOwnerReceivedInvoicesFromSubleaseService(MarinaProxy marinaProxy, Long idBerthSublease,
			Long idSubleaseService) throws IrmException;

	/**
	 * With cancel the owner's received invoices are made with every amount negated.
	 */
	void createSubleaseOwnerReceivedInvoicesFromSubleaseService(MarinaProxy marinaProxy, Long idStoritve, boolean cancel) throws CheckException;

	void createSubleaseOwnerReceivedInvoicesFromAllSubleaseServices(MarinaProxy marinaProxy)
			throws CheckException;

	void createSubleaseReversalFromPartialCreditNote(MarinaProxy marinaProxy, Long idBerthSublease, Long idCreditNote,
			PaymentData paymentData) throws IrmException;

	/**
	 * Takes the boat, its old and new berth and a start date, so the credit note can relate to a
	 * berth change from that date on.
	 */
	void createCreditNoteFromSubleasedServicesOnBoatMovement(MarinaProxy marinaProxy, Long idPlovila, Long idPrivezOld,
			Long idPrivezNew, LocalDate dateFrom) throws IrmException;

	VSaldkont getInvoiceFilterDataForDebtorRefundPayments();

	List<VBerthSublease> getAllBerthSubleasesByIdPrivezList(List<Long> idPrivezList);

	List<VBerthSublease> getAllBerthSubleasesByIdLastnikaList(List<Long> idLastnikaList);

	List<VBerthSublease> getAllBerthSubleasesByIdPrivezListAndDate(List<Long> idPrivezList, LocalDate date);

	List<VBerthSublease> getAllBerthSubleasesByIdPrivezListAndDateRange(List<Long> idPrivezList, LocalDate dateFrom,
			LocalDate dateTo);

	List<VBerthSublease> getAllBerthSubleasesByIdPrivezAndDateRange(Long idPrivez, LocalDate dateFrom,
			LocalDate dateTo);

	List<VBerthSublease> getAllActiveBerthSubleasesForOwner(Long idLastnika);

	VBerthSublease getLastBerthSubleaseForOwner(Long idLastnika);

	VBerthSublease getFirstActiveBerthSubleaseByIdPrivezAndDateRange(Long idPrivez, LocalDate dateFrom, LocalDate dateTo);

	VBerthSublease getFirstBerthSubleaseByIdPrivezAndDateRange(Long idPrivez, LocalDate dateFrom, LocalDate dateTo);

	/**
	 * Returns a plain yes or no for one berth on one date, without returning the matching sublease
	 * rows.
	 */
	boolean hasBerthSubleaseStatusOnDate(Long idPrivez, LocalDate date);

	void recalculateSubleaseOwnerReceivedInvoice(MarinaProxy marinaProxy, Long idInvoice)
			throws CheckException, IrmException;

	void checkAndUpdateSubleaseServicesOnDate(MarinaProxy marinaProxy, Long idPlovila, Long idPrivez, LocalDate date);
}
