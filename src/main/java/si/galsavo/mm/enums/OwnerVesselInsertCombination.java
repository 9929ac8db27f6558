/*
 * Four cases pairing whether an owner and a vessel are known or unknown.
 */
package si.galsavo.mm.enums;

public enum OwnerVesselInsertCombination {
	
	KNOWN_OWNER_KNOWN_VESSEL,  
	KNOWN_OWNER_UNKNOWN_VESSEL, 
	UNKNOWN_OWNER_KNOWN_VESSEL,
	UNKNOWN_OWNER_UNKNOWN_VESSEL;
	
	

}
