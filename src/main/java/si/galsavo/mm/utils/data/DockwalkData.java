/*
 * Gathers a date, fourteen lists of entity rows, two lists of Long ids and two Nstanje values into
 * one mutable object, so they can travel together as a single argument or result. Nothing in the
 * class loads, filters or computes anything. Each value goes in through its setter and comes back
 * through the matching getter. Every field starts null and stays null until set, so a reader must
 * check for null or rely on the producer having filled every field. Lists and the Date are held by
 * reference, so a change made through any other holder of the same instance shows up here too.
 */
package si.galsavo.mm.utils.data;

import java.util.Date;
import java.util.List;

import si.galsavo.mm.entities.BerthMaintenance;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nstanje;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.entities.PreglediPrivez;
import si.galsavo.mm.entities.VBerthSublease;
import si.galsavo.mm.entities.VContractBerth;
import si.galsavo.mm.entities.VDogodki;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.entities.VPlovilaOrder;
import si.galsavo.mm.entities.VPlovilabelezke;
import si.galsavo.mm.entities.VRezervac;

public class DockwalkData {

	/**
	 * java.util.Date is mutable and is stored by reference, so altering the instance passed to
	 * setCurrentDate also alters what getCurrentDate returns.
	 */
	private Date currentDate;
	private List<Nnprivez> berths;
	private List<PreglediPrivez> berthChecks;
	private List<VRezervac> reservations;
	private List<VPlovilabelezke> vesselNotes;
	private List<VPlovilaOrder> vesselOrders;
	private List<Pregledi> vesselChecks;
	private List<VDogodki> dailyExitReturnEvents;
	private List<Nnlocation> locations;
	private List<Nnfirma> companies;
	private List<VContractBerth> contractBerths;
	private List<BerthMaintenance> berthMaintenances;
	private List<VBerthSublease> berthSubleases;
	/**
	 * Plain id lists, kept apart from ownerBalances; the class does not check that these ids
	 * appear in ownerBalances or that the two id lists differ.
	 */
	private List<Long> ownerNegativeBalanceIds;
	private List<Long> ownerOverdueInvoicesIds;
	private List<VKupciBalance> ownerBalances;
	private List<Nnpriklj> meters;
	/**
	 * Two Nstanje values held side by side; nothing here relates them to each other or to the
	 * lists above.
	 */
	private Nstanje presentState;
	private Nstanje absentState;

	/**
	 * Leaves every field null; the producer fills the object through the setters.
	 */
	public DockwalkData() {
		super();
	}

	public Date getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(Date currentDate) {
		this.currentDate = currentDate;
	}

	/**
	 * Returns the stored list itself, so additions or removals by the caller change this object's
	 * contents as well.
	 */
	public List<Nnprivez> getBerths() {
		return berths;
	}

	/**
	 * Stores the caller's list itself, not a copy, and accepts null as a value; every setter in
	 * this class follows the same rule.
	 */
	public void setBerths(List<Nnprivez> berths) {
		this.berths = berths;
	}

	public List<PreglediPrivez> getBerthChecks() {
		return berthChecks;
	}

	public void setBerthChecks(List<PreglediPrivez> berthChecks) {
		this.berthChecks = berthChecks;
	}

	public List<VRezervac> getReservations() {
		return reservations;
	}

	public void setReservations(List<VRezervac> reservations) {
		this.reservations = reservations;
	}

	public List<VPlovilabelezke> getVesselNotes() {
		return vesselNotes;
	}

	public void setVesselNotes(List<VPlovilabelezke> vesselNotes) {
		this.vesselNotes = vesselNotes;
	}

	public List<VPlovilaOrder> getVesselOrders() {
		return vesselOrders;
	}

	public void setVesselOrders(List<VPlovilaOrder> vesselOrders) {
		this.vesselOrders = vesselOrders;
	}

	public List<Pregledi> getVesselChecks() {
		return vesselChecks;
	}

	public void setVesselChecks(List<Pregledi> vesselChecks) {
		this.vesselChecks = vesselChecks;
	}

	public List<VDogodki> getDailyExitReturnEvents() {
		return dailyExitReturnEvents;
	}

	public void setDailyExitReturnEvents(List<VDogodki> dailyExitReturnEvents) {
		this.dailyExitReturnEvents = dailyExitReturnEvents;
	}

	public List<Nnlocation> getLocations() {
		return locations;
	}

	public void setLocations(List<Nnlocation> locations) {
		this.locations = locations;
	}

	public List<Nnfirma> getCompanies() {
		return companies;
	}

	public void setCompanies(List<Nnfirma> companies) {
		this.companies = companies;
	}

	public List<VContractBerth> getContractBerths() {
		return contractBerths;
	}

	public void setContractBerths(List<VContractBerth> contractBerths) {
		this.contractBerths = contractBerths;
	}

	public List<BerthMaintenance> getBerthMaintenances() {
		return berthMaintenances;
	}

	public void setBerthMaintenances(List<BerthMaintenance> berthMaintenances) {
		this.berthMaintenances = berthMaintenances;
	}

	public List<VBerthSublease> getBerthSubleases() {
		return berthSubleases;
	}

	public void setBerthSubleases(List<VBerthSublease> berthSubleases) {
		this.berthSubleases = berthSubleases;
	}

	public List<Long> getOwnerNegativeBalanceIds() {
		return ownerNegativeBalanceIds;
	}

	public void setOwnerNegativeBalanceIds(List<Long> ownerNegativeBalanceIds) {
		this.ownerNegativeBalanceIds = ownerNegativeBalanceIds;
	}

	public List<Long> getOwnerOverdueInvoicesIds() {
		return ownerOverdueInvoicesIds;
	}

	public void setOwnerOverdueInvoicesIds(List<Long> ownerOverdueInvoicesIds) {
		this.ownerOverdueInvoicesIds = ownerOverdueInvoicesIds;
	}

	public List<VKupciBalance> getOwnerBalances() {
		return ownerBalances;
	}

	public void setOwnerBalances(List<VKupciBalance> ownerBalances) {
		this.ownerBalances = ownerBalances;
	}

	public List<Nnpriklj> getMeters() {
		return meters;
	}

	public void setMeters(List<Nnpriklj> meters) {
		this.meters = meters;
	}

	public Nstanje getPresentState() {
		return presentState;
	}

	public void setPresentState(Nstanje presentState) {
		this.presentState = presentState;
	}

	public Nstanje getAbsentState() {
		return absentState;
	}

	public void setAbsentState(Nstanje absentState) {
		this.absentState = absentState;
	}

}
