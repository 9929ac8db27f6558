/*
 * Local business interface through which callers in the same application reach the web page
 * template bean: saving with validation, filtered and paged listing, lookups by hash, type or
 * code, rendering template content, and export or import of serialized transfer data.
 */
package si.galsavo.mm.ejb.sifranti;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.NnwebPageTemplateType;
import si.galsavo.mm.entities.VWebPageTemplate;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface WebPageTemplateEJBLocal {
	
	public void insertWebPageTemplate(MarinaProxy marinaProxy, WebPageTemplate webPageTemplate);
	
	public void updateWebPageTemplate(MarinaProxy marinaProxy, WebPageTemplate webPageTemplate);
	
	public void checkAndInsertOrUpdateWebPageTemplate(MarinaProxy marinaProxy, WebPageTemplate webPageTemplate) throws CheckException;
	
	public Long getWebPageTemplateFilterResultsCount(MarinaProxy marinaProxy, VWebPageTemplate webPageTemplateFilterData);
	
	/**
	 * Passing -1 for both startIndex and count returns all matches; an empty sort map falls back
	 * to ordering by name.
	 */
	public List<VWebPageTemplate> getWebPageFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			VWebPageTemplate webPageTemplateFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);

	public WebPageTemplate getWebPageTemplateByIdHash(MarinaProxy marinaProxy, String idHash);
	
	public WebPageTemplate getWebPageTemplateByType(MarinaProxy marinaProxy, NnwebPageTemplateType.WebPageTemplateType type);
	
	public WebPageTemplate getWebPageTemplateByCode(MarinaProxy marinaProxy, String code);
		
	/**
	 * T1 is the row type of the template's top query; only T2, the value passed to that query,
	 * comes from the caller.
	 */
	public <T1, T2> String getWebPageContentFromTemplateByIdAndQueryParameter(MarinaProxy marinaProxy, Long idWebPageTemplate, T2 topQueryParamValue);
	
	public <T1, T2> String getWebPageContentFromTemplateByIdHashAndQueryParameter(MarinaProxy marinaProxy, String idHash, T2 topQueryParamValue);
	
	public <T1, T2> String getWebPageContentFromTemplateByCodeAndQueryParameter(MarinaProxy marinaProxy, String code, T2 topQueryParamValue);
	
	public <T1, T2> String getWebPageContentFromTemplateByTypeAndQueryParameter(MarinaProxy marinaProxy, NnwebPageTemplateType.WebPageTemplateType type, T2 topQueryParamValue);
	
	/**
	 * Returns null for a null template, for a main value without tags, or when the top query
	 * yields no rows.
	 */
	public <T1, T2> String getWebPageContentFromTemplateWithQueryParameter(MarinaProxy marinaProxy, WebPageTemplate webPageTemplate, T2 topQueryParamValue);
	
	public byte[] getWebPageTemplateTransferByteDataFromIdWebPageTemplateList(MarinaProxy marinaProxy, List<Long> idWebPageTemplateList) throws IrmException;
	
	public void writeWebPageTemplateTransferDataInFileToDatabase(MarinaProxy marinaProxy, File transferDataFile) throws IrmException;
}
