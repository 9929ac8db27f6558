/*
 * Records, decides on and tracks approval requests, each tied to an approval type and to a table
 * name with a row id or code. New approvals are stamped with the current user and database time,
 * and their expiration is derived from the type's configured validity before insert. Later calls
 * reload a stored approval to mark it approved, not approved or used. A lookup finds an approved,
 * unused match by building a JPQL query from only the non-null fields of a filter Approvals
 * object, with parameters bound in a separate pass that must mirror the query text. Alarm methods
 * raise a request alarm or a confirmation alarm to the requester in their own transactions.
 */
package si.galsavo.mm.ejb.approval;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.AlarmCheck.AlarmCheckType;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.AlarmData.AlarmTrigger;
import si.galsavo.mm.entities.ApprovalTypes;
import si.galsavo.mm.entities.ApprovalTypes.ApprovalTypeType;
import si.galsavo.mm.entities.Approvals;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnalarm.AlarmType;
import si.galsavo.mm.entities.Nnalarmmodule.AlarmModuleType;
import si.galsavo.mm.entities.Nntopic.TopicType;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.AlarmPriority;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ApprovalEJB implements ApprovalEJBLocal {

	/**
	 * Used only for the dynamic approval filter queries; every other read and write goes through
	 * utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;
	@Resource
	private SessionContext context;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;

	/**
	 * Persistence is delegated to utilsEJB together with the proxy, so both insert variants store
	 * through the same path.
	 */
	private void insertApproval(MarinaProxy marinaProxy,Approvals approval){
		utilsEJB.insertEntity(marinaProxy,approval);
	}

	@Override
	public Approvals checkAndInsertApproval(MarinaProxy marinaProxy, ApprovalTypeType approvalType, String tableName, Long id, String code, String comment) throws CheckException {
		if(Objects.isNull(approvalType)){
			throw new CheckException("Internal error: approvalType settings not found!");
		}
		// The request time comes from the database clock because the expiration date is computed
		// from it.
		Approvals approval = new Approvals(approvalType.getCode(),marinaProxy.getUser(),utilsEJB.getCurrentDBLocalDateTime(),tableName,id,code,comment);
		setApprovalDefaultData(marinaProxy, approvalType, approval);
		insertApproval(marinaProxy, approval);
		return approval;
	}

	@Override
	public Approvals checkAndInsertApproval(MarinaProxy marinaProxy, ApprovalTypeType approvalType, String tableName, Long id, String code, String comment, Long idOwner, Long idVessel, BigDecimal amount) throws CheckException {
		if(Objects.isNull(approvalType)){
			throw new CheckException("Internal error: checkAndInsertApproval approvalType settings not found!");
		}
		Approvals approval = new Approvals(approvalType.getCode(), marinaProxy.getUser(), utilsEJB.getCurrentDBLocalDateTime(),tableName,id,code,idOwner,idVessel,amount,comment);
		setApprovalDefaultData(marinaProxy, approvalType, approval);
		insertApproval(marinaProxy,approval);
		return approval;
	}

	/**
	 * Sets expiration to request time plus the type's validInDays, or one day when that value is
	 * null or zero. For example, a request at 09:00 with validInDays 7 expires at 09:00 seven days
	 * later, and with validInDays 0 at 09:00 the next day.
	 */
	private void setApprovalDefaultData(MarinaProxy marinaProxy, ApprovalTypeType approvalType, Approvals approval) throws CheckException {
		ApprovalTypes approvalTypes = utilsEJB.findEntity(ApprovalTypes.class, approvalType.getCode());
		if (Objects.isNull(approvalTypes)) {
			throw new CheckException("Internal error: setApprovalDefaultData Approval_types settings not found! "+approvalType.getCode());
		}
		long days = 1;
		if (NumberUtils.isNotEmptyOrZero(approvalTypes.getValidInDays())) {
			days = approvalTypes.getValidInDays();
		}
		approval.setDateOfExpiration(approval.getDateOfRequest().plusDays(days));
	}

	@Override
	public String getApprovalText(MarinaProxy marinaProxy, ApprovalTypeType approvalType) throws CheckException {
		if(Objects.isNull(approvalType)){
			throw new CheckException("Internal error: getApprovalText approvalType settings not found!");
		}
		ApprovalTypes approvalTypes = utilsEJB.findEntity(ApprovalTypes.class, approvalType.getCode());
		if (Objects.isNull(approvalTypes)) {
			throw new CheckException("Internal error: setApprovalDefaultData Approval_types settings not found! "+approvalType.getCode());
		}
		if(Objects.nonNull(approvalTypes.getAlarmDescription())){
			return approvalTypes.getAlarmDescription();
		}
		return marinaProxy.getTranslation("APPROVAL_REQUIRED");
	}

	@Override
	public String getApprovalComment(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila, Long idSaldkont, BigDecimal amount) {
		String comment = "";
		if(Objects.nonNull(idLastnika)){
			Kupci kupec = utilsEJB.findEntity(Kupci.class, idLastnika);
			if(Objects.nonNull(kupec)){
				comment += kupec.getPriimekAndIme();
			}
		}
		if(Objects.nonNull(idPlovila)){
			Plovila plovilo = utilsEJB.findEntity(Plovila.class, idPlovila);
			if(Objects.nonNull(plovilo)){
				if(!comment.isEmpty()){
					comment += ", ";
				}
				comment += plovilo.getIme();
			}
		}
		if(Objects.nonNull(idSaldkont)){
			Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
			if(Objects.nonNull(saldkont)){
				if(!comment.isEmpty()){
					comment += ", ";
				}
				comment += saldkont.getNRacuna();
			}
		}
		if(Objects.nonNull(amount)){
			if(!comment.isEmpty()){
				comment += ", ";
			}
			comment += currencyEJB.formatAmountForHomeCurrency(marinaProxy, amount);
		}
		return comment;
	}

	@Override
	public boolean isApprovalRequired(MarinaProxy marinaProxy, ApprovalTypeType approvalType, String tableName, Long id, BigDecimal amount) throws IrmException {
		ApprovalTypes approval = utilsEJB.findEntity(ApprovalTypes.class, approvalType.getCode());
		if(Objects.isNull(approval)){
			throw new IrmException("Internal error: Approval type settings not found!");
		}
		switch (approvalType) {
			case REFUND:
				BigDecimal refundApprovalAmount = approval.getAmount();
				if(!StringUtils.emptyIfNull(approval.getActive()).equals(YesNoKey.YES.engVal())){
					return false;
				}
				if(NumberUtils.isEmptyOrZero(refundApprovalAmount)){
					return false;
				}
				if(marinaProxy.doesUserHaveRight(RightsPravica.getRightEnumByName(approval.getApprovalRight()))){
					return false;
				}
				return NumberUtils.isBiggerThanOrEqualTo(amount, refundApprovalAmount);
			default:
				return false;
		}
	}
	
	@Override
	public boolean isApprovalRequired(MarinaProxy marinaProxy, ApprovalTypeType approvalType, String tableName, String code, BigDecimal amount) throws IrmException {
		ApprovalTypes approval = utilsEJB.findEntity(ApprovalTypes.class, approvalType.getCode());
		if(Objects.isNull(approval)){
			throw new IrmException("Internal error: Approval type settings not found!");
		}
		switch (approvalType) {
			case REFUND:
				BigDecimal refundApprovalAmount = approval.getAmount();
				if(!StringUtils.emptyIfNull(approval.getActive()).equals(YesNoKey.YES.engVal())){
					return false;
				}
				if(NumberUtils.isEmptyOrZero(refundApprovalAmount)){
					return false;
				}
				if(marinaProxy.doesUserHaveRight(RightsPravica.getRightEnumByName(approval.getApprovalRight()))){
					return false;
				}
				return NumberUtils.isBiggerThanOrEqualTo(amount, refundApprovalAmount);
			default:
				return false;
		}
	}

	@Override
	public void setApprovalAsUsed(MarinaProxy marinaProxy, Approvals approvalIn) throws IrmException {
		if(Objects.isNull(approvalIn)){
			throw new IrmException("Internal error: approval is empty!");
		}
		Approvals approval = utilsEJB.findEntity(Approvals.class, approvalIn.getIdApproval());
		approval.setApprovalUsed(YesNoKey.YES.engVal());
		utilsEJB.updateEntity(marinaProxy, approval);
	}

	@Override
	public void setApprovalAsApproved(MarinaProxy marinaProxy, Approvals approvalIn) throws IrmException {
		if(Objects.isNull(approvalIn)){
			throw new IrmException("Internal error: approval is empty!");
		}
		Approvals approval = utilsEJB.findEntity(Approvals.class, approvalIn.getIdApproval());
		approval.setApprovedBy(marinaProxy.getUser());
		approval.setApprovalTime(utilsEJB.getCurrentDBLocalDateTime());
		approval.setApproved(YesNoKey.YES.engVal());
		utilsEJB.updateEntity(marinaProxy, approval);
	}

	@Override
	public void setApprovalAsNotApproved(MarinaProxy marinaProxy, Approvals approvalIn) throws IrmException {
		if(Objects.isNull(approvalIn)){
			throw new IrmException("Internal error: approval is empty!");
		}
		Approvals approval = utilsEJB.findEntity(Approvals.class, approvalIn.getIdApproval());
		approval.setApprovedBy(marinaProxy.getUser());
		approval.setApprovalTime(utilsEJB.getCurrentDBLocalDateTime());
		approval.setApproved(YesNoKey.NO.engVal());
		utilsEJB.updateEntity(marinaProxy, approval);
	}
	
	@Override
	public Approvals getApprovedApprovalIfExists(MarinaProxy marinaProxy, ApprovalTypeType approvalType, String tableName, Long id, String code, String comment, Long idOwner, Long idVessel, BigDecimal amount) throws CheckException {
		if(Objects.isNull(approvalType)){
			throw new CheckException("Internal error: approvalType settings not found!");
		}
		Approvals approvalFilterData = new Approvals(approvalType.getCode(), marinaProxy.getUser(), null,tableName,id,code,idOwner,idVessel,amount,null);
		approvalFilterData.setApproved(YesNoKey.YES.engVal());
		approvalFilterData.setApprovalUsed(YesNoKey.NO.engVal());
		return doesApprovalExistsForApprovalFilterData(marinaProxy, approvalFilterData);
	}

	private Approvals doesApprovalExistsForApprovalFilterData(MarinaProxy marinaProxy, Approvals approvalFilterData) {
		Approvals approval = null;
		// Passing -1 for both start and count asks for the whole result rather than a page.
		List<Approvals> approvals = getApprovalsFilterResultList(marinaProxy, -1, -1, approvalFilterData, null);
		if(Utils.isNotNullOrEmpty(approvals)){
			approval = approvals.get(0);
		}
		return approval;
	}

	private List<Approvals> getApprovalsFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			Approvals approvalfilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String queryIdStr = createQueryStringWithoutSortConditionForApprovals(marinaProxy, approvalfilterData, false);
		TypedQuery<Approvals> query = setParametersAndReturnQueryForApprovals(marinaProxy, Approvals.class, approvalfilterData, queryIdStr);
		// Paging applies only when neither value is -1; both together are the sentinel for no
		// paging.
		if(startIndex == -1 && count == -1){
			return query.getResultList();
		}else{
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	private String createQueryStringWithoutSortConditionForApprovals(MarinaProxy marinaProxy, Approvals approvalFilterData, boolean count) {
		// The count flag switches the projection to COUNT(V) so the same conditions can serve a
		// row count.
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(V) FROM Approvals V ");
		}else{
			queryBuilder.append("SELECT V FROM Approvals V ");
		}
		// This always-present condition lets every optional filter below begin with AND, whichever
		// ones are set.
		queryBuilder.append("WHERE V.idApproval IS NOT NULL ");
		if(Objects.nonNull(approvalFilterData.getTableName())){
			queryBuilder.append("AND V.tableName = :tableName ");
		}
		if(Objects.nonNull(approvalFilterData.getDateOfExpiration())){
			// Matches approvals that expire at or before the given time, not an exact date.
			queryBuilder.append("AND V.dateOfExpiration <= :dateOfExpiration ");
		}
		if(Objects.nonNull(approvalFilterData.getId())){
			queryBuilder.append("AND V.id = :id ");
		}
		if(Objects.nonNull(approvalFilterData.getCode())){
			queryBuilder.append("AND V.code = :code ");
		}
		if(Objects.nonNull(approvalFilterData.getIdOwner())){
			queryBuilder.append("AND V.idOwner = :idOwner ");
		}
		if(Objects.nonNull(approvalFilterData.getIdVessel())){
			queryBuilder.append("AND V.idVessel = :idVessel ");
		}
		if(Objects.nonNull(approvalFilterData.getAmount())){
			queryBuilder.append("AND V.amount = :amount ");
		}
		if(Objects.nonNull(approvalFilterData.getApproved())){
			queryBuilder.append("AND V.approved = :approved ");
		}
		if(Objects.nonNull(approvalFilterData.getApprovalUsed())){
			queryBuilder.append("AND V.approvalUsed = :approvalUsed ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Must test exactly the same fields as createQueryStringWithoutSortConditionForApprovals. A
	 * named parameter that appears in the query text but is never bound, or is bound but absent
	 * from the text, makes JPA fail when the query is built or run.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForApprovals(MarinaProxy marinaProxy, Class<T> targetClass, Approvals approvalFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(approvalFilterData.getTableName())){
			query.setParameter("tableName", approvalFilterData.getTableName());
		}
		if(Objects.nonNull(approvalFilterData.getDateOfExpiration())){
			query.setParameter("dateOfExpiration", approvalFilterData.getDateOfExpiration());
		}
		if(Objects.nonNull(approvalFilterData.getId())){
			query.setParameter("id", approvalFilterData.getId());
		}
		if(Objects.nonNull(approvalFilterData.getCode())){
			query.setParameter("code", approvalFilterData.getCode());
		}
		if(Objects.nonNull(approvalFilterData.getIdOwner())){
			query.setParameter("idOwner", approvalFilterData.getIdOwner());
		}
		if(Objects.nonNull(approvalFilterData.getIdVessel())){
			query.setParameter("idVessel", approvalFilterData.getIdVessel());
		}
		if(Objects.nonNull(approvalFilterData.getAmount())){
			query.setParameter("amount", approvalFilterData.getAmount());
		}
		if(Objects.nonNull(approvalFilterData.getApproved())){
			query.setParameter("approved", approvalFilterData.getApproved());
		}
		if(Objects.nonNull(approvalFilterData.getApprovalUsed())){
			query.setParameter("approvalUsed", approvalFilterData.getApprovalUsed());
		}
		return query;
	}
	
	@Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void createApprovalAlarmFromId(MarinaProxy marinaProxy, ApprovalTypeType approvalType, String tableName, Long id, String approvalData, Long idOwner, Long idVessel) throws IrmException {
		try {
			if(!alarmEJB.checkIfAlarmExistsByTableAndId(marinaProxy, tableName, id)){
				AlarmData alarmData = getAlarmDataForApi(marinaProxy, AlarmCheckType.MANAGEMENT_APPROVAL, TopicType.MANAGEMENT_APPROVAL, approvalType, tableName, id, approvalData, idOwner, idVessel);
				alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, AlarmCheckType.MANAGEMENT_APPROVAL, alarmData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Message example: with the alarm description "Refund over limit" and approvalData "Boat A,
	 * 600.00", the message becomes "Refund over limit Boat A, 600.00". A blank description is
	 * replaced by the APPROVAL_REQUIRED translation. The associated data is the id rendered as
	 * text, and the priority and immediate trigger are fixed for every approval alarm.
	 */
	private AlarmData getAlarmDataForApi(MarinaProxy marinaProxy, AlarmCheckType alarmCheckType, TopicType topicType, ApprovalTypeType approvalType, String tableName, Long id, String approvalData, Long idOwner, Long idVessel) throws IrmException{
		ApprovalTypes approval = utilsEJB.findEntity(ApprovalTypes.class, approvalType.getCode());
		if(Objects.isNull(approval)){
			throw new IrmException("Internal error: Approval type settings not found!");
		}
		AlarmData alarmData = new AlarmData();
		alarmData.setAlarmCheck(alarmCheckType.getCode());
		alarmData.setSfmodule(AlarmModuleType.MARINA_MASTER.getCode());
		alarmData.setSfalarm(AlarmType.DATA_UPDATE.getCode());
		alarmData.setSftrigger(AlarmTrigger.IMMEDIATE.getCode());
		alarmData.setAsociatedTable(tableName);
		alarmData.setAsociatedId(id);
		String asociatedData = String.valueOf(id);
		alarmData.setAsociatedData(asociatedData);
		String message = StringUtils.isNotBlank(approval.getAlarmDescription()) ? approval.getAlarmDescription() : marinaProxy.getTranslation("APPROVAL_REQUIRED");
		if(StringUtils.isNotBlank(approvalData)){
			message = StringUtils.emptyIfNull(message) + " " + approvalData;
		}
		alarmData.setUserMessage(message);
		alarmData.setPriority(AlarmPriority.PRIORITY1.getCode());
		alarmData.setTopicType(topicType);
		alarmData.setIdLastnika(idOwner);
		alarmData.setIdPlovila(idVessel);
		return alarmData;
	}
	
	@Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void createApprovalOrDisapprovalConfirmationAlarmFromId(MarinaProxy marinaProxy, ApprovalTypeType approvalType, String tableName, Long id, String approvalData, Long idOwner, Long idVessel, boolean isApproved) throws IrmException {
		try {
			Approvals approval = utilsEJB.findEntity(Approvals.class, id);
			if(Objects.nonNull(approval)){
				AlarmCheckType type = isApproved ? AlarmCheckType.MANAGEMENT_APPROVED : AlarmCheckType.MANAGEMENT_DISAPPROVED;
				String approvedComment = isApproved ? marinaProxy.getTranslation("APPROVED_A_1SF") : marinaProxy.getTranslation("DISAPPROVED_A_1SF");
				AlarmData alarmData = getAlarmDataForApi(marinaProxy, type, TopicType.MANAGEMENT_APPROVED, approvalType, tableName, id, approvalData + ": " + approvedComment, idOwner, idVessel);
				alarmData.setUserMessage(approvalData);
				List<String> alarmReceive = Arrays.asList(approval.getUsername());
				alarmData.setReceiveUserList(alarmReceive);
				alarmData.setReceiveDepartmentList(new ArrayList<>());
				alarmData.setUserReceiveComment(approvedComment);
				alarmEJB.checkAndinsertAlarm(marinaProxy, alarmData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
