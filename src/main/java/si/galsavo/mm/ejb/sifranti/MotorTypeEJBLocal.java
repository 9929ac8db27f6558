/*
 * Local view of the motor type bean. It offers writes, a filtered count and paged list that share
 * one filter object, and a validated save whose boolean chooses insert or update.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.NntipMotorja;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface MotorTypeEJBLocal {
	
	void insertNntipMotorja(MarinaProxy marinaProxy, NntipMotorja nntipMotorja);

	void updateNntipMotorja(MarinaProxy marinaProxy, NntipMotorja nntipMotorja);

	void deleteNntipMotorja(MarinaProxy marinaProxy, String sifra);

	Long getNntipMotorjaFilterResultsCount(MarinaProxy marinaProxy, NntipMotorja nntipMotorjaFilterData);

	/**
	 * Passing -1 for both startIndex and count returns every matching row.
	 */
	List<NntipMotorja> getNntipMotorjaFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			NntipMotorja nntipMotorjaFilterData, LinkedHashMap<String, Boolean> propSortStates);

	/**
	 * Throws CheckException before any write when sifra or opis is blank, or when inserting a
	 * sifra that already exists.
	 */
	void checkAndInsertOrUpdateNntipMotorja(MarinaProxy marinaProxy, NntipMotorja nntipMotorja, boolean insert)
			throws CheckException;
}
