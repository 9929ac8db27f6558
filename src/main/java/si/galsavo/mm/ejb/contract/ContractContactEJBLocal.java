/*
 * Local view of the contract contact bean: contact writes with checks, plus a filter count and a
 * paged, sorted filter list.
 */
package si.galsavo.mm.ejb.contract;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.ContractContact;
import si.galsavo.mm.entities.VContractContact;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ContractContactEJBLocal {
	
	void insertContractContact(MarinaProxy marinaProxy, ContractContact contractContact);

	void updateContractContact(MarinaProxy marinaProxy, ContractContact contractContact);

	/**
	 * Throws CheckException with a translated message when the type is missing or the last name is
	 * blank, and then writes nothing.
	 */
	void checkAndInsertOrUpdateContractContact(MarinaProxy marinaProxy, ContractContact contractContact) throws CheckException;

	Long getContractContactFilterResultsCount(MarinaProxy marinaProxy, VContractContact contractContactFilterData);

	/**
	 * sortFields maps property names to a flag in insertion order; null or empty falls back to
	 * sorting by idContractContact.
	 */
	List<VContractContact> getContractContactFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VContractContact contractContactFilterData, LinkedHashMap<String, Boolean> sortFields);

}
