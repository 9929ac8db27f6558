/*
 * Maps each PLOVILA row to a JPA entity whose state is read and written through its getters, and
 * registers the named JPQL queries run against that table: owner and key lookups, date-window
 * expiry finders, counts and flag or type groupings for statistics, and bulk updates that copy the
 * current contract from MPogodbe into the contract columns. Besides the column mapping, most
 * getters carry form, table and position metadata that other code reads from the annotations.
 * Getters marked @Transient hold form values that travel with the object but are never stored.
 * Nested enums turn stored codes into constants and build NameValueData choice lists.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import si.galsavo.common.annotations.ActProperties;
import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.OwnerIDSettable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The contract updates pick, for each vessel, the MPogodbe row with the highest idPogodbe whose
 * status is 'A' or 'O' and whose start and planned end bracket today, with a null date counting as
 * open. For example, contract 10 (status A, started earlier, no planned end) and contract 12
 * (status O, starting later) leave only 10, so its objekt, NPriveza and dates are copied. With no
 * such row the inner subquery finds nothing and the column becomes NULL. TRUNC and NVL are not
 * standard JPQL, so these queries depend on the provider and the database accepting them.
 */
@Entity
@Table(name = "PLOVILA")
@NamedQueries({
	// Every UPDATE query in this list is a JPQL bulk update. It writes PLOVILA directly and does
	// not change Plovila instances already loaded in a persistence context. Those instances keep
	// their old pogodbeniObjektPriveza, pogodbenaNPriveza, pogodbaOd and pogodbaDo until they are
	// refreshed or loaded again.
	@NamedQuery(name = "Plovila.getAll", query = "SELECT p FROM Plovila p"),
	@NamedQuery(name = "Plovila.countByIdLastnika", query = "SELECT COUNT(P) FROM Plovila P WHERE P.idLastnika = :idLastnika"),
	@NamedQuery(name = "Plovila.getAllActiveByIdLastnika", query = "SELECT P FROM Plovila P WHERE P.idLastnika = :idLastnika AND P.act = 'Y'"),
	@NamedQuery(name = "Plovila.countCurrentlyInMarinaByIdLastnika", query = "SELECT COUNT(P) FROM Plovila P WHERE P.idLastnika = :idLastnika AND P.trenutnaNPriveza IS NOT NULL AND " +
			"P.trenutnaNPriveza <> (SELECT S.vrednost From SNastavitve S WHERE S.id.naziv = 'StartIzhod')"),
	@NamedQuery(name = "Plovila.countByNameAndLengthAndNonId", query = "SELECT COUNT(P) FROM Plovila P WHERE P.id <> :idExclude AND UPPER(P.ime) = :ime AND P.dolzina = :dolzina"),
	@NamedQuery(name = "Plovila.countByRfidAndNonId", query = "SELECT COUNT(P) FROM Plovila P WHERE P.id <> :idExclude AND UPPER(P.rfid) = :rfid"),
	@NamedQuery(name = "Plovila.findByRfid", query = "SELECT P FROM Plovila P WHERE UPPER(P.rfid) = :rfid"),
	@NamedQuery(name = "Plovila.getByIdHash", query = "SELECT P FROM Plovila P WHERE P.idHash = :idHash"),
	@NamedQuery(name = "Plovila.getAllTransitVessels", query = "SELECT P FROM Plovila P WHERE P.trenutniObjektPriveza IS NOT NULL AND P.pogodbeniObjektPriveza IS NULL"),
	@NamedQuery(name = "Plovila.getAllByIdLastnikaOrderedById", query = "SELECT P FROM Plovila P WHERE P.idLastnika = :idLastnika ORDER BY P.id ASC"),
	@NamedQuery(name = "Plovila.getActiveByIdLastnikaOrderedById", query = "SELECT P FROM Plovila P WHERE P.idLastnika = :idLastnika AND P.act = 'Y' ORDER BY P.id ASC"),
	@NamedQuery(name = "Plovila.getAllByIdList", query = "SELECT P FROM Plovila P WHERE P.id IN :idList"),
	@NamedQuery(name = "Plovila.getAllCurrentlyInMarinaByTrenutnoDo", query = "SELECT P FROM Plovila P WHERE TRUNC(P.trenutnoDo) = :trenutnoDo AND P.trenutnaNPriveza IS NOT NULL AND "
			+ "P.trenutnaNPriveza <> (SELECT S.vrednost From SNastavitve S WHERE S.id.naziv = 'StartIzhod')"),
	@NamedQuery(name = Plovila.QUERY_NAME_GET_ALL_CURRENTLY_ON_EXIT_BY_TRENUTNO_DO, query = "SELECT P FROM Plovila P WHERE TRUNC(P.trenutnoDo) = :trenutnoDo "
			+ "AND P.trenutnaNPriveza IS NOT NULL AND P.trenutnaNPriveza = (SELECT S.vrednost From SNastavitve S WHERE S.id.naziv = 'StartIzhod')"),
	@NamedQuery(name = "Plovila.findContractExitExpired", query = "select P from Plovila P where P.pogodbeniObjektPriveza IS NOT NULL "
			+ "AND P.trenutnaNPriveza = :izhod AND P.trenutnoDo < :vrnitev"),
	@NamedQuery(name = "Plovila.findContractInsuranceExpired", query = "select P from Plovila P where P.pogodbeniObjektPriveza IS NOT NULL "
			+ "AND P.datumZavarovanje IS NOT NULL AND P.datumZavarovanje >= :zavarovanjeod AND P.datumZavarovanje <= :zavarovanjedo"),
	@NamedQuery(name = "Plovila.findContractRegistrationExpired", query = "select P from Plovila P where P.pogodbeniObjektPriveza IS NOT NULL "
			+ "AND P.datPlovDov IS NOT NULL AND P.datPlovDov >= :registracijaod AND P.datPlovDov <= :registracijado"),
	@NamedQuery(name = "Plovila.findContractPlovnoExpired", query = "select P from Plovila P where P.pogodbeniObjektPriveza IS NOT NULL "
			+ "AND P.datumPlovnegaDovoljenja IS NOT NULL AND P.datumPlovnegaDovoljenja >= :datumod AND P.datumPlovnegaDovoljenja <= :datumdo"),
	@NamedQuery(name = "Plovila.findContractPooblastiloExpired", query = "select P from Plovila P where P.pogodbeniObjektPriveza IS NOT NULL "
			+ "AND P.pooblastiloDo IS NOT NULL AND P.pooblastiloDo >= :datumod AND P.pooblastiloDo <= :datumdo"),
	@NamedQuery(name = "Plovila.findContractVpisniListExpired", query = "select P from Plovila P where P.pogodbeniObjektPriveza IS NOT NULL "
			+ "AND P.vpisListDo IS NOT NULL AND P.vpisListDo >= :datumod AND P.vpisListDo <= :datumdo"),
	@NamedQuery(name = "Plovila.findContractOillchangeExpired", query = "select P from Plovila P where P.pogodbeniObjektPriveza IS NOT NULL "
			+ "AND P.datumMenjOlja IS NOT NULL AND P.datumMenjOlja >= :datumod AND P.datumMenjOlja <= :datumdo"),
	@NamedQuery(name = "Plovila.findContractServiceExpired", query = "select P from Plovila P where P.pogodbeniObjektPriveza IS NOT NULL "
			+ "AND P.datumRedServis IS NOT NULL AND P.datumRedServis >= :servisod AND P.datumRedServis <= :servisdo"),
	@NamedQuery(name = "Plovila.findAllInsuranceExpired", query = "select P from Plovila P where P.datumZavarovanje IS NOT NULL "
			+ "AND P.datumZavarovanje >= :zavarovanjeod AND P.datumZavarovanje <= :zavarovanjedo"),
	@NamedQuery(name = "Plovila.findAllRegistrationExpired", query = "select P from Plovila P where P.datPlovDov IS NOT NULL "
			+ "AND P.datPlovDov >= :registracijaod AND P.datPlovDov <= :registracijado"),
	@NamedQuery(name = "Plovila.findAllPlovnoExpired", query = "select P from Plovila P where P.datumPlovnegaDovoljenja IS NOT NULL "
			+ "AND P.datumPlovnegaDovoljenja >= :datumod AND P.datumPlovnegaDovoljenja <= :datumdo"),
	@NamedQuery(name = "Plovila.findAllPooblastiloExpired", query = "select P from Plovila P where P.pooblastiloDo IS NOT NULL "
			+ "AND P.pooblastiloDo >= :datumod AND P.pooblastiloDo <= :datumdo"),
	@NamedQuery(name = "Plovila.findAllVpisniListExpired", query = "select P from Plovila P where P.vpisListDo IS NOT NULL "
			+ "AND P.vpisListDo >= :datumod AND P.vpisListDo <= :datumdo"),
	@NamedQuery(name = "Plovila.findAllOillchangeExpired", query = "select P from Plovila P where P.datumMenjOlja IS NOT NULL "
			+ "AND P.datumMenjOlja >= :datumod AND P.datumMenjOlja <= :datumdo"),
	@NamedQuery(name = "Plovila.findAllServiceExpired", query = "select P from Plovila P where P.datumRedServis IS NOT NULL "
			+ "AND P.datumRedServis >= :servisod AND P.datumRedServis <= :servisdo"),
	@NamedQuery(name = "Plovila.findPresentAndContractInsuranceExpired", query = "select P from Plovila P where P.datumZavarovanje IS NOT NULL "
			+ "AND P.datumZavarovanje >= :zavarovanjeod AND P.datumZavarovanje <= :zavarovanjedo and P.id in (SELECT R.idPlovila FROM Privezi R WHERE R.idPlovila is not NULL)"),	
	@NamedQuery(name = "Plovila.updateNullPogodbeniObjektPrivezaExpiredPogodbaDoForAll", query = "UPDATE Plovila P SET P.pogodbeniObjektPriveza = NULL WHERE TRUNC(CURRENT_DATE) > P.pogodbaDo"),
	@NamedQuery(name = "Plovila.updateNullPogodbenaNPrivezaExpiredPogodbaDoForAll", query = "UPDATE Plovila P SET P.pogodbenaNPriveza = NULL WHERE TRUNC(CURRENT_DATE) > P.pogodbaDo"),
	@NamedQuery(name = "Plovila.updateNullPogodbeniObjektPrivezaForAll", query = "UPDATE Plovila P SET P.pogodbeniObjektPriveza = NULL "
			+ "WHERE P.pogodbeniObjektPriveza IS NOT NULL "
			+ "AND P.id NOT IN "
			+ "(SELECT M.idPlovila FROM MPogodbe M WHERE M.status IN ('A', 'O') "
			+ "AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE)) )"),
	@NamedQuery(name = "Plovila.updateNullPogodbenaNPrivezaForAll", query = "UPDATE Plovila P SET P.pogodbenaNPriveza = NULL "
			+ "WHERE P.pogodbenaNPriveza IS NOT NULL "
			+ "AND P.id NOT IN "
			+ "(SELECT M.idPlovila FROM MPogodbe M WHERE M.status IN ('A', 'O') "
			+ "AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE)) )"),
	@NamedQuery(name = "Plovila.updatePogodbeniObjektPrivezaForAll", query = "UPDATE Plovila P "
			+ "SET P.pogodbeniObjektPriveza = (SELECT M1.objekt FROM MPogodbe M1 WHERE M1.idPogodbe = "
			+ "(SELECT MAX(M.idPogodbe) FROM MPogodbe M WHERE M.status IN ('A', 'O') "
			+ "AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE))  AND M.idPlovila = P.id ))"),
	@NamedQuery(name = "Plovila.updatePogodbenaNPrivezaForAll", query = "UPDATE Plovila P "
			+ "SET P.pogodbenaNPriveza = (SELECT M1.NPriveza FROM MPogodbe M1 WHERE M1.idPogodbe = "
			+ "(SELECT MAX(M.idPogodbe) FROM MPogodbe M WHERE M.status IN ('A', 'O') "
			+ "AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE))  AND M.idPlovila = P.id ))"),
	@NamedQuery(name = "Plovila.updatePogodbaOdForAll", query = "UPDATE Plovila P "
			+ "SET P.pogodbaOd = (SELECT M1.datumZacetka FROM MPogodbe M1 WHERE M1.idPogodbe = "
			+ "(SELECT MAX(M.idPogodbe) FROM MPogodbe M WHERE M.status IN ('A', 'O') "
			+ "AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE))  AND M.idPlovila = P.id ))"),
	@NamedQuery(name = "Plovila.updatePogodbaDoForAll", query = "UPDATE Plovila P "
			+ "SET P.pogodbaDo = (SELECT M1.datumKonca FROM MPogodbe M1 WHERE M1.idPogodbe = "
			+ "(SELECT MAX(M.idPogodbe) FROM MPogodbe M WHERE M.status IN ('A', 'O') "
			+ "AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE))  AND M.idPlovila = P.id ))"),
	@NamedQuery(name = "Plovila.updateNullPogodbeniObjektPrivezaExpiredPogodbaDoForVessel", query = "UPDATE Plovila P SET P.pogodbeniObjektPriveza = NULL "
			+ "WHERE TRUNC(CURRENT_DATE) > P.pogodbaDo AND P.id = :idPlovila"),
	@NamedQuery(name = "Plovila.updateNullPogodbenaNPrivezaExpiredPogodbaDoForVessel", query = "UPDATE Plovila P SET P.pogodbenaNPriveza = NULL "
			+ "WHERE TRUNC(CURRENT_DATE) > P.pogodbaDo AND P.id = :idPlovila"),
	@NamedQuery(name = "Plovila.updateNullPogodbeniObjektPrivezaForVessel", query = "UPDATE Plovila P SET P.pogodbeniObjektPriveza = NULL "
			+ "WHERE P.pogodbeniObjektPriveza IS NOT NULL "
			+ "AND P.id NOT IN "
			+ "(SELECT M.idPlovila FROM MPogodbe M WHERE M.status IN ('A', 'O') "
			+ "AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE)) ) "
			+ "AND P.id = :idPlovila"),
	@NamedQuery(name = "Plovila.updateNullPogodbenaNPrivezaForVessel", query = "UPDATE Plovila P SET P.pogodbenaNPriveza = NULL "
			+ "WHERE P.pogodbenaNPriveza IS NOT NULL "
			+ "AND P.id NOT IN "
			+ "(SELECT M.idPlovila FROM MPogodbe M WHERE M.status IN ('A', 'O') "
			+ "AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE)) ) "
			+ "AND P.id = :idPlovila"),
	@NamedQuery(name = "Plovila.updatePogodbeniObjektPrivezaForVessel", query = "UPDATE Plovila P "
			+ "SET P.pogodbeniObjektPriveza = (SELECT M1.objekt FROM MPogodbe M1 WHERE M1.idPogodbe = "
			+ "(SELECT MAX(M.idPogodbe) FROM MPogodbe M WHERE M.status IN ('A', 'O') "
			+ "AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE))  AND M.idPlovila = P.id )) "
			+ "WHERE P.id = :idPlovila"),
	@NamedQuery(name = "Plovila.updatePogodbenaNPrivezaForVessel", query = "UPDATE Plovila P "
			+ "SET P.pogodbenaNPriveza = (SELECT M1.NPriveza FROM MPogodbe M1 WHERE M1.idPogodbe = "
			+ "(SELECT MAX(M.idPogodbe) FROM MPogodbe M WHERE M.status IN ('A', 'O') "
			+ "AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE))  AND M.idPlovila = P.id )) "
			+ "WHERE P.id = :idPlovila"),
	@NamedQuery(name = "Plovila.updatePogodbaOdForVessel", query = "UPDATE Plovila P "
			+ "SET P.pogodbaOd = (SELECT M1.datumZacetka FROM MPogodbe M1 WHERE M1.idPogodbe = "
			+ "(SELECT MAX(M.idPogodbe) FROM MPogodbe M WHERE M.status IN ('A', 'O') "
			+ "AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE))  AND M.idPlovila = P.id )) "
			+ "WHERE P.id = :idPlovila"),
	@NamedQuery(name = "Plovila.updatePogodbaDoForVessel", query = "UPDATE Plovila P "
			+ "SET P.pogodbaDo = (SELECT M1.datumKonca FROM MPogodbe M1 WHERE M1.idPogodbe = "
			+ "(SELECT MAX(M.idPogodbe) FROM MPogodbe M WHERE M.status IN ('A', 'O') "
			+ "AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE))  AND M.idPlovila = P.id )) "
			+ "WHERE P.id = :idPlovila"),
	@NamedQuery(name = "Plovila.countAllContractVessels", query = "SELECT COUNT(P) FROM Plovila P "
			+ "WHERE P.pogodbeniObjektPriveza IS NOT NULL AND P.pogodbeniObjektPriveza NOT IN('REZER', 'PLREZ')"),
	@NamedQuery(name = "Plovila.countAllContractVesselsOnExit", query = "SELECT COUNT(P) FROM Plovila P "
			+ "WHERE P.pogodbeniObjektPriveza IS NOT NULL AND ((UPPER(P.trenutnaNPriveza) LIKE 'IZ%') OR (UPPER(trenutnaNPriveza) LIKE 'EX%'))"),
	@NamedQuery(name = "Plovila.countAllTransitVessels", query = "SELECT COUNT(P) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.pogodbeniObjektPriveza IS NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ')"),
	@NamedQuery(name = "Plovila.countAllTransitVesselsOnExit", query = "SELECT COUNT(P) FROM Plovila P "
			+ "WHERE P.pogodbeniObjektPriveza IS NULL AND ((UPPER(P.trenutnaNPriveza) LIKE 'IZ%') OR (UPPER(trenutnaNPriveza) LIKE 'EX%'))"),
	@NamedQuery(name = "Plovila.countVesselsBelowFirstLengthBoundary", query = "SELECT COUNT(P) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') "
			+ "AND NVL(P.dolzina, 0) < :firstLengthBoundary"),
	@NamedQuery(name = "Plovila.countVesselsBetweenLengthBoundaries", query = "SELECT COUNT(P) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') AND P.dolzina IS NOT NULL "
			+ "AND P.dolzina >= :firstLengthBoundary AND P.dolzina < :secondLengthBoundary"),
	@NamedQuery(name = "Plovila.countVesselsAboveSecondLengthBoundary", query = "SELECT COUNT(P) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') AND P.dolzina IS NOT NULL "
			+ "AND P.dolzina >= :secondLengthBoundary"),
	@NamedQuery(name = "Plovila.countVesselsGroupedByFlag", query = "SELECT DISTINCT NEW si.galsavo.common.data.GroupByData(P.nzastava, COUNT(P) AS stevilo) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL "
			+ "AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') "
			+ "GROUP BY P.nzastava ORDER BY stevilo DESC"),
	@NamedQuery(name = "Plovila.countVesselsGroupedByType", query = "SELECT DISTINCT NEW si.galsavo.common.data.GroupByData(P.ntip, COUNT(P) AS stevilo) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL "
			+ "AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') "
			+ "GROUP BY P.ntip ORDER BY stevilo DESC"),
	@NamedQuery(name = "Plovila.countContractVesselsBelowFirstLengthBoundary", query = "SELECT COUNT(P) FROM Plovila P "
			+ "WHERE P.pogodbeniObjektPriveza IS NOT NULL AND P.pogodbeniObjektPriveza NOT IN('REZER', 'PLREZ') "
			+ "AND NVL(P.dolzina, 0) < :firstLengthBoundary"),
	@NamedQuery(name = "Plovila.countContractVesselsBetweenLengthBoundaries", query = "SELECT COUNT(P) FROM Plovila P "
			+ "WHERE P.pogodbeniObjektPriveza IS NOT NULL AND P.pogodbeniObjektPriveza NOT IN('REZER', 'PLREZ') "
			+ "AND P.dolzina IS NOT NULL AND P.dolzina >= :firstLengthBoundary AND P.dolzina < :secondLengthBoundary"),
	@NamedQuery(name = "Plovila.countContractVesselsAboveSecondLengthBoundary", query = "SELECT COUNT(P) FROM Plovila P "
			+ "WHERE P.pogodbeniObjektPriveza IS NOT NULL AND P.pogodbeniObjektPriveza NOT IN('REZER', 'PLREZ') "
			+ "AND P.dolzina IS NOT NULL AND P.dolzina >= :secondLengthBoundary"),
	@NamedQuery(name = "Plovila.countContractVesselsBelowFirstLengthBoundaryGroupedByFlag", query = "SELECT DISTINCT NEW si.galsavo.common.data.GroupByData(P.nzastava, COUNT(P) AS stevilo) FROM Plovila P "
			+ "WHERE P.pogodbeniObjektPriveza IS NOT NULL AND P.pogodbeniObjektPriveza NOT IN('REZER', 'PLREZ') "
			+ "AND NVL(P.dolzina, 0) < :firstLengthBoundary GROUP BY P.nzastava ORDER BY stevilo DESC"),
	@NamedQuery(name = "Plovila.countContractVesselsBetweenLengthBoundariesGroupedByFlag", query = "SELECT DISTINCT NEW si.galsavo.common.data.GroupByData(P.nzastava, COUNT(P) AS stevilo) FROM Plovila P "
			+ "WHERE P.pogodbeniObjektPriveza IS NOT NULL AND P.pogodbeniObjektPriveza NOT IN('REZER', 'PLREZ') "
			+ "AND P.dolzina IS NOT NULL AND P.dolzina >= :firstLengthBoundary AND P.dolzina < :secondLengthBoundary "
			+ "GROUP BY P.nzastava ORDER BY stevilo DESC"),
	@NamedQuery(name = "Plovila.countContractVesselsAboveSecondLengthBoundaryGroupedByFlag", query = "SELECT DISTINCT NEW si.galsavo.common.data.GroupByData(P.nzastava, COUNT(P) AS stevilo) FROM Plovila P "
			+ "WHERE P.pogodbeniObjektPriveza IS NOT NULL AND P.pogodbeniObjektPriveza NOT IN('REZER', 'PLREZ') "
			+ "AND P.dolzina IS NOT NULL AND P.dolzina >= :secondLengthBoundary "
			+ "GROUP BY P.nzastava ORDER BY stevilo DESC"),
	@NamedQuery(name = "Plovila.countTransitVesselsBelowFirstLengthBoundary", query = "SELECT COUNT(P) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.pogodbeniObjektPriveza IS NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') "
			+ "AND NVL(P.dolzina, 0) < :firstLengthBoundary"),
	@NamedQuery(name = "Plovila.countTransitVesselsBetweenLengthBoundaries", query = "SELECT COUNT(P) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.pogodbeniObjektPriveza IS NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') "
			+ "AND P.dolzina IS NOT NULL AND P.dolzina >= :firstLengthBoundary AND P.dolzina < :secondLengthBoundary"),
	@NamedQuery(name = "Plovila.countTransitVesselsAboveSecondLengthBoundary", query = "SELECT COUNT(P) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.pogodbeniObjektPriveza IS NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') "
			+ "AND P.dolzina IS NOT NULL AND P.dolzina >= :secondLengthBoundary"),
	@NamedQuery(name = "Plovila.countTransitVesselsBelowFirstLengthBoundaryGroupedByFlag", query = "SELECT DISTINCT NEW si.galsavo.common.data.GroupByData(P.nzastava, COUNT(P) AS stevilo) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.pogodbeniObjektPriveza IS NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') "
			+ "AND NVL(P.dolzina, 0) < :firstLengthBoundary GROUP BY P.nzastava ORDER BY stevilo DESC"),
	@NamedQuery(name = "Plovila.countTransitVesselsBetweenLengthBoundariesGroupedByFlag", query = "SELECT DISTINCT NEW si.galsavo.common.data.GroupByData(P.nzastava, COUNT(P) AS stevilo) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.pogodbeniObjektPriveza IS NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') "
			+ "AND P.dolzina IS NOT NULL AND P.dolzina >= :firstLengthBoundary AND P.dolzina < :secondLengthBoundary "
			+ "GROUP BY P.nzastava ORDER BY stevilo DESC"),
	@NamedQuery(name = "Plovila.countTransitVesselsAboveSecondLengthBoundaryGroupedByFlag", query = "SELECT DISTINCT NEW si.galsavo.common.data.GroupByData(P.nzastava, COUNT(P) AS stevilo) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.pogodbeniObjektPriveza IS NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') "
			+ "AND P.dolzina IS NOT NULL AND P.dolzina >= :secondLengthBoundary "
			+ "GROUP BY P.nzastava ORDER BY stevilo DESC"),
	@NamedQuery(name = "Plovila.countVesselsBelowFirstLengthBoundaryGroupedByType", query = "SELECT DISTINCT NEW si.galsavo.common.data.GroupByData(P.ntip, COUNT(P) AS stevilo) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') "
			+ "AND NVL(P.dolzina, 0) < :firstLengthBoundary GROUP BY P.ntip ORDER BY stevilo DESC"),
	@NamedQuery(name = "Plovila.countVesselsBetweenLengthBoundariesGroupedByType", query = "SELECT DISTINCT NEW si.galsavo.common.data.GroupByData(P.ntip, COUNT(P) AS stevilo) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') "
			+ "AND P.dolzina IS NOT NULL AND P.dolzina >= :firstLengthBoundary AND P.dolzina < :secondLengthBoundary "
			+ "GROUP BY P.ntip ORDER BY stevilo DESC"),
	@NamedQuery(name = "Plovila.countVesselsAboveSecondLengthBoundaryGroupedByType", query = "SELECT DISTINCT NEW si.galsavo.common.data.GroupByData(P.ntip, COUNT(P) AS stevilo) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') "
			+ "AND P.dolzina IS NOT NULL AND P.dolzina >= :secondLengthBoundary "
			+ "GROUP BY P.ntip ORDER BY stevilo DESC"),
	@NamedQuery(name = "Plovila.countVesselsBelowFirstLengthBoundaryForTypeGroupedByFlag", query = "SELECT DISTINCT NEW si.galsavo.common.data.GroupByData(P.nzastava, COUNT(P) AS stevilo) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') "
			+ "AND NVL(P.dolzina, 0) < :firstLengthBoundary AND P.ntip = :ntip GROUP BY P.nzastava ORDER BY stevilo DESC"),
	@NamedQuery(name = "Plovila.countVesselsBetweenLengthBoundariesForTypeGroupedByFlag", query = "SELECT DISTINCT NEW si.galsavo.common.data.GroupByData(P.nzastava, COUNT(P) AS stevilo) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') "
			+ "AND P.dolzina IS NOT NULL AND P.dolzina >= :firstLengthBoundary AND P.dolzina < :secondLengthBoundary AND P.ntip = :ntip "
			+ "GROUP BY P.nzastava ORDER BY stevilo DESC"),
	@NamedQuery(name = "Plovila.countVesselsAboveSecondLengthBoundaryForTypeGroupedByFlag", query = "SELECT DISTINCT NEW si.galsavo.common.data.GroupByData(P.nzastava, COUNT(P) AS stevilo) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') "
			+ "AND P.dolzina IS NOT NULL AND P.dolzina >= :secondLengthBoundary AND P.ntip = :ntip "
			+ "GROUP BY P.nzastava ORDER BY stevilo DESC"),
	@NamedQuery(name = "Plovila.countVesselsForFlagGroupedByType", query = "SELECT DISTINCT NEW si.galsavo.common.data.GroupByData(P.ntip, COUNT(P) AS stevilo) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') "
			+ "AND P.nzastava = :nzastava GROUP BY P.ntip ORDER BY stevilo DESC"),
	@NamedQuery(name = "Plovila.countVesselsBelowFirstLengthBoundaryByFlagAndType", query = "SELECT COUNT(P) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') "
			+ "AND NVL(P.dolzina, 0) < :firstLengthBoundary AND P.nzastava = :nzastava AND P.ntip = :ntip"),
	@NamedQuery(name = "Plovila.countVesselsBetweenLengthBoundariesByFlagAndType", query = "SELECT COUNT(P) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') "
			+ "AND P.dolzina IS NOT NULL AND P.dolzina >= :firstLengthBoundary AND P.dolzina < :secondLengthBoundary "
			+ "AND P.nzastava = :nzastava AND P.ntip = :ntip"),
	@NamedQuery(name = "Plovila.countVesselsAboveSecondLengthBoundaryByFlagAndType", query = "SELECT COUNT(P) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') "
			+ "AND P.dolzina IS NOT NULL AND P.dolzina >= :secondLengthBoundary "
			+ "AND P.nzastava = :nzastava AND P.ntip = :ntip"),
	@NamedQuery(name = "Plovila.countVesselsBelowFirstLengthBoundaryByType", query = "SELECT COUNT(P) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') "
			+ "AND NVL(P.dolzina, 0) < :firstLengthBoundary AND P.ntip = :ntip"),
	@NamedQuery(name = "Plovila.countVesselsBetweenLengthBoundariesByType", query = "SELECT COUNT(P) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') "
			+ "AND P.dolzina IS NOT NULL AND P.dolzina >= :firstLengthBoundary AND P.dolzina < :secondLengthBoundary "
			+ "AND P.ntip = :ntip"),
	@NamedQuery(name = "Plovila.countVesselsAboveSecondLengthBoundaryByType", query = "SELECT COUNT(P) FROM Plovila P "
			+ "WHERE P.trenutniObjektPriveza IS NOT NULL AND P.trenutniObjektPriveza NOT IN ('REZER', 'PLREZ') "
			+ "AND P.dolzina IS NOT NULL AND P.dolzina >= :secondLengthBoundary "
			+ "AND P.ntip = :ntip")
})
public class Plovila implements Serializable, ValueNameRetrievable, OwnerIDSettable {

	// The UID is fixed, so adding or removing fields does not by itself make older serialized
	// forms unreadable. JPA @Transient on a getter does not make the field Java-transient: notes,
	// file data, reservation fields and the rest are still serialized with the object.
	private static final long serialVersionUID = 1L;
	
	// The named query above is registered under this value. Callers that use the constant follow
	// any change to it; callers that spell the string out do not.
	public static final String QUERY_NAME_GET_ALL_CURRENTLY_ON_EXIT_BY_TRENUTNO_DO = "Plovila.getAllCurrentlyOnExitByTrenutnoDo";
	
	// Column names of PLOVILA as plain strings, for code that builds SQL or maps columns itself.
	// The JPA mapping reads the @Column annotations on the getters, not these constants, so
	// changing one here does not change the mapping.
	public static final String ID_COLUMN_NAME = "ID";
	// After the first five, these constants are grouped by the Java type of the property each
	// column backs: dates, then BigDecimal values, then strings, then whole numbers, and from
	// LAST_PORT on a mix of types. The grouping does not follow the order of the getters, so look
	// up a column's getter by its name, not by where the constant sits.
	public static final String COLOR_COLUMN_NAME = "COLOR";
	public static final String ID_LASTNIKA_COLUMN_NAME = "ID_LASTNIKA";
	public static final String RFIDSIGNAL_COLUMN_NAME = "RFIDSIGNAL";
	public static final String N_ZIMOVANJE_COLUMN_NAME = "N_ZIMOVANJE";
	// DAT_PLOV_DOV through VPIS_LIST_DO are the date columns. Each is mapped as DATE, which drops
	// the time of day, except TRENUTNO_DO and TRENUTNO_OD, which are TIMESTAMP. Hand-built SQL
	// that compares either of those two with a day has to truncate them first, as the named
	// queries do with TRUNC; otherwise a value of noon never equals the plain day.
	public static final String DAT_PLOV_DOV_COLUMN_NAME = "DAT_PLOV_DOV";
	public static final String DATUM_KREIRANJA_COLUMN_NAME = "DATUM_KREIRANJA";
	public static final String DATUM_MENJ_OLJA_COLUMN_NAME = "DATUM_MENJ_OLJA";
	public static final String DATUM_PLOVNEGA_DOVOLJENJA_COLUMN_NAME = "DATUM_PLOVNEGA_DOVOLJENJA";
	public static final String DATUM_PREK_ZIMOVANJA_COLUMN_NAME = "DATUM_PREK_ZIMOVANJA";
	public static final String DATUM_RED_SERVIS_COLUMN_NAME = "DATUM_RED_SERVIS"; 
	public static final String DATUM_SPREMEMBE_COLUMN_NAME = "DATUM_SPREMEMBE";
	public static final String DATUM_ZAVAROVANJE_COLUMN_NAME = "DATUM_ZAVAROVANJE";
	public static final String KASKO_ZAVAROVANJE_DO_COLUMN_NAME = "KASKO_ZAVAROVANJE_DO";
	// POGODBA_DO, POGODBA_OD, POGODBENA_N_PRIVEZA and POGODBENI_OBJEKT_PRIVEZA are the columns the
	// bulk contract updates rewrite from MPogodbe. A value written into them by hand-built SQL
	// lasts only until those updates run again for the vessel, and a run with no active contract
	// sets them back to NULL.
	public static final String POGODBA_DO_COLUMN_NAME = "POGODBA_DO";
	public static final String POGODBA_OD_COLUMN_NAME = "POGODBA_OD";
	public static final String POOBLASTILO_DO_COLUMN_NAME = "POOBLASTILO_DO";
	public static final String TRENUTNO_DO_COLUMN_NAME = "TRENUTNO_DO";
	public static final String TRENUTNO_OD_COLUMN_NAME = "TRENUTNO_OD";
	public static final String VPIS_LIST_DO_COLUMN_NAME = "VPIS_LIST_DO";	
	// DOLZINA through ZAVAROVALNA_VSOTA map to BigDecimal. DOLZINA is the one the statistics
	// queries split into length buckets, and the name-and-length duplicate check compares it for
	// exact equality.
	public static final String DOLZINA_COLUMN_NAME = "DOLZINA";
	public static final String GREZ_COLUMN_NAME = "GREZ";
	public static final String MOC_MOTORJA_COLUMN_NAME = "MOC_MOTORJA";
	public static final String VISINA_COLUMN_NAME = "VISINA";
	public static final String PROVIZIJA_COLUMN_NAME = "PROVIZIJA";
	public static final String PROVIZIJA_DELITEV_COLUMN_NAME = "PROVIZIJA_DELITEV";
	public static final String SIRINA_COLUMN_NAME = "SIRINA";
	public static final String TEZA_COLUMN_NAME = "TEZA";
	public static final String VREDNOST_COLUMN_NAME = "VREDNOST";
	public static final String ZAVAROVALNA_VSOTA_COLUMN_NAME = "ZAVAROVALNA_VSOTA";	
	// ACT through ZAVAROVALNICA map to String. Several hold codes picked from combo boxes, such as
	// NTIP and NZASTAVA, rather than free text, so SQL that filters on them has to compare against
	// those codes.
	public static final String ACT_COLUMN_NAME = "ACT";	
	public static final String BELEZKA_COLUMN_NAME = "BELEZKA";
	public static final String BELEZKA2_COLUMN_NAME = "BELEZKA2";
	public static final String BOOKING_COLUMN_NAME = "BOOKING";
	public static final String DOVOLJENJE_COLUMN_NAME = "DOVOLJENJE";	
	public static final String ENOTA_MOCI_MOTORJA_COLUMN_NAME = "ENOTA_MOCI_MOTORJA";
	public static final String ENOTA_MOCI_MOTORJA1_COLUMN_NAME = "ENOTA_MOCI_MOTORJA1";
	public static final String ENOTA_MOCI_MOTORJA2_COLUMN_NAME = "ENOTA_MOCI_MOTORJA2";
	public static final String ENOTA_MOCI_MOTORJA3_COLUMN_NAME = "ENOTA_MOCI_MOTORJA3";
	public static final String FEKALNI_TANK_COLUMN_NAME = "FEKALNI_TANK";
	public static final String GORIVO_COLUMN_NAME = "GORIVO";
	public static final String ID_KONSTR_MAT_COLUMN_NAME = "ID_KONSTR_MAT";
	public static final String ID_PLOVILA_CARINA_COLUMN_NAME = "ID_PLOVILA_CARINA";
	public static final String ID_PODSTAVKA_COLUMN_NAME = "ID_PODSTAVKA";
	public static final String ID_PROIZVAJALCA_COLUMN_NAME = "ID_PROIZVAJALCA";
	public static final String ID_TIPA_COLUMN_NAME = "ID_TIPA";
	public static final String ID_TIPA_MOTORJA1_COLUMN_NAME = "ID_TIPA_MOTORJA1";
	public static final String ID_TIPA_MOTORJA2_COLUMN_NAME = "ID_TIPA_MOTORJA2";
	public static final String ID_TIPA_MOTORJA3_COLUMN_NAME = "ID_TIPA_MOTORJA3";
	public static final String IME_COLUMN_NAME = "IME";
	public static final String KONSTRUKCIJSKI_MATERIAL_COLUMN_NAME = "KONSTRUKCIJSKI_MATERIAL";
	public static final String KRAJ_PLOVNEGA_DOVOLJENJA_COLUMN_NAME = "KRAJ_PLOVNEGA_DOVOLJENJA";
	public static final String LASTNISTVO_COLUMN_NAME = "LASTNISTVO";
	public static final String N_MOTORJA1_COLUMN_NAME = "N_MOTORJA1";
	public static final String N_MOTORJA2_COLUMN_NAME = "N_MOTORJA2";
	public static final String N_MOTORJA3_COLUMN_NAME = "N_MOTORJA3";
	public static final String N_POGODBE_COLUMN_NAME = "N_POGODBE";
	public static final String N_ZAVAROVALNE_POLICE_COLUMN_NAME = "N_ZAVAROVALNE_POLICE";
	public static final String MOC_MOTORJA1_COLUMN_NAME = "MOC_MOTORJA1";
	public static final String MOC_MOTORJA2_COLUMN_NAME = "MOC_MOTORJA2";
	public static final String MOC_MOTORJA3_COLUMN_NAME = "MOC_MOTORJA3";
	public static final String MODEL_COLUMN_NAME = "MODEL";
	public static final String NTIP_COLUMN_NAME = "NTIP";
	public static final String NZASTAVA_COLUMN_NAME = "NZASTAVA";
	public static final String OCISCENA_COLUMN_NAME = "OCISCENA";
	public static final String PLOVILA_IZVOR_COLUMN_NAME = "PLOVILA_IZVOR";
	public static final String PLOVNO_DOVOLJENJE_COLUMN_NAME = "PLOVNO_DOVOLJENJE";
	public static final String PODALJSA_COLUMN_NAME = "PODALJSA";
	public static final String PODSTAVEK_COLUMN_NAME = "PODSTAVEK";
	public static final String POGODBENA_N_PRIVEZA_COLUMN_NAME = "POGODBENA_N_PRIVEZA";
	public static final String POGODBENI_OBJEKT_PRIVEZA_COLUMN_NAME = "POGODBENI_OBJEKT_PRIVEZA";
	public static final String PROIZVAJALEC_COLUMN_NAME = "PROIZVAJALEC";
	public static final String REGISTRSKA_N_COLUMN_NAME = "REGISTRSKA_N";
	// The named queries upper-case this column before comparing. Hand-built SQL that skips that
	// step can miss a tag stored in lower or mixed case, and would disagree with the uniqueness
	// check.
	public static final String RFID_COLUMN_NAME = "RFID";
	public static final String STEVILO_LEZISC_COLUMN_NAME = "STEVILO_LEZISC";
	public static final String TIP_MOTORJA_COLUMN_NAME = "TIP_MOTORJA";
	public static final String TIP_PLOVILA_COLUMN_NAME = "TIP_PLOVILA";
	// These two columns hold the current berth mark and the current object. The in-marina,
	// on-exit, transit and statistics queries all read them, as does isTemporaryLocationKnown.
	public static final String TRENUTNA_N_PRIVEZA_COLUMN_NAME = "TRENUTNA_N_PRIVEZA";
	public static final String TRENUTNI_OBJEKT_PRIVEZA_COLUMN_NAME = "TRENUTNI_OBJEKT_PRIVEZA";		
	public static final String USER_KREIRANJA_COLUMN_NAME = "USER_KREIRANJA";
	public static final String USER_SPREMEMBE_COLUMN_NAME = "USER_SPREMEMBE";	
	public static final String VALUTA_COLUMN_NAME = "VALUTA";
	public static final String VALUTA_ZAVAROVALNE_VSOTE_COLUMN_NAME = "VALUTA_ZAVAROVALNE_VSOTE";
	public static final String ZAVAROVALNICA_COLUMN_NAME = "ZAVAROVALNICA";
	// LETO_IZDELAVE through STORITVE map to Integer, except STEVILO_MOTORJEV, which maps to Long;
	// code that reads these values generically has to expect both types.
	public static final String LETO_IZDELAVE_COLUMN_NAME = "LETO_IZDELAVE";
	public static final String N_DELOVNEGA_NALOGA_COLUMN_NAME = "N_DELOVNEGA_NALOGA";
	public static final String ST_UR_MOTORJA_COLUMN_NAME = "ST_UR_MOTORJA";
	public static final String STEVILO_KABIN_COLUMN_NAME = "STEVILO_KABIN";
	public static final String STEVILO_MOTORJEV_COLUMN_NAME = "STEVILO_MOTORJEV";
	public static final String STORITVE_COLUMN_NAME = "STORITVE";
	// From LAST_PORT on the types are mixed: REG_EXPIRE_DATE and GAS_BOTTLE_EXPIRY map to
	// LocalDate while MEASURE_DATE maps to java.util.Date, so the date columns in this part do not
	// share one Java type.
	public static final String LAST_PORT_COLUMN_NAME = "LAST_PORT";
	public static final String ID_PRIVEZ_COLUMN_NAME = "ID_PRIVEZ";
	public static final String PROPULSION_TYPE_COLUMN_NAME = "PROPULSION_TYPE";
	public static final String PAYMENT_TYPE_COLUMN_NAME = "PAYMENT_TYPE";
	public static final String UNDERWATER_HULL_COLUMN_NAME = "UNDERWATER_HULL";
	public static final String TOP_SIDES_COLUMN_NAME = "TOP_SIDES";
	public static final String DECK_COLUMN_NAME = "DECK";
	public static final String SUPER_STRUCTURE_COLUMN_NAME = "SUPER_STRUCTURE";
	public static final String SURFACE_COLUMN_NAME = "SURFACE";
	public static final String HULL_ID_NUMBER_COLUMN_NAME = "HULL_ID_NUMBER";
	public static final String VRSKUP_COLUMN_NAME = "VRSKUP";
	public static final String KUPCI_CREDIT_CARD_ID_COLUMN_NAME = "KUPCI_CREDIT_CARD_ID";
	public static final String BOAT_PRICE_COLUMN_NAME = "BOAT_PRICE";
	public static final String BRUTO_TEZA_COLUMN_NAME = "BRUTO_TEZA";
	public static final String ST_POTNIKOV_COLUMN_NAME = "ST_POTNIKOV";
	public static final String LOADING_WEIGHT_COLUMN_NAME = "LOADING_WEIGHT";
	public static final String LOADING_VOLUME_COLUMN_NAME = "LOADING_VOLUME";
	public static final String EX_CODE_COLUMN_NAME = "EX_CODE";
	public static final String MEASURE_DATE_COLUMN_NAME = "MEASURE_DATE";
	public static final String INSURANCE_POLICY_NAME_COLUMN_NAME = "INSURANCE_POLICY_NAME";
	public static final String THIRD_PARTY_LIABILITY_COLUMN_NAME = "THIRD_PARTY_LIABILITY";
	public static final String TRAILER_REGISTRATION_NUM_COLUMN_NAME = "TRAILER_REGISTRATION_NUM";
	public static final String FUEL_TYPE_COLUMN_NAME = "FUEL_TYPE";
	public static final String FUEL_TANK_CAPACITY_COLUMN_NAME = "FUEL_TANK_CAPACITY";
	public static final String REG_EXPIRE_DATE_COLUMN_NAME = "REG_EXPIRE_DATE";
	public static final String GAS_BOTTLE_COLUMN_NAME = "GAS_BOTTLE";
	public static final String GAS_BOTTLE_EXPIRY_COLUMN_NAME = "GAS_BOTTLE_EXPIRY";
	public static final String BUNGS_COLUMN_NAME = "BUNGS";
	public static final String NUM_OF_BUNGS_COLUMN_NAME = "NUM_OF_BUNGS";
	public static final String CHARTER_NNLOCATION_ID_COLUMN_NAME = "CHARTER_NNLOCATION_ID";
	public static final String DECK_LENGTH_COLUMN_NAME = "DECK_LENGTH";
	public static final String NUM_OF_CREW_COLUMN_NAME = "NUM_OF_CREW";
	public static final String ID_AMPERAGE_TYPE_COLUMN_NAME = "ID_AMPERAGE_TYPE";
	public static final String PURPOSE_OF_USE_COLUMN_NAME = "PURPOSE_OF_USE";
	
	// Property names for JPQL and criteria paths. They follow JavaBeans naming of the getters,
	// which leaves a name unchanged when its first two letters are capitals. So getNZimovanje
	// gives "NZimovanje" and getNPogodbe gives "NPogodbe", while getIme gives "ime". Several names
	// here belong to @Transient getters, such as contractFrom, rezervacObject and
	// boatInsuranceFileData, and cannot be used as query paths.
	public static final String ID = "id";
    // These are plain strings, so the compiler cannot check them against the getters. Renaming a
    // getter leaves the old name here pointing at nothing, and a criteria path or reflective
    // lookup built from it fails only at run time.
    public static final String COLOR = "color";
    // The owner queries bind a parameter with this same spelling, :idLastnika, so this one
    // constant can serve both as the property path and as the parameter name.
    public static final String ID_LASTNIKA = "idLastnika";
    public static final String RFIDSIGNAL = "rfidsignal";
    public static final String N_ZIMOVANJE = "NZimovanje";
    public static final String DAT_PLOV_DOV = "datPlovDov";
    public static final String DATUM_KREIRANJA = "datumKreiranja";
    public static final String DATUM_MENJ_OLJA = "datumMenjOlja";
    public static final String DATUM_PLOVNEGA_DOVOLJENJA = "datumPlovnegaDovoljenja";
    public static final String DATUM_PREK_ZIMOVANJA = "datumPrekZimovanja";
    public static final String DATUM_RED_SERVIS = "datumRedServis";
    public static final String DATUM_SPREMEMBE = "datumSpremembe";
    public static final String DATUM_ZAVAROVANJE = "datumZavarovanje";
    public static final String KASKO_ZAVAROVANJE_DO = "kaskoZavarovanjeDo";
    // POGODBA_DO and POGODBA_OD are paths to the persisted contract dates. CONTRACT_FROM and
    // CONTRACT_TO further down name separate @Transient LocalDate properties, which are not
    // columns and cannot be used in a query.
    public static final String POGODBA_DO = "pogodbaDo"; 
    public static final String POGODBA_OD = "pogodbaOd"; 
    public static final String POOBLASTILO_DO = "pooblastiloDo"; 
    public static final String TRENUTNO_DO = "trenutnoDo"; 
    public static final String TRENUTNO_OD = "trenutnoOd"; 
    public static final String VPIS_LIST_DO = "vpisListDo"; 
    public static final String ZAVAROVANO_OD = "zavarovanoOd"; 
    // A filter meant to agree with the insurance expiry finders has to use DATUM_ZAVAROVANJE, not
    // this path, because those finders read only datumZavarovanje.
    public static final String ZAVAROVANO_DO = "zavarovanoDo";    
    public static final String DOLZINA = "dolzina"; 
    public static final String GREZ = "grez"; 
    public static final String MOC_MOTORJA = "mocMotorja"; 
    public static final String VISINA = "visina"; 
    public static final String PROVIZIJA = "provizija";  
    public static final String PROVIZIJA_DELITEV = "provizijaDelitev";    
    public static final String SIRINA = "sirina"; 
    public static final String TEZA = "teza"; 
    public static final String VREDNOST = "vrednost";  
    public static final String ZAVAROVALNA_VSOTA = "zavarovalnaVsota";
    // The active-owner queries compare this path with 'Y'. A criteria filter meant to agree with
    // them should do the same; null and "N" both fall outside it.
    public static final String ACT = "act"; 
    public static final String BELEZKA = "belezka"; 
    public static final String BELEZKA2 = "belezka2"; 
    public static final String BOOKING = "booking"; 
    public static final String DOVOLJENJE = "dovoljenje"; 
    public static final String ENOTA_MOCI_MOTORJA = "enotaMociMotorja"; 
    public static final String ENOTA_MOCI_MOTORJA1 = "enotaMociMotorja1"; 
    public static final String ENOTA_MOCI_MOTORJA2 = "enotaMociMotorja2";
    public static final String ENOTA_MOCI_MOTORJA3 = "enotaMociMotorja3"; 
    public static final String FEKALNI_TANK = "fekalniTank"; 
    public static final String GORIVO = "gorivo"; 
    public static final String ID_KONSTR_MAT = "idKonstrMat"; 
    public static final String ID_PLOVILA_CARINA = "idPlovilaCarina";
    public static final String ID_PODSTAVKA = "idPodstavka"; 
    public static final String ID_PROIZVAJALCA = "idProizvajalca"; 
    public static final String ID_TIPA = "idTipa"; 
    public static final String ID_TIPA_MOTORJA1 = "idTipaMotorja1"; 
    public static final String ID_TIPA_MOTORJA2 = "idTipaMotorja2"; 
    public static final String ID_TIPA_MOTORJA3 = "idTipaMotorja3"; 
    public static final String IME = "ime"; 
    public static final String KONSTRUKCIJSKI_MATERIAL = "konstrukcijskiMaterial"; 
    public static final String KRAJ_PLOVNEGA_DOVOLJENJA = "krajPlovnegaDovoljenja"; 
    public static final String LASTNISTVO = "lastnistvo";
    public static final String MATICNA_LUKA = "maticnaLuka";
    public static final String N_MOTORJA1 = "NMotorja1"; 
    public static final String N_MOTORJA2 = "NMotorja2"; 
    public static final String N_MOTORJA3 = "NMotorja3";
    public static final String N_POGODBE = "NPogodbe";
    public static final String N_ZAVAROVALNE_POLICE = "NZavarovalnePolice";
    public static final String MOC_MOTORJA1 = "mocMotorja1"; 
    public static final String MOC_MOTORJA2 = "mocMotorja2"; 
    public static final String MOC_MOTORJA3 = "mocMotorja3";
    public static final String MODEL = "model"; 
    // NTIP and NZASTAVA are the grouping keys of the type and flag statistics, and the queries
    // that filter on them bind parameters spelled the same way, :ntip and :nzastava.
    public static final String NTIP = "ntip";   
    public static final String NZASTAVA = "nzastava"; 
    public static final String OCISCENA = "ociscena";
    public static final String PLOVILA_IZVOR = "plovilaIzvor";
    public static final String PLOVNO_DOVOLJENJE = "plovnoDovoljenje";
    public static final String PODALJSA = "podaljsa";
    public static final String PODSTAVEK = "podstavek";
    public static final String POGODBENA_N_PRIVEZA = "pogodbenaNPriveza";
    public static final String POGODBENI_OBJEKT_PRIVEZA = "pogodbeniObjektPriveza";
    public static final String PROIZVAJALEC = "proizvajalec";
    public static final String REGISTRSKA_N = "registrskaN";
    // Criteria filters on this path should upper-case the column and pass an upper-case value, as
    // findByRfid and countByRfidAndNonId do, or they will disagree with those queries on
    // mixed-case tags.
    public static final String RFID = "rfid";
    public static final String STEVILO_LEZISC = "steviloLezisc";
    public static final String TIP_MOTORJA = "tipMotorja";
    public static final String TIP_PLOVILA = "tipPlovila";
    // The length, flag and type counts leave out the values 'REZER' and 'PLREZ' of the object
    // column they test, so a criteria filter meant to agree with those counts has to exclude the
    // same two values.
    public static final String TRENUTNA_N_PRIVEZA = "trenutnaNPriveza";
    public static final String TRENUTNI_OBJEKT_PRIVEZA = "trenutniObjektPriveza";
    public static final String USER_KREIRANJA = "userKreiranja";
    public static final String USER_SPREMEMBE = "userSpremembe";    
    public static final String VALUTA = "valuta";
    public static final String VALUTA_ZAVAROVALNE_VSOTE = "valutaZavarovalneVsote";
    public static final String ZAVAROVALNICA = "zavarovalnica";   
    public static final String LETO_IZDELAVE = "letoIzdelave";
    public static final String N_DELOVNEGA_NALOGA = "NDelovnegaNaloga";
    public static final String ST_UR_MOTORJA = "stUrMotorja";
    public static final String STEVILO_KABIN = "steviloKabin";
    public static final String STEVILO_MOTORJEV = "steviloMotorjev";
    public static final String STORITVE = "storitve";
    public static final String LAST_PORT = "lastPort";
    public static final String ID_PRIVEZ = "idPrivez";
    public static final String PROPULSION_TYPE = "propulsionType";
    public static final String PAYMENT_TYPE = "paymentType";
    public static final String UNDERWATER_HULL = "underwaterHull";
    public static final String TOP_SIDES = "topSides";
    public static final String DECK = "deck";
    public static final String SUPER_STRUCTURE = "superStructure";
    public static final String SURFACE = "surface";
    public static final String HULL_ID_NUMBER = "hullIdNumber";
    public static final String VRSKUP = "vrsKup";
    public static final String KUPCI_CREDIT_CARD_ID = "kupciCreditCardId";
    public static final String BOAT_PRICE = "boatPrice";
    public static final String BRUTO_TEZA = "brutoTeza";
    public static final String ST_POTNIKOV = "stPotnikov";
    public static final String LOADING_WEIGHT = "loadingWeight";
    public static final String LOADING_VOLUME = "loadingVolume";
    public static final String EX_CODE = "exCode";
    public static final String MEASURE_DATE = "measureDate";
    public static final String INSURANCE_POLICY_NAME = "insurancePolicyName";
    public static final String THIRD_PARTY_LIABILITY = "thirdPartyLiability";
    public static final String TRAILER_REGISTRATION_NUM = "trailerRegistrationNum";
    public static final String FUEL_TYPE = "fuelType";
    public static final String FUEL_TANK_CAPACITY = "fuelTankCapacity";
    public static final String REG_EXPIRE_DATE = "regExpireDate";
    public static final String GAS_BOTTLE = "gasBottle";
    public static final String GAS_BOTTLE_EXPIRY = "gasBottleExpiry";
    public static final String BUNGS = "bungs";
    public static final String NUM_OF_BUNGS = "numOfBungs";
    public static final String NUM_OF_CREW = "numOfCrew";
    public static final String CHARTER_NNLOCATION_ID = "charterNnlocationId";
    public static final String DECK_LENGTH = "deckLength";
    public static final String NEXT_PORT = "nextPort";
    public static final String ID_AMPERAGE_TYPE = "idAmperageType";
    public static final String IMO_NR = "imoNr";
    public static final String SERIAL_NUMBER = "serialNumber";
    public static final String DATUM_IZDAJE_ZAVAROVANJA = "datumIzdajeZavarovanja";
    public static final String POWER_LEAD_EXPIRY = "powerLeadExpiry";
    public static final String PURPOSE_OF_USE = "purposeOfUse";
    public static final String BOOM_LENGTH = "boomLength";
    // Path to the value that getByIdHash matches exactly. It is stored as entered, with no
    // upper-casing on either side.
    public static final String ID_HASH = "idHash";
    // From NOTES up to BOAT_LICENSE_FILE_DATA none of the names is a mapped property, so none of
    // them can be used as a JPQL or criteria path; CUSTOM_DATA, the last one, is mapped again.
    public static final String NOTES = "notes";
    public static final String OWNER_NOTES = "ownerNotes";
    public static final String COMMENTS = "comments";
    public static final String CARDS = "cards";
    public static final String COOWNERS = "coowners";
    public static final String KONT_OSB_PLOVILA = "kontOsbPlovila";
    public static final String PLOVILA_OBRACUN = "plovilaObracun";
    public static final String PROVIZIJA_DELITEV_PROCENT = "provizijaDelitevProcent";
    // CONTRACT_FROM and CONTRACT_TO name @Transient LocalDate properties of the form. They share
    // captions with the persisted pogodbaOd and pogodbaDo, but nothing here copies values between
    // the pairs.
    public static final String CONTRACT_FROM = "contractFrom";
    public static final String CONTRACT_TO = "contractTo";
    public static final String ACTIVE_CONTRACT = "activeContract";
    public static final String ON_TEMP_EXIT = "onTempExit";
    public static final String IN_MARINA = "inMarina";
    public static final String VESSEL_ORDER = "vesselOrder";
    public static final String OWNER_CREDIT_CARD_NAME = "ownerCreditCardName";
    public static final String REZERVAC_OBJECT = "rezervacObject";
    public static final String REZERVAC_BERTH = "rezervacBerth";
    public static final String REZERVAC_DATE_FROM = "rezervacDateFrom";
    public static final String REZERVAC_DATE_TO = "rezervacDateTo";
    public static final String FORM_FIELD_PROPERTY_TYPE = "formFieldPropertyType";
    // These two strings equal the fieldName of WebPageTag.BOAT_INSURANCE_DOCUMENT and
    // BOAT_LICENSE_DOCUMENT, so a rename of either property has to change both places.
    public static final String BOAT_INSURANCE_FILE_DATA = "boatInsuranceFileData";
    public static final String BOAT_LICENSE_FILE_DATA = "boatLicenseFileData";
	// CUSTOM_DATA is mapped to the column of the same name, unlike the names just above it.
	public static final String CUSTOM_DATA = "customData";
    
	// No mapping annotations go on fields. With property access the provider would ignore them
	// here; annotations belong on the getters.
	private Long id;
    private String color;
    // For one owner, countByIdLastnika counts every vessel, getAllActiveByIdLastnika keeps only
    // act 'Y', and countCurrentlyInMarinaByIdLastnika keeps vessels with a current berth that
    // differs from the StartIzhod setting. For example, three vessels, one with no berth, one
    // whose berth equals that setting and one at another berth, give counts of 3 and 1. If no
    // SNastavitve row is named 'StartIzhod', the subquery yields NULL, no comparison holds and
    // that count is 0.
    private Long idLastnika;
    private Long rfidsignal;
    // Fields spelled with a lower-case n and then a capital, such as nZimovanje, nMotorja1,
    // nPogodbe and nDelovnegaNaloga, are reached through getters like getNZimovanje. Under
    // property access only the getter name matters, so the property is NZimovanje and this field
    // name never appears in a query.
    private Long nZimovanje;
    private Date datPlovDov;
    private Date datumKreiranja;
    private Date datumMenjOlja;
    private Date datumPlovnegaDovoljenja;
    private Date datumPrekZimovanja;
    private Date datumRedServis;
    private Date datumSpremembe;
    private Date datumZavarovanje;
    private Date kaskoZavarovanjeDo;
    private Date pogodbaDo;
    private Date pogodbaOd;
    private Date pooblastiloDo;
    // The on-exit and in-marina queries compare TRUNC(trenutnoDo) with :trenutnoDo as given, so
    // that parameter must carry no time of day; a parameter at noon matches no row.
    // findContractExitExpired also needs :izhod to be the exact berth mark, since it compares
    // trenutnaNPriveza with plain equality.
    private Date trenutnoDo;
    private Date trenutnoOd;
    private Date vpisListDo;
    private Date zavarovanoDo;
    // Measurements and money are BigDecimal, whose equals also compares scale: 10.0 and 10.00 are
    // not equal by equals, though compareTo returns 0. Java code comparing these values should use
    // compareTo; the database comparisons in the queries are numeric and ignore scale.
    private BigDecimal dolzina;
    private BigDecimal grez;
    private BigDecimal mocMotorja;
    private BigDecimal visina;
    private BigDecimal provizija;
    private BigDecimal provizijaDelitev;
    private BigDecimal sirina;
    private BigDecimal teza;
    private BigDecimal vrednost;
    private BigDecimal zavarovalnaVsota;
    private String act; 
    private String belezka; 
    private String belezka2; 
    private String booking;
    private String dovoljenje;
    private String enotaMociMotorja;
    private String enotaMociMotorja1; 
    private String enotaMociMotorja2;
    private String enotaMociMotorja3;
    private String fekalniTank; 
    private String gorivo;
    private String idKonstrMat; 
    private String idPlovilaCarina;
    private String idPodstavka; 
    private String idProizvajalca; 
    private String idTipa; 
    private String idTipaMotorja1; 
    private String idTipaMotorja2; 
    private String idTipaMotorja3; 
    private String ime; 
    private String konstrukcijskiMaterial; 
    private String krajPlovnegaDovoljenja; 
    private String lastnistvo;
    private String maticnaLuka;
    private String nMotorja1; 
    private String nMotorja2; 
    private String nMotorja3;
    private String nPogodbe;
    private String nZavarovalnePolice;
    private String mocMotorja1; 
    private String mocMotorja2; 
    private String mocMotorja3;
    private String model;
    private String ntip; 
    private String nzastava; 
    private String ociscena;
    private String plovilaIzvor;
    private String plovnoDovoljenje;
    private String podaljsa;
    private String podstavek;
    private String pogodbenaNPriveza;
    private String pogodbeniObjektPriveza;
    private String proizvajalec;
    private String registrskaN;
    private String rfid;
    private String steviloLezisc;
    private String tipMotorja;
    private String tipPlovila;
    // countAllContractVesselsOnExit and countAllTransitVesselsOnExit treat a vessel as away when
    // this mark starts with IZ or EX in any case. The transit variant needs only a null contract
    // object besides that, and does not test the current object column.
    private String trenutnaNPriveza;
    // getAllTransitVessels returns every vessel with a current object and no contract object,
    // while countAllTransitVessels also leaves out the objects 'REZER' and 'PLREZ', so the list
    // can hold more rows than the count.
    private String trenutniObjektPriveza;
    private String userKreiranja;
    private String userSpremembe;
    private String valuta;
    private String valutaZavarovalneVsote;
    private String zavarovalnica;
    private Integer letoIzdelave;
    private Integer nDelovnegaNaloga;
    private Integer stUrMotorja;
    private Integer steviloKabin;
    // A Long, unlike the Integer counts around it. Nothing in the entity ties it to how many of
    // the three numbered engine slots are filled.
    private Long steviloMotorjev;
    private Integer storitve;
    private String lastPort;
    private Long idPrivez;
    private String propulsionType;
    private String paymentType;
    private BigDecimal underwaterHull;
    private BigDecimal topSides;
    private BigDecimal deck;
    private BigDecimal superStructure;
    private BigDecimal surface;
    private String hullIdNumber;
    private String vrsKup;
    private Long kupciCreditCardId;
    private BigDecimal boatPrice;
    private BigDecimal brutoTeza;
    private Integer stPotnikov;
    private BigDecimal loadingWeight;
    private BigDecimal loadingVolume;
    private String exCode;
    private Date measureDate;
    private String insurancePolicyName;
    private String thirdPartyLiability;
    private String trailerRegistrationNum;
    private String fuelType;
    private BigDecimal fuelTankCapacity;
    // regExpireDate, gasBottleExpiry and powerLeadExpiry are java.time LocalDate values mapped
    // without @Temporal, while the other date properties are java.util.Date with @Temporal. Code
    // moving a value between the two kinds has to convert it explicitly.
    private LocalDate regExpireDate;
    private String gasBottle;
    private LocalDate gasBottleExpiry;
    private String bungs;
    private Integer numOfBungs;
    private Long charterNnlocationId;
    private BigDecimal deckLength;
    private Integer numOfCrew;
    private String nextPort;
    private Long idAmperageType;
    private String imoNr;
    private String serialNumber;
    private Date datumIzdajeZavarovanja;
    private LocalDate powerLeadExpiry;
    private String purposeOfUse;
    private BigDecimal boomLength;
    private String idHash;
    
    // The fields from notes to idRezervac back @Transient getters. They live only in the object: a
    // save does not write them and a reload starts them at null again.
    private String notes;
    private String ownerNotes;
    private String comments;
    private String cards;
    private String coowners;
    private Long kontOsbPlovila;
    private Long plovilaObracun;
    private BigDecimal provizijaDelitevProcent;
    private LocalDate contractFrom;
    private LocalDate contractTo;
    private Long vesselOrder;
    private String ownerCreditCardName;
    private String rezervacObject;
    private String rezervacBerth;
    private LocalDateTime rezervacDateFrom;
    private LocalDateTime rezervacDateTo;
    private Long formFieldPropertyType;
    private FileByteData boatInsuranceFileData;
    private FileByteData boatLicenseFileData;
    private Long idRezervac;
	// Unlike the fields just above, customData is persisted: its getter maps it to CUSTOM_DATA.
	private String customData;
    
    // Price basis for a contract boat. The code is the stored form: "C" for CONTRACT and "M" for
    // MONTH.
    public enum ContractBoatPrice {
        /**
         * UNKNOWN carries the literal code "UNKNOWN" instead of null, so getCode never returns
         * null and fromCode can compare every constant the same way.
         */
        UNKNOWN("UNKNOWN"),
        CONTRACT("C"),
        MONTH("M");
    	
    	private final String code;

    	private ContractBoatPrice(String code) {
    		this.code = code;
    	}
    	
    	/**
    	 * The code is what gets stored for the constant; fromCode turns a stored code back into
    	 * it.
    	 */
    	public String getCode() {
			return code;
		}
    	
    	/**
    	 * Never returns null. A null, empty or unrecognised code gives UNKNOWN, and the code
    	 * "UNKNOWN" also maps to UNKNOWN.
    	 */
    	public static ContractBoatPrice fromCode(String code) {
    		// Tries the constants in declaration order and returns the first whose code matches.
    		// The codes are all different, so the order decides nothing as long as no two codes
    		// compare equal under this test.
    		for (ContractBoatPrice type : values()) {
    			if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
    				return type;
    			}
    		}
    		return UNKNOWN;
    	}
        
    	/**
    	 * UNKNOWN is deliberately left out, so it is never offered for selection. Labels come from
    	 * marinaProxy, which must be non-null; values are the codes.
    	 */
    	public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
    		// A new list is built on every call, so the caller owns it and may change it without
    		// affecting later calls.
    		List<NameValueData> types = new ArrayList<>();
    		// CONTRACT is listed before MONTH. Each label is fetched through its translation key
    		// at call time, so the text follows the proxy's current language, while the value is
    		// the stored code.
    		types.add(new NameValueData(marinaProxy.getTranslation("CONTRACT_NS"), CONTRACT.getCode()));
    		types.add(new NameValueData(marinaProxy.getTranslation("MONTH_NS"), MONTH.getCode()));
    		return types;
    	}
    }
    
    // Placeholder tags. Each code is the name wrapped in percent signs. The closing % keeps one
    // tag from occurring inside a longer one: "%BOAT_TOP_SIDES%" does not appear within
    // "%BOAT_TOP_SIDES_LENGTH_FACTOR%".
    public enum PlovilaInstructionTag {
    	/**
    	 * In every constant the first argument equals the constant's identifier, so getName
    	 * returns the same text as name(), and the code is that text with one percent sign on each
    	 * side.
    	 */
    	BOAT_NAME("BOAT_NAME", "%BOAT_NAME%"),
    	BOAT_TYPE("BOAT_TYPE", "%BOAT_TYPE%"),
    	BOAT_MODEL("BOAT_MODEL", "%BOAT_MODEL%"),
    	BOAT_LENGTH("BOAT_LENGTH", "%BOAT_LENGTH%", true),
    	BOAT_WIDTH("BOAT_WIDTH", "%BOAT_WIDTH%", true),
    	BOAT_HEIGHT("BOAT_HEIGHT", "%BOAT_HEIGHT%", true),
    	BOAT_DRAUGHT("BOAT_DRAUGHT", "%BOAT_DRAUGHT%", true),
    	BOAT_WEIGHT("BOAT_WEIGHT", "%BOAT_WEIGHT%", true),
    	BOAT_GROSS_WEIGHT("BOAT_GROSS_WEIGHT", "%BOAT_GROSS_WEIGHT%", true),
    	BOAT_REG_NUM("BOAT_REG_NUM", "%BOAT_REG_NUM%"),
    	BOAT_FLAG("BOAT_FLAG", "%BOAT_FLAG%"),
    	BOAT_LOCATION("BOAT_LOCATION", "%BOAT_LOCATION%"),
    	BOAT_BERTH("BOAT_BERTH", "%BOAT_BERTH%"),
    	BOAT_CONTRACT_LOCATION("BOAT_CONTRACT_LOCATION", "%BOAT_CONTRACT_LOCATION%"),
    	BOAT_CONTRACT_BERTH("BOAT_CONTRACT_BERTH", "%BOAT_CONTRACT_BERTH%"),
    	BOAT_TEMPORARY_LOCATION("BOAT_TEMPORARY_LOCATION", "%BOAT_TEMPORARY_LOCATION%"),
    	BOAT_TEMPORARY_BERTH("BOAT_TEMPORARY_BERTH", "%BOAT_TEMPORARY_BERTH%"),
    	BOAT_MANUFACTURER("BOAT_MANUFACTURER", "%BOAT_MANUFACTURER%"),
    	BOAT_OWNER_TYPE("BOAT_OWNER_TYPE", "%BOAT_OWNER_TYPE%"),
    	BOAT_SURFACE("BOAT_SURFACE", "%BOAT_SURFACE%", true),
    	BOAT_DECK("BOAT_DECK", "%BOAT_DECK%", true),
    	BOAT_SUPER_STRUCTURE("BOAT_SUPER_STRUCTURE", "%BOAT_SUPER_STRUCTURE%", true),
    	BOAT_TOP_SIDES("BOAT_TOP_SIDES", "%BOAT_TOP_SIDES%", true),
    	BOAT_UNDERWATER_HULL("BOAT_UNDERWATER_HULL", "%BOAT_UNDERWATER_HULL%", true),
    	BOAT_REGULAR_SERVICE_DATE("BOAT_REGULAR_SERVICE_DATE", "%BOAT_REGULAR_SERVICE_DATE%"),
    	BOAT_OIL_CHANGE_DATE("BOAT_OIL_CHANGE_DATE", "%BOAT_OIL_CHANGE_DATE%"),
    	BOAT_INSURANCE_DATE("BOAT_INSURANCE_DATE", "%BOAT_INSURANCE_DATE%"),
    	BOAT_INSURANCE_POLICY_NUMBER("BOAT_INSURANCE_POLICY_NUMBER", "%BOAT_INSURANCE_POLICY_NUMBER%"),
    	BOAT_FUEL_TYPE("BOAT_FUEL_TYPE", "%BOAT_FUEL_TYPE%"),
    	BOAT_LAST_NOTE("BOAT_LAST_NOTE", "%BOAT_LAST_NOTE%"),
    	BOAT_ORDERS("BOAT_ORDERS", "%BOAT_ORDERS%"),
    	BOAT_TOP_SIDES_LENGTH_FACTOR("BOAT_TOP_SIDES_LENGTH_FACTOR", "%BOAT_TOP_SIDES_LENGTH_FACTOR%", true);
    	
    	/**
    	 * This private field is separate from the name held by Enum itself; getName returns this
    	 * one, and name() is not read anywhere in this enum.
    	 */
    	private final String name;
    	private final String code;
    	/**
    	 * Marks the tags offered by getAvailableNumberTypesWithNames. A constant gets true only by
    	 * using the three-argument constructor.
    	 */
    	private final boolean number;
    	
    	/**
    	 * Tags built with two arguments have number false and are left out of
    	 * getAvailableNumberTypesWithNames.
    	 */
    	private PlovilaInstructionTag(String name, String code) {
			this(name, code, false);
		}

		private PlovilaInstructionTag(String name, String code, boolean number) {
			this.name = name;
			this.code = code;
			this.number = number;
		}
		
		public String getName() {
			return name;
		}
		
		public String getCode() {
			return code;
		}
		
		public boolean isNumber() {
			return number;
		}
    	
    	/**
    	 * Lists only the 12 tags with number true, in declaration order, using the bare name for
    	 * both label and value. For example BOAT_LENGTH gives ("BOAT_LENGTH", "BOAT_LENGTH").
    	 */
    	public static List<NameValueData> getAvailableNumberTypesWithNames () {
    		// Built afresh from values() on every call, so the result is a new list the caller
    		// owns and always reflects the current set of constants.
    		List<NameValueData> types = new ArrayList<>();
    		for (PlovilaInstructionTag tag : values()) {
    			// Filters on the flag alone. A new tag appears here only if it passes true to the
    			// three-argument constructor.
    			if (tag.isNumber()) {
    				// Label and value are both the bare name without percent signs, unlike
    				// getAvailableTypes, which uses the wrapped code for both.
    				types.add(new NameValueData(tag.getName(), tag.getName()));
    			}
    		}
    		return types;
    	}
    	
    	/**
    	 * Lists all 32 tags in declaration order, using the %-wrapped code for both label and
    	 * value. For example BOAT_NAME gives ("%BOAT_NAME%", "%BOAT_NAME%").
    	 */
    	public static List<NameValueData> getAvailableTypes() {
    		// Includes every tag, numeric or not, in declaration order, again in a new list per
    		// call.
    		List<NameValueData> types = new ArrayList<>();
    		for (PlovilaInstructionTag tag : values()) {
    			// The wrapped code is used, so a value chosen from this list can be searched for
    			// directly in a text that contains the tags.
    			types.add(new NameValueData(tag.getCode(), tag.getCode()));
    		}
    		return types;
    	}
    }
    
    // Choice of the first screen in the vessel info view. "VN", "ON" and "IM" are the stored
    // codes.
    public enum VesselInfoDefaultScreen {
        /**
         * As in ContractBoatPrice, UNKNOWN has the literal code "UNKNOWN" so that no constant has
         * a null code.
         */
        UNKNOWN("UNKNOWN"),
        VESSEL_NOTES("VN"),
        OWNER_NOTES("ON"),
        IMAGE("IM");
    	
    	private final String code;

    	private VesselInfoDefaultScreen(String code) {
    		this.code = code;
    	}
    	
    	public String getCode() {
			return code;
		}
    	
    	/**
    	 * Never returns null. An unrecognised or null code gives UNKNOWN.
    	 */
    	public static VesselInfoDefaultScreen fromCode(String code) {
    		// Tries the constants in declaration order and returns the first whose code matches;
    		// the codes are all different, so the order has no effect today.
    		for (VesselInfoDefaultScreen type : values()) {
    			if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
    				return type;
    			}
    		}
    		return UNKNOWN;
    	}
        
    	/**
    	 * UNKNOWN is left out so it cannot be chosen. marinaProxy must be non-null.
    	 */
    	public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
    		// A new list per call, with three entries in the order VESSEL_NOTES, OWNER_NOTES,
    		// IMAGE.
    		List<NameValueData> types = new ArrayList<>();
    		types.add(new NameValueData(marinaProxy.getTranslation("VESSEL_NOTES"), VESSEL_NOTES.getCode()));
    		types.add(new NameValueData(marinaProxy.getTranslation("OWNER_NOTES"), OWNER_NOTES.getCode()));
    		// IMAGE is labelled through the key BOAT_PHOTO_NS, not a key named after the constant.
    		types.add(new NameValueData(marinaProxy.getTranslation("BOAT_PHOTO_NS"), IMAGE.getCode()));
    		return types;
    	}
    }
    
    // Each fieldName is an entity property name, equal to the matching constant: "ime" is IME and
    // "NZavarovalnePolice" is N_ZAVAROVALNE_POLICE. Renaming a property means updating the string
    // here too. The two document tags point at @Transient file data that is not stored in PLOVILA.
    public enum WebPageTag {
    	/**
    	 * The named properties have different types: String for most, BigDecimal for length,
    	 * width, draught and both weights, Integer for the manufacture year, Date for the
    	 * insurance date and FileByteData for the two documents. Code that reads them through the
    	 * field name has to handle each type.
    	 */
    	BOAT_NAME("boat_name", "ime"),
    	BOAT_TYPE("boat_type", "ntip"),
    	BOAT_REG_NUM("boat_reg_num", "registrskaN"),
    	BOAT_LENGTH("boat_length", "dolzina"),
    	BOAT_WIDTH("boat_width", "sirina"),
    	BOAT_DRAUGHT("boat_draught", "grez"),
    	BOAT_NET_WEIGHT("boat_net_weight", "teza"),
    	BOAT_GROSS_WEIGHT("boat_gross_weight", "brutoTeza"),
    	BOAT_FUEL_TYPE("boat_fuel_type", "fuelType"),
    	BOAT_HULL_ID_NUMBER("boat_hull_id_number", "hullIdNumber"),
    	/**
    	 * Points at the manufacturer code idProizvajalca, not at the free-text proizvajalec,
    	 * although both carry the MANUFACTURER_NS caption.
    	 */
    	BOAT_MANUFACTURER_CODE("boat_manufacturer_code", "idProizvajalca"),
    	BOAT_MANUFACTURE_YEAR("boat_manufacture_year", "letoIzdelave"),
    	BOAT_INSURANCE_COMPANY("boat_insurance_company", "zavarovalnica"),
    	BOAT_INSURANCE_UNTIL("boat_insurance_until", "datumZavarovanje"),
    	BOAT_INSURANCE_POLICY_NUMBER("boat_insurance_policy_number", "NZavarovalnePolice"),
    	/**
    	 * Policy name and policy number are separate properties: insurancePolicyName here and
    	 * NZavarovalnePolice in the tag above.
    	 */
    	BOAT_INSURANCE_POLICY_NAME("boat_insurance_policy_name", "insurancePolicyName"),
    	BOAT_INSURANCE_DOCUMENT("boat_insurance_document", "boatInsuranceFileData"),
    	BOAT_LICENSE_DOCUMENT("boat_license_document", "boatLicenseFileData");
    	
    	private final String name;
    	private final String fieldName;
    	
    	private WebPageTag(String name, String fieldName) {
    		this.name = name;
    		this.fieldName = fieldName;
    	}
    	
    	public String getName() {
			return name;
		}
    	
    	public String getFieldName() {
			return fieldName;
		}
    	
    	/**
    	 * Unlike the other enums in this class, an unmatched or null name returns null, not a
    	 * fallback value, so callers must check for null.
    	 */
    	public static WebPageTag fromName(String name) {
    		// Tries the tags in declaration order and returns the first whose name matches; the
    		// names are all different, so the order has no effect today.
    		for (WebPageTag type : values()) {
    			if (StringUtils.areTrimmedUpperStrEql(name, type.getName())) {
    				return type;
    			}
    		}
    		return null;
    	}
    }

    // JPA needs this no-argument constructor to build instances from query results. Every field
    // starts as null, including id until the entity is persisted.
    public Plovila() {
	}
       
    // Putting @Id on the getter is what selects property access for the whole entity. Moving it to
    // the field would switch to field access, and all getter annotations would then be ignored.
    // allocationSize 1 asks PLOVILA_SEQ for every new id and holds no block of ids in memory, so
    // ids are exactly the sequence's values.
    @Id
	@SequenceGenerator(name = "PLOVILA_ID_GENERATOR", sequenceName = "PLOVILA_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PLOVILA_ID_GENERATOR")
	@FormProperties(captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 2)
	public Long getId() {
		// getValue and getId_2 both return this value too, so all three give null for a vessel
		// that has not yet been persisted.
		return this.id;
	}

	// Exposes the id under the second property name "id_2". The @Transient stops property access
	// from treating it as a persistent property and looking for a column for it, and there is no
	// setter, so it can only be read.
	@Transient
	public Long getId_2() {
		return getId();
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "COLOR")
	@FormProperties(captionKey = "COLOR_NS", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 93)
	public String getColor() {
		return this.color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	// The combo box stores the chosen Nnrfidsignal bean's sifra as a Long; the declared
	// beanIdClass Long matches this getter's type.
	@Column(name = "RFIDSIGNAL")
	@FormProperties(captionKey = "RFID_SIGNAL_STRENGTH", fieldType = FieldType.COMBO_BOX, beanClass = Nnrfidsignal.class, beanIdClass = Long.class, beanPropertyId = "sifra")
	@ActProperties(position = 91)
	public Long getRfidsignal() {
		return this.rfidsignal;
	}

	public void setRfidsignal(Long rfidsignal) {
		this.rfidsignal = rfidsignal;
	}

	// The check box stores "Y" or "N". The active-owner queries select only act = 'Y', so a vessel
	// saved with null here is treated as inactive.
	@Column(name = "ACT")
	@FormProperties(captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
	@ActProperties(position = 89)
	public String getAct() {
		return this.act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	// BELEZKA and BELEZKA_2 share the NOTE_NS caption key, so both text areas get the same
	// caption; they differ only in column and in ActProperties position, 33 and 34.
	@Column(name = "BELEZKA")
	@FormProperties(captionKey = "NOTE_NS", fieldType = FieldType.TEXT_AREA, widthPoints = 0)
	@ActProperties(position = 33)
	public String getBelezka() {
		return this.belezka;
	}

	public void setBelezka(String belezka) {
		this.belezka = belezka;
	}

	@Column(name = "BELEZKA_2")
	@FormProperties(captionKey = "NOTE_NS", fieldType = FieldType.TEXT_AREA, widthPoints = 0)
	@ActProperties(position = 34)
	public String getBelezka2() {
		return this.belezka2;
	}

	public void setBelezka2(String belezka2) {
		this.belezka2 = belezka2;
	}

	@Column(name = "BOOKING")
	@FormProperties(captionKey = "BOOKING_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
	@ActProperties(position = 54)
	public String getBooking() {
		return this.booking;
	}

	public void setBooking(String booking) {
		this.booking = booking;
	}

	// The Registration expiry finders read this date. The Plovno finders read
	// datumPlovnegaDovoljenja instead.
	@Temporal(TemporalType.DATE)
	@Column(name = "DAT_PLOV_DOV")
	@TableProperties(captionKey = "SAILING_PERMIT_VALID_UNTIL", position = 130)
	@FormProperties(captionKey = "SAILING_PERMIT_VALID_UNTIL", fieldType = FieldType.DATE_FIELD)
	@ActProperties(position = 73)
	public Date getDatPlovDov() {
		return this.datPlovDov;
	}

	public void setDatPlovDov(Date datPlovDov) {
		this.datPlovDov = datPlovDov;
	}
       
	// DATE keeps only the day, so two vessels created on the same day cannot be ordered by this
	// value.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATUM_KREIRANJA")
	@ActProperties(position = 49)
	public Date getDatumKreiranja() {
		return this.datumKreiranja;
	}

	public void setDatumKreiranja(Date datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}       
	
	// DATE drops the time of day. The oil-change expiry finders compare it inclusively against
	// :datumod and :datumdo.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATUM_MENJ_OLJA")
	@FormProperties(captionKey = "DATE_OF_OIL_CHANGE", fieldType = FieldType.DATE_FIELD)
	@ActProperties(position = 77)
	public Date getDatumMenjOlja() {
		return this.datumMenjOlja;
	}

	public void setDatumMenjOlja(Date datumMenjOlja) {
		this.datumMenjOlja = datumMenjOlja;
	}

	// The Plovno expiry finders read this date. The Registration finders read datPlovDov instead.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATUM_PLOVNEGA_DOVOLJENJA")
	@ActProperties(position = 45)
	public Date getDatumPlovnegaDovoljenja() {
		return this.datumPlovnegaDovoljenja;
	}

	public void setDatumPlovnegaDovoljenja(Date datumPlovnegaDovoljenja) {
		this.datumPlovnegaDovoljenja = datumPlovnegaDovoljenja;
	}       

	// Has no @FormProperties or @TableProperties, so no form field or table column is generated
	// for it; only its ActProperties position refers to it.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATUM_PREK_ZIMOVANJA")
	@ActProperties(position = 53)
	public Date getDatumPrekZimovanja() {
		return this.datumPrekZimovanja;
	}

	public void setDatumPrekZimovanja(Date datumPrekZimovanja) {
		this.datumPrekZimovanja = datumPrekZimovanja;
	}

	// DATE drops the time of day. The service expiry finders compare it inclusively against
	// :servisod and :servisdo.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATUM_RED_SERVIS")
	@FormProperties(captionKey = "DATE_OF_REGULAR_SERVICE", fieldType = FieldType.DATE_FIELD)
	@ActProperties(position = 78)
	public Date getDatumRedServis() {
		return this.datumRedServis;
	}

	public void setDatumRedServis(Date datumRedServis) {
		this.datumRedServis = datumRedServis;
	}

	// DATE keeps only the day; edits made on the same day look identical here.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATUM_SPREMEMBE")
	@ActProperties(position = 51)
	public Date getDatumSpremembe() {
		return this.datumSpremembe;
	}

	public void setDatumSpremembe(Date datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	// The insurance expiry finders and WebPageTag.BOAT_INSURANCE_UNTIL read this field.
	// zavarovanoDo carries the same caption but is not read by those queries.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATUM_ZAVAROVANJE")
	@TableProperties(captionKey = "INSURANCE_UNTIL", position = 120)
	@FormProperties(captionKey = "INSURANCE_UNTIL", fieldType = FieldType.DATE_FIELD)
	@ActProperties(position = 74)
	public Date getDatumZavarovanje() {
		return this.datumZavarovanje;
	}

	public void setDatumZavarovanje(Date datumZavarovanje) {
		this.datumZavarovanje = datumZavarovanje;
	}
  
	// A null length counts as 0 in the lowest statistics bucket and is left out of the other two.
	// It also never matches in the name-and-length duplicate check.
	@Column(name = "DOLZINA")
	@FormProperties(captionKey = "LOA", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 10)
	public BigDecimal getDolzina() {
		return this.dolzina;
	}

	public void setDolzina(BigDecimal dolzina) {
		this.dolzina = dolzina;
	}
       
	@Column(name = "DOVOLJENJE")
	@FormProperties(captionKey = "OPERATING_LICENSE", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 86)
	public String getDovoljenje() {
		return this.dovoljenje;
	}

	public void setDovoljenje(String dovoljenje) {
		this.dovoljenje = dovoljenje;
	}       
	
	// This and the three numbered power units all use the POWER_UNIT caption and the NnenotaMoci
	// combo keyed by sifra, so on a form they are told apart only by their positions, not by their
	// captions.
	@Column(name = "ENOTA_MOCI_MOTORJA")
	@FormProperties(captionKey = "POWER_UNIT", fieldType = FieldType.COMBO_BOX, beanClass = NnenotaMoci.class, beanIdClass = String.class, beanPropertyId = "sifra")
	@ActProperties(position = 23)
	public String getEnotaMociMotorja() {
		return this.enotaMociMotorja;
	}

	public void setEnotaMociMotorja(String enotaMociMotorja) {
		this.enotaMociMotorja = enotaMociMotorja;
	}

	@Column(name = "ENOTA_MOCI_MOTORJA_1")
	@FormProperties(captionKey = "POWER_UNIT", fieldType = FieldType.COMBO_BOX, beanClass = NnenotaMoci.class, beanIdClass = String.class, beanPropertyId = "sifra")
	@ActProperties(position = 65)
	public String getEnotaMociMotorja1() {
		return this.enotaMociMotorja1;
	}

	public void setEnotaMociMotorja1(String enotaMociMotorja1) {
		this.enotaMociMotorja1 = enotaMociMotorja1;
	}       
	
	@Column(name = "ENOTA_MOCI_MOTORJA_2")
	@FormProperties(captionKey = "POWER_UNIT", fieldType = FieldType.COMBO_BOX, beanClass = NnenotaMoci.class, beanIdClass = String.class, beanPropertyId = "sifra")
	@ActProperties(position = 66)
	public String getEnotaMociMotorja2() {
		return this.enotaMociMotorja2;
	}

	public void setEnotaMociMotorja2(String enotaMociMotorja2) {
		this.enotaMociMotorja2 = enotaMociMotorja2;
	}

	@Column(name = "ENOTA_MOCI_MOTORJA_3")
	@FormProperties(captionKey = "POWER_UNIT", fieldType = FieldType.COMBO_BOX, beanClass = NnenotaMoci.class, beanIdClass = String.class, beanPropertyId = "sifra")
	@ActProperties(position = 67)
	public String getEnotaMociMotorja3() {
		return this.enotaMociMotorja3;
	}

	public void setEnotaMociMotorja3(String enotaMociMotorja3) {
		this.enotaMociMotorja3 = enotaMociMotorja3;
	}
       
	// Unlike the other check boxes, which use "Y" and "N", this one stores "DA" and "NE". Code
	// that reads the column must test for those values.
	@Column(name = "FEKALNI_TANK")
	@FormProperties(captionKey = "WASTE_TANK", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"DA", "NE"})
	@ActProperties(position = 4)
	public String getFekalniTank() {
		return this.fekalniTank;
	}

	public void setFekalniTank(String fekalniTank) {
		this.fekalniTank = fekalniTank;
	}

	// Two fuel properties share the FUEL_NP caption: gorivo, chosen from NameValueData by value,
	// and fuelType, chosen from NnfuelType by sifra. WebPageTag.BOAT_FUEL_TYPE reads only
	// fuelType.
	@Column(name = "GORIVO")
	@FormProperties(captionKey = "FUEL_NP", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
	@ActProperties(position = 58)
	public String getGorivo() {
		return this.gorivo;
	}

	public void setGorivo(String gorivo) {
		this.gorivo = gorivo;
	}

	@Column(name = "GREZ")
	@FormProperties(captionKey = "DRAUGHT_NS", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 14)
	public BigDecimal getGrez() {
		return this.grez;
	}

	public void setGrez(BigDecimal grez) {
		this.grez = grez;
	}

	// Two properties share the CONSTRUCTION_MATERIAL caption: this code from NnkonsMat, and the
	// free-text konstrukcijskiMaterial. Nothing in the entity keeps the two in step.
	@Column(name = "ID_KONSTR_MAT")
	@FormProperties(captionKey = "CONSTRUCTION_MATERIAL", fieldType = FieldType.COMBO_BOX, beanClass = NnkonsMat.class, beanIdClass = String.class, beanPropertyId = "sifra")
	@ActProperties(position = 69)
	public String getIdKonstrMat() {
		return this.idKonstrMat;
	}

	public void setIdKonstrMat(String idKonstrMat) {
		this.idKonstrMat = idKonstrMat;
	}

	// The owner queries filter and count by this id. A vessel with null here is never returned by
	// them.
	@Column(name = "ID_LASTNIKA")
	@ActProperties(position = 1)
	public Long getIdLastnika() {
		return this.idLastnika;
	}

	// Implements OwnerIDSettable, so code working only through that interface can assign the
	// owner.
	@Override
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA_CARINA")
	@FormProperties(captionKey = "TYPE_OF_VESSEL_FOR_CUSTOMS", fieldType = FieldType.COMBO_BOX, beanClass = PlovilaCarina.class, beanIdClass = String.class, beanPropertyId = "idPlovilaCarina")
	@ActProperties(position = 88)
	public String getIdPlovilaCarina() {
		return this.idPlovilaCarina;
	}

	public void setIdPlovilaCarina(String idPlovilaCarina) {
		this.idPlovilaCarina = idPlovilaCarina;
	}
       
	// The pedestal code from Nnpodstavek. The separate podstavek column has no form field, and
	// nothing in the entity keeps the two in step.
	@Column(name = "ID_PODSTAVKA")
	@FormProperties(captionKey = "PEDESTAL_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnpodstavek.class, beanIdClass = String.class, beanPropertyId = "sifra")
	@ActProperties(position = 70)
	public String getIdPodstavka() {
		return this.idPodstavka;
	}

	public void setIdPodstavka(String idPodstavka) {
		this.idPodstavka = idPodstavka;
	}       

	// Two properties share MANUFACTURER_NS: this code from Nnproizvajalec and the free-text
	// proizvajalec. WebPageTag.BOAT_MANUFACTURER_CODE reads this one.
	@Column(name = "ID_PROIZVAJALCA")
	@FormProperties(captionKey = "MANUFACTURER_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnproizvajalec.class, beanIdClass = String.class, beanPropertyId = "sifra")
	@ActProperties(position = 68)
	public String getIdProizvajalca() {
		return this.idProizvajalca;
	}

	public void setIdProizvajalca(String idProizvajalca) {
		this.idProizvajalca = idProizvajalca;
	}

	// Three properties use the MODEL_NS caption: idTipa from Nntipp, model from Nnmodel and the
	// free-text tipPlovila. They are separate columns, and a form showing all three gives them the
	// same caption.
	@Column(name = "ID_TIPA")
	@FormProperties(captionKey = "MODEL_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nntipp.class, beanIdClass = String.class, beanPropertyId = "sifra")
	@ActProperties(position = 71)
	public String getIdTipa() {
		return this.idTipa;
	}

	public void setIdTipa(String idTipa) {
		this.idTipa = idTipa;
	}

	// The TYPE_NS caption is shared by the three engine type codes, the free-text tipMotorja, the
	// vessel type ntip and the form-only formFieldPropertyType, so this caption alone does not
	// tell which value a field holds.
	@Column(name = "ID_TIPA_MOTORJA_1")
	@FormProperties(captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NntipMotorja.class, beanIdClass = String.class, beanPropertyId = "sifra")
	@ActProperties(position = 62)
	public String getIdTipaMotorja1() {
		return this.idTipaMotorja1;
	}

	public void setIdTipaMotorja1(String idTipaMotorja1) {
		this.idTipaMotorja1 = idTipaMotorja1;
	}
       
	@Column(name = "ID_TIPA_MOTORJA_2")
	@FormProperties(captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NntipMotorja.class, beanIdClass = String.class, beanPropertyId = "sifra")
	@ActProperties(position = 63)
	public String getIdTipaMotorja2() {
		return this.idTipaMotorja2;
	}

	public void setIdTipaMotorja2(String idTipaMotorja2) {
		this.idTipaMotorja2 = idTipaMotorja2;
	}       

	@Column(name = "ID_TIPA_MOTORJA_3")
	@FormProperties(captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NntipMotorja.class, beanIdClass = String.class, beanPropertyId = "sifra")
	@ActProperties(position = 64)
	public String getIdTipaMotorja3() {
		return this.idTipaMotorja3;
	}

	public void setIdTipaMotorja3(String idTipaMotorja3) {
		this.idTipaMotorja3 = idTipaMotorja3;
	}        
	
	// The name-and-length duplicate check upper-cases this column, so "Aurora" and "AURORA" of
	// equal length collide. getName and getInternalDesc both return this value.
	@Column(name = "IME")
	@TableProperties(captionKey = "BOAT_NAME", position = 10)
	@FormProperties(captionKey = "BOAT_NAME", fieldType = FieldType.TEXT_FIELD, widthPoints = 0)
	@ActProperties(position = 6)
	public String getIme() {
		return this.ime;
	}

	// The duplicate check compares UPPER(IME) with :ime exactly as passed, so callers have to
	// upper-case the name themselves. For example, a stored "Aurora" matches the argument "AURORA"
	// but not "Aurora".
	public void setIme(String ime) {
		this.ime = ime;
	}

	// None of the named queries reads this date, so hull insurance has no expiry finder like the
	// ones for datumZavarovanje.
	@Temporal(TemporalType.DATE)
	@Column(name = "KASKO_ZAVAROVANJE_DO")
	@FormProperties(captionKey = "HULL_INSURANCE_UNTIL", fieldType = FieldType.DATE_FIELD)
	@ActProperties(position = 81)
	public Date getKaskoZavarovanjeDo() {
		return this.kaskoZavarovanjeDo;
	}

	public void setKaskoZavarovanjeDo(Date kaskoZavarovanjeDo) {
		this.kaskoZavarovanjeDo = kaskoZavarovanjeDo;
	}

	@Column(name = "KONSTRUKCIJSKI_MATERIAL")
	@FormProperties(captionKey = "CONSTRUCTION_MATERIAL", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 20)
	public String getKonstrukcijskiMaterial() {
		return this.konstrukcijskiMaterial;
	}

	public void setKonstrukcijskiMaterial(String konstrukcijskiMaterial) {
		this.konstrukcijskiMaterial = konstrukcijskiMaterial;
	}       
	
	// Has no form field; only its ActProperties position refers to it.
	@Column(name = "KRAJ_PLOVNEGA_DOVOLJENJA")
	@ActProperties(position = 44)
	public String getKrajPlovnegaDovoljenja() {
		return this.krajPlovnegaDovoljenja;
	}

	public void setKrajPlovnegaDovoljenja(String krajPlovnegaDovoljenja) {
		this.krajPlovnegaDovoljenja = krajPlovnegaDovoljenja;
	}

	@Column(name = "LASTNISTVO")
	@FormProperties(captionKey = "CERTIFICATE_OF_OWNERSHIP", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 87)
	public String getLastnistvo() {
		return this.lastnistvo;
	}

	public void setLastnistvo(String lastnistvo) {
		this.lastnistvo= lastnistvo;
	}       
	
	@Column(name = "LETO_IZDELAVE")
	@FormProperties(captionKey = "YEAR_OF_MANUFACTURE", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 19)
	public Integer getLetoIzdelave() {
		return this.letoIzdelave;
	}

	public void setLetoIzdelave(Integer letoIzdelave) {
		this.letoIzdelave = letoIzdelave;
	}       
	
	@Column(name = "MATICNA_LUKA")
	@FormProperties(captionKey = "PORT_OF_REGISTRY", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 7)
	public String getMaticnaLuka() {
		return this.maticnaLuka;
	}

	public void setMaticnaLuka(String maticnaLuka) {
		this.maticnaLuka= maticnaLuka;
	}               
	
	@Column(name = "MOC_MOTORJA")
	@FormProperties(captionKey = "POWER_NS", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 22)
	public BigDecimal getMocMotorja() {
		return this.mocMotorja;
	}

	public void setMocMotorja(BigDecimal mocMotorja) {
		this.mocMotorja = mocMotorja;
	}       
	
	// mocMotorja is BigDecimal but the three numbered engine powers are String, so their type does
	// not force them to be numbers, and the database cannot compare them numerically without a
	// conversion.
	@Column(name = "MOC_MOTORJA_1")
	@FormProperties(captionKey = "POWER_NS", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 59)
	public String getMocMotorja1() {
		return this.mocMotorja1;
	}

	public void setMocMotorja1(String mocMotorja1) {
		this.mocMotorja1 = mocMotorja1;
	}       
	
	@Column(name = "MOC_MOTORJA_2")
	@FormProperties(captionKey = "POWER_NS", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 60)
	public String getMocMotorja2() {
		return this.mocMotorja2;
	}

	public void setMocMotorja2(String mocMotorja2) {
		this.mocMotorja2 = mocMotorja2;
	}      
	
	@Column(name = "MOC_MOTORJA_3")
	@FormProperties(captionKey = "POWER_NS", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 61)
	public String getMocMotorja3() {
		return this.mocMotorja3;
	}

	public void setMocMotorja3(String mocMotorja3) {
		this.mocMotorja3 = mocMotorja3;
	}   

	@Column(name = "MODEL")
	@FormProperties(captionKey = "MODEL_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnmodel.class, beanIdClass = String.class, beanPropertyId = "sifra")
	@ActProperties(position = 56)
	public String getModel() {
		return this.model;
	}

	public void setModel(String model) {
		this.model = model;
	}       
	
	// The property name is "NDelovnegaNaloga" because of the capital N followed by a capital D.
	@Column(name = "N_DELOVNEGA_NALOGA")
	@ActProperties(position = 46)
	public Integer getNDelovnegaNaloga() {
		return this.nDelovnegaNaloga;
	}

	public void setNDelovnegaNaloga(Integer nDelovnegaNaloga) {
		this.nDelovnegaNaloga = nDelovnegaNaloga;
	}   
	
	// The getter names make the properties NMotorja1, NMotorja2 and NMotorja3, matching the
	// N_MOTORJA constants.
	@Column(name = "N_MOTORJA_1")
	@FormProperties(captionKey = "ENGINE_NUMBER", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 25)
	public String getNMotorja1() {
		return this.nMotorja1;
	}

	public void setNMotorja1(String nMotorja1) {
		this.nMotorja1 = nMotorja1;
	}     
	
	@Column(name = "N_MOTORJA_2")
	@FormProperties(captionKey = "ENGINE_NUMBER", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 26)
	public String getNMotorja2() {
		return this.nMotorja2;
	}

	public void setNMotorja2(String nMotorja2) {
		this.nMotorja2 = nMotorja2;
	}      
	
	@Column(name = "N_MOTORJA_3")
	@FormProperties(captionKey = "ENGINE_NUMBER", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 27)
	public String getNMotorja3() {
		return this.nMotorja3;
	}

	public void setNMotorja3(String nMotorja3) {
		this.nMotorja3 = nMotorja3;
	}       
	
	// A string column with no form field, and none of the named queries reads it.
	@Column(name = "N_POGODBE")
	@ActProperties(position = 3)
	public String getNPogodbe() {
		return this.nPogodbe;
	}

	public void setNPogodbe(String nPogodbe) {
		this.nPogodbe = nPogodbe;
	}        
	
    // WebPageTag.BOAT_INSURANCE_POLICY_NUMBER refers to this as "NZavarovalnePolice", the
    // JavaBeans name derived from this getter.
    @Column(name = "N_ZAVAROVALNE_POLICE")
    @FormProperties(captionKey = "INSURANCE_POLICY_NUMBER", fieldType = FieldType.TEXT_FIELD)
    @ActProperties(position = 29)
    public String getNZavarovalnePolice() {
        return nZavarovalnePolice;
    }

    public void setNZavarovalnePolice(String nZavarovalnePolice) {
        this.nZavarovalnePolice = nZavarovalnePolice;
    }

    // The getter name makes the JPA property "NZimovanje", matching N_ZIMOVANJE, not "nZimovanje".
    @Column(name = "N_ZIMOVANJE")
	@FormProperties(captionKey = "WINTERING", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 52)
	public Long getNZimovanje() {
		return this.nZimovanje;
	}

	public void setNZimovanje(Long nZimovanje) {
		this.nZimovanje = nZimovanje;
	}

	// Grouping key for the type statistics and filter value for the ForType and ByType queries. A
	// null type forms its own group.
	@Column(name = "NTIP")
	@FormProperties(captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nntip.class, beanIdClass = String.class, beanPropertyId = "sifra")
	@ActProperties(position = 5)
	public String getNtip() {
		// For example, three current vessels of type "S" and one of type "M" give GroupByData("S",
		// 3) and then GroupByData("M", 1), because the results are sorted by count, highest first.
		// The order of two groups with equal counts is not fixed by the query.
		return this.ntip;
	}

	public void setNtip(String ntip) {
		this.ntip = ntip;
	}       
	
	// Grouping key for the flag statistics and filter value for the ByFlag queries. A null flag
	// forms its own group.
	@Column(name = "NZASTAVA")
	@FormProperties(captionKey = "FLAG_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nndrzave.class, beanIdClass = String.class, beanPropertyId = "sifra")
	@ActProperties(position = 9)
	public String getNzastava() {
		// The ForType...GroupedByFlag queries split one :ntip by flag, and
		// countVesselsForFlagGroupedByType splits one :nzastava by type, so both keys have to hold
		// the same codes the parameters use.
		return this.nzastava;
	}

	public void setNzastava(String nzastava) {
		this.nzastava= nzastava;
	} 	   

	// Has no form field; only its ActProperties position refers to it.
	@Column(name = "OCISCENA")
	@ActProperties(position = 83)
	public String getOciscena() {
		return this.ociscena;
	}

	public void setOciscena(String ociscena) {
		this.ociscena= ociscena;
	}       
	
	@Column(name = "PLOVILA_IZVOR")
	@FormProperties(captionKey = "NATURE_OF_YACHT_IMPORT", fieldType = FieldType.COMBO_BOX, beanClass = PlovilaIzvor.class, beanIdClass = String.class, beanPropertyId = "sifra")
	@ActProperties(position = 90)
	public String getPlovilaIzvor() {
		return this.plovilaIzvor;
	}

	public void setPlovilaIzvor(String plovilaIzvor) {
		this.plovilaIzvor = plovilaIzvor;
	}       

	@Column(name = "PLOVNO_DOVOLJENJE")
	@FormProperties(captionKey = "SAILING_PERMIT", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 43)
	public String getPlovnoDovoljenje() {
		return this.plovnoDovoljenje;
	}

	public void setPlovnoDovoljenje(String plovnoDovoljenje) {
		this.plovnoDovoljenje = plovnoDovoljenje;
	}       
    
	@Column(name = "PODALJSA")
	@ActProperties(position = 85)
	public String getPodaljsa() {
		// Has no form field; only its ActProperties position refers to it.
		return this.podaljsa;
	}

	public void setPodaljsa(String podaljsa) {
		this.podaljsa = podaljsa;
	}               
	
	@Column(name = "PODSTAVEK")
	@ActProperties(position = 15)
	public String getPodstavek() {
		// Has no form field, unlike the pedestal code idPodstavka.
		return this.podstavek;
	}

	public void setPodstavek(String podstavek) {
		this.podstavek = podstavek;
	}              
	
	// The contract update queries refill this from MPogodbe.datumKonca. The
	// updateNull...ExpiredPogodbaDo queries clear the contract object and berth once today is
	// later than this date; a null value never triggers clearing.
	@Temporal(TemporalType.DATE)
	@Column(name = "POGODBA_DO")
    @FormProperties(captionKey = "CONTRACT_TO", fieldType = FieldType.DATE_FIELD)
	@TableProperties(captionKey = "CONTRACT_TO", position = 100, visible = false, sortableGlobal = true)
	@ActProperties(position = 38)
	public Date getPogodbaDo() {
		// The date copied here is MPogodbe.datumKonca, while the choice of contract tests
		// predvideniDatumKonca, so the two dates can differ. The clearing test is strict: if
		// pogodbaDo is yesterday, today is later and the object and berth are nulled; if it is
		// today, nothing changes until the next day.
		return this.pogodbaDo;
	}

	// Setting it by hand lasts only until the contract updates next run for this vessel.
	public void setPogodbaDo(Date pogodbaDo) {
		this.pogodbaDo = pogodbaDo;
	}        
	
	// The contract update queries refill this from MPogodbe.datumZacetka. It becomes NULL when the
	// vessel has no active contract.
	@Temporal(TemporalType.DATE)
	@Column(name = "POGODBA_OD")
	@TableProperties(captionKey = "CONTRACT_FROM", position = 90, visible = false, sortableGlobal = true)
	@ActProperties(position = 37)
	public Date getPogodbaOd() {
		return this.pogodbaOd;
	}

	public void setPogodbaOd(Date pogodbaOd) {
		this.pogodbaOd = pogodbaOd;
	}      
	
	// The contract update queries refill this from MPogodbe.NPriveza, or set it to NULL when no
	// active contract exists. Together with pogodbeniObjektPriveza it feeds
	// isContractLocationKnown.
	@Column(name = "POGODBENA_N_PRIVEZA")
	@FormProperties(captionKey = "CONTRACT_BERTH_MARK", fieldType = FieldType.TEXT_FIELD)
	@TableProperties(captionKey = "CONTRACT_BERTH_MARK", position = 80)
	@ActProperties(position = 36)
	public String getPogodbenaNPriveza() {
		return this.pogodbenaNPriveza;
	}

	public void setPogodbenaNPriveza(String pogodbenaNPriveza) {
		this.pogodbenaNPriveza = pogodbenaNPriveza;
	}        
	
	// This field is overwritten from MPogodbe by the contract update queries, so a value typed
	// into the form lasts only until they next run. Set or null, it is what splits vessels into
	// contract and transit in the statistics and transit queries.
	@Column(name = "POGODBENI_OBJEKT_PRIVEZA")
	@FormProperties(captionKey = "CONTRACT_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra")
	@TableProperties(captionKey = "CONTRACT_NS", position = 70)
	@ActProperties(position = 35)
	public String getPogodbeniObjektPriveza() {
		return this.pogodbeniObjektPriveza;
	}

	public void setPogodbeniObjektPriveza(String pogodbeniObjektPriveza) {
		this.pogodbeniObjektPriveza = pogodbeniObjektPriveza;
	}              
	
	// The pooblastilo expiry finders compare this date inclusively against :datumod and :datumdo.
	@Temporal(TemporalType.DATE)
	@Column(name = "POOBLASTILO_DO")
	@FormProperties(captionKey = "AUTHORIZATION_TO", fieldType = FieldType.DATE_FIELD)
	@ActProperties(position = 75)
	public Date getPooblastiloDo() {
		return this.pooblastiloDo;
	}

	public void setPooblastiloDo(Date pooblastiloDo) {
		this.pooblastiloDo = pooblastiloDo;
	}               
	
	@Column(name = "PROIZVAJALEC")
	@FormProperties(captionKey = "MANUFACTURER_NS", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 18)
	public String getProizvajalec() {
		return this.proizvajalec;
	}

	public void setProizvajalec(String proizvajalec) {
		this.proizvajalec = proizvajalec;
	}              
	
	@Column(name = "PROVIZIJA")
	@FormProperties(captionKey = "COMMISSION_NS", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 82)
	public BigDecimal getProvizija() {
		return this.provizija;
	}

	public void setProvizija(BigDecimal provizija) {
		this.provizija = provizija;
	}                
	
	// Persisted share value. provizijaDelitevProcent has the same caption but is @Transient, so
	// values entered there are not written to PLOVILA unless copied here.
	@Column(name = "PROVIZIJA_DELITEV")
	@FormProperties(captionKey = "OWNERSHIP_SHARE", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 80)
	public BigDecimal getProvizijaDelitev() {
		return this.provizijaDelitev;
	}

	public void setProvizijaDelitev(BigDecimal provizijaDelitev) {
		this.provizijaDelitev = provizijaDelitev;
	}           
	
	@Column(name = "REGISTRSKA_N")
	@TableProperties(captionKey = "REG_NUM", position = 20)
	@FormProperties(captionKey = "REG_NUM", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 8)
	public String getRegistrskaN() {
		// None of the named queries checks registration numbers for duplicates, unlike the rfid
		// and name-with-length checks.
		return this.registrskaN;
	}

	public void setRegistrskaN(String registrskaN) {
		this.registrskaN = registrskaN;
	}                 

	// Stored as entered, but every query on it upper-cases the column. Two values that differ only
	// in case count as the same tag in the uniqueness check.
	@Column(name = "RFID")
	@FormProperties(captionKey = "RFID", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 84)
	public String getRfid() {
		// Example: a stored "ab12" is found by findByRfid with :rfid "AB12", but not with "ab12",
		// because only the column side is upper-cased. countByRfidAndNonId works the same way and
		// skips the vessel whose id equals :idExclude, so editing a vessel does not flag its own
		// tag.
		return this.rfid;
	}

	public void setRfid(String rfid) {
		this.rfid = rfid;
	}                        

	@Column(name = "SIRINA")
	@FormProperties(captionKey = "BEAM_NS", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 11)
	public BigDecimal getSirina() {
		return this.sirina;
	}

	public void setSirina(BigDecimal sirina) {
		this.sirina = sirina;
	}                       

	@Column(name = "ST_UR_MOTORJA")
	@FormProperties(captionKey = "NUMBER_OF_ENGINE_HOURS", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 79)
	public Integer getStUrMotorja() {
		return this.stUrMotorja;
	}

	public void setStUrMotorja(Integer stUrMotorja) {
		this.stUrMotorja = stUrMotorja;
	}                    
	
	@Column(name = "STEVILO_KABIN")
	@FormProperties(captionKey = "NUMBER_OF_CABINS", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 55)
	public Integer getSteviloKabin() {
		return this.steviloKabin;
	}

	public void setSteviloKabin(Integer steviloKabin) {
		this.steviloKabin = steviloKabin;
	}                
	
	@Column(name = "STEVILO_LEZISC")
	@FormProperties(captionKey = "NUMBER_OF_BEDS", fieldType = FieldType.COMBO_BOX, beanClass = Nnlezisca.class, beanIdClass = Object.class, beanPropertyId = "value", widthPoints = 0)
	@ActProperties(position = 57)
	public String getSteviloLezisc() {
		return this.steviloLezisc;
	}

	public void setSteviloLezisc(String steviloLezisc) {
		this.steviloLezisc = steviloLezisc;
	}       
	
	@Column(name = "STEVILO_MOTORJEV")
	@FormProperties(captionKey = "NUMBER_OF_ENGINES", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 24)
	public Long getSteviloMotorjev() {
		// A count of engines with no link in the code to the three numbered engine slots, so it
		// can disagree with how many of them are filled.
		return this.steviloMotorjev;
	}

	public void setSteviloMotorjev(Long steviloMotorjev) {
		this.steviloMotorjev = steviloMotorjev;
	}            
	
	@Column(name = "STORITVE")
	@ActProperties(position = 47)
	public Integer getStoritve() {
		return this.storitve;
	}

	public void setStoritve(Integer storitve) {
		this.storitve = storitve;
	}        
	
	@Column(name = "TEZA")
	@FormProperties(captionKey = "NET_TONNAGE", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 13)
	public BigDecimal getTeza() {
		// The net tonnage that WebPageTag.BOAT_NET_WEIGHT reads; the gross value is the separate
		// brutoTeza.
		return this.teza;
	}

	public void setTeza(BigDecimal teza) {
		this.teza = teza;
	}               

	@Column(name = "TIP_MOTORJA")
	@FormProperties(captionKey = "TYPE_NS", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 21)
	public String getTipMotorja() {
		return this.tipMotorja;
	}

	public void setTipMotorja(String tipMotorja) {
		this.tipMotorja = tipMotorja;
	}     
	
	@Column(name = "TIP_PLOVILA")
	@FormProperties(captionKey = "MODEL_NS", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 72)
	public String getTipPlovila() {
		return this.tipPlovila;
	}

	public void setTipPlovila(String tipPlovila) {
		this.tipPlovila = tipPlovila;
	}               
	
	// This value decides whether a vessel counts as away. Some queries treat it as away when it
	// equals the 'StartIzhod' setting. Others treat it as away when it starts with IZ or EX in any
	// case. A berth mark that happens to start with those letters is counted as away by the second
	// group only.
	@Column(name = "TRENUTNA_N_PRIVEZA")
	@FormProperties(captionKey = "TEMP_BERTH_MARK", fieldType = FieldType.TEXT_FIELD)
	@TableProperties(captionKey = "TEMP_BERTH_MARK", position = 40)
	@ActProperties(position = 40)
	public String getTrenutnaNPriveza() {
		// Both the in-marina and the on-exit queries require this mark to be non-null, so a vessel
		// with no mark appears in neither list and is counted by neither.
		return this.trenutnaNPriveza;
	}

	public void setTrenutnaNPriveza(String trenutnaNPriveza) {
		this.trenutnaNPriveza = trenutnaNPriveza;
	}       
	
	// A null value means no current location and drops the vessel from every statistics count
	// based on this field. 'REZER' and 'PLREZ' are also left out of those counts.
	@Column(name = "TRENUTNI_OBJEKT_PRIVEZA")
	@FormProperties(captionKey = "TEMPORARY_A_1ST", fieldType = FieldType.COMBO_BOX, beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra")
	@TableProperties(captionKey = "TEMPORARY_A_1ST", position = 30)
	@ActProperties(position = 39)
	public String getTrenutniObjektPriveza() {
		return this.trenutniObjektPriveza;
	}

	public void setTrenutniObjektPriveza(String trenutniObjektPriveza) {
		this.trenutniObjektPriveza = trenutniObjektPriveza;
	}       	
	
	// TIMESTAMP keeps the time of day, unlike the DATE-typed fields, which drop it. The on-exit
	// and in-marina queries truncate this value to a day before comparing. findContractExitExpired
	// uses a strict trenutnoDo < :vrnitev, so a value equal to :vrnitev is not returned.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "TRENUTNO_DO")
    @FormProperties(captionKey = "TEMP_TO", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME)
	@TableProperties(captionKey = "TEMP_TO", position = 60, visible = false, sortableGlobal = true)
	@ActProperties(position = 42)
	public Date getTrenutnoDo() {
		return this.trenutnoDo;
	}

	public void setTrenutnoDo(Date trenutnoDo) {
		this.trenutnoDo = trenutnoDo;
	}               
	
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "TRENUTNO_OD")
    @FormProperties(captionKey = "TEMP_FROM", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME)
	@TableProperties(captionKey = "TEMP_FROM", position = 50, visible = false, sortableGlobal = true)
	@ActProperties(position = 41)
	public Date getTrenutnoOd() {
		// None of the named queries reads this start time; only trenutnoDo is used for day
		// filtering.
		return this.trenutnoOd;
	}

	public void setTrenutnoOd(Date trenutnoOd) {
		this.trenutnoOd = trenutnoOd;
	}               
	
	@Column(name = "USER_KREIRANJA")
	@ActProperties(position = 48)
	public String getUserKreiranja() {
		// None of userKreiranja, userSpremembe, datumKreiranja or datumSpremembe has a form field,
		// and the entity sets none of them itself, so each has to be set explicitly before saving
		// if it is wanted.
		return this.userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}      	
	
	@Column(name = "USER_SPREMEMBE")
	@ActProperties(position = 50)
	public String getUserSpremembe() {
		return this.userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}       
	
	@Column(name = "VALUTA")
	@ActProperties(position = 16)
	public String getValuta() {
		// Has no form field, unlike valutaZavarovalneVsote, whose combo box is keyed by the oznaka
		// property of Nnvalute rather than by sifra.
		return this.valuta;
	}

	public void setValuta(String valuta) {
		this.valuta = valuta;
	}     	
	
	@Column(name = "VALUTA_ZAVAROVALNE_VSOTE")
	@FormProperties(captionKey = "CURRENCY_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnvalute.class, beanIdClass = String.class, beanPropertyId = "oznaka")
	@ActProperties(position = 32)
	public String getValutaZavarovalneVsote() {
		return this.valutaZavarovalneVsote;
	}

	public void setValutaZavarovalneVsote(String valutaZavarovalneVsote) {
		this.valutaZavarovalneVsote = valutaZavarovalneVsote;
	}               
	
	@Column(name = "VISINA")
	@FormProperties(captionKey = "HEIGHT_NS", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 12)
	public BigDecimal getVisina() {
		return this.visina;
	}

	public void setVisina(BigDecimal visina) {
		this.visina = visina;
	}     	
	
	// The vpisni-list expiry finders compare this date inclusively against :datumod and :datumdo.
	@Temporal(TemporalType.DATE)
	@Column(name = "VPIS_LIST_DO")
	@FormProperties(captionKey = "ENTRY_DOCUMENT_UNTIL", fieldType = FieldType.DATE_FIELD)
	@ActProperties(position = 76)
	public Date getVpisListDo() {
		return this.vpisListDo;
	}

	public void setVpisListDo(Date vpisListDo) {
		this.vpisListDo = vpisListDo;
	}               
	
	@Column(name = "VREDNOST")
	@FormProperties(captionKey = "VALUE_NS", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 17)
	public BigDecimal getVrednost() {
		return this.vrednost;
	}

	public void setVrednost(BigDecimal vrednost) {
		this.vrednost = vrednost;
	}               
	
	@Column(name = "ZAVAROVALNA_VSOTA")
	@FormProperties(captionKey = "INSURANCE_AMOUNT", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 31)
	public BigDecimal getZavarovalnaVsota() {
		return this.zavarovalnaVsota;
	}

	public void setZavarovalnaVsota(BigDecimal zavarovalnaVsota) {
		this.zavarovalnaVsota = zavarovalnaVsota;
	}               
	
	@Column(name = "ZAVAROVALNICA")
	@TableProperties(captionKey = "INSURANCE_COMPANY", position = 110)
	@FormProperties(captionKey = "INSURANCE_COMPANY", fieldType = FieldType.TEXT_FIELD, widthPoints = 0)
	@ActProperties(position = 28)
	public String getZavarovalnica() {
		// The insurance company that WebPageTag.BOAT_INSURANCE_COMPANY reads.
		return this.zavarovalnica;
	}

	public void setZavarovalnica(String zavarovalnica) {
		this.zavarovalnica = zavarovalnica;
	}    
	
	// Shares the INSURANCE_UNTIL caption with datumZavarovanje, but the insurance expiry finders
	// read only datumZavarovanje.
	@Temporal(TemporalType.DATE)
	@Column(name = "ZAVAROVANO_DO")
	@FormProperties(captionKey = "INSURANCE_UNTIL", fieldType = FieldType.DATE_FIELD, widthPoints = 0)
	@ActProperties(position = 30)
	public Date getZavarovanoDo() {
		return this.zavarovanoDo;
	}

	public void setZavarovanoDo(Date zavarovanoDo) {
		this.zavarovanoDo = zavarovanoDo;
	}
	
	@Column(name = "LAST_PORT")
	@FormProperties(captionKey = "LAST_PORT", fieldType = FieldType.TEXT_FIELD, widthPoints = 0)
	@ActProperties(position = 92)
	public String getLastPort() {
		// lastPort and nextPort are both free text with no link to any code list, so values are
		// kept exactly as entered.
		return lastPort;
	}

	public void setLastPort(String lastPort) {
		this.lastPort = lastPort;
	}

	@Column(name = "ID_PRIVEZ")
	@ActProperties(position = 94)
	public Long getIdPrivez() {
		// A Long with no form field; none of the named queries reads it.
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	@Column(name = "PROPULSION_TYPE")
	@FormProperties(captionKey = "PROPULSION_SYSTEM", fieldType = FieldType.COMBO_BOX, beanClass = NnpropulsionType.class, beanIdClass = String.class, beanPropertyId = "sifra")
	@ActProperties(position = 103)
	public String getPropulsionType() {
		return propulsionType;
	}

	public void setPropulsionType(String propulsionType) {
		this.propulsionType = propulsionType;
	}

	@Column(name = "PAYMENT_TYPE")
	@FormProperties(captionKey = "PAYMENT_NS", fieldType = FieldType.COMBO_BOX, beanClass = PlatniInstrumenti.class, beanIdClass = String.class, beanPropertyId = "platniInstrument")
	@ActProperties(position = 104)
	public String getPaymentType() {
		// The combo box keys on the platniInstrument property of PlatniInstrumenti, not on sifra
		// as most combos here do.
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
	
	@Column(name = "UNDERWATER_HULL")
	@FormProperties(captionKey = "UNDERWATER_HULL", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 105)
	public BigDecimal getUnderwaterHull() {
		return underwaterHull;
	}

	public void setUnderwaterHull(BigDecimal underwaterHull) {
		this.underwaterHull = underwaterHull;
	}

	@Column(name = "TOP_SIDES")
	@FormProperties(captionKey = "TOP_SIDES", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 106)
	public BigDecimal getTopSides() {
		return topSides;
	}

	public void setTopSides(BigDecimal topSides) {
		this.topSides = topSides;
	}

	@Column(name = "DECK")
	@FormProperties(captionKey = "DECK_NS", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 107)
	public BigDecimal getDeck() {
		return deck;
	}

	public void setDeck(BigDecimal deck) {
		this.deck = deck;
	}

	@Column(name = "SUPER_STRUCTURE")
	@FormProperties(captionKey = "SUPER_STRUCTURE", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 108)
	public BigDecimal getSuperStructure() {
		return superStructure;
	}

	public void setSuperStructure(BigDecimal superStructure) {
		this.superStructure = superStructure;
	}

	@Column(name = "SURFACE")
	@FormProperties(captionKey = "SURFACE_NS", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 109)
	public BigDecimal getSurface() {
		return surface;
	}

	public void setSurface(BigDecimal surface) {
		this.surface = surface;
	}
	
	@Column(name = "HULL_ID_NUMBER")
	@FormProperties(captionKey = "HULL_IDENTIFICATION_NUMBER", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 110)
	public String getHullIdNumber() {
		// The value that WebPageTag.BOAT_HULL_ID_NUMBER reads.
		return hullIdNumber;
	}

	public void setHullIdNumber(String hullIdNumber) {
		this.hullIdNumber = hullIdNumber;
	}

	@Column(name = "VRSKUP")
	@FormProperties(captionKey = "MEMBER_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra")
	@ActProperties(position = 111)
	public String getVrsKup() {
		// The getter name makes the property vrsKup, with a capital K, while the column is VRSKUP;
		// the VRSKUP constant holds the property spelling.
		return vrsKup;
	}

	public void setVrsKup(String vrsKup) {
		this.vrsKup = vrsKup;
	}
	
	@Column(name = "KUPCI_CREDIT_CARD_ID")
	@ActProperties(position = 112)
	public Long getKupciCreditCardId() {
		// A persisted Long with no form field. The form shows the separate @Transient
		// ownerCreditCardName, and nothing in the entity derives one from the other.
		return kupciCreditCardId;
	}

	public void setKupciCreditCardId(Long kupciCreditCardId) {
		this.kupciCreditCardId = kupciCreditCardId;
	}

	@Column(name = "BOAT_PRICE")
	@ActProperties(position = 113)
	@FormProperties(captionKey = "BOAT_PRICE", fieldType = FieldType.TEXT_FIELD)
	public BigDecimal getBoatPrice() {
		return boatPrice;
	}

	public void setBoatPrice(BigDecimal boatPrice) {
		this.boatPrice = boatPrice;
	}

	@Column(name = "BRUTO_TEZA")
	@FormProperties(captionKey = "GROSS_TONNAGE", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 114)
	public BigDecimal getBrutoTeza() {
		// The gross value that WebPageTag.BOAT_GROSS_WEIGHT reads; the net value is teza.
		return brutoTeza;
	}

	public void setBrutoTeza(BigDecimal brutoTeza) {
		this.brutoTeza = brutoTeza;
	}

	@Column(name = "ST_POTNIKOV")
	@FormProperties(captionKey = "NUMBER_OF_PASSENGERS", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 115)
	public Integer getStPotnikov() {
		return stPotnikov;
	}

	public void setStPotnikov(Integer stPotnikov) {
		this.stPotnikov = stPotnikov;
	}

	@Column(name = "LOADING_WEIGHT")
	@FormProperties(captionKey = "MAX_WEIGHT_LOADING", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 116)
	public BigDecimal getLoadingWeight() {
		return loadingWeight;
	}

	public void setLoadingWeight(BigDecimal loadingWeight) {
		this.loadingWeight = loadingWeight;
	}

	@Column(name = "LOADING_VOLUME")
	@FormProperties(captionKey = "MAX_VOLUME_LOADING", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 117)
	public BigDecimal getLoadingVolume() {
		return loadingVolume;
	}

	public void setLoadingVolume(BigDecimal loadingVolume) {
		this.loadingVolume = loadingVolume;
	}

	@Column(name = "EX_CODE")
	@FormProperties(captionKey = "EXTERNAL_CODE", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 118)
	public String getExCode() {
		return exCode;
	}

	public void setExCode(String exCode) {
		this.exCode = exCode;
	}

	@Column(name = "MEASURE_DATE")
	@FormProperties(captionKey = "MEASURE_DATE", fieldType = FieldType.DATE_FIELD)
	@ActProperties(position = 119)
	public Date getMeasureDate() {
		return measureDate;
	}

	public void setMeasureDate(Date measureDate) {
		this.measureDate = measureDate;
	}
	
	@Column(name = "INSURANCE_POLICY_NAME")
	@FormProperties(captionKey = "INSURANCE_POLICY_NAME", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 120)
	public String getInsurancePolicyName() {
		return insurancePolicyName;
	}

	public void setInsurancePolicyName(String insurancePolicyName) {
		this.insurancePolicyName = insurancePolicyName;
	}

	@Column(name = "THIRD_PARTY_LIABILITY")
	@FormProperties(captionKey = "THIRD_PARTY_LIABILITY", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
	@ActProperties(position = 121)
	public String getThirdPartyLiability() {
		// The check box stores "Y" or "N", like act and gasBottle, not the "DA"/"NE" pair of
		// fekalniTank.
		return thirdPartyLiability;
	}

	public void setThirdPartyLiability(String thirdPartyLiability) {
		this.thirdPartyLiability = thirdPartyLiability;
	}

	@Column(name = "TRAILER_REGISTRATION_NUM")
	@FormProperties(captionKey = "TRAILER_REGISTRATION_NUM", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 122)
	public String getTrailerRegistrationNum() {
		return trailerRegistrationNum;
	}

	public void setTrailerRegistrationNum(String trailerRegistrationNum) {
		this.trailerRegistrationNum = trailerRegistrationNum;
	}

	@Column(name = "FUEL_TYPE")
	@FormProperties(captionKey = "FUEL_NP", fieldType = FieldType.COMBO_BOX, beanClass = NnfuelType.class, beanIdClass = String.class, beanPropertyId = "sifra")
	@ActProperties(position = 123)
	public String getFuelType() {
		return fuelType;
	}

	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}

	@Column(name = "FUEL_TANK_CAPACITY")
	@FormProperties(captionKey = "FUEL_TANK_CAPACITY", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 124)
	public BigDecimal getFuelTankCapacity() {
		return fuelTankCapacity;
	}

	public void setFuelTankCapacity(BigDecimal fuelTankCapacity) {
		this.fuelTankCapacity = fuelTankCapacity;
	}

	@Column(name = "REG_EXPIRE_DATE")
    @FormProperties(captionKey = "REG_EXPIRE_DATE", fieldType = FieldType.DATE_FIELD)
	@ActProperties(position = 125)
	public LocalDate getRegExpireDate() {
		// None of the named queries reads this date; the registration expiry finders use
		// datPlovDov.
		return regExpireDate;
	}

	public void setRegExpireDate(LocalDate regExpireDate) {
		this.regExpireDate = regExpireDate;
	}

	@Column(name = "GAS_BOTTLE")
	@FormProperties(captionKey = "GAS_BOTTLE", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
	@ActProperties(position = 126)
	public String getGasBottle() {
		// The check box stores "Y" or "N"; the expiry date is the separate gasBottleExpiry.
		return gasBottle;
	}

	public void setGasBottle(String gasBottle) {
		this.gasBottle = gasBottle;
	}

	@Column(name = "GAS_BOTTLE_EXPIRY")
    @FormProperties(captionKey = "GAS_BOTTLE_EXPIRY", fieldType = FieldType.DATE_FIELD)
	@ActProperties(position = 127)
	public LocalDate getGasBottleExpiry() {
		// None of the named queries reads this date, so it has no expiry finder.
		return gasBottleExpiry;
	}

	public void setGasBottleExpiry(LocalDate gasBottleExpiry) {
		this.gasBottleExpiry = gasBottleExpiry;
	}

	@Column(name = "BUNGS")
    @FormProperties(captionKey = "BUNG_NP", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 128)
	public String getBungs() {
		return bungs;
	}

	public void setBungs(String bungs) {
		this.bungs = bungs;
	}

	@Column(name = "NUM_OF_BUNGS")
    @FormProperties(captionKey = "NUMBER_OF_BUNGS", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 129)
	public Integer getNumOfBungs() {
		return numOfBungs;
	}

	public void setNumOfBungs(Integer numOfBungs) {
		this.numOfBungs = numOfBungs;
	}

	@Column(name = "CHARTER_NNLOCATION_ID")
    @FormProperties(captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id")
	@ActProperties(position = 130)
	public Long getCharterNnlocationId() {
		// Holds the id of the chosen Nnlocation as a Long; beanIdClass Long matches this getter's
		// type.
		return charterNnlocationId;
	}

	public void setCharterNnlocationId(Long charterNnlocationId) {
		this.charterNnlocationId = charterNnlocationId;
	}

	@Column(name = "DECK_LENGTH")
    @FormProperties(captionKey = "DECK_LENGTH", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 131)
	public BigDecimal getDeckLength() {
		return deckLength;
	}

	public void setDeckLength(BigDecimal deckLength) {
		this.deckLength = deckLength;
	}

	@Column(name = "NUM_OF_CREW")
    @FormProperties(captionKey = "NUMBER_OF_CREW", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 132)
	public Integer getNumOfCrew() {
		return numOfCrew;
	}

	public void setNumOfCrew(Integer numOfCrew) {
		this.numOfCrew = numOfCrew;
	}

	@Column(name = "NEXT_PORT")
    @FormProperties(captionKey = "NEXT_PORT", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 133)
	public String getNextPort() {
		return nextPort;
	}

	public void setNextPort(String nextPort) {
		this.nextPort = nextPort;
	}

	@Column(name = "ID_AMPERAGE_TYPE")
	@FormProperties(captionKey = "POWER_REQUIREMENT_NS", fieldType = FieldType.COMBO_BOX, beanClass = NnAmperageType.class, beanIdClass = Long.class, beanPropertyId = "idAmperageType")
	@ActProperties(position = 134)
	public Long getIdAmperageType() {
		return idAmperageType;
	}

	public void setIdAmperageType(Long idAmperageType) {
		this.idAmperageType = idAmperageType;
	}

	@Column(name = "IMO_NR")
	@FormProperties(captionKey = "IMO_NUMBER", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 135)
	public String getImoNr() {
		return imoNr;
	}

	public void setImoNr(String imoNr) {
		this.imoNr = imoNr;
	}

	@Column(name = "SERIAL_NUMBER")
	@FormProperties(captionKey = "SERIAL_NUMBER_NS", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 136)
	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATUM_IZDAJE_ZAVAROVANJA")
	@FormProperties(captionKey = "INSURANCE_ISSUE_DATE", fieldType = FieldType.DATE_FIELD)
	@ActProperties(position = 137)
	public Date getDatumIzdajeZavarovanja() {
		// DATE drops the time of day. None of the named queries reads this date.
		return datumIzdajeZavarovanja;
	}

	public void setDatumIzdajeZavarovanja(Date datumIzdajeZavarovanja) {
		this.datumIzdajeZavarovanja = datumIzdajeZavarovanja;
	}

	@Column(name = "POWER_LEAD_EXPIRY")
    @FormProperties(captionKey = "POWER_LEAD_EXPIRY", fieldType = FieldType.DATE_FIELD)
	@ActProperties(position = 138)
	public LocalDate getPowerLeadExpiry() {
		// A LocalDate like regExpireDate; none of the named queries reads it.
		return powerLeadExpiry;
	}

	public void setPowerLeadExpiry(LocalDate powerLeadExpiry) {
		this.powerLeadExpiry = powerLeadExpiry;
	}

	@Column(name = "PURPOSE_OF_USE")
	@FormProperties(captionKey = "PURPOSE_OF_USE", fieldType = FieldType.COMBO_BOX, beanClass = PurposeOfUse.class, beanIdClass = String.class, beanPropertyId = "code")
	@ActProperties(position = 139)
	public String getPurposeOfUse() {
		// The combo box keys on the code property of PurposeOfUse, not on sifra.
		return purposeOfUse;
	}

	public void setPurposeOfUse(String purposeOfUse) {
		this.purposeOfUse = purposeOfUse;
	}

	@Column(name = "BOOM_LENGTH")
	@FormProperties(captionKey = "BOOM_LENGTH", fieldType = FieldType.TEXT_FIELD)
	@ActProperties(position = 140)
	public BigDecimal getBoomLength() {
		return boomLength;
	}

	public void setBoomLength(BigDecimal boomLength) {
		this.boomLength = boomLength;
	}

	// getByIdHash matches this value exactly. Any case or whitespace difference in the lookup
	// value finds nothing.
	@Column(name = "ID_HASH")
	@ActProperties(position = 141)
	public String getIdHash() {
		// None of the named queries checks this value for uniqueness. If two rows ever share it,
		// getByIdHash returns both, and a caller that expects a single result will get more than
		// one.
		return idHash;
	}

	public void setIdHash(String idHash) {
		this.idHash = idHash;
	}

	// Form-only value: @Transient keeps it out of PLOVILA, so it is lost when the entity is
	// reloaded.
	@Transient
	@FormProperties(captionKey = "NOTE_NP", fieldType = FieldType.TEXT_AREA, widthPoints = 265, heightPoints = 98)
	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	@Transient
	@FormProperties(captionKey = "OWNER_NOTES", fieldType = FieldType.TEXT_AREA, widthPoints = 265, heightPoints = 98)
	public String getOwnerNotes() {
		// Form-only, like notes: a value set here is lost when the entity is reloaded.
		return ownerNotes;
	}

	public void setOwnerNotes(String ownerNotes) {
		this.ownerNotes = ownerNotes;
	}

	@Transient
	@FormProperties(captionKey = "COMMENT_NP", fieldType = FieldType.TEXT_AREA, widthPoints = 0)
	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	@Transient
	@FormProperties(captionKey = "CARD_NP", fieldType = FieldType.TEXT_FIELD)
	public String getCards() {
		// cards and coowners are form-only text; nothing in the entity fills them, and they are
		// not stored.
		return cards;
	}

	public void setCards(String cards) {
		this.cards = cards;
	}

	@Transient
	@FormProperties(captionKey = "CO_OWNER", fieldType = FieldType.TEXT_FIELD)
	public String getCoowners() {
		return coowners;
	}

	public void setCoowners(String coowners) {
		this.coowners = coowners;
	}

	// Form-only selection: the chosen id is not stored in PLOVILA.
	@Transient
	@FormProperties(captionKey = "CONTACT_NP", fieldType = FieldType.COMBO_BOX, beanClass = VKontOsbPlovila.class, beanIdClass = Long.class, beanPropertyId = "idKontOsbPlovila", widthPoints = 0)
	public Long getKontOsbPlovila() {
		return kontOsbPlovila;
	}

	public void setKontOsbPlovila(Long kontOsbPlovila) {
		this.kontOsbPlovila = kontOsbPlovila;
	}

	// Not stored. It shares the OWNERSHIP_SHARE caption with the persisted provizijaDelitev.
	@Transient
	@FormProperties(captionKey = "OWNERSHIP_SHARE", fieldType = FieldType.TEXT_FIELD)
	public BigDecimal getProvizijaDelitevProcent() {
		return provizijaDelitevProcent;
	}

	public void setProvizijaDelitevProcent(BigDecimal provizijaDelitevProcent) {
		this.provizijaDelitevProcent = provizijaDelitevProcent;
	}

	@Transient
	@FormProperties(captionKey = "CREATE_SETTLEMENT_FOR", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", widthPoints = 0)
	public Long getPlovilaObracun() {
		// A Long taken from the value property of NameValueData options, and not stored in
		// PLOVILA.
		return plovilaObracun;
	}

	public void setPlovilaObracun(Long plovilaObracun) {
		this.plovilaObracun = plovilaObracun;
	}

	// Form-only date. It is independent of the persisted pogodbaOd, which the contract update
	// queries maintain.
	@Transient
	@FormProperties(captionKey = "CONTRACT_FROM", fieldType = FieldType.DATE_FIELD)
	public LocalDate getContractFrom() {
		return contractFrom;
	}

	public void setContractFrom(LocalDate contractFrom) {
		this.contractFrom = contractFrom;
	}

	// Form-only date. It is independent of the persisted pogodbaDo.
	@Transient
	@FormProperties(captionKey = "CONTRACT_TO", fieldType = FieldType.DATE_FIELD)
	public LocalDate getContractTo() {
		return contractTo;
	}

	public void setContractTo(LocalDate contractTo) {
		this.contractTo = contractTo;
	}

	@Transient
	@FormProperties(captionKey = "COMPLIMENTARY", fieldType = FieldType.COMBO_BOX, beanClass = VPlovilaOrder.class, beanIdClass = Long.class, beanPropertyId = "idPlovilaOrder", widthPoints = 0)
	public Long getVesselOrder() {
		// Holds the idPlovilaOrder of the chosen VPlovilaOrder; not stored in PLOVILA.
		return vesselOrder;
	}

	public void setVesselOrder(Long vesselOrder) {
		this.vesselOrder = vesselOrder;
	}

	@Transient
	@FormProperties(captionKey = "CREDIT_CARD", fieldType = FieldType.TEXT_FIELD, widthPoints = 0)
	public String getOwnerCreditCardName() {
		// Form-only text. The persisted card reference is the separate kupciCreditCardId.
		return ownerCreditCardName;
	}

	public void setOwnerCreditCardName(String ownerCreditCardName) {
		this.ownerCreditCardName = ownerCreditCardName;
	}

	// Reservation fields are @Transient. Nothing typed into them reaches PLOVILA through this
	// entity.
	@Transient
	@FormProperties(captionKey = "RESERVATION_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra")
	public String getRezervacObject() {
		return rezervacObject;
	}

	public void setRezervacObject(String rezervacObject) {
		this.rezervacObject = rezervacObject;
	}

	@Transient
	@FormProperties(captionKey = "RESERVATION_BERTH", fieldType = FieldType.TEXT_FIELD)
	public String getRezervacBerth() {
		return rezervacBerth;
	}

	public void setRezervacBerth(String rezervacBerth) {
		this.rezervacBerth = rezervacBerth;
	}

	@Transient
	@FormProperties(captionKey = "RESERVATION_FROM", fieldType = FieldType.DATE_FIELD)
	public LocalDateTime getRezervacDateFrom() {
		// LocalDateTime keeps a time of day, but the field is declared as a plain DATE_FIELD
		// without the DATE_AND_TIME show type that trenutnoOd and trenutnoDo use.
		return rezervacDateFrom;
	}

	public void setRezervacDateFrom(LocalDateTime rezervacDateFrom) {
		this.rezervacDateFrom = rezervacDateFrom;
	}

	@Transient
	@FormProperties(captionKey = "RESERVATION_TO", fieldType = FieldType.DATE_FIELD)
	public LocalDateTime getRezervacDateTo() {
		return rezervacDateTo;
	}

	public void setRezervacDateTo(LocalDateTime rezervacDateTo) {
		this.rezervacDateTo = rezervacDateTo;
	}

	@Transient
	@FormProperties(captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = FormFieldPropertyType.class, beanIdClass = Long.class, beanPropertyId = "idFormFieldPropertyType")
	public Long getFormFieldPropertyType() {
		// Uses the TYPE_NS caption like ntip and the engine types, but holds a
		// FormFieldPropertyType id and is not stored.
		return formFieldPropertyType;
	}

	public void setFormFieldPropertyType(Long formFieldPropertyType) {
		this.formFieldPropertyType = formFieldPropertyType;
	}

	// No form annotation. WebPageTag.BOAT_INSURANCE_DOCUMENT names this property, and like every
	// @Transient value it is not stored in PLOVILA.
	@Transient
	public FileByteData getBoatInsuranceFileData() {
		return boatInsuranceFileData;
	}

	public void setBoatInsuranceFileData(FileByteData boatInsuranceFileData) {
		this.boatInsuranceFileData = boatInsuranceFileData;
	}
	
	// Named by WebPageTag.BOAT_LICENSE_DOCUMENT; not stored in PLOVILA.
	@Transient
	public FileByteData getBoatLicenseFileData() {
		return boatLicenseFileData;
	}

	public void setBoatLicenseFileData(FileByteData boatLicenseFileData) {
		this.boatLicenseFileData = boatLicenseFileData;
	}
	
	// Not stored in PLOVILA and not shown on the form.
	@Transient
	public Long getIdRezervac() {
		return idRezervac;
	}

	public void setIdRezervac(Long idRezervac) {
		this.idRezervac = idRezervac;
	}

	// @Transient is required here: with property access, this boolean "is" getter would otherwise
	// be taken as a mapped property. The result is true only when both the object and the berth
	// pass isNotBlank; a known object without a berth counts as unknown.
	@Transient
	public boolean isTemporaryLocationKnown() {
		if(StringUtils.isNotBlank(trenutniObjektPriveza) && StringUtils.isNotBlank(trenutnaNPriveza)) {
			return true;
		}
		return false;
	}

	// @Transient for the same reason as isTemporaryLocationKnown. Both pogodbeniObjektPriveza and
	// pogodbenaNPriveza must pass isNotBlank; the contract update queries can null either one.
	@Transient
	public boolean isContractLocationKnown() {
		if(StringUtils.isNotBlank(pogodbeniObjektPriveza) && StringUtils.isNotBlank(pogodbenaNPriveza)) {
			return true;
		}
		return false;
	}

	// Returns the id, which is null until the entity is persisted. Lists keyed by this value
	// cannot tell apart two unsaved vessels.
	@Override
	@Transient
	public Object getValue() {
		return getId();
	}

	// Returns the vessel name, which may be null.
	@Override
	@Transient
	public String getName() {
		// Without @Transient, property access would take getName as a persistent property "name";
		// the same holds for getValue and getInternalDesc.
		return getIme();
	}

	// Same value as getName.
	@Override
	@Transient
	public String getInternalDesc() {
		return getIme();
	}

	@Column(name = "CUSTOM_DATA")
	public String getCustomData() {
		// This is the only mapped getter with neither @ActProperties nor @FormProperties, so no
		// position or form field is defined for it.
		return customData;
	}

	public void setCustomData(String customData) {
		this.customData = customData;
	}
}
