/*
 * Local EJB contract for resource types, their properties and property details, and for
 * instructor, boat, room and custom resources. Paged lookups come as count/list pairs that take a
 * start index, a page size and an ordered sort map. Each editable kind has a check method that can
 * throw CheckException and a save method returning a Long, and both take a MarinaProxy.
 */
package si.galsavo.mm.ejb.stc;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.ScBoatResource;
import si.galsavo.mm.entities.ScCustomResource;
import si.galsavo.mm.entities.ScInstructorResource;
import si.galsavo.mm.entities.ScRTPDet;
import si.galsavo.mm.entities.ScRTProp;
import si.galsavo.mm.entities.ScResType;
import si.galsavo.mm.entities.ScResource;
import si.galsavo.mm.entities.ScRoomResource;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface STCResourceEJBLocal {

	Long getResTypesResultsCount();

	/**
	 * sortFields is a LinkedHashMap, so the order in which callers insert fields is kept.
	 */
	List<ScResType> getResTypesResultList(int startPosition, int maxResult, LinkedHashMap<String, Boolean> sortFields);

	/**
	 * Count counterpart of getResPropsResultList, limited to the properties of one resource type
	 * given by its id.
	 */
	Long getResPropsResultsCount(Long resTypeId);

	List<ScRTProp> getResPropsResultList(int i, int maxValue, Long resTypeId, LinkedHashMap<String, Boolean> sortFields);

	Long getResPropDetsResultsCount(Long rtPropId);

	List<ScRTPDet> getResPropDetsResultList(int i, int maxValue, Long rtPropId, LinkedHashMap<String, Boolean> sortFields);

	void doCheckResType(MarinaProxy marinaProxy, ScResType resType) throws CheckException;

	Long saveResType(MarinaProxy marinaProxy, ScResType resType);

	/**
	 * Unlike deleteRTProp and deleteRTPDet, this delete declares CheckException, so callers must
	 * handle a refused delete.
	 */
	void deleteResType(MarinaProxy marinaProxy, ScResType resType) throws CheckException;

	List<ScResType> getAllResTypes();

	void doCheckRTProp(MarinaProxy marinaProxy, ScRTProp rtProp) throws CheckException;

	Long saveRTProp(MarinaProxy marinaProxy, ScRTProp rtProp);

	void deleteRTProp(MarinaProxy marinaProxy, ScRTProp rtProp);

	void doCheckRTPDet(MarinaProxy marinaProxy, ScRTPDet rtpDet) throws CheckException;

	Long saveRTPDet(MarinaProxy marinaProxy, ScRTPDet rtpDet);

	void deleteRTPDet(MarinaProxy marinaProxy, ScRTPDet rtpDet);
	
	<T extends ScResource> Long getResourcesCount(Class<T> resourceType, ScResType filterResType);

	<T extends ScResource> List<T> getResourcesList(Class<T> resourceType, ScResType resType, int i, int maxValue,
			LinkedHashMap<String, Boolean> sortFields);

	void doCheckInstructor(MarinaProxy marinaProxy, ScInstructorResource instructorResource) throws CheckException;

	Long doSaveInstructor(MarinaProxy marinaProxy, ScInstructorResource instructorResource);

	void doCheckBoat(MarinaProxy marinaProxy, ScBoatResource boatResource) throws CheckException;

	Long doSaveBoat(MarinaProxy marinaProxy, ScBoatResource boatResource);

	void doCheckRoom(MarinaProxy marinaProxy, ScRoomResource roomResource) throws CheckException;

	Long doSaveRoom(MarinaProxy marinaProxy, ScRoomResource roomResource);

	void doCheckCustomRes(MarinaProxy marinaProxy, ScCustomResource customResource) throws CheckException;

	Long doSaveCustomRes(MarinaProxy marinaProxy, ScCustomResource customResource);
	
	/**
	 * Takes a resource type entity and returns base ScResource items, whereas getResources is
	 * typed by the resource class.
	 */
	List<ScResource> getResourcesForResType(ScResType resType);

	<T extends ScResource> List<T> getResources(Class<T> resourceType, LinkedHashMap<String, Boolean> sortFields);

}
