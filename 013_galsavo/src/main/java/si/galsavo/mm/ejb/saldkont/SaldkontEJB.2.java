package si.galsavo.mm.ejb.saldkont;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.NnvrsracType;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class SaldkontEJB implements SaldkontEJBLocal {

	@EJB
	private SettingsEJBLocal settingsEJB;

	/**
	 * Builds the JPQL query text for the saldkont search from the filter data,
	 * adding a clause for each filter that is set.
	 */
	private String createQueryStringWithoutSortCondition(MarinaProxy marinaProxy, VSaldkont saldkontFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(S) FROM VSaldkont S ");
		}else{
			queryBuilder.append("SELECT S FROM VSaldkont S ");
		}
		
		// The trailing OR joins this clause to the IS NOT NULL check below. AND binds tighter than
		// OR, so rows matching this clause are returned whatever the later AND filters say. With a
		// location set, such rows are limited to that location.
		String editFilter = Objects.nonNull(saldkontFilterData.getSaldkontNnlocationId()) ? "(S.idSaldkontEdit <> 0 AND " +
				"S.saldkontNnlocationId = :saldkontNnlocationId) OR" : "S.idSaldkontEdit <> 0 OR";
		if(!saldkontFilterData.isShowEditInvoices()){
			editFilter = "";
		}
		
		// The edit-invoice clause is used only when no customer is given. Filtering by customer
		// drops it.
		if(Objects.isNull(saldkontFilterData.getSaldkontIdKupca())){
			queryBuilder.append(new StringBuilder("WHERE ").append(editFilter).append( " S.saldkontIdSaldkont IS NOT NULL ").toString());
		}else{
			queryBuilder.append("WHERE S.saldkontIdSaldkont IS NOT NULL ");
		}
		
		if(Objects.nonNull(saldkontFilterData.getSaldkontIdSaldkont())){
			queryBuilder.append("AND S.saldkontIdSaldkont = :saldkontIdSaldkont ");
		}
		if(Objects.nonNull(saldkontFilterData.getSaldkontIdKupca())) {
			queryBuilder.append("AND S.saldkontIdKupca = :saldkontIdKupca ");
		}
		// This vessel id can be switched off. The idPlovilaFilter clause below constrains the same
		// column independently, and both may apply at once.
		if(Objects.nonNull(saldkontFilterData.getSaldkontIdPlovila()) && !saldkontFilterData.isDoNotFilterByVesselId()) {
			queryBuilder.append("AND S.saldkontIdPlovila = :saldkontIdPlovila ");
		}
		if(Objects.nonNull(saldkontFilterData.getIdPlovilaFilter())){
			queryBuilder.append("AND S.saldkontIdPlovila = :idPlovilaFilter ");
		}
		if(Objects.nonNull(saldkontFilterData.getSaldkontIdFbOrder())){
			queryBuilder.append("AND S.saldkontIdFbOrder = :saldkontIdFbOrder ");
		}
		if(Objects.nonNull(saldkontFilterData.getSaldkontNcard())){
			queryBuilder.append("AND S.saldkontNcard = :saldkontNcard ");
		}
		if(StringUtils.isNotBlank(saldkontFilterData.getSaldkontNRacuna())){
			// UPPER is applied only to the column, so the bound pattern must already be upper
			// case. The same holds for the other UPPER comparisons.
			queryBuilder.append("AND UPPER(S.saldkontNRacuna) LIKE :saldkontNRacuna ");
		}
		if(StringUtils.isNotBlank(saldkontFilterData.getSaldkontNlistine())){
			queryBuilder.append("AND UPPER(S.saldkontNlistine) LIKE :saldkontNlistine ");
		}
		if(StringUtils.isNotBlank(saldkontFilterData.getSaldkontBlagajna())){
			// Rows with no exchange id pass whatever register is given.
			queryBuilder.append("AND (S.saldkontIdExchange IS NULL OR S.saldkontBlagajna = :saldkontBlagajna) ");
		}
		if(StringUtils.isNotBlank(saldkontFilterData.getSaldkontKomentar())){
			queryBuilder.append("AND UPPER(S.saldkontKomentar) LIKE :saldkontKomentar ");
		}
		if(StringUtils.isNotBlank(saldkontFilterData.getSaldkontSklic())){
			queryBuilder.append("AND UPPER(S.saldkontSklic) = :saldkontSklic ");
		}
		if(Objects.nonNull(saldkontFilterData.getSaldkontDatum())){
			queryBuilder.append("AND S.saldkontDatum = :saldkontDatum ");
		}
		// When an invoice number is searched, the date range is ignored, so a number can be found
		// outside the selected period.
		if(Objects.nonNull(saldkontFilterData.getSaldkontDatumOd()) && StringUtils.isBlank(saldkontFilterData.getSaldkontNRacuna())){
			queryBuilder.append("AND S.saldkontDatum >= :saldkontDatumOd ");
		}
		if(Objects.nonNull(saldkontFilterData.getSaldkontDatumDo()) && StringUtils.isBlank(saldkontFilterData.getSaldkontNRacuna())){
			queryBuilder.append("AND S.saldkontDatum <= :saldkontDatumDo ");
		}
		if(Objects.nonNull(saldkontFilterData.getSaldkontDatumValutacijeOd())){
			queryBuilder.append("AND S.saldkontDatumValutacije >= :saldkontDatumValutacijeOd ");
		}
		if(Objects.nonNull(saldkontFilterData.getSaldkontDatumValutacijeDo())){
			queryBuilder.append("AND S.saldkontDatumValutacije <= :saldkontDatumValutacijeDo ");
		}
		if(Objects.nonNull(saldkontFilterData.getSaldkontIdBatch())){
			queryBuilder.append("AND S.saldkontIdBatch = :saldkontIdBatch ");
		}
		if(Objects.nonNull(saldkontFilterData.getSaldkontNnlocationId())){
			// This reuses the :saldkontNnlocationId name from the edit clause, so one bound value
			// serves both.
			queryBuilder.append("AND S.saldkontNnlocationId = :saldkontNnlocationId ");
		}
		if(Objects.nonNull(saldkontFilterData.getSaldkontNnfirmaId())){
			queryBuilder.append("AND S.saldkontNnfirmaId = :saldkontNnfirmaId ");
		}
		if(StringUtils.isNotBlank(saldkontFilterData.getSaldkontSdkRnTip())){
			queryBuilder.append("AND S.saldkontSdkRnTip = :saldkontSdkRnTip ");
		}
		if(StringUtils.isNotBlank(saldkontFilterData.getSaldkontSdkRnPl())){
			queryBuilder.append("AND S.saldkontSdkRnPl = :saldkontSdkRnPl ");
		}
		if(Objects.nonNull(saldkontFilterData.getOutstanding())){
			queryBuilder.append("AND S.outstanding = :outstanding ");
		}
		if(Objects.nonNull(saldkontFilterData.getSaldkontZaPlacilo())){
			if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getFilterZaPlaciloAmountAsString())){
				// The amount is turned into text so it can be matched with a LIKE pattern instead
				// of exact equality.
				queryBuilder.append("AND CONCAT(S.saldkontZaPlacilo,'') LIKE :saldkontZaPlacilo ");
			}else{
				queryBuilder.append("AND S.saldkontZaPlacilo = :saldkontZaPlacilo ");
			}
		}
		if(StringUtils.getBoolFromEngStr(saldkontFilterData.getRecInvHasClosedIssuedInv())){
			queryBuilder.append("AND S.recInvHasClosedIssuedInv = 'Y' ");
		}
		if(StringUtils.isNotBlank(saldkontFilterData.getKupciNKk())){
			queryBuilder.append("AND UPPER(S.kupciNKk) LIKE :kupciNKk ");
		}
		if(StringUtils.isNotBlank(saldkontFilterData.getKupciIntCode())) {
			queryBuilder.append("AND UPPER(S.kupciIntCode) LIKE :kupciIntCode ");
		}
		if(StringUtils.isNotBlank(saldkontFilterData.getKupciVrsta())) {
			queryBuilder.append("AND S.kupciVrsta = :kupciVrsta ");
		}
		if(StringUtils.getBoolFromEngStr(saldkontFilterData.getKupciSendEmails())){
			queryBuilder.append("AND S.kupciSendEmails = 'Y' ");
		}
		if(StringUtils.isNotBlank(saldkontFilterData.getPlovilaIme())) {
			queryBuilder.append("AND UPPER(S.plovilaIme) LIKE :plovilaIme ");
		}
		if(StringUtils.isNotBlank(saldkontFilterData.getOwner())) {
			queryBuilder.append("AND UPPER(S.owner) LIKE :owner ");
		}
		if(Utils.isNotNullOrEmpty(saldkontFilterData.getSaldkontIds())) {
			queryBuilder.append("AND S.saldkontIdSaldkont IN :saldkontIds ");
		}
		if(Utils.isNotNullOrEmpty(saldkontFilterData.getSaldkontIdsExclude())) {
			queryBuilder.append("AND S.saldkontIdSaldkont NOT IN :saldkontIdsExclude ");
		}
		// A list of invoice types takes precedence, and the single type is then ignored.
		if(!Utils.isNullOrEmpty(saldkontFilterData.getVrsteRacuna())){
			queryBuilder.append("AND S.saldkontVrstaRacuna IN :vrsteRacuna ");
		}else if(!StringUtils.isBlank(saldkontFilterData.getSaldkontVrstaRacuna())){
			queryBuilder.append("AND S.saldkontVrstaRacuna = :saldkontVrstaRacuna ");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getExcludeReversedTransactions())){
			queryBuilder.append("AND S.saldkontStorno IS NULL ");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getExcludeNegativeTransactions())){
			queryBuilder.append("AND S.saldkontZaPlacilo >= 0 ");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getExcludeExportedTransactions())) {
			queryBuilder.append("AND S.saldkontTransactionExportNr IS NULL ");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getExcludeDeposits())) {
			// COALESCE counts a missing deposit flag as 'N'. If both this and the next flag are
			// set, no row can match.
			queryBuilder.append("AND COALESCE(S.nknjizbaDeposit, 'N') <> 'Y' ");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getFilterDeposits())) {
			queryBuilder.append("AND COALESCE(S.nknjizbaDeposit, 'N') = 'Y' ");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getFilterPdfGenerated())) {
			queryBuilder.append("AND S.printDokIdPrintDok IS NOT NULL ");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getFilterOnlyPrintable())) {
			queryBuilder.append("AND (S.kupciSendEmails IS NULL OR S.kupciSendEmails = 'N') ");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getInvoiceForClosing())){
			queryBuilder.append("AND ( (S.saldkontSdkRnPl = 'R' AND S.saldkontZaPlacilo >= 0) OR (S.saldkontSdkRnPl = 'P' AND S.saldkontZaPlacilo < 0) )");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getPaymentForClosing())){
			queryBuilder.append("AND ( (S.saldkontSdkRnPl = 'P' AND S.saldkontZaPlacilo >= 0) OR " + "(S.saldkontSdkRnPl = 'R' AND S.saldkontZaPlacilo < 0) )");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getFilterInvoices())){
			// Post alone or register alone selects that one type. Both or neither selects both
			// types.
			if(saldkontFilterData.isShowPostInvoices() && !saldkontFilterData.isShowRegisterInvoices()){
				queryBuilder.append("AND S.saldkontVrstaRacuna = ").append(new StringBuilder("'").append(NnvrsracType.PO_POSTI.getCode()).append("' ").toString());
			}
			else if(!saldkontFilterData.isShowPostInvoices() && saldkontFilterData.isShowRegisterInvoices()){
				queryBuilder.append("AND S.saldkontVrstaRacuna = ").append(new StringBuilder("'").append(NnvrsracType.BLAGAJNA.getCode()).append("' ").toString());
			}
			else{
				queryBuilder.append("AND S.saldkontVrstaRacuna IN (").append(new StringBuilder("'").append(NnvrsracType.BLAGAJNA.getCode()).append("', ").toString());
				queryBuilder.append(new StringBuilder("'").append(NnvrsracType.PO_POSTI.getCode()).append("') ").toString());
			}
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getShowOpenDocuments())){
			// Open means a closed flag of null or '0'. Setting this together with the closed
			// filter below leaves no rows.
			queryBuilder.append("AND (S.saldkontZaprto IS NULL OR S.saldkontZaprto = '0') ");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getShowClosedDocuments())){
			queryBuilder.append("AND S.saldkontZaprto = '1' ");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getShowOnlyFbDocuments())) {
			queryBuilder.append("AND S.saldkontIdFbOrder IS NOT NULL ");
		}
		if(!StringUtils.isBlank(saldkontFilterData.getSaldkontLastnikObvescen())){
			// Filtering by the "No" value also matches rows where the flag was never set.
			if(StringUtils.areTrimmedUpperStrEql(saldkontFilterData.getSaldkontLastnikObvescen(), YesNoKey.NO.sloVal())){
				queryBuilder.append("AND (UPPER(S.saldkontLastnikObvescen) = :saldkontLastnikObvescen OR S.saldkontLastnikObvescen IS NULL) ");
			}else{
				queryBuilder.append("AND UPPER(S.saldkontLastnikObvescen) = :saldkontLastnikObvescen ");
			}
		}
		if(Objects.nonNull(saldkontFilterData.getMoneyIdVoucher())){
			queryBuilder.append("AND S.saldkontIdExchange IN (SELECT M.idMenjave FROM Money M WHERE M.idVoucher = :moneyIdVoucher) ");
		}
		// Only the master portal is limited to published documents, and only when that setting is
		// on.
		if(marinaProxy.isMarinaMasterPortal() && settingsEJB.isPortalShowOnlyPublishedInvoices(true)) {
			queryBuilder.append("AND S.printDokObjavi = :printDokObjavi ");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getFilterCcAndDdProcess())){
			// The outer parenthesis is closed at the end of the direct-debit part, so the
			// preferred card and the authorised direct debit are alternatives within one AND
			// clause.
			queryBuilder.append("AND (S.saldkontZaprto = '0' AND S.saldkontStorno IS NULL AND S.saldkontVrstaRacuna = 'POS' ");
			queryBuilder.append("AND (S.saldkontIdKupca IN (SELECT KCC.idKupca FROM KupciCreditCard KCC " + "WHERE KCC.idKupca = S.saldkontIdKupca "
					+ "AND KCC.idCreditCardToken IS NOT NULL AND KCC.preferred = 'Y' AND KCC.active = 'Y')) ");
			queryBuilder.append(" OR (S.saldkontIdKupca IN (SELECT RK.idLastnika FROM RacuniKupcev RK WHERE RK.idLastnika = S.saldkontIdKupca "
					+ "AND RK.directDebit = 'Y' AND RK.directDebitAuth = 'Y' AND RK.preferred = 'Y'))) ");
		}

		// The customer must have neither an active preferred tokenised card nor an authorised
		// preferred direct debit.
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getNoCcOrDd())){
			queryBuilder.append("AND (S.saldkontIdKupca NOT IN (SELECT KCC.idKupca FROM KupciCreditCard KCC " + "WHERE KCC.idKupca = S.saldkontIdKupca "
					+ "AND KCC.idCreditCardToken IS NOT NULL AND KCC.preferred = 'Y' AND KCC.active = 'Y')) ");
			queryBuilder.append(" AND (S.saldkontIdKupca NOT IN (SELECT RK.idLastnika FROM RacuniKupcev RK WHERE RK.idLastnika = S.saldkontIdKupca "
					+ "AND RK.directDebit = 'Y' AND RK.directDebitAuth = 'Y' AND RK.preferred = 'Y')) ");
		}
		if(Utils.isNotNullOrEmpty(saldkontFilterData.getSaldkontZapIdPlSaldkontList())) {
			if(saldkontFilterData.getIsOrSaldkontZapIdPlSaldkontList()) {
				// Appended after all AND clauses, this OR makes rows whose id is linked through
				// SaldkontZap match even when they fail every earlier AND filter.
				queryBuilder.append("OR (S.saldkontIdSaldkont IN (SELECT SZ.idSaldkont FROM SaldkontZap SZ WHERE SZ.idPlSaldkont IN :saldkontZapIdPlSaldkontList)) ");
			}else {
				queryBuilder.append("AND S.saldkontIdSaldkont IN (SELECT SZ.idSaldkont FROM SaldkontZap SZ WHERE SZ.idPlSaldkont IN :saldkontZapIdPlSaldkontList) ");
			}
		}

		// No ORDER BY is added, so the caller can append sorting. The caller must bind each named
		// parameter exactly when the same condition added its clause here.
		return queryBuilder.toString();
	}
	
}
