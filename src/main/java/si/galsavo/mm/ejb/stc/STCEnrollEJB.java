/*
 * Manages the question catalogue and its ordered answers, builds application forms from numbered
 * sections and questions, and copies a template form onto an event. It also enrolls customers as
 * event participants and turns their participation into MStoritve service rows. List screens use
 * pairs of count and list methods that build the same JPQL filter, then page through
 * utilEJB.fetchResult. Writes go through utilEJB.doSave and doDelete, and cascading deletes are
 * done by hand, children first, inside REQUIRED transactions. Enrollment checks raise
 * UserInputRequiredException until the caller passes a UserDecisions with a yes for that key;
 * after that the participant, its form answers and its queued emails are saved.
 */
package si.galsavo.mm.ejb.stc;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.apache.commons.lang3.StringUtils;

import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateCallerEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCertificateEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerContactPersonEJBLocal;
import si.galsavo.mm.ejb.membership.MembershipEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MembCertificate;
import si.galsavo.mm.entities.Nncertificate;
import si.galsavo.mm.entities.ScAppForm;
import si.galsavo.mm.entities.ScAppFormAnswer;
import si.galsavo.mm.entities.ScAppFormQuestion;
import si.galsavo.mm.entities.ScAppFormSection;
import si.galsavo.mm.entities.ScEvPriceType;
import si.galsavo.mm.entities.ScEvent;
import si.galsavo.mm.entities.ScEventCertificate;
import si.galsavo.mm.entities.ScEventParticipant;
import si.galsavo.mm.entities.ScEventParticipantAtt;
import si.galsavo.mm.entities.ScKupci;
import si.galsavo.mm.entities.ScQuestion;
import si.galsavo.mm.entities.ScQuestionAnswer;
import si.galsavo.mm.entities.ScQuestionType;
import si.galsavo.mm.entities.VScEventParAtt;
import si.galsavo.mm.entities.VScEventpar;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.NnodnosType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class STCEnrollEJB implements STCEnrollEJBLocal {

	/**
	 * Shared persistence context. Besides running queries it detaches entities while forms are
	 * copied, and it flushes after every sort-order change so those updates reach the database one
	 * at a time.
	 */
	@PersistenceContext
	private EntityManager em;
	
	/**
	 * Central helper for writes and paging: doSave, doDelete, find and fetchResult(query,
	 * startIndex, count) all go through it. Callers pass STCUtilEJB.FETCH_ALL as count where they
	 * want the whole list.
	 */
	@EJB
	private STCUtilEJBLocal utilEJB;
	@EJB
	private UtilsEJBLocal marinaUtilsEJB;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private OwnerContactPersonEJBLocal ownerContactPersonEJB;
	@EJB
	private STCEventEJBLocal eventEJB;
	@EJB
	private OwnerCertificateEJBLocal ownerCertificateEJB;
	@EJB
	private EmailTemplateCallerEJBLocal emailTemplateCallerEJB;
	@EJB
	private MembershipEJBLocal membershipEJB;
	
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private STCEventDetailEJBLocal eventDetailEJB;
	
	/**
	 * Counts catalogue questions that match the filter. It shares getQuestionFilter and
	 * setQuestionFilterParams with getQuestionsResultList, so the count and the paged list apply
	 * the same conditions.
	 */
	@Override
	public Long getQuestionsResultCount(ScQuestion filter, MarinaProxy marinaProxy) {
		StringBuilder queryStr = new StringBuilder("SELECT COUNT(q) FROM ScQuestion q")
				.append(getQuestionFilter(filter, "q"));
		
		TypedQuery<Long> query = em.createQuery(queryStr.toString(), Long.class);
		// Parameters must be bound after the query is created from the same filter text, or the
		// provider reports an unknown or unbound parameter.
		setQuestionFilterParams(query, filter, marinaProxy);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Returns one page of matching questions. The sort comes from propSortStates, with id handed
	 * to QueryUtils.createSortCriteria alongside them.
	 */
	@Override
	public List<ScQuestion> getQuestionsResultList(ScQuestion filter, int startIndex, int count, 
			LinkedHashMap<String, Boolean> propSortStates, MarinaProxy marinaProxy) {
		StringBuilder queryStr = new StringBuilder("SELECT q FROM ScQuestion q")
				.append(getQuestionFilter(filter, "q"))
				.append(QueryUtils.createSortCriteria("q", "id", propSortStates));
		
		TypedQuery<ScQuestion> query = em.createQuery(queryStr.toString(), ScQuestion.class);
		setQuestionFilterParams(query, filter, marinaProxy);
		return utilEJB.fetchResult(query, startIndex, count);
	}
	
	/**
	 * Binds the parameters that getQuestionFilter writes into the JPQL. Both methods test the same
	 * conditions, so a new filter field must be added to both. The name is trimmed, upper-cased in
	 * the user's locale and wrapped in percent signs: a filter of ' knot ' becomes '%KNOT%' and
	 * matches anywhere in the name.
	 */
	private void setQuestionFilterParams(TypedQuery<?> query, ScQuestion filter, MarinaProxy marinaProxy) {
		if(filter.getScQuestionType() != null) {
        	query.setParameter("scQuestionType", filter.getScQuestionType());
        }
        if(!StringUtils.defaultString(filter.getName()).equals("")) {
        	query.setParameter("name", new StringBuilder("%").append(
            		si.galsavo.common.utils.StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), filter.getName())).append("%").toString());
        }
	}
	
	/**
	 * Builds the WHERE clause. The first condition limits the list to questions with no scEventId,
	 * which keeps the per-event copies made by copyQuestion out of the catalogue.
	 */
	private String getQuestionFilter(ScQuestion filter, String alias) {
		StringBuilder str = new StringBuilder();
		str.append("scEventId").append(" IS NULL ");
		String operator = " AND ";
		if(filter.getScQuestionType() != null) {
            str.append(operator).append(alias);
            str.append(".").append("scQuestionType").append(" = :").append("scQuestionType").append(" ");
            operator = " AND ";
        }
        if(!StringUtils.defaultString(filter.getName()).equals("")) {
            str.append(operator);
            // The column is upper-cased in the query as well, so the upper-cased parameter matches
            // whatever the stored case is.
            str.append("UPPER(").append(alias).append(".").append("name").append(")").append(" LIKE :").append("name").append(" ");
            operator = " AND ";
        }
        return str.toString().equals("") ? "" : new StringBuilder(" WHERE ").append(str.toString()).append(" ").toString();
	}
	
	
	@Override
	public List<ScQuestionType> getAllQuestionTypes() {
		return em.createNamedQuery("ScQuestionType.findAll", ScQuestionType.class).getResultList();
	}
	
	/**
	 * Validates in a fixed order and stops at the first failure: type, then a non-blank name, then
	 * non-blank question text. Each failure is a translated CheckException that names the missing
	 * field.
	 */
	@Override
	public void doCheckQuestion(MarinaProxy marinaProxy, ScQuestion question) throws CheckException {
		if(question.getScQuestionType() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("STC_QUESTION_TYPE")));
		}
		if(question.getName() == null || question.getName().trim().equals("")) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("QUESTION_NAME")));
		}
		if(question.getQuestion() == null || question.getQuestion().trim().equals("")) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("QUESTION_NS")));
		}
	}
	
	/**
	 * Only text-type questions keep an automatic answer; for any other type autoAnswer is cleared
	 * before the save. The type must be set, as doCheckQuestion requires, because its id is read
	 * here without a null test.
	 */
	@Override
	public void saveQuestion(MarinaProxy marinaProxy, ScQuestion question) {
		if(!ScQuestionType.TYPE_TEXT.equals(question.getScQuestionType().getId())) {
			question.setAutoAnswer(null);
		}
		utilEJB.doSave(marinaProxy, question);
	}
	
	/**
	 * Deletes the question's answers one by one and then the question itself, all in one
	 * transaction, so no answer is left pointing at a removed question.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void deleteQuestion(MarinaProxy marinaProxy, ScQuestion question) {
		List<ScQuestionAnswer> answers = getAnswersForQuestion(marinaProxy, question);
		for (ScQuestionAnswer answer : answers) {
			deleteQuestionAnswer(marinaProxy, answer);
		}		
		utilEJB.doDelete(marinaProxy, question);
	}
	
	/**
	 * An unsaved question (null id) cannot have answers, so 0 is returned without running a query.
	 */
	@Override
	public Long getQuestionAnswersCount(MarinaProxy marinaProxy, ScQuestion question) {
		if(question.getId() != null) {
			TypedQuery<Long> query = em.createNamedQuery("ScQuestionAnswer.countByQuestion", Long.class);
			query = query.setParameter("scQuestion", question);	
			return QueryUtils.getSingleResultOrNull(query);
		}
		return 0L;
	}
	
	/**
	 * A null question is rejected with IllegalArgumentException carrying a translated text. An
	 * unsaved one yields an empty list instead of running the named query.
	 */
	@Override
	public List<ScQuestionAnswer> getQuestionAnswers(MarinaProxy marinaProxy,
			ScQuestion question, int startIndex, int count) {
		if (question == null) {
			throw new IllegalArgumentException(marinaProxy.getTranslation("QUESTION_NS"));
		}
		if(question.getId() != null) {
			TypedQuery<ScQuestionAnswer> query = em.createNamedQuery("ScQuestionAnswer.findByQuestion", 
					ScQuestionAnswer.class).setParameter("scQuestion", question);
			return utilEJB.fetchResult(query, startIndex, count);
		}
		return new ArrayList<>();
	}
	
	/**
	 * An answer needs its question and non-blank text; the question is checked first.
	 */
	@Override
	public void doCheckQuestionAnswer(MarinaProxy marinaProxy, ScQuestionAnswer answer) throws CheckException {
		if(answer.getScQuestion() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("QUESTION_NS")));
		}
		if(answer.getAnswer() == null || answer.getAnswer().trim().equals("")) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("STC_QUESTION_ANSWER")));
		}
	}
	
	/**
	 * New answers go to the end: sortOrder becomes the question's highest sortOrder plus one, for
	 * example 4 when the answers use 1 to 3. Existing answers keep the sortOrder they carry, and
	 * the move methods rely on that.
	 */
	@Override
	public void saveQuestionAnswer(MarinaProxy marinaProxy, ScQuestionAnswer answer) {
		if(answer.isNew()) {
			answer.setSortOrder(getQuestionAnswerLastPosition(answer.getScQuestion()));
		}
		utilEJB.doSave(marinaProxy, answer);
	}
	
	/**
	 * Returns 1 when the question has no answers yet, because MAX then gives null. Otherwise it
	 * returns the highest sortOrder plus one.
	 */
	private Integer getQuestionAnswerLastPosition(ScQuestion question) {
		TypedQuery<Integer> query = em.createNamedQuery("ScQuestionAnswer.getMaxSortOrderByQuestion", Integer.class);
		query = query.setParameter("scQuestion", question);
		Integer result = QueryUtils.getSingleResultOrNull(query);
		return result == null ? 1 : result + 1;
	}
	
	@Override
	public void deleteQuestionAnswer(MarinaProxy marinaProxy, ScQuestionAnswer answer) {
		utilEJB.doDelete(marinaProxy, answer);
	}
	
	/**
	 * Moves the source answer to the target's position by renumbering. When the source sits at or
	 * after the target, equal sortOrder included, the UP path is taken; otherwise the DOWN path.
	 * Both ids must resolve, since the results of find are used directly.
	 */
	@Override
	public void moveQuestionAnswer(MarinaProxy marinaProxy, Long sourceId, Long targetId) {
		ScQuestionAnswer source = utilEJB.find(ScQuestionAnswer.class, sourceId);
		ScQuestionAnswer target = utilEJB.find(ScQuestionAnswer.class, targetId);
		
		// Comparing sortOrder values, not ids, decides the direction, because only the display
		// order matters here.
		if(source.getSortOrder().compareTo(target.getSortOrder()) >= 0) {
			moveQuestionAnswerUP(marinaProxy, sourceId, source, target);
		} else {
			moveQuestionAnswerDOWN(marinaProxy, sourceId, source, target);
		}
	}
	
	/**
	 * Moves an answer further down. The answers in the range are fetched first, excluding the
	 * source by id. The source is then parked at the end so that its old number is free, and each
	 * fetched answer shifts one place up into the previous free number. Finally the source takes
	 * the target's old number. If the query returns the answers at 3 and 4 when moving 2 to 4,
	 * they become 2 and 3 and the source becomes 4.
	 */
	private void moveQuestionAnswerDOWN(MarinaProxy marinaProxy, Long sourceId, 
			ScQuestionAnswer source, ScQuestionAnswer target) {
		List<ScQuestionAnswer> answers = em.createNamedQuery("ScQuestionAnswer.findByQuestionAndSortOrderDOWN",
				ScQuestionAnswer.class)
				.setParameter("scQuestion", source.getScQuestion())
				.setParameter("sortOrderFrom", source.getSortOrder())
				.setParameter("sortOrderTo", target.getSortOrder())
				.setParameter("id", sourceId)
				.getResultList();
		
		// The source's original number is kept because it is the first slot the shifted answers
		// fill.
		Integer sortOrder = source.getSortOrder();
		// Parking the source at the last position plus one moves it out of the range being
		// renumbered before any other answer takes its number.
		source.setSortOrder(getQuestionAnswerLastPosition(source.getScQuestion()));
		saveQuestionAnswer(marinaProxy, source);
		// Each change is flushed at once, so the database receives the updates in exactly this
		// order rather than in whatever order the provider would batch them.
		em.flush();
		// Read before the loop, which may renumber the target itself.
		Integer newSourceSortOrder = target.getSortOrder();
		for (int i = 0; i < answers.size(); i++) {
			answers.get(i).setSortOrder(sortOrder);
			saveQuestionAnswer(marinaProxy, answers.get(i));
			em.flush();
			sortOrder++;
		}
		source.setSortOrder(newSourceSortOrder);
		saveQuestionAnswer(marinaProxy, source);
		em.flush();
	}
	
	/**
	 * Moves an answer up to the target's position. The answers from the target's number onward,
	 * the source excluded by id, each shift one place down. The list is walked from its end so
	 * that every answer moves into a number that has just been vacated. The source is parked at
	 * the end first and then takes the target's old number. Moving 5 to 2, with answers 2, 3 and 4
	 * returned, starts at 2 + 3 = 5: 4 becomes 5, 3 becomes 4, 2 becomes 3, and the source becomes
	 * 2.
	 */
	private void moveQuestionAnswerUP(MarinaProxy marinaProxy, Long sourceId, 
			ScQuestionAnswer source, ScQuestionAnswer target) {
		List<ScQuestionAnswer> answers = em.createNamedQuery("ScQuestionAnswer.findByQuestionAndSortOrderUP",
				ScQuestionAnswer.class)
				.setParameter("scQuestion", source.getScQuestion())
				.setParameter("sortOrder", target.getSortOrder())
				.setParameter("id", sourceId)
				.getResultList();
		
		source.setSortOrder(getQuestionAnswerLastPosition(source.getScQuestion()));
		saveQuestionAnswer(marinaProxy, source);
		em.flush();
		Integer newSourceSortOrder = target.getSortOrder();
		// The first slot to fill is one past the last shifted answer: the target's number plus the
		// count of answers being shifted.
		Integer sortOrder = target.getSortOrder() + answers.size();
		for (int i = answers.size() - 1; i >= 0; i--) {
			answers.get(i).setSortOrder(sortOrder);
			saveQuestionAnswer(marinaProxy, answers.get(i));
			em.flush();
			sortOrder--;
		}
		source.setSortOrder(newSourceSortOrder);
		saveQuestionAnswer(marinaProxy, source);
		em.flush();
	}
	
	
	/**
	 * Counts application forms with the same filter text and parameters as getAppForms, so paging
	 * totals match the list.
	 */
	@Override
	public Long getAppFormsCount(MarinaProxy marinaProxy, ScAppForm filter) {
		StringBuilder queryStr = new StringBuilder("SELECT COUNT(a) FROM ScAppForm a")
				.append(getAppFormFilter(filter, "a"));
		
		TypedQuery<Long> query = em.createQuery(queryStr.toString(), Long.class);
		setAppFormFilterParams(query, filter, marinaProxy);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<ScAppForm> getAppForms(MarinaProxy marinaProxy, ScAppForm filter, int startIndex, int count, 
			LinkedHashMap<String, Boolean> propSortStates) {
		StringBuilder queryStr = new StringBuilder("SELECT a FROM ScAppForm a")
				.append(getAppFormFilter(filter, "a"))
				.append(QueryUtils.createSortCriteria("a", "id", propSortStates));
		
		TypedQuery<ScAppForm> query = em.createQuery(queryStr.toString(), ScAppForm.class);
		setAppFormFilterParams(query, filter, marinaProxy);
		return utilEJB.fetchResult(query, startIndex, count);
	}
	
	/**
	 * Returns every form the filter matches, sorted on name; the filter's scEventId still decides
	 * between template and event forms.
	 */
	@Override
	public List<ScAppForm> getAllAppForms(MarinaProxy marinaProxy, ScAppForm filter) {
		LinkedHashMap<String, Boolean> sort = new LinkedHashMap<>();
		sort.put("name", true);
		return getAppForms(marinaProxy, filter, 0, STCUtilEJB.FETCH_ALL, sort);
	}
	
	/**
	 * Mirrors the conditions of getAppFormFilter: scEventId is bound only when the clause uses it,
	 * and the name is bound as an upper-cased pattern wrapped in percent signs.
	 */
	private void setAppFormFilterParams(TypedQuery<?> query, ScAppForm filter, MarinaProxy marinaProxy) {
		if(filter.getScEventId() != null) {
        	query.setParameter("scEventId", filter.getScEventId());
        }
        if(!StringUtils.defaultString(filter.getName()).equals("")) {
        	query.setParameter("name", new StringBuilder("%").append(
            		si.galsavo.common.utils.StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), filter.getName())).append("%").toString());
        }
	}
	
	/**
	 * A filter without scEventId selects the template forms (scEventId IS NULL); a filter with one
	 * selects the forms attached to that event. The two sets therefore never mix in one list.
	 */
	private String getAppFormFilter(ScAppForm filter, String alias) {
		StringBuilder str = new StringBuilder("");
		if(filter.getScEventId() == null) {
			str.append(alias)
				.append(".")
				.append("scEventId")
				.append(" IS NULL ");
		} else {
			str.append(alias)
				.append(".")
				.append("scEventId")
				.append(" = :scEventId ");
		}
		String operator = " AND ";
        if(!StringUtils.defaultString(filter.getName()).equals("")) {
            str.append(operator);
            str.append("UPPER(").append(alias).append(".").append("name").append(")").append(" LIKE :").append("name").append(" ");
            operator = " AND ";
        }
        return str.toString().equals("") ? "" : new StringBuilder(" WHERE ").append(str.toString()).append(" ").toString();
	}
	
	/**
	 * Only the name is required for a form.
	 */
	@Override
	public void doCheckAppForm(MarinaProxy marinaProxy, ScAppForm appForm) throws CheckException {
		if(appForm.getName() == null || appForm.getName().trim().equals("")) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("APP_FORM_NAME")));
		}
	}
	
	@Override
	public void saveAppForm(MarinaProxy marinaProxy, ScAppForm appForm) {
		utilEJB.doSave(marinaProxy, appForm);
	}
	
	/**
	 * Removes the children before the form: its questions, then its sections. For a form bound to
	 * an event, the event's own question copies and their answers follow. Template forms use
	 * catalogue questions shared with other forms, so those are left in place.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void deleteAppForm(MarinaProxy marinaProxy, ScAppForm appForm) {
		deleteAppFormQuestions(marinaProxy, appForm);
		deleteAppFormSections(marinaProxy, appForm);
		
		if(appForm.getScEventId() != null) {
			deleteQuestionsForEvent(marinaProxy, appForm.getScEventId());
		}
		
		utilEJB.doDelete(marinaProxy, appForm);
	}
	
	/**
	 * Deletes each question stored for the event through deleteQuestion, which removes the answers
	 * first.
	 */
	private void deleteQuestionsForEvent(MarinaProxy marinaProxy, Long scEventId) {
		List<ScQuestion> questions = em.createNamedQuery("ScQuestion.findByEventId", ScQuestion.class)
				.setParameter("scEventId", scEventId)
				.getResultList();
		for (ScQuestion question : questions) {
			deleteQuestion(marinaProxy, question);
		}
	}
	
	/**
	 * Loads every section of the form without sorting and deletes them one by one.
	 */
	private void deleteAppFormSections(MarinaProxy marinaProxy, ScAppForm appForm) {
		List<ScAppFormSection> sections = getAppFormSections(marinaProxy, appForm, 0, STCUtilEJB.FETCH_ALL, 
				new LinkedHashMap<>());
		for (ScAppFormSection section : sections) {
			deleteAppFormSection(marinaProxy, section);
		}
	}
	
	/**
	 * Passes an empty ScAppFormQuestion filter, which has no section, so getAppFormQuestions
	 * returns every question of the form.
	 */
	private void deleteAppFormQuestions(MarinaProxy marinaProxy, ScAppForm appForm) {
		List<ScAppFormQuestion> questions = getAppFormQuestions(marinaProxy, appForm, new ScAppFormQuestion(), 0, STCUtilEJB.FETCH_ALL,
				new LinkedHashMap<>());
		for (ScAppFormQuestion question : questions) {
			deleteAppFormQuestion(marinaProxy, question);
		}
	}
	
	@Override
	public Long getAppFormSectionsCount(MarinaProxy marinaProxy, ScAppForm appForm) {
		TypedQuery<Long> query = em.createNamedQuery("ScAppFormSection.countByAppForm", Long.class);
		query = query.setParameter("scAppForm", appForm);	
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Pages the sections of one form; propSortStates sets the order, with id handed to
	 * createSortCriteria as well.
	 */
	@Override
	public List<ScAppFormSection> getAppFormSections(MarinaProxy marinaProxy, ScAppForm appForm, int startIndex, int count,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sql = new StringBuilder("SELECT s FROM ScAppFormSection s WHERE s.scAppForm = :scAppForm")
						.append(QueryUtils.createSortCriteria("s", "id", propSortStates)).toString();
		TypedQuery<ScAppFormSection> query = em.createQuery(sql, ScAppFormSection.class).setParameter("scAppForm", appForm);
		return utilEJB.fetchResult(query, startIndex, count);
	}

	/**
	 * Section numbers must be positive and unique within their form. The form is checked first
	 * because the duplicate query needs it.
	 */
	@Override
	public void doCheckAppFormSection(MarinaProxy marinaProxy, ScAppFormSection section) throws CheckException {
		if(section.getScAppForm() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("APPLICATION_FORM")));
		}
		if(section.getNum() == null || section.getNum().compareTo(0) <= 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_GREATER_THAN_ZERO",
					marinaProxy.getTranslation("NUMBER_NS")));
		}
		if(isSectionNumDuplicate(section.getScAppForm(), section.getNum(), section.getId())) {
			throw new CheckException(marinaProxy.getTranslation("STC_APPFORM_SECTION_NUM_DUPLICATE"));
		}
	}
	
	/**
	 * When a section is edited, its own id is excluded, so saving it with an unchanged number is
	 * not reported as a duplicate. For a new section (null id) any row with that number counts.
	 * For example, with sections 1 and 2, editing section 2 and keeping num 2 finds 0 other rows.
	 */
	private boolean isSectionNumDuplicate(ScAppForm scAppForm, Integer num, Long sectionId) {
		String sql = "SELECT COUNT(*) FROM ScAppFormSection s WHERE s.scAppForm = :scAppForm AND s.num = :num";
		if(sectionId != null) {
			sql += " AND s.id <> :id";
		}
		TypedQuery<Long> query = em.createQuery(sql, Long.class)
			.setParameter("scAppForm", scAppForm)
			.setParameter("num", num);
		if(sectionId != null) {
			query = query.setParameter("id", sectionId);
		}
		if(query.getSingleResult().compareTo(Long.valueOf(0)) > 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public void saveAppFormSection(MarinaProxy marinaProxy, ScAppFormSection section) {
		utilEJB.doSave(marinaProxy, section);
	}
	
	@Override
	public void deleteAppFormSection(MarinaProxy marinaProxy, ScAppFormSection section) {
		utilEJB.doDelete(marinaProxy, section);
	}
	
	/**
	 * A missing or unsaved section in the filter means no section restriction, so the count covers
	 * every question of the form. Otherwise only the given section's questions are counted.
	 */
	@Override
	public Long getAppFormQuestionsCount(MarinaProxy marinaProxy, ScAppForm appForm, ScAppFormQuestion questionFilter) {
		TypedQuery<Long> query;
		if(questionFilter.getScAppFormSection() == null || questionFilter.getScAppFormSection().isNew()) {
			query = em.createNamedQuery("ScAppFormQuestion.countByAppForm", Long.class);
			query = query.setParameter("scAppForm", appForm);		
		} else {
			query = em.createNamedQuery("ScAppFormQuestion.countByAppFormAndSection", Long.class);
			query = query.setParameter("scAppForm", appForm)
				.setParameter("scAppFormSection", questionFilter.getScAppFormSection());
		}
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Matches questions through their section's form. One hasSection flag decides both whether the
	 * section clause is added and whether its parameter is bound, which keeps the two in step.
	 */
	@Override
	public List<ScAppFormQuestion> getAppFormQuestions(MarinaProxy marinaProxy, ScAppForm appForm, ScAppFormQuestion questionFilter,
			int startIndex, int count, LinkedHashMap<String, Boolean> propSortStates) {
		boolean hasSection = questionFilter.getScAppFormSection() != null && !questionFilter.getScAppFormSection().isNew();
		
		String sql = "SELECT q FROM ScAppFormQuestion q WHERE q.scAppFormSection.scAppForm = :scAppForm";
		if(hasSection) {
			sql += " AND q.scAppFormSection = :scAppFormSection";
		}
		sql += QueryUtils.createSortCriteria("q", "id", propSortStates);
		TypedQuery<ScAppFormQuestion> query = em.createQuery(sql, ScAppFormQuestion.class).setParameter("scAppForm", appForm);
		if(hasSection) {
			query = query.setParameter("scAppFormSection", questionFilter.getScAppFormSection());
		}
		return utilEJB.fetchResult(query, startIndex, count);
	}
	
	/**
	 * Checks section, then catalogue question, then a positive number that is unique within the
	 * section, stopping at the first failure.
	 */
	@Override
	public void doCheckAppFormQuestion(MarinaProxy marinaProxy, ScAppFormQuestion question) throws CheckException {
		if(question.getScAppFormSection() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("STC_APPFORM_SECTION")));
		}
		if(question.getScQuestion() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("QUESTION_NS")));
		}
		if(question.getNum() == null || question.getNum().compareTo(0) <= 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_GREATER_THAN_ZERO",
					marinaProxy.getTranslation("NUMBER_NS")));
		}
		if(isQuestionNumDuplicate(question.getScAppFormSection(), question.getNum(), question.getId())) {
			throw new CheckException(marinaProxy.getTranslation("STC_APPFORM_QUESTION_NUM_DUPLICATE"));
		}
	}
	
	/**
	 * Same rule as isSectionNumDuplicate, scoped to one section: the question's own id is left out
	 * when it already has one.
	 */
	private boolean isQuestionNumDuplicate(ScAppFormSection scAppFormSection, Integer num, Long questionId) {
		String sql = "SELECT COUNT(*) FROM ScAppFormQuestion q WHERE q.scAppFormSection = :scAppFormSection AND q.num = :num";
		if(questionId != null) {
			sql += " AND q.id <> :id";
		}
		TypedQuery<Long> query = em.createQuery(sql, Long.class)
			.setParameter("scAppFormSection", scAppFormSection)
			.setParameter("num", num);
		if(questionId != null) {
			query = query.setParameter("id", questionId);
		}
		if(query.getSingleResult().compareTo(Long.valueOf(0)) > 0) {
			return true;
		}
		return false;
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void saveAppFormQuestion(MarinaProxy marinaProxy, ScAppFormQuestion appFormQuestion) {
		utilEJB.doSave(marinaProxy, appFormQuestion);
	}
	
	@Override
	public void deleteAppFormQuestion(MarinaProxy marinaProxy, ScAppFormQuestion appFormQuestion) {
		utilEJB.doDelete(marinaProxy, appFormQuestion);
	}
	
	/**
	 * Every section of the form, ordered by num, for building the form in section order.
	 */
	@Override
	public List<ScAppFormSection> getSectionsForAppForm(MarinaProxy marinaProxy, ScAppForm appForm) {
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		propSortStates.put("num", true);
		return getAppFormSections(marinaProxy, appForm, 0, STCUtilEJB.FETCH_ALL, propSortStates);
	}
	
	/**
	 * Reuses the catalogue query with an empty filter, so event copies stay out; the result is
	 * sorted on name.
	 */
	@Override
	public List<ScQuestion> getAllQuestions(MarinaProxy marinaProxy) {
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		propSortStates.put("name", true);
		return getQuestionsResultList(new ScQuestion(), 0, STCUtilEJB.FETCH_ALL, propSortStates, marinaProxy);
	}
	
	/**
	 * Sorted on num directly in the JPQL, independent of any sort state from the screen.
	 */
	@Override
	public List<ScAppFormQuestion> getQuestionsForAppFormSection(MarinaProxy marinaProxy, ScAppFormSection appFormSection) {
		String sql = "SELECT q FROM ScAppFormQuestion q WHERE q.scAppFormSection = :scAppFormSection ORDER BY q.num";
		TypedQuery<ScAppFormQuestion> query = em.createQuery(sql, ScAppFormQuestion.class).setParameter("scAppFormSection", appFormSection);
		return query.getResultList();
	}
	
	@Override
	public List<ScQuestionAnswer> getAnswersForQuestion(MarinaProxy marinaProxy, ScQuestion question) {
		return getQuestionAnswers(marinaProxy, question, 0, STCUtilEJB.FETCH_ALL);
	}
	
	/**
	 * Suggests the form's highest section num plus one, for example 6 when sections 1, 2 and 5
	 * exist. A null or unsaved form, or one with no sections, gets 1.
	 */
	@Override
	public Integer getNextSectionNum(ScAppForm scAppForm) {
		if(scAppForm != null && !scAppForm.isNew()) {
			String queryStr = "SELECT MAX(s.num) FROM ScAppFormSection s WHERE s.scAppForm = :scAppForm";
			TypedQuery<Integer> query = em.createQuery(queryStr, Integer.class).setParameter("scAppForm", scAppForm);
			Integer result = QueryUtils.getSingleResultOrNull(query);
			return result != null ? result + 1 : 1;
		}
		return 1;
	}
	
	/**
	 * The same rule per section: highest question num plus one, or 1 for a null, unsaved or empty
	 * section.
	 */
	@Override
	public Integer getNextQuestionNum(ScAppFormSection scAppFormSection) {
		if(scAppFormSection != null && !scAppFormSection.isNew()) {
			String queryStr = "SELECT MAX(q.num) FROM ScAppFormQuestion q WHERE q.scAppFormSection = :scAppFormSection";
			TypedQuery<Integer> query = em.createQuery(queryStr, Integer.class).setParameter("scAppFormSection", scAppFormSection);
			Integer result = QueryUtils.getSingleResultOrNull(query);
			return result != null ? result + 1 : 1;
		}
		return 1;
	}
	
	/**
	 * The event must already be saved, because its id becomes the copy's scEventId. The source
	 * sections are read before the new form is saved. The form is copied through the ScAppForm
	 * copy constructor with its id cleared, and every section, form question, question and answer
	 * beneath it is then copied into the new form.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public ScAppForm copyAppFormToEvent(MarinaProxy marinaProxy, ScEvent event,	ScAppForm sourceAppForm) {
		if(event == null || event.isNew()) {
			throw new IllegalArgumentException("event");
		}
		if(sourceAppForm == null) {
			throw new IllegalArgumentException("sourceAppForm");
		}
		
		List<ScAppFormSection> sourceSections = getAppFormSections(marinaProxy, sourceAppForm, 0, 
				STCUtilEJB.FETCH_ALL, new LinkedHashMap<>());
		
		ScAppForm newAppForm = new ScAppForm(sourceAppForm);
		newAppForm.setId(null);
		newAppForm.setScEventId(event.getId());
		saveAppForm(marinaProxy, newAppForm);
		
		copyAppFormSections(marinaProxy, sourceSections, newAppForm);
		return newAppForm;
	}
	
	/**
	 * Each section's questions are loaded while the section is still managed. The section object
	 * is then detached, given a null id and a link to the new form, and saved, so it is stored as
	 * a new row. After the detach, later edits are not written back to the source row. The objects
	 * in sourceSections end up describing the copies, so the list must not be read as the source
	 * afterwards.
	 */
	private void copyAppFormSections(MarinaProxy marinaProxy, List<ScAppFormSection> sourceSections, ScAppForm newAppForm) {
		ScAppFormQuestion questionFilter = new ScAppFormQuestion();
		for (ScAppFormSection sourceSection : sourceSections) {
			questionFilter.setScAppFormSection(sourceSection);
			List<ScAppFormQuestion> sourceQuestions = getAppFormSectionQuestions(marinaProxy, sourceSection);
			
			ScAppFormSection newSection = sourceSection;
			sourceSection = null;
			em.detach(newSection);
			newSection.setId(null);
			newSection.setScAppForm(newAppForm);
			saveAppFormSection(marinaProxy, newSection);
			
			copyAppFormSectionQuestions(marinaProxy, newSection, sourceQuestions);
		}
	}
	
	
	/**
	 * Every form question gets its own copy of the catalogue question, tied through scEventId to
	 * the new form's event. Later edits to the event's questions therefore leave the template and
	 * other events unchanged.
	 */
	private void copyAppFormSectionQuestions(MarinaProxy marinaProxy,
			ScAppFormSection newSection,
			List<ScAppFormQuestion> sourceAppFormQuestions) {
		Long eventId = newSection.getScAppForm().getScEventId();
		for (ScAppFormQuestion sourceAppFormQuestion : sourceAppFormQuestions) {
			ScQuestion newQuestion = copyQuestion(marinaProxy, sourceAppFormQuestion.getScQuestion(), eventId);
			
			ScAppFormQuestion newAppFormQuestion = sourceAppFormQuestion;
			sourceAppFormQuestion = null;
			em.detach(newAppFormQuestion);
			newAppFormQuestion.setId(null);
			newAppFormQuestion.setScAppFormSection(newSection);
			newAppFormQuestion.setScQuestion(newQuestion);
			saveAppFormQuestion(marinaProxy, newAppFormQuestion);
		}
	}
	
	
	/**
	 * Loads the answers before detaching the question, then saves it under a null id and the
	 * event's id so it is inserted as a new row; saveQuestion also clears autoAnswer for types
	 * other than text. The answers are then copied onto the new question.
	 */
	private ScQuestion copyQuestion(MarinaProxy marinaProxy, ScQuestion sourceQuestion, Long eventId) {
		List<ScQuestionAnswer> answers = getAnswersForQuestion(marinaProxy, sourceQuestion);
		
		ScQuestion newQuestion = sourceQuestion;
		sourceQuestion = null;
		em.detach(newQuestion);
		newQuestion.setId(null);
		newQuestion.setScEventId(eventId);
		saveQuestion(marinaProxy, newQuestion);
		
		copyQuestionAnwsers(marinaProxy, newQuestion, answers);
		return newQuestion;
	}
	
	
	/**
	 * Each answer is detached, stripped of its id and pointed at the copied question before the
	 * save, so the source answers stay with the source question.
	 */
	private void copyQuestionAnwsers(MarinaProxy marinaProxy, ScQuestion newQuestion, List<ScQuestionAnswer> answers) {
		for (ScQuestionAnswer sourceAnswer : answers) {
			ScQuestionAnswer newAnswer = sourceAnswer;
			sourceAnswer = null;
			em.detach(newAnswer);
			newAnswer.setId(null);
			newAnswer.setScQuestion(newQuestion);
			saveQuestionAnswer(marinaProxy, newAnswer);
		}
	}

	private List<ScAppFormQuestion> getAppFormSectionQuestions(MarinaProxy marinaProxy, ScAppFormSection sourceSection) {
		return em.createNamedQuery("ScAppFormQuestion.findBySection", ScAppFormQuestion.class)
				.setParameter("scAppFormSection", sourceSection)
				.getResultList();
	}
	
	/**
	 * An unsaved event has no id to look up, so nothing happens. Otherwise the event's form, if
	 * any, is deleted with all its children through deleteAppForm.
	 */
	@Override
	public void deleteAppFormForEvent(MarinaProxy marinaProxy, ScEvent event) {
		if(!event.isNew()) {
			ScAppForm appForm = getAppFormForEvent(marinaProxy, event);
			if(appForm != null) {
				deleteAppForm(marinaProxy, appForm);
			}
		}
	}
	
	/**
	 * An event may have at most one form: none gives null, one is returned, and more than one
	 * raises IllegalArgumentException with the event id.
	 */
	@Override
	public ScAppForm getAppFormForEvent(MarinaProxy marinaProxy, ScEvent event) {
		List<ScAppForm> appForms = em.createNamedQuery("ScAppForm.findByEvent", ScAppForm.class)
				.setParameter("scEventId", event.getId())
				.getResultList();
		if(appForms.size() > 1) {
			throw new IllegalArgumentException("Found more than one application form for eventId " + event.getId());
		}
		return appForms.size() > 0 ? appForms.get(0) : null;
	}
	
	/**
	 * Counts an event's participants, optionally leaving out one status. isEventFull passes Denied
	 * here, so denied entries take no places.
	 */
	@Override
	public Long getEvParticipantsResultCount(ScEvent event, ScEventParticipant.ParticipationStatus excludedStatus) {
		if(excludedStatus == null) {
			return QueryUtils.getSingleResultOrNull(em.createNamedQuery("ScEventParticipant.countByEvent", Long.class)
					.setParameter("scEvent", event));
		} else {
			return QueryUtils.getSingleResultOrNull(em.createNamedQuery("ScEventParticipant.countByEventAndNotStatusCode", Long.class)
					.setParameter("scEvent", event)
					.setParameter("statusCode", excludedStatus.code()));
		}
	}

	/**
	 * Pages an event's participants. A null or empty excludedStatuses list selects the query
	 * without a status condition, and only the other query gets the statusCodeList parameter.
	 */
	@Override
	public List<ScEventParticipant> getEvParticipantsResultList(ScEvent event, List<String> excludedStatuses, int startIndex,
			int count, LinkedHashMap<String, Boolean> propSortStates, MarinaProxy marinaProxy) {
		String queryName = Utils.isNullOrEmpty(excludedStatuses) ? 
				"ScEventParticipant.findByEvent" : "ScEventParticipant.findByEventAndNotStatusCode";
		TypedQuery<ScEventParticipant> query = em.createNamedQuery(queryName, ScEventParticipant.class);
		query.setParameter("scEvent", event);
		if(!Utils.isNullOrEmpty(excludedStatuses)) {
			query.setParameter("statusCodeList", excludedStatuses);
		}
		return utilEJB.fetchResult(query, startIndex, count);
	}
	
	/**
	 * Counts rows of the VScEventpar view for the event, optionally leaving out one status; the
	 * view is keyed by event id, not by the entity.
	 */
	@Override
	public Long getVScEventparResultCount(ScEvent event, ScEventParticipant.ParticipationStatus excludedStatus) {
		if(excludedStatus == null) {
			return QueryUtils.getSingleResultOrNull(em.createNamedQuery("VScEventpar.countByEvent", Long.class)
					.setParameter("scEventId", event.getId()));
		} else {
			return QueryUtils.getSingleResultOrNull(em.createNamedQuery("VScEventpar.countByEventAndNotStatusCode", Long.class)
					.setParameter("scEventId", event.getId())
					.setParameter("status", excludedStatus.code()));
		}
	}

	/**
	 * Pages rows of the VScEventpar view and then fills in the derived status text, price and
	 * final price, so only the rows of the current page are computed.
	 */
	@Override
	public List<VScEventpar> getVScEventparResultList(ScEvent event, ScEventParticipant.ParticipationStatus excludedStatus, int startIndex, int count,
			LinkedHashMap<String, Boolean> propSortStates, MarinaProxy marinaProxy) {
		String queryName = excludedStatus == null ? 
				"VScEventpar.findByEvent" : "VScEventpar.findByEventAndNotStatusCode";
		TypedQuery<VScEventpar> query = em.createNamedQuery(queryName, VScEventpar.class);
		query.setParameter("scEventId", event.getId());
		if(excludedStatus != null) {
			query.setParameter("status", excludedStatus.code());
		}
		List<VScEventpar> resultList = utilEJB.fetchResult(query, startIndex, count);
		assignStatusesToScEventparResultList(marinaProxy, resultList);
		return resultList;
	}

	
	private void assignStatusesToScEventparResultList(MarinaProxy marinaProxy, List<VScEventpar> scEventparList) {
		for (VScEventpar scEventpar : scEventparList) {
			assignServiceStatusToScEventpar(marinaProxy, scEventpar);
			calculatePriceToScEventpar(marinaProxy, scEventpar);
		}
	}

	/**
	 * Picks one status text per row, tested in this order. A price type other than per event shows
	 * the by-participation text, since such rows are billed through attendances. A settled-balance
	 * flag of "1" shows paid. An invoice number of "STORNO" shows reversed; it is tested before
	 * the general invoiced case because it is also a non-blank number. Any other invoice number
	 * shows invoiced, and a service with no invoice number shows prepared. A row that matches none
	 * of these keeps its current text.
	 */
	private void assignServiceStatusToScEventpar(MarinaProxy marinaProxy, VScEventpar scEventpar) {
		if(scEventpar.getScPricetypeId() != null && ScEvPriceType.ScEvpricetype.fromId(scEventpar.getScPricetypeId()) != ScEvPriceType.ScEvpricetype.PER_EVENT) {
			scEventpar.setServiceStatusDesc(marinaProxy.getTranslation("BY_PARTICIPATION"));
		} else if(si.galsavo.common.utils.StringUtils.areTrimmedStrEql(scEventpar.getSaldkontZaprto(), "1")) {
			scEventpar.setServiceStatusDesc(marinaProxy.getTranslation("PAID_A_1ST"));
		} else if(scEventpar.getIdStoritve() != null && !si.galsavo.common.utils.StringUtils.isBlank(scEventpar.getMStoritveNRacuna())
				&& si.galsavo.common.utils.StringUtils.areTrimmedStrEql(scEventpar.getMStoritveNRacuna(), "STORNO")) {
			scEventpar.setServiceStatusDesc(marinaProxy.getTranslation("REVERSED_A_1ST"));
		} else if(scEventpar.getIdStoritve() != null && !si.galsavo.common.utils.StringUtils.isBlank(scEventpar.getMStoritveNRacuna())) {
			scEventpar.setServiceStatusDesc(marinaProxy.getTranslation("INVOICED_A_1ST"));
		} else if(scEventpar.getIdStoritve() != null && si.galsavo.common.utils.StringUtils.isBlank(scEventpar.getMStoritveNRacuna())) {
			scEventpar.setServiceStatusDesc(marinaProxy.getTranslation("PREPARED_A_1ST"));
		}
	}

	/**
	 * For per-participation rows the price is the sum of the attendance prices, with nulls counted
	 * as zero; for example, 20, null and 30 give 50. With no attendances the sum stays
	 * BigDecimal.ZERO and the price is set to null. For every price type the final price is then
	 * derived from the price and discount.
	 */
	private void calculatePriceToScEventpar(MarinaProxy marinaProxy, VScEventpar scEventpar) {
		if(scEventpar.getScPricetypeId() != null && ScEvPriceType.ScEvpricetype.fromId(scEventpar.getScPricetypeId()) == ScEvPriceType.ScEvpricetype.PER_PARTICIPATION) {
			List<VScEventParAtt> attendanceList = getScEventParticipantAttendanceListByScEventparId(scEventpar.getScEventparId());
			BigDecimal price = calculateSumPriceToScEventParAttList(attendanceList);
			scEventpar.setPrice(NumberUtils.zeroIfNull(price).equals(BigDecimal.ZERO) ? 
					null : price);
		}
		scEventpar.setFinalPrice(getFinalPriceFromPriceAndDiscount(scEventpar.getPrice(), scEventpar.getDiscount()));
	}
	
	/**
	 * Multiplies the price by the factor that NumberUtils.getOneMinusPercentageValue derives from
	 * the discount at scale 2. Null handling and rounding are left to NumberUtils.
	 */
	@Override
	public BigDecimal getFinalPriceFromPriceAndDiscount(BigDecimal price, BigDecimal discount) {
		return NumberUtils.multiply(price, NumberUtils.getOneMinusPercentageValue(discount, 2));
	}
	
	/**
	 * True when at least one participant row links this customer to this event, whatever its
	 * status.
	 */
	@Override
	public boolean isEventParticipant(ScKupci participant, ScEvent event) {
		TypedQuery<Long> query = em.createNamedQuery("ScEventParticipant.countByEventAndParticipant", Long.class)
				.setParameter("scEvent", event)
				.setParameter("participant", participant);
		if(query.getSingleResult().compareTo(Long.valueOf(0)) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Every enrollment check runs first, so a CheckException or UserInputRequiredException leaves
	 * nothing saved. The new row starts with zero discount, the per-event price type, the event's
	 * end date as payment date, and a price chosen by membership. Status becomes Waiting whenever
	 * isEventFull holds. That happens on the master portal, where no prompt is raised for a full
	 * event, and on other portals after the user has confirmed going over the limit.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public ScEventParticipant addNewEventParticipant(MarinaProxy marinaProxy, ScKupci participant, ScEvent event, 
			Map<Long, String> answers, UserDecisions userDecisions) throws CheckException, UserInputRequiredException {
		checkNewEventParticipant(marinaProxy, participant, event, userDecisions);
		ScEventParticipant result = new ScEventParticipant();
		result.setScEvent(event);
		result.setParticipant(participant);
		result.setDiscount(BigDecimal.ZERO);
		result.setScEvPriceType(marinaUtilsEJB.findEntity(ScEvPriceType.class, ScEvPriceType.ScEvpricetype.PER_EVENT.getId()));
		result.setPaymentDate(event.getDateEnd());
		// The new row has no price yet, so getEventPriceForParticipant picks the member price or
		// the normal price, using zero when the event has none.
		result.setPrice(getEventPriceForParticipant(result));
		// An explicit payer on the event is used for everyone; otherwise the participant pays, or
		// the first active partner or child contact does.
		if(event.getPayer() != null) {
			result.setPayer(event.getPayer());
		} else {
			result.setPayer(marinaUtilsEJB.findEntity(ScKupci.class, getPayerIdFromParticipant(participant.getId_2())));
		}
		// The count excludes Denied entries and is taken before this row is saved, so the row that
		// reaches the limit is still accepted with the default status.
		if(isEventFull(event)) {
			result.setStatusCode(ScEventParticipant.ParticipationStatus.Waiting.code());
		}
		// The participant must be saved first, because its generated id is what saveAnswers and
		// the queued emails refer to.
		utilEJB.doSave(marinaProxy, result);
		saveAnswers(answers, event, result, marinaProxy);
		sendEmailsOnNewEventParticipant(marinaProxy, event, result);
		return result;
	}
	
	private Long getPayerIdFromParticipant(Long participantId) {
		//Check if participant is person with active partnership, if yes, than return the partner
		//or if person has active children, return one of them
		List<Kupci> dependants = ownerContactPersonEJB.getActiveContactPersonsByIdOsebeAndOdnosList(participantId, 
				Arrays.asList(NnodnosType.PARTNER.getCode(), NnodnosType.CHILD.getCode()));
		// When several contacts match, the first one returned is used; with none, the participant
		// is their own payer.
		if(!Utils.isNullOrEmpty(dependants)) {
			return dependants.get(0).getId_2();
		}
		
		
		return participantId;
	}

	/**
	 * Emails are queued only on the master portal. A participant saved as Waiting, as on a full
	 * event, sends one template to the user and another to the office.
	 */
	private void sendEmailsOnNewEventParticipant(MarinaProxy marinaProxy, ScEvent event, ScEventParticipant scEventParticipant) {
		if(marinaProxy.isMarinaMasterPortal()) {
			if(scEventParticipant.getStatus() != ScEventParticipant.ParticipationStatus.Waiting) {
				emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, 
						EmailTemplateType.PORTAL_SAILING_CENTER_EVENT_PARTICIPATION.getCode(), 
						scEventParticipant.getId());
			} else {
				emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, 
						EmailTemplateType.PORTAL_SAILING_CENTER_FULL_EVENT_PARTICIPATION_USER.getCode(), 
						scEventParticipant.getId());
				emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, 
						EmailTemplateType.PORTAL_SAILING_CENTER_FULL_EVENT_PARTICIPATION_OFFICE.getCode(), 
						scEventParticipant.getId());
			}
		}
	}
	
	/**
	 * The checks run in this order: already enrolled, which is a hard CheckException; event full,
	 * only outside the master portal; overlapping participations; missing required certificates.
	 * Each of the last three raises UserInputRequiredException under its own key and is skipped
	 * once userDecisions holds a yes for that key. A caller therefore calls again with the
	 * collected decisions until no prompt remains.
	 */
	@Override
	public void checkNewEventParticipant(MarinaProxy marinaProxy, ScKupci participant, ScEvent event, UserDecisions userDecisions) 
			throws CheckException, UserInputRequiredException {
		if(isEventParticipant(participant, event)) {
			throw new CheckException(marinaProxy.getTranslation("STC_EVENT_ALREADY_PARTICIPATES", participant.getName()));
		}
		if(!marinaProxy.isMarinaMasterPortal()) {
			checkNewEventParticipantEventFull(marinaProxy, event, userDecisions);
		}
		checkNewEventParticipantBusy(marinaProxy, participant, event, userDecisions);
		checkNewEventParticipantCertificates(marinaProxy, participant, event, userDecisions);
	}

	private void checkNewEventParticipantEventFull(MarinaProxy marinaProxy, ScEvent event, UserDecisions userDecisions)
			throws UserInputRequiredException {
		// A yes for the key skips the check entirely, so isEventFull is not evaluated in that
		// case.
		if((userDecisions == null || !userDecisions.isYesDecision("STC_PARTICIPANTS_OVER_MAX_ERROR"))
				&& isEventFull(event)) {
			throw new UserInputRequiredException("STC_PARTICIPANTS_OVER_MAX_ERROR",
					marinaProxy.getTranslation("STC_PARTICIPANTS_OVER_MAX_ERROR"));
		}
	}
	
	/**
	 * An event is full when maxParticipants is positive and the participants not in Denied status
	 * already reach it. A limit of 12 with 12 such participants is full; a limit of 0 means no
	 * limit.
	 */
	@Override
	public boolean isEventFull(ScEvent event) {
		if(event.getMaxParticipants().compareTo(Integer.valueOf(0)) > 0 && 
				getEvParticipantsResultCount(event, ScEventParticipant.ParticipationStatus.Denied).intValue() >= event.getMaxParticipants().intValue()) {
			return true;
		}
		return false;
	}

	/**
	 * Builds the prompt as HTML: the translated text followed by a list item for each overlapping
	 * event, showing its name and its short-format start and end dates in the user's locale.
	 */
	private void checkNewEventParticipantBusy(MarinaProxy marinaProxy, ScKupci participant, ScEvent event,
			UserDecisions userDecisions) throws UserInputRequiredException {
		if(userDecisions == null || !userDecisions.isYesDecision("STC_EVENT_ALREADY_PARTICIPATES_OTHER")) {
			List<ScEventParticipant> participants = getConflictingParticipations(participant, event);
			if(participants.size() > 0) {
				String message = marinaProxy.getTranslation("STC_EVENT_ALREADY_PARTICIPATES_OTHER", participant.getName());
				message += "<ul>";
				for (ScEventParticipant ep : participants) {
					message += "<li>" + ep.getScEvent().getName() + " (" 
							+ FormatUtils.formatLocalDateWithShortStyleByLocale(ep.getScEvent().getDateStart(), marinaProxy.getLocale()) + " - " 
							+ FormatUtils.formatLocalDateWithShortStyleByLocale(ep.getScEvent().getDateEnd(), marinaProxy.getLocale()) + ")" 
							+ "</li>";
				}
				message += "</ul>";
				throw new UserInputRequiredException("STC_EVENT_ALREADY_PARTICIPATES_OTHER", message);
			}
		}
	}
	
	/**
	 * A required certificate counts as present when its code (getSifra) appears among the
	 * non-blank codes of the participant's active certificates. With no active certificates, every
	 * required one is missing. For example, required certificates A and B with active certificate
	 * A report only B.
	 */
	public void checkNewEventParticipantCertificates(MarinaProxy marinaProxy, ScKupci participant,
			ScEvent event, UserDecisions userDecisions) throws CheckException, UserInputRequiredException {
		if(userDecisions == null || !userDecisions.isYesDecision("STC_PARTICIPANT_MISSING_REQCERTIFICATES_ERROR")) {
			List<ScEventCertificate> requiredCerts = eventEJB.getEventCertificatesResultList(event, ScEventCertificate.CertificateType.Required, 
					0, STCUtilEJB.FETCH_ALL, new LinkedHashMap<>());
			if(requiredCerts.size() > 0) {
				List<Nncertificate> missingCertificates = new ArrayList<>();
				List<MembCertificate> certificates = ownerCertificateEJB.getAllActiveMembCertificatesForOwner(participant.getId_2());
				if(certificates.size() > 0) {
					List<String> certs = new ArrayList<>();
					for (MembCertificate mc : certificates) {
						if(!StringUtils.defaultString(mc.getSifraCertifikata()).equals("")) {
							certs.add(mc.getSifraCertifikata());
						}
					}
					
					for (ScEventCertificate c : requiredCerts) {
						if(!certs.contains(c.getCertificate().getSifra())) {
							missingCertificates.add(c.getCertificate());
						}
					}
				} else {
					for (ScEventCertificate c : requiredCerts) {
						missingCertificates.add(c.getCertificate());
					}
				}
				if(missingCertificates.size() > 0) {
					String message = marinaProxy.getTranslation("STC_PARTICIPANT_MISSING_REQCERTIFICATES_ERROR", 
							participant.getName());
					message += "<ul>";
					for (Nncertificate c : missingCertificates) {
						String certName;
						// For the en_GB locale the certificate's internal description is shown;
						// for any other locale, or none, its name.
						if(marinaProxy.getLocale() != null && marinaProxy.getLocale().equals(BaseLocaleID.en_GB.getLocale())) {
							certName = c.getInternalDesc();
						} else {
							certName = c.getName();
						}
						message += "<li>" + certName + "</li>";
					}
					message += "</ul>";
					throw new UserInputRequiredException("STC_PARTICIPANT_MISSING_REQCERTIFICATES_ERROR", message);
				}
			}
		}
	}
	
	/**
	 * Stores one ScAppFormAnswer per map entry, keyed by the application form question id, with
	 * the text as given; an empty map stores nothing.
	 */
	private void saveAnswers(Map<Long, String> answers, ScEvent event, ScEventParticipant participant, 
			MarinaProxy marinaProxy) {
		for (Long appFormQuestionId : answers.keySet()) {
			ScAppFormAnswer answer = new ScAppFormAnswer();
			answer.setScEventId(event.getId());
			answer.setScEventParId(participant.getId());
			answer.setScAppFormQuestionId(appFormQuestionId);
			answer.setAnswer(answers.get(appFormQuestionId));
			utilEJB.doSave(marinaProxy, answer);
		}
	}

	/**
	 * The deletion order is form answers, then the invoice check, then attendances, then the
	 * participant, then its service. A service with a non-empty invoice number stops the deletion
	 * with a CheckException, and deleteParticipantAtt refuses when the event is completed. The
	 * service row is removed after the participant that references it.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void deleteParticipant(MarinaProxy marinaProxy, ScEventParticipant participant) throws CheckException {
		List<ScAppFormAnswer> answers = getParticipantAppFormAnswers(marinaProxy, participant);
		for (ScAppFormAnswer answer : answers) {
			utilEJB.doDelete(marinaProxy, answer);
		}
		
		//check if service exists and if invoice is already created
		MStoritve service = this.getParticipantService(marinaProxy, participant);
		if(service != null && service.getNRacuna() != null && !service.getNRacuna().equals("")) {
			throw new CheckException(marinaProxy.getTranslation("STC_PARTICIPANT_DELETE_INVOICE_CREATED_ERROR"));
		}
		
		
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		List<ScEventParticipantAtt> atts = getEvParticipantAttsResultList(participant, 0, STCUtilEJB.FETCH_ALL,
				propSortStates, marinaProxy);
		
		for(ScEventParticipantAtt participantAtt : atts) {
			deleteParticipantAtt(marinaProxy, participantAtt);
		}
		
		utilEJB.doDelete(marinaProxy, participant);
		
		if(service != null) {
			// The service is removed through the entity manager directly, so the audit entry is
			// written here by actEJB as a DELETE.
			em.remove(service);
			actEJB.writeTableChange(ActSfact.DELETE, marinaProxy.getSfApp(), marinaProxy.getUser(), service);
		}
	}
	
	/**
	 * Looks up the per-event service only for a saved participant that has a service id; otherwise
	 * returns null.
	 */
	private MStoritve getParticipantService(
			MarinaProxy marinaProxy, ScEventParticipant participant) throws CheckException {
		if(!participant.isNew() && participant.getIdStoritve() != null) {
			return utilEJB.find(MStoritve.class, participant.getIdStoritve());
		}
		return null;
	}

	@Override
	public List<ScAppFormAnswer> getParticipantAppFormAnswers(MarinaProxy marinaProxy, ScEventParticipant participant) {
		return em.createNamedQuery("ScAppFormAnswer.findByParticipant", ScAppFormAnswer.class)
				.setParameter("scEventParId", participant.getId())
				.getResultList();
	}
	
	/**
	 * Returns the first stored answer for this question and participant, or null when there is
	 * none.
	 */
	@Override
	public ScAppFormAnswer getAppFormAnswer(ScAppFormQuestion question, ScEventParticipant participant) {
		List<ScAppFormAnswer> list = em.createNamedQuery("ScAppFormAnswer.findByParticipantAndQuestion", ScAppFormAnswer.class)
			.setParameter("scEventParId", participant.getId())
			.setParameter("scAppFormQuestionId", question.getId())
			.getResultList();
		return list.size() > 0 ? list.get(0) : null;
	}
	
	@Override
	public void saveAppFormAnswer(MarinaProxy marinaProxy, ScAppFormAnswer answer) {
		utilEJB.doSave(marinaProxy, answer);
	}
	
	/**
	 * An empty discount becomes zero, a negative one is refused, and a price is required. The
	 * participant is saved before the confirmation email is considered, so the email refers to a
	 * stored id.
	 */
	@Override
	public void saveParticipant(MarinaProxy marinaProxy, ScEventParticipant participant) throws CheckException {
		if(participant.getDiscount() == null) {
			participant.setDiscount(BigDecimal.ZERO);
		} else if(participant.getDiscount().compareTo(BigDecimal.ZERO) < 0) {
			throw new CheckException(marinaProxy.getTranslation("STC_INVALID_DISCOUNT"));
		}
		if(participant.getPrice() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("PRICE_NS")));
		}
		utilEJB.doSave(marinaProxy, participant);
		sendEmailsOnSaveParticipant(marinaProxy, participant);
	}
	
	/**
	 * The confirmation email is queued on every save while the participant is Confirmed and the
	 * send flag reads true. A blank flag sends nothing.
	 */
	private void sendEmailsOnSaveParticipant(MarinaProxy marinaProxy, ScEventParticipant participant) {
		if(participant.getStatus() != null && participant.getStatus() == ScEventParticipant.ParticipationStatus.Confirmed
				&& si.galsavo.common.utils.StringUtils.getBoolFromStr(participant.getSendConfirmationEmail(), true)) {
			emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, 
					EmailTemplateType.PORTAL_SAILING_CENTER_EVENT_PARTICIPANT_CONFIRMATION.getCode(), 
					participant.getId());
		}
	}
	
	/**
	 * Asks for confirmation when either the normal price or the member price is empty or zero. The
	 * message key names the non-member price, but the test covers both prices.
	 */
	@Override
	public void checkBeforePrepareServices(MarinaProxy marinaProxy, ScEvent event) throws UserInputRequiredException {
		if(NumberUtils.isEmptyOrZero(event.getPrice()) || NumberUtils.isEmptyOrZero(event.getPriceMember())) {
			
			String message = marinaProxy.getTranslation("STC_EVENT_PRICE_FOR_NON_MEMBERS_IS_ZERO")
					+ " " + marinaProxy.getTranslation("CONTINUE_QUESTION");
			throw new UserInputRequiredException("STC_EVENT_PRICE_FOR_NON_MEMBERS_IS_ZERO", message);	
		}
	}
	
	/**
	 * Prepares services for every participant of a saved event except Denied and Waiting ones. A
	 * CheckException from one participant stops the loop, and the REQUIRED transaction spans the
	 * whole run.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void prepareServices(MarinaProxy marinaProxy, ScEvent event) throws CheckException {
		if(event == null || event.isNew()) {
			throw new IllegalArgumentException("prepareServicesByEvent: event is null or new.");
		}
		
		List<ScEventParticipant> participants = getEvParticipantsResultList(event, 
				Arrays.asList(ScEventParticipant.ParticipationStatus.Denied.code(), ScEventParticipant.ParticipationStatus.Waiting.code()), 
				0, STCUtilEJB.FETCH_ALL, new LinkedHashMap<>(), marinaProxy);
		for (ScEventParticipant participant : participants) {
			prepareServicesForParticipant(marinaProxy, participant);
		}
	}
	
	/**
	 * A missing price type is treated as per event; any other type is billed through attendances.
	 */
	@Override
	public void prepareServicesForParticipant(MarinaProxy marinaProxy, ScEventParticipant participant) throws CheckException {
		if(participant.getScEvPriceType() == null || 
				ScEvPriceType.ScEvpricetype.fromCodeTable(participant.getScEvPriceType())==ScEvPriceType.ScEvpricetype.PER_EVENT) {
			prepareServicesForParticipantByEvent(marinaProxy, participant);
		} else {
			prepareServicesForParticipantByParticipation(marinaProxy, participant);
		}
	}
	
	/**
	 * Does nothing when a per-event service already exists, so running preparation twice does not
	 * create a second one. The service carries the participant as original owner and the payer as
	 * owner. It runs from the event start to the payment date, or the event end when there is
	 * none, and holds the participant's discount and price. Its generated id is written back to
	 * the participant, which is then saved.
	 */
	private void prepareServicesForParticipantByEvent(MarinaProxy marinaProxy, ScEventParticipant participant) throws CheckException {
		if(participant.getIdStoritve() != null) {
			return;
		}
		
		MNnstomar serviceType = participant.getScEvent().getService();
		if(serviceType == null) {
			throw new CheckException(marinaProxy.getTranslation("STC_PARTICIPANTS_PREPARE_INVOICES_SERVICEMISSING_ERROR"));
		}
		
		MStoritve service = new MStoritve();
		service.setIdLastnikaOrg(participant.getParticipant().getId_2());
		service.setIdLastnika(getPayerIdForParticipant(participant));
		service.setDatumOd(DateUtils.convertLocalDateToDate(participant.getScEvent().getDateStart()));
		service.setDatumDo(DateUtils.convertLocalDateToDate(getPaymentDateForParticipant(participant)));
		service.setKomentar(participant.getScEvent().getName() + " "
				+ FormatUtils.formatLocalDateByDefaultPattern(participant.getScEvent().getDateStart())
				+ " - " + FormatUtils.formatLocalDateByDefaultPattern(participant.getScEvent().getDateEnd()));
		service.setPopust(participant.getDiscount());
		service.setZnesek(participant.getPrice());
		
		setCommonValuesToServiceOnSave(marinaProxy, service, serviceType);
		
		servicesEJB.insertMStoritve(marinaProxy, service);
		
		participant.setIdStoritve(service.getIdStoritve());
		utilEJB.doSave(marinaProxy, participant);
	}

	/**
	 * Sets the service code and tax from the event's service type, marks the service as not
	 * automatic, and lets servicesEJB apply its defaults; it is called just before
	 * insertMStoritve.
	 */
	private void setCommonValuesToServiceOnSave(MarinaProxy marinaProxy, MStoritve service, MNnstomar serviceType) {
		service.setStoritev(serviceType.getSifra());
		service.setDavek(serviceType.getDavek());
		service.setAuto("N");
		servicesEJB.setDefaultMStoritveValues(marinaProxy, service);
	}

	private LocalDate getPaymentDateForParticipant(ScEventParticipant participant) {
		if(participant.getPaymentDate() != null) {
			return participant.getPaymentDate();
		}
		return participant.getScEvent().getDateEnd();
	}

	/**
	 * An explicit payer comes first; otherwise the same partner-or-child rule as at enrollment
	 * applies.
	 */
	private Long getPayerIdForParticipant(ScEventParticipant participant) {
		if(participant.getPayer() != null) {
			return participant.getPayer().getId_2();
		} else {
			return getPayerIdFromParticipant(participant.getParticipant().getId_2());
		}
	}

	/**
	 * An existing price wins. Otherwise the member price is used when hasMemberPrice holds, else
	 * the normal price, each zero when the event leaves it empty.
	 */
	private BigDecimal getEventPriceForParticipant(ScEventParticipant participant) {
		if(participant.getPrice() != null) {
			return participant.getPrice();
		}
		
		boolean hasMemberPrice = hasMemberPrice(participant.getParticipant());
		return hasMemberPrice ? NumberUtils.zeroIfNull(participant.getScEvent().getPriceMember()) :
			NumberUtils.zeroIfNull(participant.getScEvent().getPrice()); 
	}

    /**
     * Creates services for the participant's attendances that do not have one yet, one group per
     * payer. If no attendance of a payer carries a payment date, one service covers all of them.
     * Otherwise one service is made for each distinct payment date, holding only the attendances
     * with that date, so attendances without a payment date are left out in that run. The comment
     * always shows the payer's full attendance range.
     */
    public void prepareServicesForParticipantByParticipation(
    		MarinaProxy marinaProxy, ScEventParticipant participant) throws CheckException {
        if(participant == null || participant.isNew()) {
        	throw new IllegalArgumentException("prepareServicesByParticipation: participant is null or new.");
        }
        
        MNnstomar serviceType = participant.getScEvent().getService();
        if(serviceType == null) {
            throw new CheckException(marinaProxy.getTranslation("STC_PARTICIPANTS_PREPARE_INVOICES_SERVICEMISSING_ERROR"));
        }
        
		// Only attendances without a service are taken, so repeated runs bill only new
		// attendances.
		List<ScEventParticipantAtt> attendancesWihoutServices = getAllAttendancesForParticipantWithoutService(participant);
		
		if(Utils.isNullOrEmpty(attendancesWihoutServices)) {
			return;
		}
		
		Set<Long> distinctPayerIds = getDistinctPayerIdsFromParticipantAttendances(attendancesWihoutServices);
		for (Long payerId : distinctPayerIds) {
			// Attendances whose payer has no id are skipped and stay without a service.
			if(payerId == null) {
				continue;
			}
			
			List<ScEventParticipantAtt> attendancesForPayer = getParticipantAttendancesByPayerId(attendancesWihoutServices, payerId);
			
			// First and last in the order the named query returns them, so the date range depends
			// on that order.
			LocalDate attendancesForPayerDateFrom = attendancesForPayer.get(0).getAttDate();
			LocalDate attendancesForPayerDateTo = attendancesForPayer.get(attendancesForPayer.size() - 1).getAttDate();
			
			Set<LocalDate> distinctPaymentDates = getDistinctPaymentDatesFromParticipantAttendances(attendancesForPayer);
			
			if(Utils.isNullOrEmpty(distinctPaymentDates)) {
				// With no payment dates, the service period and the comment period are both the
				// payer's first to last attendance date.
				MStoritve service = createServiceForParticipantAttendances(marinaProxy, participant, attendancesForPayer,
						payerId, serviceType, attendancesForPayerDateFrom, attendancesForPayerDateTo,
						attendancesForPayerDateFrom, attendancesForPayerDateTo);
				updateParticipantAttendancesUponServiceCreation(marinaProxy, participant, attendancesForPayer, service);
			} else {
				for (LocalDate paymentDate : distinctPaymentDates) {
					List<ScEventParticipantAtt> attendancesForPaymentDate = getParticipantAttendancesByPaymentDate(
							attendancesForPayer, paymentDate);
					// The service period runs from the payer's first attendance date to this
					// payment date, while the comment keeps the payer's full range.
					MStoritve service = createServiceForParticipantAttendances(marinaProxy, participant, 
							attendancesForPaymentDate, payerId, serviceType, attendancesForPayerDateFrom, paymentDate,
							attendancesForPayerDateFrom, attendancesForPayerDateTo);
					updateParticipantAttendancesUponServiceCreation(marinaProxy, participant, attendancesForPaymentDate,
							service);
				}
			}
		}
    }
    
	/**
	 * The discount comes from the first attendance of the group, falling back to the participant's
	 * discount. The amount is the sum of attendance prices with nulls counted as zero; for
	 * example, 15, 15 and null give 30.
	 */
	private MStoritve createServiceForParticipantAttendances(MarinaProxy marinaProxy, ScEventParticipant participant,
			List<ScEventParticipantAtt> attendances, Long payerId, MNnstomar serviceType,
			LocalDate serviceDateFrom, LocalDate serviceDateTo, LocalDate commentDateFrom, LocalDate commentDateTo) {
		MStoritve service = new MStoritve();
		service.setIdLastnikaOrg(participant.getParticipant().getId_2());
		service.setIdLastnika(payerId);
		service.setDatumOd(DateUtils.convertLocalDateToDate(serviceDateFrom));
		service.setDatumDo(DateUtils.convertLocalDateToDate(serviceDateTo));
		service.setKomentar(participant.getScEvent().getName() + " "
				+ FormatUtils.formatLocalDateByDefaultPattern(commentDateFrom)
				+ " - " + FormatUtils.formatLocalDateByDefaultPattern(commentDateTo));
		service.setPopust(attendances.get(0).getDiscount() == null ? participant.getDiscount() 
				: attendances.get(0).getDiscount());
		service.setZnesek(calculateSumPriceToScEventParticipantAttList(attendances));
		
		setCommonValuesToServiceOnSave(marinaProxy, service, serviceType);
		servicesEJB.insertMStoritve(marinaProxy, service);
		return service;
	}
	
	private BigDecimal calculateSumPriceToScEventParticipantAttList(List<ScEventParticipantAtt> scEventParAttList) {
		BigDecimal price = BigDecimal.ZERO;
		for (ScEventParticipantAtt scEventParAtt : scEventParAttList) {
			price = price.add(NumberUtils.zeroIfNull(scEventParAtt.getPriceAttendance()));
		}
		return price;
	}
	
	/**
	 * Links every attendance of the group to the service just inserted. The service must be
	 * inserted first so that its id is set.
	 */
	private void updateParticipantAttendancesUponServiceCreation(MarinaProxy marinaProxy,
			ScEventParticipant participant, List<ScEventParticipantAtt> attendances, MStoritve service) {
		for (ScEventParticipantAtt attendance : attendances) {
			attendance.setIdStoritve(service.getIdStoritve());
			utilEJB.doSave(marinaProxy, attendance);
		}
	}

	/**
	 * Collects payer ids in no fixed order; a null id may be included, and the caller skips it.
	 */
	private Set<Long> getDistinctPayerIdsFromParticipantAttendances(List<ScEventParticipantAtt> attendances) {
		Set<Long> payerIds = new HashSet<Long>();
		for(ScEventParticipantAtt attendance : attendances) {
			payerIds.add(attendance.getPayer().getId_2());
		}
		return payerIds;
	}
	
	private List<ScEventParticipantAtt> getParticipantAttendancesByPayerId(List<ScEventParticipantAtt> attendances, Long payerId) {
		List<ScEventParticipantAtt> attendancesForPayer = new ArrayList<>();
		for(ScEventParticipantAtt attendance : attendances) {
			if(NumberUtils.isEqualTo(attendance.getPayer().getId_2(), payerId)) {
				attendancesForPayer.add(attendance);
			}
		}		
		return attendancesForPayer;
	}	
	
	/**
	 * LinkedHashSet keeps payment dates in first-seen order, so services are created in attendance
	 * order; null dates are not collected.
	 */
	private Set<LocalDate> getDistinctPaymentDatesFromParticipantAttendances(List<ScEventParticipantAtt> attendances) {
		Set<LocalDate> dates = new LinkedHashSet<LocalDate>();
		for (ScEventParticipantAtt attendance : attendances) {
			if (attendance.getPaymentDate() != null) {
				dates.add(attendance.getPaymentDate());
			}
		}
		return dates;
	}
	
	/**
	 * Compares with isEqual; attendances without a payment date never match.
	 */
	private List<ScEventParticipantAtt> getParticipantAttendancesByPaymentDate(List<ScEventParticipantAtt> attendances, 
			LocalDate paymentDate) {
		List<ScEventParticipantAtt> attendancesForPaymentDate = new ArrayList<>();
		for(ScEventParticipantAtt attendance : attendances) {
			if(Objects.nonNull(attendance.getPaymentDate()) && 
					attendance.getPaymentDate().isEqual(paymentDate)) {
				attendancesForPaymentDate.add(attendance);
			}
		}
		return attendancesForPaymentDate;
	}
	
	/**
	 * Scales the participant's price to a number of days: price times days divided by the event
	 * length, rounded to whole units with HALF_EVEN. The length is the number of days in active
	 * event details, or the event's own duration when that count is 0. A length under 1 gives
	 * zero. For example, a price of 100 for 3 of 7 days gives 300 / 7 = 42.857, which rounds to
	 * 43.
	 */
	@Override
	public BigDecimal calculatePriceForParticipantAtt(ScEventParticipant participant, int numDaysForPriceCalculation) {
		BigDecimal price = participant.getPrice();
		
		int numOfDays = eventDetailEJB.countNumberOfDaysInActiveEventDetails(participant.getScEvent().getId());
		int numDaysOfEventDuration = numOfDays == 0 ? participant.getScEvent().getNumDaysOfDuration().intValue() : numOfDays;
		
		if(numDaysOfEventDuration < 1) {
			return BigDecimal.ZERO;
		} 
		
		BigDecimal proportionalPrice = (new BigDecimal(numDaysForPriceCalculation)).multiply(price)
				.divide(new BigDecimal(numDaysOfEventDuration), 0, RoundingMode.HALF_EVEN);
		return proportionalPrice;
	}
	
	/**
	 * The member price applies when the participant is a member, or when the first active partner
	 * or child contact is; otherwise it does not.
	 */
	@Override
	public boolean hasMemberPrice(ScKupci participant) {
		if(membershipEJB.isYCMember(participant.getId_2())) {
			return true;
		}
		
		List<Kupci> dependants =
				ownerContactPersonEJB.getActiveContactPersonsByIdOsebeAndOdnosList(participant.getId_2(),
						Arrays.asList(NnodnosType.PARTNER.getCode(), NnodnosType.CHILD.getCode()));
		if(!Utils.isNullOrEmpty(dependants)) {
			return membershipEJB.isYCMember(dependants.get(0).getId_2()) ? true : false;
		}
		return false;
	}
	
	@Override
	public Long getEvParticipantsWithPreparedServicesResultCount(ScEvent event, MarinaProxy marinaProxy) {
		return QueryUtils.getSingleResultOrNull(em.createNamedQuery("ScEventParticipant.countByEventWithPreparedInvoice", Long.class)
				.setParameter("scEvent", event));
	}
	
	/**
	 * Native SQL: counts the event's participant rows whose service already has an invoice number.
	 */
	@Override
	public Long getEvParticipantsWithCompletedInvoiceResultCount(ScEvent event, MarinaProxy marinaProxy) {
		Number count = (Number) em.createNativeQuery(
				"SELECT COUNT(*) FROM SC_EVENTPAR E JOIN M_STORITVE S ON S.ID_STORITVE = E.ID_STORITVE WHERE S.N_RACUNA IS NOT NULL AND E.SC_EVENT_ID = :id")
		.setParameter("id", event.getId())
		.getSingleResult();
		return count.longValue();
	}

	
	/**
	 * Returns the customer's participations in events whose timeframe the named query matches
	 * against this event's start and end dates.
	 */
	@Override
	public List<ScEventParticipant> getConflictingParticipations(ScKupci participant, ScEvent event) {
		return em.createNamedQuery("ScEventParticipant.getByParticipantAndEventTimeframe", ScEventParticipant.class)
				.setParameter("participant", participant)
				.setParameter("dateStart", event.getDateStart())
				.setParameter("dateEnd", event.getDateEnd())
				.getResultList();
	}
	
	/**
	 * Gives every earned certificate of the event to each participant not in Denied or Waiting
	 * status. With no earned certificates, the participant list is not loaded at all.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void generateParticipantCertificates(MarinaProxy marinaProxy, ScEvent event) {
		LinkedHashMap<String, Boolean> emptySort = new LinkedHashMap<>();
		List<ScEventCertificate> certificates = eventEJB.getEventCertificatesResultList(event, ScEventCertificate.CertificateType.Earned, 
				0, STCUtilEJB.FETCH_ALL, emptySort);
		if(certificates.size() > 0) {
			List<ScEventParticipant> participants = getEvParticipantsResultList(event, 
					Arrays.asList(ScEventParticipant.ParticipationStatus.Denied.code(), ScEventParticipant.ParticipationStatus.Waiting.code()), 
					0, STCUtilEJB.FETCH_ALL, emptySort, marinaProxy);
			for (ScEventParticipant participant : participants) {
				for (ScEventCertificate certificate : certificates) {
					ownerCertificateEJB.addCertificateToCustomer(participant.getParticipant().getId_2(), 
							certificate.getCertificate(), marinaProxy);
				}
			}
		}
	}
	
	/**
	 * Count and list share createQueryStringWithoutSortCondition and setParametersAndReturnQuery,
	 * so both apply the same participant and date filters.
	 */
	@Override
	public Long getScEventParticipantAttFilterResultsCount(MarinaProxy marinaProxy, ScEventParticipantAtt filterData) {
		String queryStr = createQueryStringWithoutSortCondition(filterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, filterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Pages in two steps: the id query picks the page, then the view rows are loaded by those ids.
	 * The sort is applied again in the second query because an IN condition returns rows in no
	 * given order. An empty page returns at once, so the second query never runs with an empty id
	 * list.
	 */
	@Override
	public List<VScEventParAtt> getScEventParticipantAttFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			ScEventParticipantAtt filterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = QueryUtils.createSortCriteria("E", "scEventparattId", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortCondition(filterData, false))
									.append(sortCriteria).toString();
		TypedQuery<Long> queryId = setParametersAndReturnQuery(marinaProxy, Long.class, filterData, queryIdStr);
		List<Long> idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		String queryObjectStr = new StringBuilder(" SELECT E FROM VScEventParAtt E WHERE E.scEventparattId IN :idList ")
			.append(sortCriteria).toString();
		TypedQuery<VScEventParAtt> queryObject = em.createQuery(queryObjectStr, VScEventParAtt.class);
		queryObject.setParameter("idList", idList);
		List<VScEventParAtt> resultList = queryObject.getResultList();
		// Status text and final price are filled in only for the rows of this page.
		assignCalculatedValuesToScEventParAttResultList(marinaProxy, resultList);
		return resultList;
	}

	/**
	 * The always-true id condition gives the optional filters a WHERE to attach to with AND. The
	 * count flag chooses between COUNT(E) and the id column.
	 */
	private String createQueryStringWithoutSortCondition(ScEventParticipantAtt filterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(E) FROM VScEventParAtt E ");
		} else {
			queryBuilder.append("SELECT E.scEventparattId FROM VScEventParAtt E ");
		}
		queryBuilder.append("WHERE E.scEventparattId IS NOT NULL ");
		if(filterData.getScEventParticipant() != null){
			queryBuilder.append("AND E.scEventparId = :scEventparId ");
		}
		if(filterData.getAttDate() != null){
			queryBuilder.append("AND E.attDate = :attDate ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Binds the parameters the query text declared, using the same null tests on filterData.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass,
			ScEventParticipantAtt filterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(filterData.getScEventParticipant() != null){
			query.setParameter("scEventparId", filterData.getScEventParticipant().getId());
		}
		if(filterData.getAttDate() != null){
			query.setParameter("attDate", filterData.getAttDate());
		}
		return query;
	}

	private void assignCalculatedValuesToScEventParAttResultList(MarinaProxy marinaProxy, List<VScEventParAtt> scEventParAttList) {
		for (VScEventParAtt scEventParAtt : scEventParAttList) {
			assignServiceStatusToScEventParAtt(marinaProxy, scEventParAtt);
			calculatePriceToScEventparAtt(marinaProxy, scEventParAtt);
		}
	}
	
	/**
	 * Uses the same order of tests as the participant status (paid, reversed, invoiced, prepared),
	 * without the price-type case, since every attendance is billed on its own.
	 */
	private void assignServiceStatusToScEventParAtt(MarinaProxy marinaProxy, VScEventParAtt scEventParAtt) {
		if(si.galsavo.common.utils.StringUtils.areTrimmedStrEql(scEventParAtt.getSaldkontZaprto(), "1")) {
			scEventParAtt.setServiceStatusDesc(marinaProxy.getTranslation("PAID_A_1ST"));
		} else if(scEventParAtt.getIdStoritve() != null && !si.galsavo.common.utils.StringUtils.isBlank(scEventParAtt.getMStoritveNRacuna())
				&& si.galsavo.common.utils.StringUtils.areTrimmedStrEql(scEventParAtt.getMStoritveNRacuna(), "STORNO")) {
			scEventParAtt.setServiceStatusDesc(marinaProxy.getTranslation("REVERSED_A_1ST"));
		} else if(scEventParAtt.getIdStoritve() != null && !si.galsavo.common.utils.StringUtils.isBlank(scEventParAtt.getMStoritveNRacuna())) {
			scEventParAtt.setServiceStatusDesc(marinaProxy.getTranslation("INVOICED_A_1ST"));
		} else if(scEventParAtt.getIdStoritve() != null && si.galsavo.common.utils.StringUtils.isBlank(scEventParAtt.getMStoritveNRacuna())) {
			scEventParAtt.setServiceStatusDesc(marinaProxy.getTranslation("PREPARED_A_1ST"));
		}
	}

	/**
	 * The attendance's final price is its own price with the row's discount applied through
	 * getFinalPriceFromPriceAndDiscount.
	 */
	private void calculatePriceToScEventparAtt(MarinaProxy marinaProxy, VScEventParAtt scEventParAtt) {
		scEventParAtt.setFinalPrice(getFinalPriceFromPriceAndDiscount(scEventParAtt.getPriceAttendance(), scEventParAtt.getDiscount()));
	}
	
	/**
	 * Sums attendance prices for calculatePriceToScEventpar, counting a null price as zero.
	 */
	private BigDecimal calculateSumPriceToScEventParAttList(List<VScEventParAtt> scEventParAttList) {
		BigDecimal price = BigDecimal.ZERO;
		for (VScEventParAtt scEventParAtt : scEventParAttList) {
			price = price.add(NumberUtils.zeroIfNull(scEventParAtt.getPriceAttendance()));
		}
		return price;
	}

	@Override
	public List<VScEventParAtt> getScEventParticipantAttendanceListByScEventparId(Long scEventparId) {
		TypedQuery<VScEventParAtt> query = em.createNamedQuery("VScEventParAtt.getAllByScEventparId", VScEventParAtt.class);
		query.setParameter("scEventparId", scEventparId);
		return query.getResultList();
	}

	@Override
	public List<ScEventParticipantAtt> getAllAttendancesForParticipantWithoutService(ScEventParticipant participant) {
		TypedQuery<ScEventParticipantAtt> query = em.createNamedQuery("ScEventParticipantAtt.getByParticipantWithoutService", 
				ScEventParticipantAtt.class);
		query.setParameter("scEventParticipant", participant);
		return query.getResultList();
	}
	
	@Override
	public Long getEvParticipantAttsResultCount(ScEventParticipant participant) {
		TypedQuery<Long> query = em.createNamedQuery("ScEventParticipantAtt.countByParticipant", Long.class);
		query = query.setParameter("scEventParticipant", participant);	
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<ScEventParticipantAtt> getEvParticipantAttsResultList(ScEventParticipant participant, int startIndex, int count,
			LinkedHashMap<String, Boolean> propSortStates, MarinaProxy marinaProxy) {
		String sql = new StringBuilder("SELECT a FROM ScEventParticipantAtt a")
				.append(" WHERE a.scEventParticipant = :scEventParticipant")
				.append(QueryUtils.createSortCriteria("a", "id", propSortStates))
				.toString();
		TypedQuery<ScEventParticipantAtt> query = em.createQuery(sql, ScEventParticipantAtt.class)
				.setParameter("scEventParticipant", participant);
		return utilEJB.fetchResult(query, startIndex, count);
	}
	
	/**
	 * Requires date, participant and price. The date must lie between the event's start and end,
	 * both inclusive; for an event from the 1st to the 5th, the 5th passes and the 6th fails. A
	 * participant may have only one attendance per date, and the record being saved is not counted
	 * against itself.
	 */
	private void checkParticipantAtt(ScEventParticipantAtt participantAtt, MarinaProxy marinaProxy) throws CheckException {
		if (participantAtt.getAttDate() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DATE_NS")));
		}
		if(participantAtt.getScEventParticipant() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("STC_PARTICIPANT_NS")));
		}
		if(participantAtt.getPriceAttendance() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("PRICE_NS")));
		}
		ScEvent event = participantAtt.getScEventParticipant().getScEvent();
		if(participantAtt.getAttDate().isBefore(event.getDateStart())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE", 
					marinaProxy.getTranslation("DATE_NS"), 
					FormatUtils.formatLocalDateWithShortStyleByLocale(event.getDateStart(), marinaProxy.getLocale())));
		}
		if(participantAtt.getAttDate().isAfter(event.getDateEnd())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_OR_EQUAL_TO_ANOTHER_VALUE", 
					marinaProxy.getTranslation("DATE_NS"), 
					FormatUtils.formatLocalDateWithShortStyleByLocale(event.getDateEnd(), marinaProxy.getLocale())));
		}
		
		List<ScEventParticipantAtt> dups = em.createNamedQuery("ScEventParticipantAtt.getByParticipantAndDate", 
				ScEventParticipantAtt.class)
				.setParameter("scEventParticipant", participantAtt.getScEventParticipant())
				.setParameter("attDate", participantAtt.getAttDate())
				.getResultList();
		// Only the first row found for the date is compared by id with the record being saved.
		if(!Utils.isNullOrEmpty(dups) && !NumberUtils.isEqualTo(dups.get(0).getId(), participantAtt.getId())) {
			throw new CheckException(marinaProxy.getTranslation("STC_ATTENDANCE_DUPLICATE_DATE_ERROR"));
		}
	}
	
	@Override
	public void saveParticipantAtt(MarinaProxy marinaProxy, ScEventParticipantAtt participantAtt) throws CheckException {
		checkParticipantAtt(participantAtt, marinaProxy);
		utilEJB.doSave(marinaProxy, participantAtt);
	}
	
	/**
	 * Saved attendances of a completed event cannot be deleted. This also stops deleteParticipant
	 * for such an event when the participant has attendances.
	 */
	@Override
	public void deleteParticipantAtt(MarinaProxy marinaProxy, ScEventParticipantAtt participantAtt) throws CheckException {
		if (!participantAtt.isNew() && participantAtt.getScEventParticipant().getScEvent().isCompleted()) {
			throw new CheckException(marinaProxy.getTranslation("STC_EVENT_COMPLETE_ERROR"));
		}
		utilEJB.doDelete(marinaProxy, participantAtt);
	}

	/**
	 * A null result from the count query becomes 0.
	 */
	@Override
	public Long countPreparedServicesForParticipantByAttendance(ScEventParticipant scEventParticipant) {
		TypedQuery<Long> query = em.createNamedQuery("ScEventParticipantAtt.countPreparedServicesByParticipant", Long.class);
		query.setParameter("scEventParticipant", scEventParticipant);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	/**
	 * True when the participant has a per-event service, or when at least one attendance has a
	 * prepared service.
	 */
	@Override
	public boolean hasParticipantPreparedServices(ScEventParticipant scEventParticipant) {
		if(scEventParticipant.getIdStoritve() == null && countPreparedServicesForParticipantByAttendance(scEventParticipant) <= 0L) {
			return false;
		}
		return true;
	}

}
