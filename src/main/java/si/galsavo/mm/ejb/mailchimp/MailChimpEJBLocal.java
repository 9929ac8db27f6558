/*
 * Declares the local EJB contract for the MailChimp integration. It offers a feature check,
 * connectivity pings with stored or supplied settings, listing of audiences and tags, and contact
 * sync. The sync returns per-contact errors in a map instead of failing.
 */
package si.galsavo.mm.ejb.mailchimp;

import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MailChimpSettingsData;
import si.galsavo.mm.utils.data.MailChimpSyncContactsData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface MailChimpEJBLocal {
	boolean hasMailChimp();
	String ping() throws IrmException;
	String ping(MailChimpSettingsData settings) throws IrmException;
	List<NameValueData> getAudiences() throws IrmException;
	/**
	 * The returned map is keyed by a readable error text for each failed address, and validation
	 * problems are thrown as CheckException.
	 */
	Map<String, Exception> syncContacts(MarinaProxy marinaProxy, MailChimpSyncContactsData data, List<Long> idKupciList) throws CheckException, IrmException;
	List<NameValueData> getTags(String audienceId) throws IrmException;	
}
