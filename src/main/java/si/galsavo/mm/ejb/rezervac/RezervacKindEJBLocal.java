/*
 * Local business interface of the reservation kind bean. It covers insert and update, a checked
 * insert-or-update, and a count and page of records filtered by description.
 */
package si.galsavo.mm.ejb.rezervac;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.NvrstaRezervac;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface RezervacKindEJBLocal {

	void insertNvrstaRezervac(MarinaProxy marinaProxy, NvrstaRezervac ntipRezervac);

	void updateNvrstaRezervac(MarinaProxy marinaProxy, NvrstaRezervac nvrstaRezervac);

	Long getNvrstaRezervacFilterResultsCount(MarinaProxy marinaProxy, NvrstaRezervac nvrstaRezervacFilterData);

	/**
	 * Passing -1 for both startIndex and count returns every matching record without paging.
	 */
	List<NvrstaRezervac> getNvrstaRezervacFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			NvrstaRezervac nvrstaRezervacFilterData, LinkedHashMap<String, Boolean> propSortStates);

	void checkAndInsertOrUpdateNvrstaRezervac(MarinaProxy marinaProxy, NvrstaRezervac nvrstaRezervac, boolean insert) throws CheckException;

}
