-- What the start and the login need, run after views.sql at each start and for the tests
-- (mm.util.SchemaScriptsObserver); each row only into a table that has none yet. First what the
-- code takes from Oracle and MariaDB's Oracle mode lacks: the functions TRUNC(date) and TO_DATE, the
-- sequences and tables that only native SQL names, and the one row of DUAL. A function stands on one line,
-- so that its body's semicolons do not end the statement.
-- TRUNC(date): the date at midnight (JPQL and native SQL).
CREATE OR REPLACE FUNCTION TRUNC(d DATETIME) RETURN DATE AS BEGIN RETURN CAST(d AS DATE); END;
-- TO_DATE(text, format): the report and spreadsheet SQL (dd.mm.yyyy); the format's YYYY, MM, DD, HH24, MI, SS.
CREATE OR REPLACE FUNCTION TO_DATE(s VARCHAR2, f VARCHAR2) RETURN DATE AS BEGIN RETURN STR_TO_DATE(s, REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(UPPER(f), 'YYYY', '%Y'), 'MM', '%m'), 'DD', '%d'), 'HH24', '%H'), 'MI', '%i'), 'SS', '%s')); END;
-- The export numbers (mm.enums.Sequence, UtilsEJB.getNextSequenceValue).
CREATE SEQUENCE IF NOT EXISTS R_EXPORT_NR_SEQ;
CREATE SEQUENCE IF NOT EXISTS TRANSACTION_EXPORT_NR_SEQ;
-- The tables that no entity maps, whose owner and vessel columns the owner merge, the vessel join and the
-- vessel owner change update (mm.enums.OwnerJoinTables, VesselJoinTables, VesselOwnerChangeTables), with those
-- columns; and the card owner column of EXCHANGE (OwnerJoinTables.EXCHANGE_LK), which entity Exchange does not map.
CREATE TABLE IF NOT EXISTS ALFA (ID_PLOVILA BIGINT, ID_LASTNIKA BIGINT);
CREATE TABLE IF NOT EXISTS CALLS (ID_PLOVILA BIGINT, ID_LASTNIKA BIGINT);
CREATE TABLE IF NOT EXISTS DOKUMENTI_ARHIV (IDPLOVILA BIGINT, IDKUPCA BIGINT);
CREATE TABLE IF NOT EXISTS INVENTAR (ID_PLOVILA BIGINT);
CREATE TABLE IF NOT EXISTS KUPCI_DEFAULT (ID_KUPCA BIGINT);
CREATE TABLE IF NOT EXISTS M_STORITVE_PRENOS_EUR (ID_PLOVILA BIGINT, ID_LASTNIKA BIGINT);
CREATE TABLE IF NOT EXISTS NNTELEFO (ID_PLOVILA BIGINT, ID_LASTNIKA BIGINT);
CREATE TABLE IF NOT EXISTS NZETONI (ID_PLOVILA BIGINT, ID_LASTNIKA BIGINT);
CREATE TABLE IF NOT EXISTS OBRESTI (ID_KUPCA BIGINT);
CREATE TABLE IF NOT EXISTS PLOVILA_SVG (ID_PLOVILA BIGINT);
CREATE TABLE IF NOT EXISTS PONUDBA (ID_PLOVILA BIGINT, ID_KUPCA BIGINT);
CREATE TABLE IF NOT EXISTS SALDKONT_PRENOS_EUR (ID_PLOVILA BIGINT, ID_KUPCA BIGINT);
CREATE TABLE IF NOT EXISTS TRANSPONDER_LOG (ID_PLOVILA BIGINT, ID_LASTNIKA BIGINT);
CREATE TABLE IF NOT EXISTS ZETONI (ID_PLOVILA BIGINT, ID_LASTNIKA BIGINT);
ALTER TABLE EXCHANGE ADD COLUMN IF NOT EXISTS ID_LASTNIKA_KARTICE BIGINT;
-- DUAL: the table of entity Dual (JPQL FROM Dual, mm.util.OracleNamingStrategy) holds one row as Oracle's.
INSERT INTO `DUAL` (DUMMY) SELECT 'X' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM `DUAL`);
-- PARAM: the one settings row that SettingsEJB reads at start; STEVILOLICENC (the licence) stays empty.
INSERT INTO PARAM (DOMACAVALUTA) SELECT 'EUR' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARAM);
-- ID: the one row of counters (entity Ids) that the guest registration numbers its entries from (RegistrationEJB).
INSERT INTO ID (ACT) SELECT 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM ID);
-- The first user: ADMIN, password admin (not case sensitive). PASSWORD holds it as the old algorithm stores it
-- (SecurityUtils.encryptPasswordWithOldAlgorithm("ADMIN", "ADMIN")); ApplicationEJB's start gives it salt and hash.
-- A partner user (PARTNER = Y, UsersEJB.isPowerUser): it holds every right, so it can give the others theirs.
INSERT INTO NUSER (NUSER, ID, USER_, AKT, PASSWORD, PARTNER) SELECT 'ADMIN', 1, 'ADMIN', 'Y', '72F99E5972', 'Y' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM NUSER);
-- MarinaInterfaceRestUrl: the interface REST of this server (MarinaInterfaceRest.war of the start, port 8080);
-- SettingsEJB adds the settings that are missing with their defaults at its start, after this.
INSERT INTO S_NASTAVITVE (FILTER, SEKCIJA, NAZIV, VREDNOST) SELECT 'MARINA', 'MARINA', 'MarinaInterfaceRestUrl', 'http://localhost:8080/MarinaInterfaceRest/rest/interface/post' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM S_NASTAVITVE WHERE FILTER = 'MARINA' AND SEKCIJA = 'MARINA' AND NAZIV = 'MarinaInterfaceRestUrl');
-- ALARM_CHECK: the 16 checks that the nightly alarm run (AlarmEJB.checkDataAlarm) looks up by code, each of which
-- must stand once the alarm module is on; inactive, with the code as description, until one is turned on under
-- Tools > Alarm checks.
INSERT INTO ALARM_CHECK (SIFRA, OPIS, ACTIVE) SELECT c.SIFRA, c.SIFRA, 'N' FROM (SELECT 'CONTRACT_BERTH' AS SIFRA FROM DUAL
UNION ALL SELECT 'CONTRACT_EXPIRED' FROM DUAL UNION ALL SELECT 'CONTRACT_INVOICED' FROM DUAL UNION ALL SELECT 'OWNER_BIRTHDAY' FROM DUAL
UNION ALL SELECT 'VESSEL_INSURANCE' FROM DUAL UNION ALL SELECT 'VESSEL_REGISTRATION' FROM DUAL UNION ALL SELECT 'VESSEL_SERVICE' FROM DUAL
UNION ALL SELECT 'OWNER_SALDKONT_OVERDUE' FROM DUAL UNION ALL SELECT 'VESSEL_OPEN_SERVICES' FROM DUAL
UNION ALL SELECT 'VESSEL_OPEN_WORK_ORDER' FROM DUAL UNION ALL SELECT 'VESSEL_SAIL_PERMIT' FROM DUAL
UNION ALL SELECT 'VESSEL_AUTHORIZATION' FROM DUAL UNION ALL SELECT 'VESSEL_SIGN_IN' FROM DUAL UNION ALL SELECT 'VESSEL_OIL_CHANGE' FROM DUAL
UNION ALL SELECT 'PRESPR' FROM DUAL UNION ALL SELECT 'ACCES_CARD_EXPIRE_ALARM' FROM DUAL) c
WHERE NOT EXISTS (SELECT 1 FROM ALARM_CHECK a WHERE a.SIFRA = c.SIFRA);
-- PREVOD_JEZIKI: the program's default language, English (BaseLocaleID.en_GB, old code ENG). At start the
-- translation check gives every active language a PREVOD_DATA row per key of TransKeyMap with its default text.
INSERT INTO PREVOD_JEZIKI (KODA_JEZIKA, OPIS, ACTIVE, ISO_639_2) SELECT 'ENG', 'English', 'Y', 'eng' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PREVOD_JEZIKI WHERE KODA_JEZIKA = 'ENG');
-- VRSTA_NAJAVE: the crane planner type CRANE (VrstaNajaveType.CRANE), which the crane planning filter falls back to
-- when no active planner type is set up (CraneFilterFormPresenter.getCranePlannerTypesForSelection).
INSERT INTO VRSTA_NAJAVE (SIFRA, OPIS, INTERNI_OPIS, ACTIVE) SELECT 'CRANE', 'Crane', 'Crane', 'Y' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM VRSTA_NAJAVE WHERE SIFRA = 'CRANE');
