package si.galsavo.mm.ejb.questionnaire;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import si.galsavo.common.enums.URLParam;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.enquiry.EnquiryEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Enquiry;
import si.galsavo.mm.entities.EnquirySubject;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciVrsta;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VQuestionnaireAnswer;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class QuestionnaireEJB implements QuestionnaireEJBLocal {
    
    @EJB
    private UtilsEJBLocal utilsEJB;
    @EJB
    private KupciEJBLocal kupciEJB;
    @EJB
    private PlovilaEJBLocal plovilaEJB;
    @EJB
    private EnquiryEJBLocal enquiryEJB;
    @EJB
    private QuestionEJBLocal questionEJB;
    @EJB
    private SettingsEJBLocal settingsEJB;

    /**
     * Referral data is filled before saving, but only into blank fields. The owner's existing
     * enquiry is loaded and reused, so its data survives. A new enquiry is created only if the
     * owner has none. Returns the owner's id.
     */
    private Long updateOwnerDataFromQuestionnaireAnswer(MarinaProxy marinaProxy, Kupci kupci, QuestionnaireAnswerMaster questionnaireAnswer) {
        fillOwnerReferralDataFromQuestionnaireAnswerMaster(kupci, questionnaireAnswer);
        
        Enquiry enquiry = enquiryEJB.getEnquiryAndDependentDataByIdKupca(kupci.getId_2());
        if(enquiry == null) {
            enquiry = new Enquiry();
        }
        fillOwnerEnquiryDataFromQuestionnaireAnswerMaster(enquiry, questionnaireAnswer);
        kupci.setEnquiry(enquiry);
        kupciEJB.updateKupci(marinaProxy, kupci);
        return kupci.getId_2();
    }
    
    private Long insertOrUpdateBoatFromQuestionnaireData(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswer,
                                                         List<VQuestionnaireAnswer> answers, Long selectedIdPlovila) {
        // An explicitly selected boat wins and is returned as is, without lookup or insert.
        if(selectedIdPlovila != null) {
            return selectedIdPlovila;
        }
        // A null list ends without inserting anything. An empty list means no match, so a new boat
        // is inserted from the answers. Exactly one match is reused. Two or more matches are
        // ambiguous, and null is returned so no boat is picked.
        List<VPlovila> existingBoats = getFirstFewBoatsByQuestionnaireAnswers(marinaProxy, answers);
        if(existingBoats == null) {
            return null;
        } else if(existingBoats.isEmpty()) {
            return plovilaEJB.insertPlovila(marinaProxy, getBoatDataFromQuestionnaireAnswers(questionnaireAnswer, answers));
        } else if(existingBoats.size() == 1) {
            return existingBoats.get(0).getId();
        } else {
            return null;
        }
    }
    
    /**
     * Only answers that have a table mapping are considered.
     */
    @Override
    public boolean isAnyBoatDataPresentInQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
        List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(idQuestionnaireAnswerMaster);
        return isAnyBoatDataPresentInAnswers(answers);
    }
    
    private boolean isAnyBoatDataPresentInAnswers(List<VQuestionnaireAnswer> answers) {
        return isAnyDataPresentInAnswers("PLOVILA", answers);
    }
    
    private boolean isAnyOwnerDataPresentInAnswers(List<VQuestionnaireAnswer> answers) {
        return isAnyDataPresentInAnswers("KUPCI", answers);
    }
    
    /**
     * Returns true only if some answer mapped to the table, compared after trimming, has a
     * non-blank value. An empty list gives false.
     */
    private boolean isAnyDataPresentInAnswers(String tableName, List<VQuestionnaireAnswer> answers) {
        for (VQuestionnaireAnswer answer : answers) {
            if(StringUtils.areTrimmedStrEql(answer.getMapTableName(), tableName)) {
                if(!answer.areAllAnswersBlank()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    private List<Kupci> getFirstFewOwnersByQuestionnaireAnswers(MarinaProxy marinaProxy, List<VQuestionnaireAnswer> answers) {
        String ownerName = getOwnerFieldStringValueFromQuestionnaireAnswers(answers, "IME");
        String ownerSurname = getOwnerFieldStringValueFromQuestionnaireAnswers(answers, "PRIIMEK");
        // Null, not an empty list, signals that there was nothing to search by. An empty list
        // would mean a search ran and found nothing.
        if(StringUtils.isBlank(ownerName) && StringUtils.isBlank(ownerSurname)) {
            return null;
        }
        // Only the first two rows are read, which is enough to tell no match, a single match, or
        // an ambiguous match.
        return kupciEJB.getKupciFilterResultList(marinaProxy, 0, 2, getOwnerFilterDataFromNameAndSurname(ownerName, ownerSurname), null);
    }
    
    /**
     * The first answer mapped to the owner column wins. The raw string is returned and may be
     * blank. Returns null if no answer maps to the column.
     */
    private String getOwnerFieldStringValueFromQuestionnaireAnswers(List<VQuestionnaireAnswer> answers, String fieldName) {
        for (VQuestionnaireAnswer answer : answers) {
            if(StringUtils.areTrimmedStrEql(answer.getMapTableName(), "KUPCI")
               && StringUtils.areTrimmedStrEql(answer.getMapColumnName(), fieldName)) {
                return answer.getStringAnswer();
            }
        }
        return null;
    }
    
    @Override
    public String createUrlAddressForQuestionnaireAnswerMaster(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
        // The URL is the portal path on the global server address, with the questionnaire action
        // and the answer hash as parameters. The location code is appended only when the proxy's
        // location is found. Parameter names come from URLParam.
        String globalServerAddress = settingsEJB.getGlobalApplicationServerAddress(false);
        String baseUrl = CommonUtils.getURLAddressForWebApplicationPath(globalServerAddress, "portal");
        
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(baseUrl);
        urlBuilder.append("?").append(URLParam.ACTION.getName()).append("=questionnaire");
        urlBuilder.append("&").append(URLParam.ANSWER_HASH.getName()).append("=").append(questionnaireAnswerMaster.getIdHash());
        
        Nnlocation location = utilsEJB.findEntity(Nnlocation.class, marinaProxy.getLocationId());
        if(Objects.nonNull(location)) {
            urlBuilder.append("&").append(URLParam.LOCATION.getName()).append("=").append(location.getSifra());
        }
        
        return urlBuilder.toString();
    }
    
    @Override
    public CommonParam getCommonParamFromQuestionnaireAnswerMaster(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
        // Each related entity is looked up by the matching id stored on the master. The result
        // only gathers these entities and changes nothing on the master.
        CommonParam commonParam = new CommonParam.Builder().build();
        commonParam.setRacuniKupcev(utilsEJB.findEntity(RacuniKupcev.class, questionnaireAnswerMaster.getIdRacuna()));
        commonParam.setWaitlist(utilsEJB.findEntity(Waitlist.class, questionnaireAnswerMaster.getIdWaitlist()));
        commonParam.setNajave(utilsEJB.findEntity(Najave.class, questionnaireAnswerMaster.getIdNajave()));
        commonParam.setRezervac(utilsEJB.findEntity(Rezervac.class, questionnaireAnswerMaster.getIdRezervac()));
        commonParam.setContract(utilsEJB.findEntity(MPogodbe.class, questionnaireAnswerMaster.getIdPogodbe()));
        commonParam.setWorkOrder(utilsEJB.findEntity(MDeNa.class, questionnaireAnswerMaster.getIdDn()));
        commonParam.setPlovila(utilsEJB.findEntity(Plovila.class, questionnaireAnswerMaster.getIdPlovila()));
        commonParam.setKupci(utilsEJB.findEntity(Kupci.class, questionnaireAnswerMaster.getIdLastnika()));
        return commonParam;
    }
    
    @Override
    public Kupci getOwnerFilterDataFromQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
        List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(idQuestionnaireAnswerMaster);
        String ownerName = getOwnerFieldStringValueFromQuestionnaireAnswers(answers, "IME");
        String ownerSurname = getOwnerFieldStringValueFromQuestionnaireAnswers(answers, "PRIIMEK");
        return getOwnerFilterDataFromNameAndSurname(ownerName, ownerSurname);
    }
    
    /**
     * Builds an unsaved owner holding only name and surname, for use as search criteria.
     */
    private Kupci getOwnerFilterDataFromNameAndSurname(String ime, String priimek) {
        Kupci kupciFilterData = new Kupci();
        kupciFilterData.setPriimek(priimek);
        kupciFilterData.setIme(ime);
        return kupciFilterData;
    }
    
    @Override
    public Kupci getOwnerDataFromQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
        QuestionnaireAnswerMaster questionnaireAnswerMaster = utilsEJB.findEntity(QuestionnaireAnswerMaster.class, idQuestionnaireAnswerMaster);
        return getOwnerDataFromQuestionnaireAnswerMaster(questionnaireAnswerMaster);
    }
    
    @Override
    public Kupci getOwnerDataFromQuestionnaireAnswerMaster(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
        List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(questionnaireAnswerMaster.getId());
        return getOwnerDataFromQuestionnaireAnswers(questionnaireAnswerMaster, answers);
    }
    
    /**
     * Dynamic answers are applied first, so the event referral data below only fills fields the
     * answers left blank. The returned owner always carries a new Enquiry and a new KupciVrsta,
     * even if no answers map to them.
     */
    private Kupci getOwnerDataFromQuestionnaireAnswers(QuestionnaireAnswerMaster questionnaireAnswerMaster, List<VQuestionnaireAnswer> answers) {
        Kupci kupci = new Kupci();
        fillOwnerDataFromDynamicQuestionnaireAnswers(kupci, answers);
        fillOwnerReferralDataFromQuestionnaireAnswerMaster(kupci, questionnaireAnswerMaster);
        Enquiry enquiry = getEnquiryFromQuestionnaireAnswers(questionnaireAnswerMaster, answers);
        kupci.setEnquiry(enquiry);
        KupciVrsta kupciVrsta = getKupciVrstaFromQuestionnaireAnswers(questionnaireAnswerMaster, answers);
        kupci.setKupciVrsta(kupciVrsta);
        
        return kupci;
    }
    
    /**
     * Event data never overwrites a referral name or code that is already set. Nothing changes
     * when the master has no matching event.
     */
    private void fillOwnerReferralDataFromQuestionnaireAnswerMaster(Kupci kupci, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
        MarinaEvent marinaEvent = utilsEJB.findEntity(MarinaEvent.class, questionnaireAnswerMaster.getIdMarinaEvent());
        if(Objects.isNull(marinaEvent)) {
            return;
        }
        
        if(StringUtils.isBlank(kupci.getReferralName())) {
            kupci.setReferralName(marinaEvent.getTitle());
        }
        if(StringUtils.isBlank(kupci.getCodeReferral())) {
            kupci.setCodeReferral(marinaEvent.getCodeReferral());
        }
    }
    
    /**
     * Single-value term and subject answers are turned into one-element sets. Subjects from a
     * multi-selection answer are then appended. LinkedHashSet keeps insertion order and drops
     * duplicates. For example, single subject A plus a multi-selection of A and B gives {A, B}.
     */
    private Enquiry getEnquiryFromQuestionnaireAnswers(QuestionnaireAnswerMaster questionnaireAnswerMaster, List<VQuestionnaireAnswer> answers) {
        Enquiry enquiry = new Enquiry();
        fillOwnerEnquiryDataFromDynamicQuestionnaireAnswers(enquiry, answers);
        fillOwnerEnquiryDataFromQuestionnaireAnswerMaster(enquiry, questionnaireAnswerMaster);
        if(StringUtils.isNotBlank(enquiry.getEnquiryTerm())) {
            enquiry.setEnquiryTerms(new LinkedHashSet<String>(Arrays.asList(enquiry.getEnquiryTerm())));
        }
        if(StringUtils.isNotBlank(enquiry.getEnquirySubject())) {
            enquiry.setEnquirySubjects(new LinkedHashSet<String>(Arrays.asList(enquiry.getEnquirySubject())));
        }
        
        List<EnquirySubject> enquirySubjects = getEnquirySubjectsFromDynamicQuestionnaireAnswers(answers);
        if(Utils.isNotNullOrEmpty(enquirySubjects)) {
            LinkedHashSet<String> enquirySubjectCodes = enquirySubjects.stream()
                                                             .map(es -> es.getEnquirySubject())
                                                             .collect(Collectors.toCollection(LinkedHashSet::new));
            if(Objects.isNull(enquiry.getEnquirySubjects())) {
                enquiry.setEnquirySubjects(enquirySubjectCodes);
            } else {
                enquiry.getEnquirySubjects().addAll(enquirySubjectCodes);
            }
        }
        
        return enquiry;
    }
    
    /**
     * Answers whose column is blank or whose values are all blank are skipped, so they cannot
     * clear a property. Later answers for the same column overwrite earlier ones.
     */
    private void fillOwnerEnquiryDataFromDynamicQuestionnaireAnswers(Enquiry enquiry, List<VQuestionnaireAnswer> answers) {
        for (VQuestionnaireAnswer answer : answers) {
            if(StringUtils.areTrimmedStrEql(answer.getMapTableName(), "ENQUIRY")
               && !StringUtils.isBlank(answer.getMapColumnName())
               && !answer.areAllAnswersBlank()) {
                setObjectValueFromAnswer(Enquiry.class, enquiry, answer);
            }
        }
    }
    
    private void fillOwnerEnquiryDataFromQuestionnaireAnswerMaster(Enquiry enquiry, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
        // The master's creation date is used only when no initial contact date is already set,
        // either from answers or from an existing enquiry.
        if(Objects.nonNull(questionnaireAnswerMaster.getDateCreated()) && enquiry.getInitialContactDate() == null) {
            enquiry.setInitialContactDate(Objects.nonNull(questionnaireAnswerMaster.getDateCreated()) ? questionnaireAnswerMaster.getDateCreated().toLocalDate() : null);
        }
    }
    
    /**
     * Only the first ENQUIRY_SUBJECT answer that is a multi-selection question is used. Returns
     * null when none matches.
     */
    private List<EnquirySubject> getEnquirySubjectsFromDynamicQuestionnaireAnswers(List<VQuestionnaireAnswer> answers) {
        for (VQuestionnaireAnswer answer : answers) {
            if(StringUtils.areTrimmedStrEql(answer.getMapTableName(), "ENQUIRY_SUBJECT")
               && !StringUtils.isBlank(answer.getMapColumnName())
               && Question.QuestionType.fromCode(answer.getQuestionType()).isMultipleChoicesMultipleSelections()) {
                return getObjectsFromMultipleAnswers(EnquirySubject.class, answer);
            }
        }
        return null;
    }
    
    private KupciVrsta getKupciVrstaFromQuestionnaireAnswers(QuestionnaireAnswerMaster questionnaireAnswerMaster, List<VQuestionnaireAnswer> answers) {
        KupciVrsta kupciVrsta = new KupciVrsta();
        fillOwnerKupciVrstaDataFromDynamicQuestionnaireAnswers(kupciVrsta, answers);
        return kupciVrsta;
    }
    
    /**
     * Same filtering, applied to KupciVrsta columns.
     */
    private void fillOwnerKupciVrstaDataFromDynamicQuestionnaireAnswers(KupciVrsta kupciVrsta, List<VQuestionnaireAnswer> answers) {
        for (VQuestionnaireAnswer answer : answers) {
            if(StringUtils.areTrimmedStrEql(answer.getMapTableName(), "KUPCI_VRSTA")
               && !StringUtils.isBlank(answer.getMapColumnName())
               && !answer.areAllAnswersBlank()) {
                setObjectValueFromAnswer(KupciVrsta.class, kupciVrsta, answer);
            }
        }
    }

    
    /**
     * Same filtering as for the enquiry, applied to owner columns.
     */
    private void fillOwnerDataFromDynamicQuestionnaireAnswers(Kupci kupci, List<VQuestionnaireAnswer> answers) {
        for (VQuestionnaireAnswer answer : answers) {
            if(StringUtils.areTrimmedStrEql(answer.getMapTableName(), "KUPCI")
               && !StringUtils.isBlank(answer.getMapColumnName())
               && !answer.areAllAnswersBlank()) {
                setObjectValueFromAnswer(Kupci.class, kupci, answer);
            }
        }
    }
    
    /**
     * Copies one mapped answer onto the property named by the column, converted from underscore
     * form to camel case. If no getter is found, the answer is silently ignored. The first type
     * branch whose type is assignable to the getter's return type wins. A property typed Object
     * therefore takes the String branch. Primitive return types and types not listed leave the
     * property unchanged.
     */
    private <T> void setObjectValueFromAnswer(Class<T> clazz, T object, VQuestionnaireAnswer answer) {
        String propertyName = StringUtils.convertUnderscoreSeparatedStringToCamelCase(answer.getMapColumnName());
        Method getter = Utils.getMethodFromClassByPropertyName(clazz, propertyName, true);
        if(getter == null) {
            return;
        }
        
        // For single-selection questions the number answer holds the id of the chosen answer choice
        QuestionAnswerChoice answerChoice = null;
        // The choice lookup happens only when all three conditions hold. In that case the stored
        // value is the choice's answer value parsed to the target type, not the raw number. For
        // example, a number answer of 42 loads choice 42, and its value "15" becomes Long 15 for a
        // Long property.
        if(Objects.nonNull(answer.getNumberAnswer())
          && Question.QuestionType.fromCode(answer.getQuestionType()).isMultipleChoicesSingleSelection()
          && questionEJB.doesQuestionHaveAnyAnswerChoice(answer.getIdQuestion())) {
            answerChoice = utilsEJB.findEntity(QuestionAnswerChoice.class, answer.getNumberAnswer().longValue());
        }
        
        if(getter.getReturnType().isAssignableFrom(String.class)) {
            String stringAnswer = Objects.nonNull(answerChoice) ? answerChoice.getAnswerValue() : answer.getStringAnswer();
            Utils.setPropertyValueToObject(object, propertyName, stringAnswer, String.class);
        } else if(getter.getReturnType().isAssignableFrom(BigDecimal.class)) {
            BigDecimal bigDecimalAnswer = Objects.nonNull(answerChoice) ? StringUtils.getBigDecimalFromStr(answerChoice.getAnswerValue()) : answer.getNumberAnswer();
            Utils.setPropertyValueToObject(object, propertyName, bigDecimalAnswer, BigDecimal.class);
        } else if(getter.getReturnType().isAssignableFrom(Long.class)) {
            Long longAnswer = Objects.nonNull(answerChoice) ? StringUtils.getLongFromStr(answerChoice.getAnswerValue()) : NumberUtils.getLongFromBigDecimal(answer.getNumberAnswer());
            Utils.setPropertyValueToObject(object, propertyName, longAnswer, Long.class);
        } else if(getter.getReturnType().isAssignableFrom(Integer.class)) {
            Integer integerAnswer = Objects.nonNull(answerChoice) ? StringUtils.getIntegerFromStr(answerChoice.getAnswerValue()) : NumberUtils.getIntegerFromBigDecimal(answer.getNumberAnswer());
            Utils.setPropertyValueToObject(object, propertyName, integerAnswer, Integer.class);
        } else if(getter.getReturnType().isAssignableFrom(Date.class)) {
            Date dateAnswer = Objects.nonNull(answerChoice) ? StringUtils.getDateFromStr(answerChoice.getAnswerValue()) : answer.getDateAnswer();
            Utils.setPropertyValueToObject(object, propertyName, dateAnswer, Date.class);
        } else if(getter.getReturnType().isAssignableFrom(LocalDate.class)) {
            LocalDate dateAnswer = Objects.nonNull(answerChoice) ? StringUtils.getLocalDateFromStr(answerChoice.getAnswerValue()) : DateUtils.convertDateToLocalDate(answer.getDateAnswer());
            Utils.setPropertyValueToObject(object, propertyName, dateAnswer, LocalDate.class);
        } else if(getter.getReturnType().isAssignableFrom(LocalDateTime.class)) {
            LocalDateTime dateTimeAnswer = Objects.nonNull(answerChoice) ? StringUtils.getLocalDateTimeFromStr(answerChoice.getAnswerValue()) : DateUtils.convertDateToLocalDateTime(answer.getDateAnswer());
            Utils.setPropertyValueToObject(object, propertyName, dateTimeAnswer, LocalDateTime.class);
        } else if(getter.getReturnType().isAssignableFrom(byte[].class)) {
            // Binary properties always take the blob answer, even when an answer choice was
            // loaded.
            Utils.setPropertyValueToObject(object, propertyName, answer.getBlobAnswer(), byte[].class);
        }
    }
}
