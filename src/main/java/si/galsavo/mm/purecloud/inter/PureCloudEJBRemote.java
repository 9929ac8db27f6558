/*
 * Remote EJB contract for echoing text and for adding or updating lists of external contacts.
 */
package si.galsavo.mm.purecloud.inter;

import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

import si.galsavo.mm.purecloud.data.PCCommonData;
import si.galsavo.mm.purecloud.data.PCExternalContact;

@Remote
public interface PureCloudEJBRemote {
	String echo(String text);
	
	/**
	 * The result maps Long keys to String values, and callers must handle the checked Exception.
	 */
	Map<Long, String> addExternalContacts(PCCommonData pcCommonData, List<PCExternalContact> externalContacts) throws Exception;
	
	void updateExternalContacts(PCCommonData pcCommonData, List<PCExternalContact> externalContacts) throws Exception;
}
