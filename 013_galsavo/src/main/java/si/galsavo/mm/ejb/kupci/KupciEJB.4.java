package si.galsavo.mm.ejb.kupci;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.VKupciPlovila;

@Stateless
@LocalBean
public class KupciEJB implements KupciEJBLocal {

    /**
     * Appends one " AND ..." condition over alias V for each boat filter that is set; blank
     * strings, null values and null or zero ids add nothing. Fragments start with AND, so the
     * builder must already end inside a WHERE clause. Every named parameter appended here must be
     * bound by the caller.
     */
    private void appendQueryForBoatFields(StringBuilder queryBuilder, VKupciPlovila kupciPlovilaFilterData) {
		if(!NumberUtils.isEmptyOrZero(kupciPlovilaFilterData.getPlovilaId())){
			queryBuilder.append(" AND V.plovilaId = :plovilaId ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPlovilaIme())){
			queryBuilder.append(" AND UPPER(V.plovilaIme) LIKE :plovilaIme ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPlovilaRegistrskaN())){
			queryBuilder.append(" AND UPPER(V.plovilaRegistrskaN) LIKE :plovilaRegistrskaN ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPlovilaModel())){
			queryBuilder.append(" AND UPPER(V.plovilaModel) LIKE :plovilaModel ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPlovilaNtip())){
			queryBuilder.append(" AND UPPER(V.plovilaNtip) LIKE :plovilaNtip ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPlovilaNzastava())){
			queryBuilder.append(" AND UPPER(V.plovilaNzastava) LIKE :plovilaNzastava ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getTrenutniObjektPriveza())){
			queryBuilder.append(" AND UPPER(V.trenutniObjektPriveza) LIKE :trenutniObjektPriveza ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getTrenutnaNPriveza())){
			queryBuilder.append(" AND UPPER(V.trenutnaNPriveza) LIKE :trenutnaNPriveza ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getTrenutnaKategorija())){
			queryBuilder.append(" AND V.trenutnaKategorija = :trenutnaKategorija ");
		}
		if(kupciPlovilaFilterData.getTrenutnoDo() != null) {
			queryBuilder.append(" AND V.trenutnoDo IS NOT NULL AND V.trenutnoDo < :trenutnoDo ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPogodbeniObjektPriveza())){
			// Matches either the row's contract facility or an 'O'/'A' contract of the same owner
			// that has no boat. One binding of the named parameter covers both occurrences.
			queryBuilder.append(" AND (");
			queryBuilder.append("(UPPER(V.pogodbeniObjektPriveza) LIKE :pogodbeniObjektPriveza)");
			queryBuilder.append(" OR ");
			queryBuilder.append("(EXISTS (SELECT M.idLastnika FROM MPogodbe M WHERE M.idLastnika = V.idLastnika AND M.idPlovila IS NULL " );
			queryBuilder.append("AND M.status IN ('O', 'A') AND M.objekt LIKE :pogodbeniObjektPriveza) )");
			queryBuilder.append(") ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPogodbenaNPriveza())) {
			queryBuilder.append(" AND (");
			queryBuilder.append("(UPPER(V.pogodbenaNPriveza) LIKE :pogodbenaNPriveza)");
			queryBuilder.append(" OR ");
			queryBuilder.append("(EXISTS (SELECT M.idLastnika FROM MPogodbe M WHERE M.idLastnika = V.idLastnika AND M.idPlovila IS NULL " );
			queryBuilder.append("AND M.status IN ('O', 'A') AND M.NPriveza LIKE :pogodbenaNPriveza) )");
			queryBuilder.append(") ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPogodbenaKategorija())){
			queryBuilder.append(" AND V.pogodbenaKategorija = :pogodbenaKategorija ");
		}
		if(kupciPlovilaFilterData.getPogodbaDo() != null) {
			queryBuilder.append(" AND V.pogodbaDo IS NOT NULL AND V.pogodbaDo < :pogodbaDo ");
		}
		if(!NumberUtils.isEmptyOrZero(kupciPlovilaFilterData.getIdLocationTemp())) {
			queryBuilder.append(" AND V.idLocationTemp = :idLocationTemp ");
		}
		if(!NumberUtils.isEmptyOrZero(kupciPlovilaFilterData.getIdLocationContract())) {
			queryBuilder.append(" AND (");
			queryBuilder.append("(V.idLocationContract = :idLocationContract)");
			queryBuilder.append(" OR ");
			queryBuilder.append("(EXISTS (SELECT M.idLastnika FROM MPogodbe M WHERE M.idLastnika = V.idLastnika AND M.idPlovila IS NULL " );
			queryBuilder.append("AND M.status IN ('O', 'A') AND M.nnlocationId = :idLocationContract) )");
			queryBuilder.append(") ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPlovilaBooking())){
			queryBuilder.append(" AND V.plovilaBooking = :plovilaBooking ");
		}
		if(Utils.getPrimitiveFromBoolean(kupciPlovilaFilterData.getBoatInMarina())){
			queryBuilder.append(" AND V.trenutnaNPriveza IS NOT NULL AND V.trenutnaNPriveza <> ");
			// The current berth must differ from the 'StartIzhod' setting, or from 'EXIT' when
			// that setting's value is null.
			queryBuilder.append("(SELECT NVL(S.vrednost, 'EXIT') FROM SNastavitve S WHERE S.id.naziv = 'StartIzhod') ");
		}
		if(Utils.getPrimitiveFromBoolean(kupciPlovilaFilterData.getTransitBoat())){
			queryBuilder.append(" AND V.pogodbenaNPriveza IS NULL ");
		}
		// Transit and contract flags contradict each other; setting both returns no rows.
		if(Utils.getPrimitiveFromBoolean(kupciPlovilaFilterData.getContractBoat())){
			queryBuilder.append(" AND V.pogodbenaNPriveza IS NOT NULL ");
		}
		if(Utils.getPrimitiveFromBoolean(kupciPlovilaFilterData.getLiveaboard())){
			queryBuilder.append(" AND V.plovilaId IN (");
			// Liveaboard must be active today: started on or before today, and either open-ended
			// or ending after today. With dateFrom 1st and dateTo 10th, the boat matches on the
			// 1st through the 9th.
			queryBuilder.append("SELECT L.idPlovila FROM Liveaboard L WHERE L.status > 0 AND (");
			queryBuilder.append("(L.dateTo IS NULL AND L.dateFrom <= TRUNC(CURRENT_DATE))")
					    .append(" OR ");
			queryBuilder.append("(L.dateFrom <= TRUNC(CURRENT_DATE) AND L.dateTo > TRUNC(CURRENT_DATE)) ");
			queryBuilder.append(") ) ");
		}
		// Applies only when the customer-active filter is off. Rows without a boat are kept, so
		// owners without boats still appear.
		if(StringUtils.getBoolFromEngStr(kupciPlovilaFilterData.getPlovilaAct()) && !StringUtils.getBoolFromEngStr(kupciPlovilaFilterData.getKupciAct())) {
			queryBuilder.append(" AND (V.plovilaAct = 'Y' OR V.plovilaId IS NULL) ");
		}
		// Null or All adds nothing. For Allowed, a null booking code counts as allowed.
		if(kupciPlovilaFilterData.getSTCFilterType() != null && !VKupciPlovila.STCFilterType.All.equals(kupciPlovilaFilterData.getSTCFilterType())) {
			switch (kupciPlovilaFilterData.getSTCFilterType()) {
				case Allowed:
					queryBuilder.append(" AND V.plovilaId IS NOT NULL AND (V.plovilaBooking IS NULL OR V.plovilaBooking != 'R') ");
					break;
				case NotAllwed:
					queryBuilder.append(" AND V.plovilaBooking = 'R' ");
					break;
				default:
					break;
			}
		}
		// Applies only when the flag and both dates are non-null; the flag's value itself is not
		// checked. Excludes boats with a non-STORNO reservation overlapping the range: booking
		// 1st–10th blocks 5th–12th, but not 10th–15th, because both ends compare strictly.
		// :charterBookingExcludeId must be bound as well; it leaves one reservation out of the
		// check.
		if (kupciPlovilaFilterData.getFreeForCharterBooking() != null && kupciPlovilaFilterData.getCharterBookingDateFrom() != null
				&& kupciPlovilaFilterData.getCharterBookingDateTo() != null) {
			queryBuilder.append(" AND V.plovilaId NOT IN (SELECT RE.idplovila FROM Rezervacije RE WHERE RE.tip <> 'STORNO' ");
			queryBuilder.append(" AND RE.datumOd < :charterBookingDateTo AND RE.datumDo > :charterBookingDateFrom ");
			queryBuilder.append(" AND RE.idRezervacije <> :charterBookingExcludeId) ");
		}
	}
	
	/**
	 * Owner filters, with the same conventions as the boat filters.
	 */
	private void appendQueryForOwnerFields(StringBuilder queryBuilder, VKupciPlovila kupciPlovilaFilterData) {
		if(!Utils.isNullOrEmpty(kupciPlovilaFilterData.getIdLastnikaList())){
			queryBuilder.append(" AND V.idLastnika IN :idLastnikaList ");
		}
		// Can be combined with the id list; both conditions must then hold.
		if(!NumberUtils.isEmptyOrZero(kupciPlovilaFilterData.getIdLastnika())){
			queryBuilder.append(" AND V.idLastnika = :idLastnika ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciPriimek())){
			queryBuilder.append(" AND UPPER(V.kupciPriimek) LIKE :kupciPriimek ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciIme())){
			queryBuilder.append(" AND UPPER(V.kupciIme) LIKE :kupciIme ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciVrsta())){
			queryBuilder.append(" AND (UPPER(V.kupciVrsta) LIKE :kupciVrsta ");
			// Matches the main type, or any extra type recorded for the owner in KupciVrsta.
			queryBuilder.append("OR UPPER(:kupciVrsta) IN (SELECT DISTINCT(KV.vrsta) FROM KupciVrsta KV WHERE KV.idKupca = V.idLastnika)) ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciNdrzava())){
			queryBuilder.append(" AND UPPER(V.kupciNdrzava) LIKE :kupciNdrzava ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getYachtClubId())){
			queryBuilder.append(" AND UPPER(V.yachtClubId) LIKE :yachtClubId ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciIdMember())){
			queryBuilder.append(" AND UPPER(V.kupciIdMember) LIKE :kupciIdMember ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciIntCode())){
			queryBuilder.append(" AND UPPER(V.kupciIntCode) LIKE :kupciIntCode ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciNDokumenta())){
			queryBuilder.append(" AND UPPER(V.kupciNDokumenta) LIKE :kupciNDokumenta ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciVehicleRegistrationNum())){
			queryBuilder.append(" AND UPPER(V.kupciVehicleRegistrationNum) LIKE :kupciVehicleRegistrationNum ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciEmail())){
			// Exact match, unlike the LIKE filters around it.
			queryBuilder.append(" AND V.kupciEmail = :kupciEmail ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciDavcnaStevilka())){
			queryBuilder.append(" AND UPPER(V.kupciDavcnaStevilka) LIKE :kupciDavcnaStevilka ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getTelephone())){
			// One pattern is tested against all four phone columns.
			queryBuilder.append(" AND ((UPPER(V.kupciTelex) LIKE :telephone) OR ");
			queryBuilder.append(" (UPPER(V.kupciGsm) LIKE :telephone) OR ");
			queryBuilder.append(" (UPPER(V.kupciTelefon1) LIKE :telephone) OR ");
			queryBuilder.append(" (UPPER(V.kupciTelefon2) LIKE :telephone)) ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciManager())){
			queryBuilder.append(" AND V.kupciManager = :kupciManager ");
		}
		if(kupciPlovilaFilterData.getKupciCorrespondenceFilterData() != null) {
			// Owners with matching correspondence are joined with OR rather than AND.
			queryBuilder.append(" OR V.idLastnika IN (");
			queryBuilder.append("SELECT KC.idKupca FROM VKupciCorrespondence KC ");
			if(!Utils.isNullOrEmpty(kupciPlovilaFilterData.getKupciCorrespondenceFilterData().getTipCorrList())){
				queryBuilder.append(", Nnvrscorr NNV WHERE NNV.sifra = KC.vrstaCorr ");
			}else{
				// Placeholder condition so the following "AND ..." fragments always have a WHERE
				// to attach to.
				queryBuilder.append("WHERE KC.idKupciCorrespondence IS NOT NULL ");
			}
			if(!Utils.isNullOrEmpty(kupciPlovilaFilterData.getKupciCorrespondenceFilterData().getTipCorrList())){
				queryBuilder.append("AND NNV.tip IN :kupciCorrespondenceTipCorrList ");
			}
			if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciCorrespondenceFilterData().getNaslov())) {
				queryBuilder.append("AND UPPER(KC.naslov) LIKE :kupciCorrespondenceNaslov ");
			}
			if(StringUtils.getBoolFromStr(kupciPlovilaFilterData.getKupciCorrespondenceFilterData().getAkt(), true)) {
				queryBuilder.append("AND KC.akt = 'Y' ");
			}
			queryBuilder.append(")");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getnMape())) {
			// Folder number matches through either the boat or the owner.
			queryBuilder.append(" AND ((V.plovilaId in  (SELECT NM.idPlovila FROM Nmape NM WHERE NM.NMape = :nMape)) OR (V.idLastnika in  (SELECT NM.idLastnika FROM Nmape NM WHERE NM.NMape = :nMape))) ");
		}
		if(StringUtils.getBoolFromEngStr(kupciPlovilaFilterData.getKupciAct())){
			queryBuilder.append(" AND V.kupciAct = 'Y' ");
		}
		if(Utils.getPrimitiveFromBoolean(kupciPlovilaFilterData.getOwnerContractOnBerth())){
			queryBuilder.append(" AND V.idLastnika IN (");
			// Owner has a berth contract with no boat, whatever its status.
			queryBuilder.append("SELECT MP.idLastnika FROM MPogodbe MP WHERE MP.objekt IS NOT NULL AND MP.idPlovila IS NULL ");
			queryBuilder.append(") ");
		}
	}
}
