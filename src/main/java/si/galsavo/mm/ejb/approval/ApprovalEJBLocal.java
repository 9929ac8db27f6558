/*
 * Local contract for approval handling: creating approval records, deciding whether a refund needs
 * approval, recording decisions and usage, finding a reusable approved approval and raising the
 * related alarms.
 */
package si.galsavo.mm.ejb.approval;

import java.math.BigDecimal;

import javax.ejb.Local;

import si.galsavo.mm.entities.ApprovalTypes.ApprovalTypeType;
import si.galsavo.mm.entities.Approvals;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ApprovalEJBLocal {

	/**
	 * Both variants fail with CheckException when the type or its ApprovalTypes settings are
	 * missing.
	 */
	Approvals checkAndInsertApproval(MarinaProxy marinaProxy, ApprovalTypeType approvalType,String tableName, Long id, String code, String comment)
			throws CheckException;
	Approvals checkAndInsertApproval(MarinaProxy marinaProxy, ApprovalTypeType approvalType, String tableName, Long id, String code, String comment, Long idOwner, Long idVessel, BigDecimal amount)
			throws CheckException;
	
	String getApprovalComment(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila, Long idSaldkont, BigDecimal amount);
	String getApprovalText(MarinaProxy marinaProxy, ApprovalTypeType approvalType) throws CheckException;
	
	/**
	 * Only the REFUND type can return true.
	 */
	boolean isApprovalRequired(MarinaProxy marinaProxy, ApprovalTypeType approvalType,String tableName, Long id, BigDecimal amount) throws IrmException;
	boolean isApprovalRequired(MarinaProxy marinaProxy, ApprovalTypeType approvalType,String tableName, String code, BigDecimal amount) throws IrmException;

	/**
	 * Each of these reloads the approval by its id, so only the id of the argument is used.
	 */
	void setApprovalAsUsed(MarinaProxy marinaProxy, Approvals approvalIn) throws IrmException;
	void setApprovalAsApproved(MarinaProxy marinaProxy, Approvals approvalIn) throws IrmException;
	void setApprovalAsNotApproved(MarinaProxy marinaProxy, Approvals approvalIn) throws IrmException;

	/**
	 * Returns null when no approved, unused approval matches.
	 */
	Approvals getApprovedApprovalIfExists(MarinaProxy marinaProxy, ApprovalTypeType approvalType,String tableName, Long id, String code, String comment, Long idOwner, Long idVessel, BigDecimal entityAmount) throws CheckException;

	/**
	 * Both alarm methods run in their own transaction and do not pass failures back to the caller.
	 */
	void createApprovalAlarmFromId(MarinaProxy marinaProxy, ApprovalTypeType approvalType, String tableName, Long id, String approvalData, Long idOwner, Long idVessel)
			throws IrmException;

	void createApprovalOrDisapprovalConfirmationAlarmFromId(MarinaProxy marinaProxy, ApprovalTypeType approvalType,
			String tableName, Long id, String approvalData, Long idOwner, Long idVessel, boolean isApproved)
			throws IrmException;
}
