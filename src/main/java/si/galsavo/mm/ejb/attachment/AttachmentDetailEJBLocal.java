/*
 * Declares the local EJB contract for attachment detail records (Priklj) and their view rows
 * (VPriklj). It covers inserting and updating details, finding working details by id, code, owner
 * or vessel, and paging filtered views. It also covers editing a detail's initial and final state
 * and deleting a detail.
 */
package si.galsavo.mm.ejb.attachment;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Priklj;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface AttachmentDetailEJBLocal {

	Long insertPriklj(MarinaProxy marinaProxy, Priklj priklj);
	void updatePriklj(MarinaProxy marinaProxy, Priklj priklj);
	
	/**
	 * These finders take plain ids or codes and no MarinaProxy, unlike the write methods and the
	 * string-building methods.
	 */
	List<Priklj> getAllWorkingAttachmentsUninvoicedById(Long idPriklj);
	List<Priklj> getAllWorkingAttachmentsByOznakaAndPrikljucek(String oznakaPriklj, Integer tipPriklj);
	List<Priklj> getAllWorkingAttachmentsById(Long idPriklj);
	List<Priklj> getAllWorkingAttachmentsUninvoicedWithNoEndDateById(Long idPriklj);
	List<Priklj> getAllAttachmentDetailsByIdPrikljList(List<Long> idPrikljList);
	List<Priklj> getAllWorkingAttachmentsUninvoicedWithNoEndDateByIdLastnika(Long idLastnika);
	List<Priklj> getAllWorkingAttachmentsUninvoicedWithNoEndDateByIdLastnikaAndIdPlovila(Long idLastnika, Long idPlovila);
	/**
	 * True when the owner's boat has a meter assigned whose consumption is not charged yet.
	 */
	boolean hasBoatAnyUninvoicedMeters(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila);
	List<Priklj> getAllWorkingAttachmentsUninvoicedByIdLastnikaAndIdPlovilaAndNnprikljIdAfterLastInvoice(Long idLastnika, Long idPlovila, Long nnprikljId);

	List<VPriklj> getAllUninvoicedAttachmentDetails();
	List<VPriklj> getAllUninvoicedAttachmentDetailsByIdLastnikaAndIdPlovila(Long idLastnika, Long idPlovila);
	/**
	 * These three methods return plain strings rather than lists, and they take the MarinaProxy as
	 * well as owner and vessel ids.
	 */
	String getUninvoicedAttachmentsStatusForOwnerAndBoatInString(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila);
	String getUninvoicedAttachmentsForOwnerAndBoatInString(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila);
	String getUninvoicedAttachmentsForOwnerInString(MarinaProxy marinaProxy, Long idLastnika, boolean isSeparateBoats);
	
	/**
	 * Count and list take the same VPriklj as their filter, so a pager can ask for the total first
	 * and then for rows from startPosition. The LinkedHashMap keeps sortFields in the order the
	 * keys were put in.
	 */
	Long getVPrikljFilterResultsCount(MarinaProxy marinaProxy, VPriklj vPriklj);
	List<VPriklj> getVPrikljFilterResultList(MarinaProxy marinaProxy, int startPosition, int offset, VPriklj vPriklj, LinkedHashMap<String, Boolean> sortFields);
	boolean doesAnyVPrikljExistsByFilterData(MarinaProxy marinaProxy, VPriklj vPriklj);

	boolean isAttachmentDetailLastForSameBoatOwnerAndAttachment(Long idPriklj);
	/**
	 * Both state edits take the detail id and the new value, and they declare CheckException to
	 * report a rejected change.
	 */
	void updateAttachmentDetailInitialState(MarinaProxy marinaProxy, Long detailId, BigDecimal newInitState) throws CheckException;
	void updateAttachmentDetailFinalState(MarinaProxy marinaProxy, Long detailId, BigDecimal newFinalState) throws CheckException;

	void deleteAttachmentDetail(MarinaProxy marinaProxy, Long idPriklj);
	
}
