/*
 * Local EJB view that CompanyEJB implements. It offers an insert that returns the new id, update,
 * first-company and location-based lookups, filtered counts and paged lists, a validated save, and
 * building a name string from an instruction template with company tags.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface CompanyEJBLocal {
	
	Long insertNnfirma(MarinaProxy marinaProxy, Nnfirma nnfirma);

	void updateNnfirma(MarinaProxy marinaProxy, Nnfirma nnfirma);

	Nnfirma getFirstCompany();
	
	String getBasicCompanyData();
	
	Long getCompanyId(Long nnlocationId);

	String getCompanyName(Long nnlocationId);
	
	Nnfirma getCompany(Long nnlocationId);

	Long getNnfirmaFilterResultsCount(MarinaProxy marinaProxy, Nnfirma nnfirmaFilterData);

	List<Nnfirma> getNnfirmaFilterResultList(MarinaProxy marinaProxy, int startIndex, int endIndex,
			Nnfirma nnfirmaFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);

	void checkAndInsertOrUpdateNnfirma(MarinaProxy marinaProxy, Nnfirma nnfirma) throws CheckException;

	String generateCompanyNameFromInstruction(MarinaProxy marinaProxy, Nnfirma nnfirma, String companyNameInstruction);
	
}
