/*
 * Declares the in-process EJB contract for service templates, the groups that hold them, and the
 * build and discount records tied to them, plus helpers that copy a template's values into a
 * service or sample entity. Most of these kinds get the same set of calls: a Long count and a
 * paged, sorted list for a filter object, a plain insert and update, and a checkAndInsertOrUpdate
 * variant that alone declares CheckException. Each count and list pair takes the same filter type,
 * so one filter object can give both the total and one page. Most write and filter calls take a
 * MarinaProxy first.
 */
package si.galsavo.mm.ejb.service;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.Rezervacije;
import si.galsavo.mm.entities.ServiceGroupTemplate;
import si.galsavo.mm.entities.ServiceTemplate;
import si.galsavo.mm.entities.ServiceTemplateBuild;
import si.galsavo.mm.entities.ServiceTemplateDiscount;
import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mm.entities.VServiceTemplateDiscount;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Under the EJB local-view rules, arguments and results are passed by reference, so an entity
 * handed to an insert, update or fill call is the caller's own object, not a copy.
 */
@Local
public interface ServiceTemplateEJBLocal {
    
	/**
	 * Only the template and group inserts return a Long; the build and discount inserts further
	 * down return void.
	 */
	Long insertServiceTemplate(MarinaProxy marinaProxy, ServiceTemplate serviceTemplate);
	 
	void updateServiceTemplate(MarinaProxy marinaProxy, ServiceTemplate serviceTemplate);
	 
	void markServiceTemplateAsDeleted(MarinaProxy marinaProxy, Long idServiceTemplate);

	/**
	 * Takes the same VServiceTemplate filter type as the list call below, so one filter object
	 * serves both the total and the page.
	 */
	Long getServiceTemplateFilterResultsCount(MarinaProxy marinaProxy, VServiceTemplate filterData);

	/**
	 * firstResult and maxResults pick the window of rows. sortingOrder is a LinkedHashMap, so its
	 * keys come back in the order they were put in, which a plain HashMap would not keep.
	 */
	List<VServiceTemplate> getServiceTemplateFilterResultList(MarinaProxy marinaProxy, int firstResult, int maxResults,
			VServiceTemplate filterData, LinkedHashMap<String, Boolean> sortingOrder);

	/**
	 * This is the only template write that declares the checked CheckException; the plain insert
	 * and update above declare none.
	 */
	void checkAndInsertOrUpdateServiceTemplate(MarinaProxy marinaProxy, ServiceTemplate serviceTemplate) throws CheckException;

	/**
	 * Unlike the filter and write calls, this lookup takes no MarinaProxy, only the group id.
	 */
	List<ServiceTemplate> getAllActiveServiceTemplatesByIdServiceGroupTemplate(Long idServiceGroupTemplate);

	/**
	 * Only the group's templates whose quantity is entered when the services are created.
	 */
	List<ServiceTemplate> getAllActiveServiceTemplatesByIdServiceGroupTemplateAndInsertQuantity(Long idServiceGroupTemplate);

	/**
	 * Returns void and takes the target entity first, so the template's values can only reach the
	 * caller through the MStoritve passed in; the sample variant below does the same with
	 * MVzorciPs.
	 */
	void fillServiceValuesFromTemplate(MStoritve mStoritve, ServiceTemplate serviceTemplate);
	
	void fillSampleValuesFromTemplate(MVzorciPs mVzorciPs, ServiceTemplate serviceTemplate);
	
	/**
	 * Gives a yes or no for one template and one arrival id; nothing is written back through this
	 * signature.
	 */
	boolean shouldServiceBeGeneratedFromServiceTemplate(ServiceTemplate serviceTemplate, Long idArrival);

	Long insertServiceGroupTemplate(MarinaProxy marinaProxy, ServiceGroupTemplate serviceGroupTemplate);
	
	void updateServiceGroupTemplate(MarinaProxy marinaProxy, ServiceGroupTemplate serviceGroupTemplate);
	
	void markServiceGroupTemplateAsDeleted(MarinaProxy marinaProxy,	Long idServiceGroupTemplate);

	Long getServiceGroupTemplateFilterResultsCount(MarinaProxy marinaProxy, VServiceGroupTemplate filterData);

	/**
	 * Same filter type as the paged call below, but with no window or sort map, so it returns
	 * every match at once.
	 */
	List<VServiceGroupTemplate> getAllServiceGroupTemplateFilterResultList(MarinaProxy marinaProxy, VServiceGroupTemplate filterData);

	List<VServiceGroupTemplate> getServiceGroupTemplateFilterResultList(MarinaProxy marinaProxy, int firstResult, int maxResults,
			VServiceGroupTemplate filterData, LinkedHashMap<String, Boolean> sortingOrder);
	
	void checkAndInsertOrUpdateServiceGroupTemplate(MarinaProxy marinaProxy, ServiceGroupTemplate serviceGroupTemplate) throws CheckException;

	/**
	 * The count takes no MarinaProxy, while the matching getAllActive list below does.
	 */
	Long countAllActiveServiceGroupTemplates();

	List<ServiceGroupTemplate> getAllActiveServiceGroupTemplates(MarinaProxy marinaProxy);

	/**
	 * Both reservation helpers return a single MStoritve rather than a list, one built from a
	 * Rezervac and the other from a Rezervacije.
	 */
	MStoritve getServiceParamForTemplateFromRezervac(Rezervac rezervac);

	MStoritve getServiceParamForTemplateFromCharterReservation(Rezervacije rezervacije);

	/**
	 * Build records are filtered with the entity class itself, where templates, groups and
	 * discounts use a separate V view type as the filter.
	 */
	Long getServiceTemplateBuildFilterResultsCount(MarinaProxy marinaProxy, ServiceTemplateBuild filterData);

	List<ServiceTemplateBuild> getServiceTemplateBuildFilterResultList(MarinaProxy marinaProxy, int firstResult, int maxResults,
			ServiceTemplateBuild filterData, LinkedHashMap<String, Boolean> sortingOrder);

	void insertServiceTemplateBuild(MarinaProxy marinaProxy, ServiceTemplateBuild serviceTemplateBuild);

	void updateServiceTemplateBuild(MarinaProxy marinaProxy, ServiceTemplateBuild serviceTemplateBuild);

	void checkAndInsertOrUpdateServiceTemplateBuild(MarinaProxy marinaProxy, ServiceTemplateBuild serviceTemplateBuild) throws CheckException;

	/**
	 * Discount filtering uses the VServiceTemplateDiscount view type, while the insert and update
	 * below take the ServiceTemplateDiscount entity.
	 */
	Long getServiceTemplateDiscountFilterResultsCount(MarinaProxy marinaProxy, VServiceTemplateDiscount filterData);

	List<VServiceTemplateDiscount> getServiceTemplateDiscountFilterResultList(MarinaProxy marinaProxy, int firstResult, int maxResults,
			VServiceTemplateDiscount filterData, LinkedHashMap<String, Boolean> sortingOrder);

	void insertServiceTemplateDiscount(MarinaProxy marinaProxy, ServiceTemplateDiscount serviceTemplateDiscount);

	void updateServiceTemplateDiscount(MarinaProxy marinaProxy, ServiceTemplateDiscount serviceTemplateDiscount);

	void checkAndInsertOrUpdateServiceTemplateDiscount(MarinaProxy marinaProxy, ServiceTemplateDiscount serviceTemplateDiscount) throws CheckException;

}
