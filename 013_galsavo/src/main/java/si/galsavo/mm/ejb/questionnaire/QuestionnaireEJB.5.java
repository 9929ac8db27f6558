package si.galsavo.mm.ejb.questionnaire;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.ParameterMode;
import javax.persistence.PersistenceContext;
import javax.persistence.StoredProcedureQuery;
import javax.persistence.TypedQuery;

import org.apache.commons.io.FilenameUtils;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerAccountEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerFileEJBLocal;
import si.galsavo.mm.ejb.najave.NajaveEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselFileEJBLocal;
import si.galsavo.mm.ejb.report.CrystalReportsEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.rezervac.WaitlistEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.DatotekeKupcev;
import si.galsavo.mm.entities.DatotekePlovil;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.NndatotekeKupcevVrsta;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VQuestionnaireAnswer;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.FileCRUD;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Turns questionnaire answers into marina entities, stores uploaded answer files and generated
 * reports as owner or vessel files, and records the ids it creates on the answer master.
 */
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
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private CrystalReportsEJBLocal crystalReportsEJB;
	@EJB
	private OwnerFileEJBLocal ownerFileEJB;
	@EJB
	private VesselFileEJBLocal vesselFileEJB;
	@EJB
	private WaitlistEJBLocal waitlistEJB;
	@EJB
	private ContractEJBLocal contractEJB;
	@EJB
	private NajaveEJBLocal najaveEJB;
	@EJB
	private OwnerAccountEJBLocal ownerAccountEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	
	/**
	 * Each listed type is inserted only while its id on the master is still null, and the new id
	 * is then written back to the master. A listed entity whose id is already set falls through to
	 * the generic insert.
	 */
	private void insertEntityBasedOnType(MarinaProxy marinaProxy, Object entity, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		Questionnaire questionnaire = utilsEJB.findEntity(Questionnaire.class, questionnaireAnswerMaster.getIdQuestionnaire());
		if(entity instanceof Kupci && Objects.isNull(questionnaireAnswerMaster.getIdLastnika())) {
			// The questionnaire may not be found. In that case no duplicate-check setting is
			// passed for the owner.
			Kupci kupci = kupciEJB.insertOwnerWithDuplicateCheck(marinaProxy, Objects.nonNull(questionnaire)
					? questionnaire.getIdDuplicateCheckOwner() : null, (Kupci) entity);
			questionnaireAnswerMaster.setIdLastnika(kupci.getId_2());
		} else if(entity instanceof Plovila && Objects.isNull(questionnaireAnswerMaster.getIdPlovila())) {
			// The boat is linked to the owner id already on the master, so an owner inserted
			// earlier in the same pass is picked up here. If there is no owner yet, null is
			// passed.
			Plovila plovilo = plovilaEJB.insertBoatWithDuplicateCheck(marinaProxy, Objects.nonNull(questionnaire)
					? questionnaire.getIdDuplicateCheckBoat(): null, (Plovila) entity, questionnaireAnswerMaster.getIdLastnika());
			questionnaireAnswerMaster.setIdPlovila(plovilo.getId_2());
		} else if(entity instanceof RacuniKupcev && Objects.isNull(questionnaireAnswerMaster.getIdRacuna())) {
			ownerAccountEJB.insertRacuniKupcev(marinaProxy, (RacuniKupcev) entity);
			questionnaireAnswerMaster.setIdRacuna(((RacuniKupcev) entity).getIdRacuna());
		} else if(entity instanceof Waitlist && Objects.isNull(questionnaireAnswerMaster.getIdWaitlist())) {
			waitlistEJB.insertWaitlist(marinaProxy, (Waitlist) entity);
			questionnaireAnswerMaster.setIdWaitlist(((Waitlist) entity).getIdWaitlist());
		} else if(entity instanceof Najave && Objects.isNull(questionnaireAnswerMaster.getIdNajave())) {
			najaveEJB.insertNajave(marinaProxy, (Najave) entity);
			questionnaireAnswerMaster.setIdNajave(((Najave) entity).getId());
		} else if(entity instanceof Rezervac && Objects.isNull(questionnaireAnswerMaster.getIdRezervac())) {
			rezervacEJB.insertRezervac(marinaProxy, (Rezervac) entity);
			questionnaireAnswerMaster.setIdRezervac(((Rezervac) entity).getId());
		} else if(entity instanceof MPogodbe && Objects.isNull(questionnaireAnswerMaster.getIdPogodbe())) {
			contractEJB.insertMPogodbe(marinaProxy, (MPogodbe) entity);
			questionnaireAnswerMaster.setIdPogodbe(((MPogodbe) entity).getIdPogodbe());
		} else if(entity instanceof MDeNa && Objects.isNull(questionnaireAnswerMaster.getIdDn())) {
			workOrderEJB.insertMDeNa(marinaProxy, (MDeNa) entity);
			questionnaireAnswerMaster.setIdDn(((MDeNa) entity).getIdDn());
		} else {
			utilsEJB.insertEntity(marinaProxy, entity);
		}
	}
	
	private Object getEntityFromQuestionnaireAnswers(MarinaProxy marinaProxy, Class<?> entityClass,
			List<VQuestionnaireAnswer> questionnaireAnswersForTable) {
		// If no answer has a value, or the list is empty, null is returned so that an empty entity
		// is never created.
		if(questionnaireAnswersForTable.stream().allMatch(a -> Objects.isNull(a.getFirstNonNullAnswer()))) {
			return null;
		}
		
		Object entityInstance = null;
		try {
			// The entity class needs an accessible no-arg constructor. If that fails, the error is
			// logged and the table is skipped by returning null.
			entityInstance = entityClass.newInstance();			
		} catch (InstantiationException | IllegalAccessException e) {
			Logger.log(e);
			return null;
		}
		setEntityValuesFromQuestionnaireAnswers(entityClass, entityInstance, questionnaireAnswersForTable);
		return entityInstance;
	}
	
	private void setEntityValuesFromQuestionnaireAnswers(Class<?> entityClass, Object entity, List<VQuestionnaireAnswer> questionnaireAnswersForTable) {
		for(VQuestionnaireAnswer answer : questionnaireAnswersForTable) {
			String propertyName = StringUtils.convertUnderscoreSeparatedStringToCamelCase(answer.getMapColumnName());
			Method setter = Utils.getMethodFromClassByPropertyName(entityClass, propertyName, false);
			// Mapped columns with no matching setter are ignored rather than failing the whole
			// entity.
			if(Objects.isNull(setter)) {
				continue;
			}
			Object answerValue = answer.getFirstNonNullAnswer();
			if(Objects.nonNull(answerValue)) {
				// A property with a setter is expected to also have a getter. The getter's return
				// type decides how the answer value is converted.
				Method getter = Utils.getMethodFromClassByPropertyName(entityClass, propertyName, true);
				Object finalAnswerValue = getFinalAnswerValue(answerValue, getter.getReturnType());
				Utils.setPropertyValueToObject(entity, propertyName, finalAnswerValue, getAnswerValueClass(finalAnswerValue));
			}
		}
	}
	
	/**
	 * Numeric answers arrive as BigDecimal and are narrowed with a silent cut, so 12.7 becomes
	 * 12L. The Long check comes first, so a getter typed Number or Object also receives a Long.
	 */
	private Object getFinalAnswerValue(Object answerValue, Class<?> expectedReturnType) {
		Object finalAnswerValue = answerValue;
		if(finalAnswerValue.getClass().isAssignableFrom(BigDecimal.class) && expectedReturnType.isAssignableFrom(Long.class)) {
			return ((BigDecimal) answerValue).longValue();
		} else if(finalAnswerValue.getClass().isAssignableFrom(BigDecimal.class) && expectedReturnType.isAssignableFrom(Integer.class)) {
			return ((BigDecimal) answerValue).intValue();
		} else if(finalAnswerValue.getClass().isAssignableFrom(java.sql.Date.class) && expectedReturnType.isAssignableFrom(LocalDate.class)) {
			finalAnswerValue = DateUtils.convertDateToLocalDate((Date) finalAnswerValue);
		}
		return finalAnswerValue;
	}
	
	/**
	 * A java.sql.Date is reported as java.util.Date so that the setter lookup finds setters
	 * declared with Date.
	 */
	private Class<?> getAnswerValueClass(Object answerValue) {
		Class<?> clas = answerValue.getClass();
		if(clas.isAssignableFrom(java.sql.Date.class)) {
			return Date.class;
		}
		return clas;
	}
	
	/**
	 * The procedure gets the master id as its single positional IN parameter. Any failure is only
	 * logged and never reaches the caller.
	 */
	@Override
	public void callStoredProcedure(String storedProcedureName, Long idQuestionnaireAnswerMaster) {
		try {
			StoredProcedureQuery sp = em.createStoredProcedureQuery(storedProcedureName);
			sp.registerStoredProcedureParameter(0, Long.class, ParameterMode.IN);
			sp.setParameter(0, idQuestionnaireAnswerMaster);
			sp.execute();
		} catch(Exception e) {
			Logger.log(e);
		}
	}
	
	private void saveQuestionnaireAnswerFilesIfNeeded(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(questionnaireAnswerMaster.getId());

		// The view's owner and vessel ids are replaced with those on the master, so files attach
		// to entities inserted earlier in the same save.
		answers.stream().forEach(a -> a.setIdLastnika(questionnaireAnswerMaster.getIdLastnika()));
		answers.stream().forEach(a -> a.setIdPlovila(questionnaireAnswerMaster.getIdPlovila()));
		for(VQuestionnaireAnswer answer: answers) {
			// Blank answers produce no file.
			if(answer.areAllAnswersBlank()) {
				continue;
			}
			// An owner file is only created once an owner is known. A vessel file likewise needs a
			// vessel.
			if(Objects.nonNull(answer.getIdLastnika()) && StringUtils.areTrimmedStrEql(answer.getMapTableName(), "DATOTEKE_KUPCEV")) {
				DatotekeKupcev ownerFile = createAndInsertOwnerFileFromQuestionnaireAnswer(marinaProxy, questionnaireAnswerMaster, answer);
				doActionsAfterOwnerFileInsert(questionnaireAnswerMaster, ownerFile);
			} else if(Objects.nonNull(answer.getIdPlovila()) && StringUtils.areTrimmedStrEql(answer.getMapTableName(), "DATOTEKE_PLOVIL")) {
				createAndInsertVesselFileFromQuestionnaireAnswer(marinaProxy, questionnaireAnswerMaster, answer);
			}
		}
	}
	
	private List<VQuestionnaireAnswer> getAllQuestionnaireAnswersByIdAndNonNullTableMapping(Long idQuestionnaireAnswerMaster) {
		TypedQuery<VQuestionnaireAnswer> query = em.createNamedQuery("VQuestionnaireAnswer.getAllByIdQuestionnaireAnswerMasterAndNonNullTableMapping", VQuestionnaireAnswer.class);
		query.setParameter("idQuestionnaireAnswerMaster", idQuestionnaireAnswerMaster);
		return query.getResultList();
	}
	
	private DatotekeKupcev createAndInsertOwnerFileFromQuestionnaireAnswer(MarinaProxy marinaProxy, 
			QuestionnaireAnswerMaster questionnaireAnswerMaster, VQuestionnaireAnswer answer) {
		DatotekeKupcev datotekeKupcev = createDatotekeKupcevFromQuestionnaireAnswer(questionnaireAnswerMaster, answer);
		ownerFileEJB.insertDatotekeKupcev(marinaProxy, datotekeKupcev);
		return datotekeKupcev;
	}
	
	private DatotekeKupcev createDatotekeKupcevFromQuestionnaireAnswer(QuestionnaireAnswerMaster questionnaireAnswerMaster, VQuestionnaireAnswer answer) {
		DatotekeKupcev datotekeKupcev = new DatotekeKupcev();
		datotekeKupcev.setIdKupca(answer.getIdLastnika());
		datotekeKupcev.setIdDn(questionnaireAnswerMaster.getIdDn());
		datotekeKupcev.setIdPogodbe(questionnaireAnswerMaster.getIdPogodbe());
		datotekeKupcev.setIdRezervac(questionnaireAnswerMaster.getIdRezervac());
		datotekeKupcev.setImeDatoteke(answer.getFilename());
		// The extension is stored upper-cased, e.g. "scan.pdf" gives "PDF". A name with no
		// extension gives "".
		datotekeKupcev.setKoncnica(FilenameUtils.getExtension(answer.getFilename()).toUpperCase());
		datotekeKupcev.setFileId(answer.getQuestionFileId());
		// Files marked for all locations are not bound to the default location.
		if(StringUtils.getBoolFromEngStr(answer.getQuestionFileOnAllLocations())) {			
			datotekeKupcev.setAssignDefaultLocation(false);
		}
		
		if(StringUtils.isNotBlank(answer.getFileReference())) {
			// A stored file reference takes priority over the blob. If the referenced file cannot
			// be read, the document stays null and there is no fallback to the blob.
			FileByteData fileByteData = FileCRUD.getFileWithoutException("QUESTIONNAIRE_ANSWER", answer.getFileReference());
			datotekeKupcev.setDatoteka(Objects.nonNull(fileByteData) ? fileByteData.getFileData() : null);
		} else {
			datotekeKupcev.setDatoteka(answer.getBlobAnswer());
		}
		
		if(StringUtils.isNotBlank(answer.getQuestionFileType())) {
			datotekeKupcev.setVrsta(answer.getQuestionFileType());
		} else {
			// Without an explicit file type, signature questions are stored as SIGNATURE and
			// everything else as OTHER.
			datotekeKupcev.setVrsta(Question.QuestionType.fromCode(answer.getQuestionType()).isSignature() ? 
					NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType.SIGNATURE.getCode() : NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType.OTHER.getCode());
		}
		return datotekeKupcev;
	}
	
	private void doActionsAfterOwnerFileInsert(QuestionnaireAnswerMaster questionnaireAnswerMaster, DatotekeKupcev datotekeKupcev) {
		// A signature file is also registered as the owner signature on the linked work order and
		// contract, when they exist.
		if(Objects.nonNull(questionnaireAnswerMaster.getIdDn()) && datotekeKupcev.getDocumentType().isSignature()) {
			MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, questionnaireAnswerMaster.getIdDn());
			if(Objects.nonNull(workOrder)) {
				workOrder.setIdOwnerSignature(datotekeKupcev.getIdDatotekeKupcev()); 
			}
		}
		if(Objects.nonNull(questionnaireAnswerMaster.getIdPogodbe()) && datotekeKupcev.getDocumentType().isSignature()) {
			MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, questionnaireAnswerMaster.getIdPogodbe());
			if(Objects.nonNull(contract)) {
				contract.setIdOwnerSignature(datotekeKupcev.getIdDatotekeKupcev());
			}
		}
	}
	
	private void createAndInsertVesselFileFromQuestionnaireAnswer(MarinaProxy marinaProxy, 
			QuestionnaireAnswerMaster questionnaireAnswerMaster, VQuestionnaireAnswer answer) {
		DatotekePlovil datotekePlovil = createDatotekePlovilFromQuestionnaireAnswer(questionnaireAnswerMaster, answer);
		vesselFileEJB.insertDatotekePlovil(marinaProxy, datotekePlovil);
	}
	
	private DatotekePlovil createDatotekePlovilFromQuestionnaireAnswer(QuestionnaireAnswerMaster questionnaireAnswerMaster, VQuestionnaireAnswer answer) {
		DatotekePlovil datotekePlovil = new DatotekePlovil();
		// setId takes the vessel id here, not a file id.
		datotekePlovil.setId(answer.getIdPlovila());
		datotekePlovil.setIdPogodbe(questionnaireAnswerMaster.getIdPogodbe());
		datotekePlovil.setDatoteka(answer.getFilename());
		datotekePlovil.setTip(FilenameUtils.getExtension(answer.getFilename()).toUpperCase());
		datotekePlovil.setDocumenttype(answer.getQuestionFileType());
		datotekePlovil.setFileId(answer.getQuestionFileId());
		if(StringUtils.getBoolFromEngStr(answer.getQuestionFileOnAllLocations())) {			
			datotekePlovil.setAssignDefaultLocation(false);
		}
		
		if(StringUtils.isNotBlank(answer.getFileReference())) {
			FileByteData fileByteData = FileCRUD.getFileWithoutException("QUESTIONNAIRE_ANSWER", answer.getFileReference());
			datotekePlovil.setDokument(Objects.nonNull(fileByteData) ? fileByteData.getFileData() : null);
		} else {
			datotekePlovil.setDokument(answer.getBlobAnswer());
		}
		return datotekePlovil;
	}
	
	private void createAndSaveReportAfterQuestionnaireAnswerMasterInsert(MarinaProxy marinaProxy,
			Questionnaire questionnaire, QuestionnaireAnswerMaster questionnaireAnswerMaster) throws IrmException {
		// Flushing pushes the pending inserts from this save to the database before the report is
		// generated.
		utilsEJB.flush();
		// A questionnaire acting as a data proxy reports on its main data row instead of on the
		// answer master.
		Long id = questionnaire.isActingAsDataProxy() ? questionnaireAnswerMaster.getMainDataId() : questionnaireAnswerMaster.getId();
		FileByteData reportData = createReportDataFromQuestionnaire(marinaProxy, questionnaire, id);
		// A null report means nothing is attached.
		if(Objects.isNull(reportData)) {
			return;
		}
		// Only one file is created. The vessel destination is checked first and needs a vessel id,
		// and the owner destination needs an owner id.
		if(Objects.nonNull(questionnaireAnswerMaster.getIdPlovila()) && StringUtils.areTrimmedUpperStrEql(questionnaire.getReportFileDestinationTable(), "DATOTEKE_PLOVIL")) {
			createAndInsertVesselFileFromQuestionnaireReportData(marinaProxy, questionnaireAnswerMaster, questionnaire, reportData);
		} else if(Objects.nonNull(questionnaireAnswerMaster.getIdLastnika()) && StringUtils.areTrimmedUpperStrEql(questionnaire.getReportFileDestinationTable(), "DATOTEKE_KUPCEV")) {
			createAndInsertOwnerFileFromQuestionnaireReportData(marinaProxy, questionnaireAnswerMaster, questionnaire, reportData);			
		}
	}
	
	private FileByteData createReportDataFromQuestionnaire(MarinaProxy marinaProxy, Questionnaire questionnaire, Long id) throws IrmException {
		// The report date comes from the database clock, not the server's.
		LocalDate reportDate = utilsEJB.getCurrentDBLocalDate();
		String tableName = PrintModuli.PrintModuleId.fromCode(questionnaire.getIdPrintModule()).getTableName();
		// A print translation, when set, overrides the plain print module.
		if(Objects.nonNull(questionnaire.getIdPrintPrevod())) {
			return crystalReportsEJB.generateReportForPrintModuleByIdPrintPrevod(marinaProxy, questionnaire.getIdPrintPrevod(), id, reportDate, tableName);
		}
		return crystalReportsEJB.generateReportForPrintModuleById(marinaProxy, questionnaire.getIdPrintModule(), id, reportDate, tableName);
	}
	
	private void createAndInsertVesselFileFromQuestionnaireReportData(MarinaProxy marinaProxy, 
			QuestionnaireAnswerMaster questionnaireAnswerMaster, Questionnaire questionnaire, FileByteData reportData) {
		DatotekePlovil datotekePlovil = createDatotekePlovilFromQuestionnaireReportData(questionnaireAnswerMaster, questionnaire, reportData);
		vesselFileEJB.insertDatotekePlovil(marinaProxy, datotekePlovil);
	}
	
	private DatotekePlovil createDatotekePlovilFromQuestionnaireReportData(QuestionnaireAnswerMaster questionnaireAnswerMaster,
			Questionnaire questionnaire, FileByteData reportData) {
		DatotekePlovil datotekePlovil = new DatotekePlovil();
		datotekePlovil.setId(questionnaireAnswerMaster.getIdPlovila());
		datotekePlovil.setIdPogodbe(questionnaireAnswerMaster.getIdPogodbe());
		datotekePlovil.setDatoteka(reportData.getFilename());
		datotekePlovil.setTip(FilenameUtils.getExtension(reportData.getFilename()).toUpperCase());
		datotekePlovil.setDocumenttype(questionnaire.getReportFileType());
		datotekePlovil.setFileId(questionnaire.getReportFileId());
		datotekePlovil.setDokument(reportData.getFileData());
		if(StringUtils.getBoolFromEngStr(questionnaire.getReportFileOnAllLocations())) {			
			datotekePlovil.setAssignDefaultLocation(false);
		}
		return datotekePlovil;
	}
	
	private void createAndInsertOwnerFileFromQuestionnaireReportData(MarinaProxy marinaProxy, 
			QuestionnaireAnswerMaster questionnaireAnswerMaster, Questionnaire questionnaire, FileByteData reportData) {
		DatotekeKupcev datotekeKupcev = createDatotekeKupcevFromQuestionnaireReportData(questionnaireAnswerMaster, questionnaire, reportData);
		ownerFileEJB.insertDatotekeKupcev(marinaProxy, datotekeKupcev);
	}
	
}
