/*
 * Lists view identifiers as enum constants and offers their names as a list of strings, for code
 * that works with names rather than constants.
 */
package si.galsavo.mm.messages;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public enum OldViewIdType {
	ResourceString,
	PodatkiPlovila, 
	PodatkiLastnika, 
	PodrobnoPlovilo, 
	PodrobnoLastnik,
	
	FDokumentVnos, 
	Main, 
	fPomoli, 
	fPomoliMorje, 
	FDokumentIskanje, 
	FSifranti, 
	FPrintReport, 
	fAlarm, 
	FSaldakonti, 
	fPomoliIzbrani, 
	FPorocila, 
	FRooms, 
	SprejemPlovila, 
	fEisStoritve, 
	fPrintSql, 
	fDatoteke, 
	SifSkl, 
	DlgDN, 
	FSaldakontiVnos,
	FSifrantiMain,
	Eis,
	fNajave, 
	fNajaveKoledar,
	MoznostiStoritev, 
	FNastavitve, 
	FEmailForm, 
	FBlagajna, 
	ListPre, 
	DlgVzorec, 
	fGesla, 
	FCharterFilter, 
	DlgStat1, 
	DlgStat, 
	Prilivi,
	DlgIzhod,
	DlgDokoncniOdhod, 
	FRacuni, 
	FPrikljucki, 
	DlgPodaljsa, 
	fRezervacijePrivezov, 
	ListSpr, 
	ListDeNa, 
	FBelezke, 
	FMapeDodeli, 
	FPonudbe, 
	DlgVrnitev, 
	FNastavitveBlagajna,
	FRocneKnjizbe;
	
	/**
	 * Builds a new list on each call; values() returns the constants in declaration order, so the
	 * names come back in that same order.
	 */
	public static List<String> getAllNames() {
		return Arrays.asList(OldViewIdType.values()).stream().map(o -> o.name()).collect(Collectors.toList());
	}
	
}
