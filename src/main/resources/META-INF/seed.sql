-- What the start and the login need, run after views.sql at each start and for the tests
-- (mm.util.SchemaScriptsObserver); each row only into a table that has none yet. First what the
-- code takes from Oracle and MariaDB's Oracle mode lacks: the functions TRUNC(date) and TO_DATE, the
-- sequences that only native SQL names, and the one row of DUAL. A function stands on one line, so
-- that its body's semicolons do not end the statement.
-- TRUNC(date): the date at midnight (JPQL and native SQL).
CREATE OR REPLACE FUNCTION TRUNC(d DATETIME) RETURN DATE AS BEGIN RETURN CAST(d AS DATE); END;
-- TO_DATE(text, format): the report and spreadsheet SQL (dd.mm.yyyy); the format's YYYY, MM, DD, HH24, MI, SS.
CREATE OR REPLACE FUNCTION TO_DATE(s VARCHAR2, f VARCHAR2) RETURN DATE AS BEGIN RETURN STR_TO_DATE(s, REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(UPPER(f), 'YYYY', '%Y'), 'MM', '%m'), 'DD', '%d'), 'HH24', '%H'), 'MI', '%i'), 'SS', '%s')); END;
-- The export numbers (mm.enums.Sequence, UtilsEJB.getNextSequenceValue).
CREATE SEQUENCE IF NOT EXISTS R_EXPORT_NR_SEQ;
CREATE SEQUENCE IF NOT EXISTS TRANSACTION_EXPORT_NR_SEQ;
-- DUAL: the table of entity Dual (JPQL FROM Dual, mm.util.OracleNamingStrategy) holds one row as Oracle's.
INSERT INTO `DUAL` (DUMMY) SELECT 'X' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM `DUAL`);
-- PARAM: the one settings row that SettingsEJB reads at start; STEVILOLICENC (the licence) stays empty.
INSERT INTO PARAM (DOMACAVALUTA) SELECT 'EUR' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARAM);
-- The first user: ADMIN, password admin (not case sensitive). PASSWORD holds it as the old algorithm stores it
-- (SecurityUtils.encryptPasswordWithOldAlgorithm("ADMIN", "ADMIN")); ApplicationEJB's start gives it salt and hash.
INSERT INTO NUSER (NUSER, ID, USER_, AKT, PASSWORD) SELECT 'ADMIN', 1, 'ADMIN', 'Y', '72F99E5972' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM NUSER);
-- MarinaInterfaceRestUrl: the interface REST of this server (MarinaInterfaceRest.war of the start, port 8080);
-- SettingsEJB adds the settings that are missing with their defaults at its start, after this.
INSERT INTO S_NASTAVITVE (FILTER, SEKCIJA, NAZIV, VREDNOST) SELECT 'MARINA', 'MARINA', 'MarinaInterfaceRestUrl', 'http://localhost:8080/MarinaInterfaceRest/rest/interface/post' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM S_NASTAVITVE WHERE FILTER = 'MARINA' AND SEKCIJA = 'MARINA' AND NAZIV = 'MarinaInterfaceRestUrl');
