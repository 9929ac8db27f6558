/*
 * Stores and updates contacts, searches them with filters, paging and sorting, and handles
 * contact-us requests from the portal. A filtered search runs in two steps: a JPQL query built
 * from the filter fields returns one page of contact IDs, then a second query loads the matching
 * view rows in the same sort order. A contact-us request inserts an enquiry, keeps an optional
 * attached file for the owner, and flushes. It then sends mail through the contact's own template,
 * the portal contact-us template or a plain HTML message, and finally raises an alarm. The
 * query-string builder and the parameter binder must test the same filter fields, so every
 * placeholder gets a value.
 */
package si.galsavo.mm.ejb.contact;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateCallerEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateEJBLocal;
import si.galsavo.mm.ejb.email.EmailsEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerFileEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Contact;
import si.galsavo.mm.entities.ContactEmail;
import si.galsavo.mm.entities.ContactEnquiry;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nnalarmmodule;
import si.galsavo.mm.entities.NncontactGroup;
import si.galsavo.mm.entities.NndatotekeKupcevVrsta;
import si.galsavo.mm.entities.VContact;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.ContactData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ContactEJB implements ContactEJBLocal {
	
	/**
	 * Used only for the JPQL search and group queries; inserts, updates and finds go through
	 * utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ContactGroupEJBLocal contactGroupEJB;
	@EJB
	private ContactEmailEJBLocal contactEmailEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private EmailsEJBLocal emailsEJB;
	@EJB
    private EmailTemplateCallerEJBLocal emailTemplateCallerEJB;
	@EJB
	private EmailTemplateEJBLocal emailTemplateEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;
	@EJB
	private OwnerFileEJBLocal ownerFileEJB;

	/**
	 * Stamps the creating user and the database time before the insert. The returned ID is read
	 * after insertEntity, so it is the one assigned by that insert.
	 */
	@Override
	public Long insertContact(MarinaProxy marinaProxy, Contact contact) {
		contact.setUserCreated(marinaProxy.getUser());
		contact.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		
		utilsEJB.insertEntity(marinaProxy, contact);
		return contact.getIdContact();
	}

	@Override
	public void updateContact(MarinaProxy marinaProxy, Contact contact) {
		contact.setUserChanged(marinaProxy.getUser());
		contact.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		
		utilsEJB.updateEntity(marinaProxy, contact);
	}
	
	/**
	 * Uses the same filter conditions as getContactFilterResultList, so the total matches the rows
	 * that paging can reach.
	 */
	@Override
	public Long getContactFilterResultsCount(MarinaProxy marinaProxy, Contact contactFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(contactFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, contactFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VContact> getContactFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Contact contactFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The same sort clause is appended to both queries. The IN query alone would not keep the
		// order of the ID page.
		String sortCriteria = QueryUtils.createSortCriteria("C", "idContact", propSortStates);
		
		String queryIdStr = createQueryStringWithoutSortCondition(contactFilterData, false);
		queryIdStr = new StringBuilder(queryIdStr).append(sortCriteria).toString();
		
		TypedQuery<Long> queryId = setParametersAndReturnQuery(marinaProxy, Long.class, contactFilterData, queryIdStr);
		
		List<Long> idList;
		// Both values at -1 means no paging. For example, startIndex 20 with count 10 returns the
		// 21st to 30th IDs.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returns early, so the IN query never runs with an empty list.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		String queryObjectStr = " SELECT C FROM VContact C WHERE C.idContact IN :idList ";
		queryObjectStr = new StringBuilder(queryObjectStr).append(sortCriteria).toString();
		TypedQuery<VContact> queryObject = em.createQuery(queryObjectStr, VContact.class);
		queryObject.setParameter("idList", idList);
		
		return queryObject.getResultList();
	}
	
	/**
	 * With count true the query selects COUNT(C), otherwise only the IDs; no ORDER BY is added
	 * here.
	 */
	private String createQueryStringWithoutSortCondition(Contact contactFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(C) FROM VContact C");
		} else {
			queryBuilder.append("SELECT C.idContact FROM VContact C");
		}
		
		// Gives a base condition, so every optional filter below can start with AND.
		queryBuilder.append(" WHERE C.idContact IS NOT NULL ");
		if (Objects.nonNull(contactFilterData.getNnlocationId())) {
			// When locationCanBeEmpty is set, contacts with no location also match the chosen
			// location.
			if(Utils.getPrimitiveFromBoolean(contactFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (C.nnlocationId IS NULL OR C.nnlocationId = :nnlocationId) ");
			} else {
				queryBuilder.append("AND C.nnlocationId = :nnlocationId ");
			}	
		}
		if (StringUtils.isNotBlank(contactFilterData.getName())) {
			// Matches names by prefix regardless of case; the bound value is upper-cased and ends
			// with "%".
			queryBuilder.append("AND UPPER(C.name) LIKE :name ");
		}
		// The act condition is added only when StringUtils.getBoolFromEngStr returns true for the
		// act value. For any other value no act condition is added.
		if (StringUtils.getBoolFromEngStr(contactFilterData.getAct())) {
			queryBuilder.append("AND C.act = :act ");
		}
		if (StringUtils.isNotBlank(contactFilterData.getContactGroup())) {
			// A correlated count keeps the result to one row per contact while requiring at least
			// one link to the given group.
			queryBuilder.append("AND (SELECT COUNT(CG) FROM ContactGroup CG WHERE CG.idContact = C.idContact ");
			queryBuilder.append("AND CG.nncontactGroup = :nnContactGroup) > 0 ");
		}

		return queryBuilder.toString();
	}
	
	/**
	 * Each check here must mirror the one in createQueryStringWithoutSortCondition. JPA rejects a
	 * parameter set without its placeholder and fails on a placeholder left unbound.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, 
			Contact contactFilterData, String queryStr) {
		
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if (Objects.nonNull(contactFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", contactFilterData.getNnlocationId());
		}
		if (StringUtils.isNotBlank(contactFilterData.getName())) {
			// The value goes through StringUtils.trimAndSetToUpperCase with the proxy locale and
			// gets "%" appended, so it is compared with UPPER(C.name) as a prefix.
			query.setParameter("name", new StringBuilder(
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), contactFilterData.getName())).append("%").toString());
		}
		if (StringUtils.getBoolFromEngStr(contactFilterData.getAct())) {
			query.setParameter("act", contactFilterData.getAct());
		}
		if (StringUtils.isNotBlank(contactFilterData.getContactGroup())) {
			query.setParameter("nnContactGroup", contactFilterData.getContactGroup());
		}
		
		return query;
	}
	
	@Override
	public Long insertOrUpdateContacts(MarinaProxy marinaProxy, Contact contact, List<NncontactGroup> contactGroups,
			List<ContactEmail> contactEmails) throws CheckException {
		
		// Validation runs first, so a CheckException leaves nothing written.
		checkContact(marinaProxy, contact);
		
		// A null or zero ID means a new contact. After insertContact the contact holds its new ID,
		// which the group and email updates below use.
		if (NumberUtils.isEmptyOrZero(contact.getIdContact())) {
			insertContact(marinaProxy, contact);
		} else {
			updateContact(marinaProxy, contact);
		}
		
		contactGroupEJB.insertOrUpdateContactGroupsForContact(marinaProxy, contact.getIdContact(), contactGroups);
		contactEmailEJB.insertOrUpdateContactEmailsForContact(marinaProxy, contact.getIdContact(), contactEmails);
		
		return contact.getIdContact();
	}
	
	private void checkContact(MarinaProxy marinaProxy, Contact contact) throws CheckException {
		// A blank name is rejected with a translated message that names the contact-name field.
		if (StringUtils.isBlank(contact.getName())) {
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CONTACT_NAME")));
		}
	}
	
	@Override
	public List<Contact> getAllContactsInGroup(MarinaProxy marinaProxy, String nncontactGroup) {
		// Filters by location only when the proxy has a location and the locations module setting
		// is on. Otherwise contacts in the group are returned for every location.
		if (Objects.nonNull(marinaProxy.getLocationId()) && settingsEJB.isMarinaLocationsModule(false)) {
			return getAllContactsInGroupByLocation(nncontactGroup, marinaProxy.getLocationId());
		}
		return getAllContactsInGroup(nncontactGroup);
	}
	
	private List<Contact> getAllContactsInGroup(String nncontactGroup) {
		TypedQuery<Contact> query = em.createNamedQuery("Contact.getAllActiveByContactGroup", Contact.class);
		query.setParameter("nncontactGroup", nncontactGroup);
		return query.getResultList();
	}
	
	private List<Contact> getAllContactsInGroupByLocation(String nncontactGroup, Long nnlocationId) {
		TypedQuery<Contact> query = em.createNamedQuery("Contact.getAllActiveByContactGroupAndLocation", Contact.class);
		query.setParameter("nncontactGroup", nncontactGroup);
		query.setParameter("nnlocationId", nnlocationId);
		return query.getResultList();
	}
	
		
	/* CONTACT US / ENQUIRY */
	
	@Override
	public void performActionsOnContactUsRequest(MarinaProxy marinaProxy, ContactData contactData) {
		// The enquiry is inserted first because its ID is passed to the email templates and to the
		// alarm.
		ContactEnquiry contactEnquiry = insertContactEnquiryFromContactData(marinaProxy, contactData);
		saveContactFileDataToOwner(marinaProxy, contactData);
		
		// Writes pending inserts to the database, so queries made by the email and alarm steps can
		// see the enquiry and the file.
		utilsEJB.flush();
		
		Contact contact = utilsEJB.findEntity(Contact.class, contactData.getIdContact());
		// Email path in order: the contact's own template, else the active PORTAL_CONTACT_US
		// templates for the request's location, else a plain message built here.
		if (Objects.nonNull(contact) && Objects.nonNull(contact.getIdEmailTemplate())) {
			emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, contact.getIdEmailTemplate(), 
					contactEnquiry.getIdContactEnquiry()); //contact specific email template
		} else {
			if (emailTemplateEJB.countAllActiveEmailTemplatesByTypeAndLocation(EmailTemplateType.PORTAL_CONTACT_US.getCode(),
					contactData.getLocationId()) > 0L) {
				emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, EmailTemplateType.PORTAL_CONTACT_US.getCode(),
						contactEnquiry.getIdContactEnquiry());
			} else {
				sendContactUsEmailWithoutTemplate(marinaProxy, contactData);
			}
		}

		// Runs after whichever email path was taken, so every request raises an alarm.
		createContactEnquiryAlarm(marinaProxy, contactEnquiry);
	}
	
	private ContactEnquiry insertContactEnquiryFromContactData(MarinaProxy marinaProxy, ContactData contactData) {
		ContactEnquiry enquiry = new ContactEnquiry();
		// The customer ID from the request is stored as the enquiry's idLastnika, which
		// createContactEnquiryAlarm later passes on.
		enquiry.setIdLastnika(contactData.getIdKupca());
		enquiry.setIdContact(contactData.getIdContact());
		enquiry.setContactName(contactData.getName());
		enquiry.setContactEmail(contactData.getEmail());
		enquiry.setSubject(contactData.getSubject());
		enquiry.setComment(contactData.getText());		
		insertContactEnquiry(marinaProxy, enquiry);
		return enquiry;
	}
	
	private void saveContactFileDataToOwner(MarinaProxy marinaProxy, ContactData contactData) {
		// A file is stored only when both the name and the Base64 content are non-blank. It is
		// filed for the customer under the CONTACT_US kind.
		if (StringUtils.isNotBlank(contactData.getFileName()) && StringUtils.isNotBlank(contactData.getBase64())) {
			FileByteData contactFileData = FileUtils.getFileDataFromBase64StringAndFileName(contactData.getBase64(), contactData.getFileName());
			ownerFileEJB.insertOwnerFileFromByteData(marinaProxy, contactData.getLocationId(), contactData.getIdKupca(),
					null, NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType.CONTACT_US, contactFileData);
		}
	}
	
	private Long insertContactEnquiry(MarinaProxy marinaProxy, ContactEnquiry contactEnquiry) {
		// Only the creation date is stamped; no user is set on enquiries.
		contactEnquiry.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		
		utilsEJB.insertEntity(marinaProxy, contactEnquiry);
		return contactEnquiry.getIdContactEnquiry();
	}
	
	private void sendContactUsEmailWithoutTemplate(MarinaProxy marinaProxy, ContactData contactData) {
		// The body is written in the locale configured for incoming mail, not the sender's locale.
		Locale ingoingLocale = BaseLocaleID.getLocaleFromCode(settingsEJB.getEmailIngoingLocale(false));
		// Newlines become "<br />" after escaping, so the inserted tags are not escaped. For
		// example, "Hi\n<b>" becomes "Hi<br />&lt;b&gt;".
		String finalText = escapeHtml(StringUtils.emptyIfNull(contactData.getText())).replace("\n", "<br />");
		StringBuilder contentBuilder = new StringBuilder();
		// The user's name and email are escaped before they go into the translated HTML sentence.
		contentBuilder.append(Translations.get(ingoingLocale, "USER_WITH_EMAIL_ADDRESS_HAS_SENT_MESSAGE",
				new String[]{escapeHtml(contactData.getName()), escapeHtml(contactData.getEmail()), "MarinaMasterPortal"})).append("<br/><br/>");
		contentBuilder.append(Translations.get(ingoingLocale, "MESSAGE_NS")).append(":").append("<br/><br/>");
		contentBuilder.append(finalText);
		
		String emailFrom = settingsEJB.getEmailAddressTo(false);
		String emailAddressTo = contactEmailEJB.getAllEmailsInStringForContact(contactData.getIdContact());
		// When the contact has no email addresses, the message goes to the configured address that
		// is also used as the sender.
		String emailTo = StringUtils.isBlank(emailAddressTo) ? emailFrom : emailAddressTo;
		Email emailToSend = new Email(emailFrom, emailTo, contactData.getSubject(), contentBuilder.toString());
		emailsEJB.insertEmailWithAttachmentsAndSend(marinaProxy, emailToSend, null, null);
	}
	
	/**
	 * "&" is replaced first so the entities added afterwards are not escaped again: "a<b" becomes
	 * "a&lt;b", and "&lt;" becomes "&amp;lt;". Null stays null.
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	private void createContactEnquiryAlarm(MarinaProxy marinaProxy, ContactEnquiry contactEnquiry) {
		// The enquiry ID is passed both as a string key and, through CommonParam, as a typed ID
		// together with the customer ID.
		AlarmData alarmData = new AlarmData(Nnalarmmodule.AlarmModuleType.PORTAL, Nnalarm.AlarmType.DATA_ALARM, 
				"CONTACT_ENQUIRY", String.valueOf(contactEnquiry.getIdContactEnquiry()), contactEnquiry.getIdLastnika(), null);
		alarmData.setCommonParam(new CommonParam.Builder().setIdContactEnquiry(contactEnquiry.getIdContactEnquiry())
				.setIdKupca(contactEnquiry.getIdLastnika()).build());
		alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, AlarmCheck.AlarmCheckType.CONTACT_US_ENQUIRY, alarmData);
	}
	
	@Override
	public String generateContactEnquiryNameFromInstruction(MarinaProxy marinaProxy, ContactEnquiry contactEnquiry, String buildInstruction) {
		// A null enquiry is replaced by an empty one, so the getters below do not fail on null.
		if (Objects.isNull(contactEnquiry)) {
			contactEnquiry = new ContactEnquiry();
		}
		// buildInstruction must not be null, because the String copy constructor throws on null.
		String name = new String(buildInstruction);
		// Tags are replaced one at a time, in the order name, email, subject, comment.
		name = StringUtils.replaceString(name, ContactEnquiry.ContactEnquiryInstructionTag.CONTACT_ENQUIRY_NAME.getCode(), 
				contactEnquiry.getContactName());
		name = StringUtils.replaceString(name, ContactEnquiry.ContactEnquiryInstructionTag.CONTACT_ENQUIRY_EMAIL.getCode(), 
				contactEnquiry.getContactEmail());
		name = StringUtils.replaceString(name, ContactEnquiry.ContactEnquiryInstructionTag.CONTACT_ENQUIRY_SUBJECT.getCode(), 
				contactEnquiry.getSubject());
		name = StringUtils.replaceString(name, ContactEnquiry.ContactEnquiryInstructionTag.CONTACT_ENQUIRY_COMMENT.getCode(), 
				contactEnquiry.getComment());
		return name;
	}

}
