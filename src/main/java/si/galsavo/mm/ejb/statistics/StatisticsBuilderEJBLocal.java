/*
 * Declares the local EJB contract that maintains stored statistics rows: insert, update and delete
 * for MStoritveIncome, PriveziZasedenost and MStorBerthIncome, plus calculation entry points keyed
 * by an oid, a tipKoda with an id, a date or a schedule run. All methods except
 * insertMissingStatisticsData take a MarinaProxy first.
 */
package si.galsavo.mm.ejb.statistics;

import java.util.Date;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.MStorBerthIncome;
import si.galsavo.mm.entities.MStoritveIncome;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.PriveziZasedenost;
import si.galsavo.mm.utils.data.CalcPriceData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface StatisticsBuilderEJBLocal {
	
	void insertMStoritveIncome(MarinaProxy marinaProxy, MStoritveIncome mStoritveIncome);
	
	void updateMStoritveIncome(MarinaProxy marinaProxy, MStoritveIncome mStoritveIncome);
	
	void deleteMStoritveIncome(MarinaProxy marinaProxy, MStoritveIncome mStoritveIncome);
	
	void insertPriveziZasedenost(MarinaProxy marinaProxy, PriveziZasedenost priveziZasedenost);
	
	void updatePriveziZasedenost(MarinaProxy marinaProxy, PriveziZasedenost priveziZasedenost);

	void deletePriveziZasedenost(MarinaProxy marinaProxy, PriveziZasedenost priveziZasedenost);
	
	void insertBerthIncome(MarinaProxy marinaProxy, MStorBerthIncome mStorBerthIncome);

	void updateBerthIncome(MarinaProxy marinaProxy, MStorBerthIncome mStorBerthIncome);

	void deleteBerthIncome(MarinaProxy marinaProxy, MStorBerthIncome mStorBerthIncome);
	
	void calculateMarinaBerthPresentBoatsForDate(MarinaProxy marinaProxy, Date date);
	
	/**
	 * The four per-source calculations take an oid and return a boolean result.
	 */
	boolean calculateIncomeForReservation(MarinaProxy marinaProxy, Long oid);

	boolean calculateIncomeForInvoice(MarinaProxy marinaProxy, Long oid);

	boolean calculateIncomeForSample(MarinaProxy marinaProxy, Long oid);

	boolean calculateIncomeForService(MarinaProxy marinaProxy, Long oid);

	boolean calculateBySchedule(MarinaProxy marinaProxy, String username, boolean onlyOne);

	/**
	 * addToStatisticsBuilder takes the same tipKoda and id pair but returns void.
	 */
	boolean calculateByTypeAndId(MarinaProxy marinaProxy, String tipKoda, Long id);

	void insertMissingStatisticsData();
	
	/**
	 * calculationCase is an int chosen by the caller.
	 */
	void calculateBerthFullIncomeForADayAndPrivez(MarinaProxy marinaProxy, Date day, CalcPriceData calcPriceData, String privezTipZdrava, String tipStoritve, Nnprivez nnprivez, Nnlocation nnlocation, Date privezDatumOd, Date privezDatumDo, int calculationCase);

	void addToStatisticsBuilder(MarinaProxy marinaProxy, String tipKoda, Long oid);

}
