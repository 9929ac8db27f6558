/*
 * Connects customer records to MailChimp through a ConnectionHelper, which is built fresh from the
 * settings held in the bean each time. Every public call that talks to MailChimp loads those
 * settings first, from stored marina settings or from an argument, and only then opens a helper.
 * Contact sync validates its input, reads the audience's merge-field tags once, and then adds or
 * updates one member for each address of each customer. Per-address MailChimp errors are collected
 * into the returned map, while any other failure aborts the whole sync as an IrmException.
 */
package si.galsavo.mm.ejb.mailchimp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.ClientProtocolException;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.mailchimp.Address;
import si.galsavo.mm.util.mailchimp.Audience;
import si.galsavo.mm.util.mailchimp.Audiences;
import si.galsavo.mm.util.mailchimp.ConnectionHelper;
import si.galsavo.mm.util.mailchimp.MailChimpResponseError;
import si.galsavo.mm.util.mailchimp.MemberStatus;
import si.galsavo.mm.util.mailchimp.MemberTags;
import si.galsavo.mm.util.mailchimp.MergeFieldList;
import si.galsavo.mm.util.mailchimp.MergeFields;
import si.galsavo.mm.util.mailchimp.NewOrExistingMember;
import si.galsavo.mm.util.mailchimp.Ping;
import si.galsavo.mm.util.mailchimp.TagList;
import si.galsavo.mm.utils.data.MailChimpSettingsData;
import si.galsavo.mm.utils.data.MailChimpSyncContactsData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class MailChimpEJB implements MailChimpEJBLocal {
	
	/**
	 * Passed to every ConnectionHelper created by getConnectionHelper.
	 */
	private static final Level LOG_LEVEL = Level.ALL;
	
	/**
	 * These tags are looked up in the tag-to-type map returned by getMergeFields, and a member
	 * field is filled only when the audience defines that tag.
	 */
	private static final String MERGE_FIELD_FNAME = "FNAME";
	private static final String MERGE_FIELD_LNAME = "LNAME";
	private static final String MERGE_FIELD_PHONE = "PHONE";
	private static final String MERGE_FIELD_ADDRESS = "ADDRESS";
	private static final String MERGE_FIELD_TYPE_ADDRESS = "address";
	
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	/**
	 * Shared by all calls on this instance and overwritten by initSettings, so initSettings must
	 * run before getConnectionHelper or the helper would use whatever values were loaded last.
	 */
	private MailChimpSettingsData settings = new MailChimpSettingsData();

	@Override
	public boolean hasMailChimp() {
		return settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MAIL_CHIMP);
	}

	@Override
	public Map<String, Exception> syncContacts(MarinaProxy marinaProxy, MailChimpSyncContactsData data, List<Long> idKupciList) throws CheckException, IrmException {
		validateSyncData(marinaProxy, data, idKupciList);
		return internalSyncContacts(marinaProxy, data, idKupciList);
	}
	
	private void validateSyncData(MarinaProxy marinaProxy, MailChimpSyncContactsData data, List<Long> idKupciList) throws CheckException {		
		if(idKupciList == null || idKupciList.size() == 0) {
			throw new CheckException(marinaProxy.getTranslation("CLIENT_LIST_IS_EMPTY"));
		}
		
		if(StringUtils.isBlank(data.getAudienceId())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("AUDIENCE")));
		}
		
		// A tag name is required only when a new tag is requested; an existing tag name may stay
		// blank, and then no tag is applied.
		if(data.getCreateNewTag() && StringUtils.isBlank(data.getNewTagName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NEW_TAG_NAME")));
		}
	}

	@Override
	public List<NameValueData> getAudiences() throws IrmException {
		List<NameValueData> result = new ArrayList<>();
		initSettings();
		try {
			ConnectionHelper conn = getConnectionHelper();
			Audiences audiences = conn.getAudiences();
			
			for(Audience audience : audiences.audiences) {
				// The audience id goes in the first and third arguments and the audience name in
				// the second.
				result.add(new NameValueData(audience.id, audience.name, audience.id));
			}
			return result;
		} catch(MailChimpResponseError e) {
			throw new IrmException(e.getErrorText(), e);
		} catch(Exception e) {
			throw new IrmException(e.getMessage(), e);
		}
	}
	
	@Override
	public List<NameValueData> getTags(String audienceId) throws IrmException {
		List<NameValueData> result = new ArrayList<>();
		initSettings();
		try {
			ConnectionHelper conn = getConnectionHelper();
			TagList tags = conn.getTags(audienceId);
			
			for(TagList.Tag tag : tags.tags) {
				// Tags carry no separate id, so the name fills all three values.
				result.add(new NameValueData(tag.name, tag.name, tag.name));
			}
			return result;
		} catch(MailChimpResponseError e) {
			throw new IrmException(e.getErrorText(), e);
		} catch(Exception e) {
			throw new IrmException(e.getMessage(), e);
		}
	}
	
	@Override
	public String ping(MailChimpSettingsData settings) throws IrmException {
		// The supplied settings replace the stored ones in the field until the next initSettings
		// call.
		initSettings(settings);
		return internalPing();
	}
	
	@Override
	public String ping() throws IrmException {
		initSettings();
		return internalPing();
	}
	
	private String internalPing() throws IrmException {
		try {
			ConnectionHelper conn = getConnectionHelper();
			Ping ping = conn.getPing();
			return ping.healthStatus;
		} catch(MailChimpResponseError e) {
			throw new IrmException(e.getErrorText(), e);
		} catch(Exception e) {
			throw new IrmException(e.getMessage(), e);
		}
	}
	
	/**
	 * The LinkedHashMap keeps errors in the order the addresses were processed, and equal keys
	 * overwrite earlier entries.
	 */
	private Map<String, Exception> internalSyncContacts(MarinaProxy marinaProxy, MailChimpSyncContactsData data, List<Long> idKupciList) throws IrmException {		
		Map<String, Exception> errors = new LinkedHashMap<>();
		initSettings();
		try {
			ConnectionHelper conn = getConnectionHelper();
			// Fetched once per sync and reused for every member.
			Map<String, String> mergeFields = getMergeFields(conn, data.getAudienceId());
			
			for(Long idKupci : idKupciList) {
				Kupci kupci = utilsEJB.findEntity(Kupci.class, idKupci);
				// A customer with a blank primary email is skipped entirely; otherwise every
				// address from getMailAddresses is sent, each as its own member.
				if(kupci != null && !StringUtils.isBlank(kupci.getEmail())) {
					List<String> mailAddresses = kupci.getMailAddresses();
					for(String mailAddress : mailAddresses) {
						mailAddress = mailAddress.trim();
						NewOrExistingMember member = new NewOrExistingMember();
						member.email = mailAddress;
						// New members are sent with the unsubscribed status code.
						member.status = MemberStatus.Unsubscribed.getCode();
						member.mergeFields = new MergeFields();
						
						if(mergeFieldExists(MERGE_FIELD_FNAME, mergeFields)) {
							member.mergeFields.firstName = kupci.getIme();
						}
						if(mergeFieldExists(MERGE_FIELD_LNAME, mergeFields)) {
							member.mergeFields.lastName = kupci.getPriimek();
						}
						if(mergeFieldExists(MERGE_FIELD_PHONE, mergeFields)) {
							member.mergeFields.phone = kupci.getTelefon1();
						}
						// The address is filled only when the ADDRESS tag exists and its type is
						// exactly "address"; a matching tag of another type is ignored.
						if(mergeFieldExists(MERGE_FIELD_ADDRESS, MERGE_FIELD_TYPE_ADDRESS, mergeFields)) {
							member.mergeFields.address = new Address();
							member.mergeFields.address.addr1 = kupci.getNaslov();
							member.mergeFields.address.city = kupci.getMesto();
							member.mergeFields.address.state = kupci.getState() != null ? kupci.getState() : "";
							member.mergeFields.address.zip = kupci.getPosta();
							// The country is the oznaka of the customer's Nndrzave row, or an
							// empty string when no row is found for getNdrzava.
							Nndrzave drz = utilsEJB.findEntity(Nndrzave.class, kupci.getNdrzava());
							member.mergeFields.address.country = drz != null ? drz.getOznaka() : ""; 
						}
						try {
							conn.addOrUpdateMember(data.getAudienceId(), member.email, member); //inserts member or updates status and mergeFields if member already exists
							// The new tag name wins when both are set; for example, with
							// createNewTag true, tagName "A" and newTagName "B", the member gets
							// tag "B" with status active.
							if(!StringUtils.isBlank(data.getTagName()) || data.getCreateNewTag()) {
								MemberTags tags = new MemberTags();
								tags.tags = new ArrayList<>();
								MemberTags.MemberTag tag = new MemberTags.MemberTag();
								tag.name = data.getCreateNewTag() ? data.getNewTagName() : data.getTagName();
								tag.status = "active";
								tags.tags.add(tag);
								conn.updateMemberTag(data.getAudienceId(), member.email, tags);
							}
						} catch(MailChimpResponseError e) {
							// Only MailChimp response errors are caught here, and the key takes
							// the form id_2(name): error text, so the loop moves on to the next
							// address.
							errors.put(kupci.getId_2() + "(" + kupci.getName() + "): " + e.getErrorText(), e);
						}
					}
				}
			}
		} catch(Exception e) {
			throw new IrmException(e.getMessage(), e);
		}
		return errors;
	}
	
	/**
	 * The type is checked only after the two-argument overload confirms the tag maps to a non-null
	 * type, so get cannot return null here.
	 */
	private boolean mergeFieldExists(String mergeField, String mergeFieldType, Map<String, String> mergeFields) {
		if(mergeFieldExists(mergeField, mergeFields)) {			
			if(mergeFields.get(mergeField).equals(mergeFieldType)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A tag whose type is null counts as missing, because only a non-null lookup result is
	 * accepted.
	 */
	private boolean mergeFieldExists(String mergeField, Map<String, String> mergeFields) {
		if(mergeFields.get(mergeField) != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Builds the map from merge-field tag to type; if a tag repeats, the last entry wins.
	 */
	private Map<String, String> getMergeFields(ConnectionHelper conn, String audienceId) throws ClientProtocolException, IOException, MailChimpResponseError {
		Map<String, String> result = new HashMap<>();
		
		MergeFieldList mergeFields = conn.getMergeFields(audienceId);
		for(MergeFieldList.MergeFieldInfo mergeField : mergeFields.mergeFields) {
			result.put(mergeField.tag, mergeField.type);
		}
		
		return result;
	}
	
	private ConnectionHelper getConnectionHelper() throws Exception {
		return new ConnectionHelper(settings.getBaseUrl(), settings.getUser(), settings.getApiKey(), LOG_LEVEL);
	}
	
	private void initSettings() {
		initSettings(null);
	}
	
	/**
	 * A null argument loads the API key, base URL and user from stored marina settings; otherwise
	 * all three are copied from the argument into the field.
	 */
	private void initSettings(MailChimpSettingsData settings) {
		this.settings.setApiKey(settings != null ? settings.getApiKey() : settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MAIL_CHIMP_API_KEY));
		this.settings.setBaseUrl(settings != null ? settings.getBaseUrl() : settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MAIL_CHIMP_BASE_URL));
		this.settings.setUser(settings != null ? settings.getUser() : settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MAIL_CHIMP_USER));
	}
}
