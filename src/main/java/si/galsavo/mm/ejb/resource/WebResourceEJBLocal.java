/*
 * Local EJB view of web resource storage: saving with audit stamps, a validated save that picks
 * insert or update, file publishing, filtered count and paged list over VWebResource, and lookups
 * of active resources.
 */
package si.galsavo.mm.ejb.resource;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.VWebResource;
import si.galsavo.mm.entities.WebResource;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface WebResourceEJBLocal {

	Long insertWebResource(MarinaProxy marinaProxy, WebResource webResource);

	void updateWebResource(MarinaProxy marinaProxy, WebResource webResource);

	void checkAndInsertOrUpdateWebResource(MarinaProxy marinaProxy, WebResource webResource) throws IrmException;

	void publishWebResourceFile(MarinaProxy marinaProxy, Long idWebResource, FileByteData fileData) throws IrmException;

	Long getWebResourceFilterResultsCount(MarinaProxy marinaProxy, VWebResource webResourceFilterData);

	/**
	 * startIndex and count are passed to QueryUtils.getResultList, and propSortStates to
	 * createSortCriteria.
	 */
	List<VWebResource> getWebResourceFilterResultList(MarinaProxy marinaProxy,
			int startIndex, int count, VWebResource webResourceFilterData, LinkedHashMap<String, Boolean> propSortStates);

	WebResource getActiveWebResourceById(String id);

	List<WebResource> getActiveWebResourcesForPortal();

}
