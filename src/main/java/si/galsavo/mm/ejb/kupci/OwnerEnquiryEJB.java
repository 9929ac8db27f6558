/*
 * Builds the enquiry view for one owner (idKupca), adding the date and user of the latest contact
 * and the next follow-up date. getEnquiryForOwner loads the stored enquiry or makes a new one. It
 * then calls getLastContactDataForOwner, which asks each contact source switched on by a marina
 * setting (notes, activities, emails, SMS, questionnaire answers) for its newest entry and keeps
 * the one with the latest date. The follow-up date comes from the owner's first uncompleted
 * activity, skipping the "no further action" type. The bean holds no state of its own beyond its
 * injected collaborators.
 */
package si.galsavo.mm.ejb.kupci;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.activity.ActivityTypeEJBLocal;
import si.galsavo.mm.ejb.enquiry.EnquiryEJBLocal;
import si.galsavo.mm.ejb.questionnaire.QuestionnaireEJBLocal;
import si.galsavo.mm.ejb.sms.SmsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.entities.Enquiry;
import si.galsavo.mm.entities.NnactivityType;
import si.galsavo.mm.entities.NnemailStatus;
import si.galsavo.mm.entities.NnsmsStatus;
import si.galsavo.mm.entities.VKupciActivity;
import si.galsavo.mm.entities.VKupciEmail;
import si.galsavo.mm.entities.VKupcibelezke;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VSms;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class OwnerEnquiryEJB implements OwnerEnquiryEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private EnquiryEJBLocal enquiryEJB;
	@EJB
	private ActivityTypeEJBLocal activityTypeEJB;
	@EJB
	private OwnerActivityEJBLocal ownerActivityEJB;
	@EJB
	private OwnerNoteEJBLocal ownerNoteEJB;
	@EJB
	private OwnerEmailEJBLocal ownerEmailEJB;
	@EJB
	private SmsEJBLocal smsEJB;
	@EJB
	private QuestionnaireEJBLocal questionnaireEJB;

	@Override
	public Enquiry getEnquiryForOwner(MarinaProxy marinaProxy, Long idKupca) {
		Enquiry enquiry = enquiryEJB.getEnquiryAndDependentDataByIdKupca(idKupca);
		if (enquiry == null) {
			enquiry = new Enquiry();
			enquiry.setIdKupca(idKupca);
		}
		LastContactData lastContactData = getLastContactDataForOwner(marinaProxy, idKupca);
		// Both last-contact fields stay null when no enabled source returns a dated entry.
		enquiry.setLastContactDate(Objects.nonNull(lastContactData) ? lastContactData.getDate() : null);
		enquiry.setLastContactUser(Objects.nonNull(lastContactData) ? lastContactData.getUser() : null);
		NnactivityType activityTypeNoAction = activityTypeEJB.getActivityTypeBySifra(NnactivityType.ActivityType.NO_FURTHER_ACTION.getCode());
		// Activities of the no-further-action type are skipped, so such a placeholder never shows
		// up as the next follow-up.
		Activity firstUncompletedActivity = ownerActivityEJB.getFirstUncompletedActivityForOwnerExcludeType(idKupca, NumberUtils.zeroIfNull(activityTypeNoAction.getIdNnactivityType()));
		// The follow-up date is null when the owner has no qualifying uncompleted activity.
		enquiry.setNextFollowUpDate(firstUncompletedActivity == null ? null : firstUncompletedActivity.getDateFrom());
		return enquiry;
	}

	/**
	 * Each enabled source adds at most one candidate. A source that finds nothing adds null, which
	 * the first filter drops, and entries without a date are also dropped. Example: a note at
	 * 10:00 and a received email at 15:30 on the same day give the email's date and user. With
	 * every source disabled or empty, the result is null.
	 */
	private LastContactData getLastContactDataForOwner(MarinaProxy marinaProxy, Long idKupca) {
		List<LastContactData> lastContacts = new ArrayList<>();
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.OWNER_LAST_CONTACT_DATE_FROM_NOTES)) {
			lastContacts.add(getLastContactDataFromNotes(marinaProxy, idKupca));
		}
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.OWNER_LAST_CONTACT_DATE_FROM_ACTIVITIES)) {
			lastContacts.add(getLastContactDataFromActivities(marinaProxy, idKupca));
		}
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.OWNER_LAST_CONTACT_DATE_FROM_EMAILS)) {
			lastContacts.add(getLastContactDataFromEmails(marinaProxy, idKupca));
		}
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.OWNER_LAST_CONTACT_DATE_FROM_SMS)) {
			lastContacts.add(getLastContactDataFromSms(marinaProxy, idKupca));
		}
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.OWNER_LAST_CONTACT_DATE_FROM_QUESTIONNAIRES)) {
			lastContacts.add(getLastContactDataFromQuestionnaireAnswers(marinaProxy, idKupca));
		}
		return lastContacts.stream()
				.filter(contact -> Objects.nonNull(contact))
				.filter(contact -> Objects.nonNull(contact.getDate()))
				.max(Comparator.comparing(LastContactData::getDate))
				.orElse(null);
	}

	/**
	 * Fetches valid notes (veljavna = YES) sorted on creation date, requesting rows from position
	 * 0 with a maximum of 2. Only the first row is read as the latest note.
	 */
	private LastContactData getLastContactDataFromNotes(MarinaProxy marinaProxy, Long idKupca) {
		VKupcibelezke kupciBelezkeFilterData = new VKupcibelezke();
		kupciBelezkeFilterData.setIdkupca(idKupca);
		kupciBelezkeFilterData.setVeljavna(YesNoKey.YES.engVal());
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		propSortStates.put("datumkreiranja", false);
		List<VKupcibelezke> notes = ownerNoteEJB.getKupciBelezkeFilterResultList(marinaProxy, 0, 2,
				kupciBelezkeFilterData, propSortStates);
		return Utils.isNotNullOrEmpty(notes) ? new LastContactData(notes.get(0).getDatumkreiranja(),
				notes.get(0).getUserkreiranja()) : null;
	}

	/**
	 * An activity counts only if it is completed and in status NEW.
	 */
	private LastContactData getLastContactDataFromActivities(MarinaProxy marinaProxy, Long idKupca) {
		VKupciActivity kupciActivityFilterData = new VKupciActivity();
		kupciActivityFilterData.setKupciId(idKupca);
		// Only completed activities in status NEW are treated as contacts.
		kupciActivityFilterData.setActivityStatus(Activity.ActivityStatus.NEW.getCode());
		kupciActivityFilterData.setActivityCompleted(YesNoKey.YES.engVal());
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		propSortStates.put("activityDateFrom", false);
		List<VKupciActivity> activities = ownerActivityEJB.getVKupciActivityFilterResultList(marinaProxy.getLocale(), 0, 2,
				kupciActivityFilterData, propSortStates);
		// The activity date has no time of day, so it is raised to midnight. An activity on day D
		// therefore loses to a note created later on day D, for example at 09:00.
		return Utils.isNotNullOrEmpty(activities) ? new LastContactData(activities.get(0).getActivityDateFrom().atStartOfDay(),
				activities.get(0).getActivityUserCreated()) : null;
	}

	/**
	 * Only emails in status RECEIVED_OK count. They are ranked on their sending date, and the user
	 * who created the email record is reported.
	 */
	private LastContactData getLastContactDataFromEmails(MarinaProxy marinaProxy, Long idKupca) {
		VKupciEmail kupciEmailFilterData = new VKupciEmail();
		kupciEmailFilterData.setKupciId(idKupca);
		kupciEmailFilterData.setEmailStatus(NnemailStatus.EmailStatus.RECEIVED_OK.getCode());
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		propSortStates.put("emailDatumPosiljanja", false);
		List<VKupciEmail> emails = ownerEmailEJB.getVKupciEmailFilterResultList(marinaProxy.getLocale(), 0, 2,
				kupciEmailFilterData, propSortStates);
		return Utils.isNotNullOrEmpty(emails) ? new LastContactData(emails.get(0).getEmailDatumPosiljanja(),
				emails.get(0).getEmailUserKreiranja()) : null;
	}

	/**
	 * Only SMS messages in status SENT_OK count. The creation date and creating user are used, not
	 * a delivery time.
	 */
	private LastContactData getLastContactDataFromSms(MarinaProxy marinaProxy, Long idKupca) {
		VSms smsFilterData = new VSms();
		smsFilterData.setKupciId(idKupca);
		smsFilterData.setStatus(NnsmsStatus.SmsStatus.SENT_OK.getCode());
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		propSortStates.put("dateCreated", false);
		List<VSms> smses = smsEJB.getSmsFilterResultList(marinaProxy, 0, 2, smsFilterData, propSortStates);
		return Utils.isNotNullOrEmpty(smses) ? new LastContactData(smses.get(0).getDateCreated(),
				smses.get(0).getUserCreated()) : null;
	}

	/**
	 * Only answers to the single questionnaire whose id is stored in a marina setting count, and
	 * only those with positive status.
	 */
	private LastContactData getLastContactDataFromQuestionnaireAnswers(MarinaProxy marinaProxy, Long idKupca) {
		VQuestionnaireAnswerMaster filterData = new VQuestionnaireAnswerMaster();
		filterData.setIdQuestionnaire(settingsEJB.getMarinaMarinaLongSetting(SNastavitveNaziv.OWNER_LAST_CONTACT_DATE_QUESTIONNAIRE_ID));
		filterData.setIdLastnika(idKupca);
		filterData.setPositiveStatus(true);
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		propSortStates.put("dateCreated", false);
		List<VQuestionnaireAnswerMaster> questionnaireAnswers = questionnaireEJB.getQuestionnaireAnswerMasterFilterResultList(marinaProxy, 0, 2,
				filterData, propSortStates);
		return Utils.isNotNullOrEmpty(questionnaireAnswers) ? new LastContactData(questionnaireAnswers.get(0).getDateCreated(),
				questionnaireAnswers.get(0).getUserCreated()) : null;
	}

	/**
	 * Pairs a contact date with the user recorded for it, so the latest candidate can be chosen by
	 * date and both values copied onto the enquiry.
	 */
	class LastContactData {
		private LocalDateTime date;
		private String user;

		public LastContactData(LocalDateTime date, String user) {
			this.date = date;
			this.user = user;
		}

		public LocalDateTime getDate() {
			return date;
		}

		public void setDate(LocalDateTime date) {
			this.date = date;
		}

		public String getUser() {
			return user;
		}

		public void setUser(String user) {
			this.user = user;
		}
		
	}

}
