/*
 * Stateless local EJB that stores and validates attachment templates of email templates. Inserts
 * and updates stamp the user from MarinaProxy and the database time from utilsEJB, then hand the
 * entity to utilsEJB to persist. insertOrUpdateEmailAttachmentsForTemplate routes each item of a
 * batch to one of them by its id. Reads run named JPA queries, and checkEmailAttachmentTemplates
 * finds ##tag### markers and has queryEJB and emailTemplateEJB validate what they name.
 */
package si.galsavo.mm.ejb.email;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.query.QueryDBEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.EmailAttachmentTemplate;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.enums.NndatatypeType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class EmailAttachmentTemplateEJB implements EmailAttachmentTemplateEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private QueryDBEJBLocal queryEJB;
	@EJB
	private EmailTemplateEJBLocal emailTemplateEJB;
	
	/**
	 * The passed entity is changed in place, and the returned id is read from it after
	 * insertEntity, so it is whatever id that call leaves on it.
	 */
	@Override
	public Long insertEmailAttachmentTemplate(MarinaProxy marinaProxy, EmailAttachmentTemplate emailAttachmentTemplate) {
		emailAttachmentTemplate.setUserCreated(marinaProxy.getUser());
		emailAttachmentTemplate.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, emailAttachmentTemplate);
		return emailAttachmentTemplate.getIdEmailAttachmentTemplate();
	}

	/**
	 * Sets only the changed-by user and time; the created fields keep whatever the passed entity
	 * holds.
	 */
	@Override
	public void updateEmailAttachmentTemplate(MarinaProxy marinaProxy, EmailAttachmentTemplate emailAttachmentTemplate) {
		emailAttachmentTemplate.setUserChanged(marinaProxy.getUser());
		emailAttachmentTemplate.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, emailAttachmentTemplate);		
	}
	
	/**
	 * Each item is first bound to idEmailTemplate. Ids that are null, zero or negative mark new
	 * rows and are cleared so the entity reaches insertEntity without an id; e.g. ids -3 and 12
	 * give one insert and one update. An empty list does nothing.
	 */
	@Override
	public void insertOrUpdateEmailAttachmentsForTemplate(MarinaProxy marinaProxy, Long idEmailTemplate, 
			List<EmailAttachmentTemplate> emailAttachmentTemplates) {
		for(EmailAttachmentTemplate emailAttachmentTemplate : emailAttachmentTemplates) {
			emailAttachmentTemplate.setIdEmailTemplate(idEmailTemplate);
			
			if(NumberUtils.isEmptyOrZero(emailAttachmentTemplate.getIdEmailAttachmentTemplate()) 
					|| emailAttachmentTemplate.getIdEmailAttachmentTemplate() < 0) {
				emailAttachmentTemplate.setIdEmailAttachmentTemplate(null);
				insertEmailAttachmentTemplate(marinaProxy, emailAttachmentTemplate);
			} else {
				updateEmailAttachmentTemplate(marinaProxy, emailAttachmentTemplate);
			}
		}
	}

	@Override
	public Long countActiveEmailAttachmentTemplatesWithTagsByGivenName(String name) {
		TypedQuery<Long> query = em.createNamedQuery("EmailAttachmentTemplate.countActiveWithTagsByGivenName", Long.class);
		// Wraps name in the same markers tagRegex looks for, plus % wildcards for a LIKE-style
		// match; e.g. INV gives %##INV###%, which finds that tag anywhere in a stored name.
		query.setParameter("name", new StringBuilder("%##").append(name).append("###").append("%").toString());
		// A missing result comes back as 0 rather than null.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public List<EmailAttachmentTemplate> getAllActiveEmailAttachmentTemplatesByIdEmailTemplate(Long idEmailTemplate) {
		TypedQuery<EmailAttachmentTemplate> query = em.createNamedQuery("EmailAttachmentTemplate.getAllActiveByIdEmailTemplate", EmailAttachmentTemplate.class);
		query.setParameter("idEmailTemplate", idEmailTemplate);
		return query.getResultList();
	}
	
	@Override
	public List<EmailAttachmentTemplate> getAllEmailAttachmentTemplatesByIdEmailTemplateList(List<Long> idEmailTemplateList) {
		TypedQuery<EmailAttachmentTemplate> query = em.createNamedQuery("EmailAttachmentTemplate.getAllByIdEmailTemplateList", EmailAttachmentTemplate.class);
		query.setParameter("idEmailTemplateList", idEmailTemplateList);
		return query.getResultList();
	} 
	
	@Override
	public void checkEmailAttachmentTemplates(MarinaProxy marinaProxy, List<EmailAttachmentTemplate> emailAttachmentTemplates) throws CheckException {
		// Non-greedy, so in "a ##X### b ##Y###" X and Y are found as two tags rather than one
		// match spanning both.
		String tagRegex = "##(.+?)###";
		
		for(EmailAttachmentTemplate emailAttachmentTemplate : emailAttachmentTemplates) {
			// Only active templates with no stored file are checked; a blank act is not active.
			if(StringUtils.getBoolFromStr(emailAttachmentTemplate.getAct(), true) 
					&& emailAttachmentTemplate.getIdFileData() == null) {
				
				List<String> emailAttachmentTemplateNameTags = StringUtils.getStringsFromMainStringByRegex(emailAttachmentTemplate.getName(), tagRegex);
				if(emailAttachmentTemplateNameTags.size() > 0) {
					// Queries named by tags in the attachment name must return one column and take
					// at most one parameter.
					List<QueryDB> emailAttachmentTemplateNameQueries = queryEJB.getActiveQueriesByNames(marinaProxy, emailAttachmentTemplateNameTags);
					for(QueryDB emailAttachmentTemplateNameQuery : emailAttachmentTemplateNameQueries) {
						queryEJB.checkQueryForNColumns(marinaProxy, emailAttachmentTemplateNameQuery, 1);
						queryEJB.checkQueryForMaxNParameters(marinaProxy, emailAttachmentTemplateNameQuery, 1);
					}
				}
				
				if(StringUtils.isNotBlank(emailAttachmentTemplate.getContent())) {
					List<String> emailAttachmentTemplateContentTags = 
							StringUtils.getStringsFromMainStringByRegex(emailAttachmentTemplate.getContent(), tagRegex);
					// With no tags in the content, the tag-count check runs with a label of the
					// translated ATTACHMENT_NS text and the name, e.g. "<translation> -
					// invoice.pdf".
					if(Utils.isNullOrEmpty(emailAttachmentTemplateContentTags)) {
						emailTemplateEJB.checkTemplateForNTags(marinaProxy, 
								new StringBuilder(String.valueOf(marinaProxy.getTranslation("ATTACHMENT_NS"))).append(" - ").append(emailAttachmentTemplate.getName()).toString(), 
								emailAttachmentTemplateContentTags, 1);
					} else {
						// Only the active queries found for the tags are checked; each must return
						// one BLOB column and take at most one parameter.
						List<QueryDB> emailAttachmentTemplateContentQueries = queryEJB.getActiveQueriesByNames(marinaProxy, emailAttachmentTemplateContentTags);
						for(QueryDB emailAttachmentTemplateContentQuery : emailAttachmentTemplateContentQueries) {
							queryEJB.checkQueryForNColumns(marinaProxy, emailAttachmentTemplateContentQuery, 1);
							queryEJB.checkQueryColumnsType(marinaProxy, emailAttachmentTemplateContentQuery, NndatatypeType.BLOB);
							queryEJB.checkQueryForMaxNParameters(marinaProxy, emailAttachmentTemplateContentQuery, 1);
						}
					}
				}
			}
		}
	}
}
