/*
 * Holds five static sets of ids, for services, repeated services, samples, invoices and invoice
 * data, each with add, remove and contains. Because the sets are static they are shared by every
 * user of the class loaded by the same class loader. Each set is wrapped with
 * Collections.synchronizedSet, so single add, remove and contains calls are synchronized, but a
 * contains followed by an add is two separate calls.
 */
package si.galsavo.mm.ejb.statistics;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class StatisticsList {

	/**
	 * Duplicate ids are stored once; entries stay until removed, as nothing here clears a set.
	 */
	private static Set<Long> servicesIdSet = Collections.synchronizedSet(new HashSet<Long>());
	private static Set<Long> servicesRepeatIdSet = Collections.synchronizedSet(new HashSet<Long>());
	private static Set<Long> samplesIdSet = Collections.synchronizedSet(new HashSet<Long>());
	private static Set<Long> invoicesIdSet = Collections.synchronizedSet(new HashSet<Long>());
	private static Set<Long> racunDataIdSet = Collections.synchronizedSet(new HashSet<Long>());
	
	public static void addServiceId(Long id){
		servicesIdSet.add(id);
	}

	public static void removeServiceId(Long id){
		servicesIdSet.remove(id);
	}
	
	/**
	 * Returns false for any id never added or already removed.
	 */
	public static boolean containsServiceId(Long id){
		return servicesIdSet.contains(id);
	}
	
	public static void addServiceRepeatId(Long id){
		servicesRepeatIdSet.add(id);
	}

	public static void removeServiceRepeatId(Long id){
		servicesRepeatIdSet.remove(id);
	}
	
	public static boolean containsServiceRepeatId(Long id){
		return servicesRepeatIdSet.contains(id);
	}
	
	public static void addSampleId(Long id){
		samplesIdSet.add(id);
	}

	public static void removeSampleId(Long id){
		samplesIdSet.remove(id);
	}
	
	public static boolean containsSampleId(Long id){
		return samplesIdSet.contains(id);
	}
	
	public static void addInvoiceId(Long id){
		invoicesIdSet.add(id);
	}

	public static void removeInvoiceId(Long id){
		invoicesIdSet.remove(id);
	}
	
	public static boolean containsInvoiceId(Long id){
		return invoicesIdSet.contains(id);
	}
	
	public static void addRacunDataId(Long id){
		racunDataIdSet.add(id);
	}

	public static void removeRacunDataId(Long id){
		racunDataIdSet.remove(id);
	}
	
	public static boolean containsRacunDataId(Long id){
		return racunDataIdSet.contains(id);
	}
	
}
