package si.galsavo.mm.ejb.questionnaire;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.interfaces.UserDateChangedSettable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerContactPersonEJBLocal;
import si.galsavo.mm.ejb.najave.NajaveEJBLocal;
import si.galsavo.mm.ejb.report.CrystalReportsEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.sifranti.InsuranceEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Insurance;
import si.galsavo.mm.entities.KontOsbLastnik;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.Nnstate;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.PrintPrevod;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VQuestionnaireAnswer;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.enums.TableEntityMap;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class QuestionnaireEJB implements QuestionnaireEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private CrystalReportsEJBLocal crystalReportsEJB;
	@EJB
	private InsuranceEJBLocal insuranceEJB;
	@EJB
	private OwnerContactPersonEJBLocal ownerContactPersonEJB;
	@EJB
	private ContractEJBLocal contractEJB;
	@EJB
	private NajaveEJBLocal najaveEJB;

	/**
	 * Links the agreement answer to its reservation. If the reservation is not found, this
	 * silently does nothing.
	 */
	private void doActionAfterReservationAgreementQuestionnaireAnswerMasterInsert(MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswerMaster) throws IrmException {
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, questionnaireAnswerMaster.getIdRezervac());
		if (Objects.isNull(rezervac)) {
			return;
		}
		rezervac.setIdQuestionAnswerAgreement(questionnaireAnswerMaster.getId());
		rezervacEJB.updateRezervac(marinaProxy, rezervac);
		if (marinaProxy.isMarinaMasterPortal()) {
			// Flush writes the reservation change to the database before the report is built, so
			// queries in the same transaction see the new agreement id.
			em.flush();
			crystalReportsEJB.generateAndSaveReportForPrintModuleById(marinaProxy, PrintModuli.PrintModuleId.REZERVAC_AGREEMENT,
					PrintPrevod.FilterType.RESERVATION_AGREEMENT, rezervac.getId(), utilsEJB.getCurrentDBLocalDate(), "REZERVAC");
		}
	}

	private void doActionAfterNewContactQuestionnaireAnswerMasterInsert(MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswerMaster) throws IrmException {
		// A contact person can only be attached to an existing owner, so without an owner id
		// nothing is created.
		if (Objects.isNull(questionnaireAnswerMaster.getIdLastnika())) {
			return;
		}
		List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(questionnaireAnswerMaster.getId());
		if (isAnyOwnerDataPresentInAnswers(answers)) {
			Kupci contactPerson = getOwnerDataFromQuestionnaireAnswers(questionnaireAnswerMaster, answers);
			// The external-source check runs before the insert, so a failing check leaves no new
			// customer and no owner link.
			kupciEJB.checkKupciOriginatedFromExternalSource(marinaProxy, contactPerson);
			kupciEJB.insertKupci(marinaProxy, contactPerson);
			ownerContactPersonEJB.insertKontOsbLastnik(marinaProxy,
					new KontOsbLastnik(questionnaireAnswerMaster.getIdLastnika(), contactPerson.getId_2()));
		}
	}

	private void doActionAfterNewCustomerQuestionnaireAnswerMasterInsert(MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswerMaster) throws IrmException {
		List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(questionnaireAnswerMaster.getId());
		// Answers are split by their section's repeatable flag. Non-repeatable KUPCI answers
		// describe the owner. Repeatable ones describe one insurance or contact person per
		// sequence number.
		List<VQuestionnaireAnswer> nonRepeatableAnswers = answers.stream()
				.filter(qa -> !StringUtils.getBoolFromEngStr(qa.getSectionRepeatableQuestions()))
				.collect(Collectors.toList());
		List<VQuestionnaireAnswer> repeatableAnswers = answers.stream()
				.filter(qa -> StringUtils.getBoolFromEngStr(qa.getSectionRepeatableQuestions()))
				.collect(Collectors.toList());
		// The owner is inserted first because its id is copied onto the insurances and
		// contact-person links below. If no owner data was answered, idLastnika stays null for
		// them.
		Long idLastnika = null;
		if (isAnyDataPresentInAnswers("KUPCI", nonRepeatableAnswers)) {
			Kupci kupci = getOwnerDataFromQuestionnaireAnswers(questionnaireAnswerMaster, nonRepeatableAnswers);
			kupciEJB.insertKupci(marinaProxy, kupci);
			idLastnika = kupci.getId_2();
			questionnaireAnswerMaster.setIdLastnika(kupci.getId_2());
		}
		if (isAnyDataPresentInAnswers("INSURANCE", repeatableAnswers)) {
			List<Insurance> insurances = getObjectListFromRepeatableQuestionnaireAnswers(Insurance.class, "INSURANCE", repeatableAnswers);
			for (Insurance insurance : insurances) {
				insurance.setIdLastnika(idLastnika);
				insuranceEJB.insertInsurance(marinaProxy, insurance);
			}
		}
		if (isAnyDataPresentInAnswers("KUPCI", repeatableAnswers)) {
			Map<Integer, List<VQuestionnaireAnswer>> sequenceAnswersMap = groupRepeatableAnswersBySequence("KUPCI", repeatableAnswers);
			for (Integer sequence : sequenceAnswersMap.keySet()) {
				Kupci contactPerson = getOwnerDataFromQuestionnaireAnswers(questionnaireAnswerMaster, sequenceAnswersMap.get(sequence));
				kupciEJB.insertKupci(marinaProxy, contactPerson);
				ownerContactPersonEJB.insertKontOsbLastnik(marinaProxy, new KontOsbLastnik(idLastnika, contactPerson.getId_2()));
			}
		}
	}

	private <T> List<T> getObjectListFromRepeatableQuestionnaireAnswers(Class<T> targetClass, String tableName,
			List<VQuestionnaireAnswer> repeatableAnswers) throws IrmException {
		List<T> objectList = new LinkedList<>();
		Map<Integer, List<VQuestionnaireAnswer>> sequenceAnswersMap = groupRepeatableAnswersBySequence(tableName, repeatableAnswers);
		for (Integer sequence : sequenceAnswersMap.keySet()) {
			List<VQuestionnaireAnswer> answersForSequence = sequenceAnswersMap.get(sequence);
			T object = getObjectFromQuestionnaireAnswers(targetClass, tableName, answersForSequence);
			objectList.add(object);
		}
		return objectList;
	}

	private Map<Integer, List<VQuestionnaireAnswer>> groupRepeatableAnswersBySequence(String tableName,
			List<VQuestionnaireAnswer> repeatableAnswers) {
		// LinkedHashMap keeps the sorted order, so objects are created in ascending sequence
		// order. Answers with a null sequence number never form a group.
		Map<Integer, List<VQuestionnaireAnswer>> sequenceAnswersMap = new LinkedHashMap<>();
		List<Integer> sequenceNumbers = repeatableAnswers.stream()
				.filter(qa -> StringUtils.areTrimmedStrEql(qa.getMapTableName(), tableName))
				.filter(qa -> Objects.nonNull(qa.getSequenceNumber()))
				.map(qa -> qa.getSequenceNumber())
				.distinct()
				.sorted()
				.collect(Collectors.toList());
		for (Integer sequenceNumber : sequenceNumbers) {
			// This group is not filtered by table. It holds every repeatable answer with this
			// sequence number, and consumers filter by table name themselves.
			List<VQuestionnaireAnswer> answersForSequence = repeatableAnswers.stream()
				.filter(qa -> NumberUtils.isEqualTo(qa.getSequenceNumber(), sequenceNumber))
				.collect(Collectors.toList());
			sequenceAnswersMap.put(sequenceNumber, answersForSequence);
		}
		return sequenceAnswersMap;
	}

	private <T> T getObjectFromQuestionnaireAnswers(Class<T> targetClass, String tableName,
			List<VQuestionnaireAnswer> answers) throws IrmException {
		try {
			// The target class needs a public no-argument constructor. Reflection failures are
			// rethrown as IrmException carrying only the message.
			Constructor<T> constructor = targetClass.getConstructor();
			T object = constructor.newInstance();
			fillObjectDataFromDynamicQuestionnaireAnswers(targetClass, object, tableName, answers);
			return object;
		} catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private <T> void fillObjectDataFromDynamicQuestionnaireAnswers(Class<T> targetClass,
			T object, String tableName, List<VQuestionnaireAnswer> answers) {
		for (VQuestionnaireAnswer answer : answers) {
			// Blank answers, answers without a column and answers for other tables are skipped, so
			// they never overwrite values already on the object.
			if (StringUtils.areTrimmedStrEql(answer.getMapTableName(), tableName) && !StringUtils.isBlank(answer.getMapColumnName())
					&& !answer.areAllAnswersBlank()) {
				setObjectValueFromAnswer(targetClass, object, answer);
			}
		}
	}

	private void doActionAfterContractApprovalQuestionnaireAnswerMasterInsert(MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswerMaster) throws IrmException {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, questionnaireAnswerMaster.getIdPogodbe());
		if (Objects.isNull(contract)) {
			return;
		}
		contract.setApproved(true);
		contractEJB.insertOrUpdateContract(marinaProxy, contract);
	}

	private void doActionAfterCranePlanningQuestionnaireAnswerMasterInsert(MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswerMaster) throws CheckException {
		List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(questionnaireAnswerMaster.getId());
		// The owner and boat are created only when neither id is set. If either one exists, this
		// step is skipped entirely.
		if (Objects.isNull(questionnaireAnswerMaster.getIdLastnika()) && Objects.isNull(questionnaireAnswerMaster.getIdPlovila())) {
			createOwnerAndBoatFromQuestionnaireAnswers(marinaProxy, questionnaireAnswerMaster, answers);
		}
		// This runs after the owner and boat step, so any ids it set on the master are copied into
		// the new Najave.
		if (Objects.isNull(questionnaireAnswerMaster.getIdNajave())) {
			createNajaveFromQuestionnaireAnswers(marinaProxy, questionnaireAnswerMaster, answers);
		}
	}

	private void createNajaveFromQuestionnaireAnswers(MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswerMaster, List<VQuestionnaireAnswer> answers) {
		if (isAnyDataPresentInAnswers("NAJAVE", answers)) {
			Najave najave = getNajaveDataFromQuestionnaireAnswers(questionnaireAnswerMaster, answers);
			najaveEJB.insertNajave(marinaProxy, najave);
			// The new id is kept on the master, so a later pass sees getIdNajave() set and does
			// not create a second Najave.
			questionnaireAnswerMaster.setIdNajave(najave.getId());
		}
	}

	private Najave getNajaveDataFromQuestionnaireAnswers(QuestionnaireAnswerMaster questionnaireAnswerMaster,
			List<VQuestionnaireAnswer> answers) {
		Najave najave = new Najave();
		najave.setIdQuestionnaireAnswerMaster(questionnaireAnswerMaster.getId());
		najave.setIdLastnika(questionnaireAnswerMaster.getIdLastnika());
		najave.setIdPlovila(questionnaireAnswerMaster.getIdPlovila());
		fillObjectDataFromDynamicQuestionnaireAnswers(Najave.class, najave, "NAJAVE", answers);
		return najave;
	}

	private void doActionsAfterQuestionnaireAnswerMasterUpdate(MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		Questionnaire questionnaire = utilsEJB.findEntity(Questionnaire.class, questionnaireAnswerMaster.getIdQuestionnaire());
		if (Objects.isNull(questionnaire)) {
			return;
		}
		// Mapped entities are updated when the questionnaire acts as a data proxy and proxy
		// updates are not disabled, or when it is set to update mapped data.
		if ((questionnaire.isActingAsDataProxy() && !questionnaire.isProxyMappedDataUpdateDisabled())
				|| questionnaire.shouldUpdateMappedData()) {
			updateEntitiesFromQuestionnaireAnswer(marinaProxy, questionnaireAnswerMaster);
		}
	}

	private void updateEntitiesFromQuestionnaireAnswer(MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(questionnaireAnswerMaster.getId());
		// Answers whose column name is blank are dropped per table below, so they never touch the
		// entity.
		List<String> mappedTables = answers.stream().map(a -> a.getMapTableName()).distinct().collect(Collectors.toList());
		for (String mappedTable : mappedTables) {
			List<VQuestionnaireAnswer> questionnaireAnswersForTable = answers.stream()
					.filter(a -> StringUtils.isNotBlank(a.getMapColumnName()))
					.filter(a -> StringUtils.areTrimmedStrEql(mappedTable, a.getMapTableName()))
					.collect(Collectors.toList());
			Class<?> entityClass = TableEntityMap.getEntityClassFromTableName(mappedTable);
			Object entity = getEntityFromClassAndAnswer(entityClass, questionnaireAnswerMaster);
			if (Objects.nonNull(entity)) {
				updateEntityFromQuestionnaireAnswers(marinaProxy, entityClass, entity, questionnaireAnswersForTable);
			}
		}
	}
	
	/**
	 * The first matching branch wins, and each entity is looked up by the matching id on the
	 * master. Any other class yields null and its table is skipped.
	 */
	private Object getEntityFromClassAndAnswer(Class<?> entityClass, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		if (entityClass.isAssignableFrom(Kupci.class)) {
			return utilsEJB.findEntity(Kupci.class, questionnaireAnswerMaster.getIdLastnika());
		}
		if (entityClass.isAssignableFrom(Plovila.class)) {
			return utilsEJB.findEntity(Plovila.class, questionnaireAnswerMaster.getIdPlovila());
		}
		if (entityClass.isAssignableFrom(MPogodbe.class)) {
			return utilsEJB.findEntity(MPogodbe.class, questionnaireAnswerMaster.getIdPogodbe());
		}
		if (entityClass.isAssignableFrom(MDeNa.class)) {
			return utilsEJB.findEntity(MDeNa.class, questionnaireAnswerMaster.getIdDn());
		}
		if (entityClass.isAssignableFrom(Rezervac.class)) {
			return utilsEJB.findEntity(Rezervac.class, questionnaireAnswerMaster.getIdRezervac());
		}
		if (entityClass.isAssignableFrom(Waitlist.class)) {
			return utilsEJB.findEntity(Waitlist.class, questionnaireAnswerMaster.getIdWaitlist());
		}
		if (entityClass.isAssignableFrom(Najave.class)) {
			return utilsEJB.findEntity(Najave.class, questionnaireAnswerMaster.getIdNajave());
		}
		if (entityClass.isAssignableFrom(RacuniKupcev.class)) {
			return utilsEJB.findEntity(RacuniKupcev.class, questionnaireAnswerMaster.getIdRacuna());
		}
		return null;
	}

	private void updateEntityFromQuestionnaireAnswers(MarinaProxy marinaProxy,
			Class<?> entityClass, Object entity, List<VQuestionnaireAnswer> questionnaireAnswersForTable) {
		setEntityValuesFromQuestionnaireAnswers(entityClass, entity, questionnaireAnswersForTable);
		// Special cases run after the generic setters, so owner.getIdState() already holds the
		// answered state.
		updateSpecialCasesEntityValues(entityClass, entity, questionnaireAnswersForTable);
		// Only entities implementing UserDateChangedSettable get the changing user and the
		// database time stamped.
		if (entity instanceof UserDateChangedSettable) {
			UserDateChangedSettable userDateSettable = (UserDateChangedSettable) entity;
			userDateSettable.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
			userDateSettable.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		}
		utilsEJB.updateEntity(marinaProxy, entity);
	}

	private void updateSpecialCasesEntityValues(Class<?> entityClass, Object entity,
			List<VQuestionnaireAnswer> questionnaireAnswersForTable) {
		if (Objects.isNull(entity)) {
			return;
		}
		if (entityClass.isAssignableFrom(Kupci.class) && isAnyMapColumnNamePresentInAnswers("ID_STATE", questionnaireAnswersForTable)) {
			updateSpecialOwnerEntityValues((Kupci) entity);
		}
	}

	private boolean isAnyMapColumnNamePresentInAnswers(String mapColumnName, List<VQuestionnaireAnswer> answers) {
		for (VQuestionnaireAnswer answer : answers) {
			if (StringUtils.areTrimmedStrEql(answer.getMapColumnName(), mapColumnName)) {
				return true;
			}
		}
		return false;
	}

	private void updateSpecialOwnerEntityValues(Kupci owner) {
		// The description is refreshed only when the answered state differs from the one in
		// VKupci. An unknown state id clears it to null.
		VKupci originalOwner = utilsEJB.findEntity(VKupci.class, owner.getId_2());
		if (Objects.nonNull(originalOwner) &&
				NumberUtils.isNotEqualTo(originalOwner.getIdState(), owner.getIdState())) {
			Nnstate state = utilsEJB.findEntity(Nnstate.class, owner.getIdState());
			owner.setState(Objects.nonNull(state) ? state.getDescription() : null);
		}
	}
	
	@Override
	public void insertOrUpdateOwnersAndBoatsFromQuestionanaireAnswerMasterList(
			MarinaProxy marinaProxy,
			List<Long> idList,
			Long selectedIdLastnika,
			Long selectedIdPlovila) {
		for (Long id : idList) {
			QuestionnaireAnswerMaster questionnaireAnswer = utilsEJB.findEntity(QuestionnaireAnswerMaster.class, id);
			// Only masters with status NEW are processed. Missing ids and other statuses are
			// skipped without error.
			if (questionnaireAnswer == null
					|| QuestionnaireAnswerMaster.Status.fromCode(questionnaireAnswer.getStatus()) != QuestionnaireAnswerMaster.Status.NEW) {
				continue;
			}
			List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(id);
			if (Utils.isNullOrEmpty(answers)) {
				continue;
			}
			boolean isBoatDataInserted = isAnyBoatDataPresentInAnswers(answers);
			// The owner is resolved before the boat, and the boat step needs an owner id.
			if (questionnaireAnswer.getIdLastnika() == null) {
				Long idLastnika = insertOrUpdateOwnerFromQuestionnaireData(
						marinaProxy,
						questionnaireAnswer,
						answers,
						selectedIdLastnika);
				questionnaireAnswer.setIdLastnika(idLastnika);				
			}
			if (isBoatDataInserted && questionnaireAnswer.getIdPlovila() == null
					&& questionnaireAnswer.getIdLastnika() != null) {
				Long idPlovila = insertOrUpdateBoatFromQuestionnaireData(
						marinaProxy,
						questionnaireAnswer,
						answers,
						selectedIdPlovila);
				questionnaireAnswer.setIdPlovila(idPlovila);
			}
			// The owner id is always required for completion, and the boat id only when boat data
			// was answered. For example, with boat data but no boat id, the master stays NEW.
			if ((isBoatDataInserted && questionnaireAnswer.getIdLastnika() != null && questionnaireAnswer.getIdPlovila() != null)
					|| (!isBoatDataInserted && questionnaireAnswer.getIdLastnika() != null)) {
				markQuestionnaireAnswerMasterAsCompleted(marinaProxy, id, null, null);
			}
		}
	}
	
	private Long insertOrUpdateOwnerFromQuestionnaireData(
			MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswer,
			List<VQuestionnaireAnswer> answers,
			Long selectedIdLastnika) {
		
		// The same selected owner is applied to every master in the list and overrides the
		// matching of existing owners.
		if (selectedIdLastnika != null) {
			// update owner from selectedIdLastnika
			Kupci selectedOwner = utilsEJB.findEntity(Kupci.class, selectedIdLastnika);
			return updateOwnerDataFromQuestionnaireAnswer(
					marinaProxy, selectedOwner, questionnaireAnswer); 
		}
		// A null result means no owner is resolved. An empty list inserts a new owner, and exactly
		// one match is updated.
		List<Kupci> existingOwners = getFirstFewOwnersByQuestionnaireAnswers(marinaProxy, answers);
		if (existingOwners == null) {
			return null;
		} else if (existingOwners.isEmpty()){
			// insert owner as no existing owners are found
			return kupciEJB.insertKupci(marinaProxy,
					getOwnerDataFromQuestionnaireAnswers(questionnaireAnswer, answers));
		} else if (existingOwners.size() == 1) {
			// update owner as only one existing owner is found
			return updateOwnerDataFromQuestionnaireAnswer(
					marinaProxy, existingOwners.get(0), questionnaireAnswer);   
		} else {
			// Several matching owners are ambiguous, so null is returned. The master then keeps a
			// null owner id and is not marked completed.
			return null;
		}

	}
	
}
