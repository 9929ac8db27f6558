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
-- The code lists that no screen of the program fills (the README names the screens of the others), in their plainest
-- form: the codes the program tests for, the fixed ids of its enums.
-- S_NASTAVITVE emailaddress: the main address, the sender of the mails of a user without one (EmailsEJB.getMainEmailAddress);
-- it must pass the program's address check, which the default of SNastavitveNaziv.EMAIL_ADDRESS_TO does not.
INSERT INTO S_NASTAVITVE (FILTER, SEKCIJA, NAZIV, VREDNOST) SELECT 'MARINA', 'MARINA', 'emailaddress', 'marina@example.com' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM S_NASTAVITVE WHERE FILTER = 'MARINA' AND SEKCIJA = 'MARINA' AND NAZIV = 'emailaddress');
-- S_NASTAVITVE BookeepingOnWeb: on, which no screen switches; it shows Tools > Procedures > Bookkeeping and Bookkeeping log,
-- whose Data > Bookkeeping rules > Data menu holds the screens of the record types, service codes, payment types and vouchers.
INSERT INTO S_NASTAVITVE (FILTER, SEKCIJA, NAZIV, VREDNOST) SELECT 'MARINA', 'MARINA', 'BookeepingOnWeb', '1' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM S_NASTAVITVE WHERE FILTER = 'MARINA' AND SEKCIJA = 'MARINA' AND NAZIV = 'BookeepingOnWeb');
-- NTIP_REZERVAC: the reservation types of NtipRezervac.Type (transit, contract, crane).
INSERT INTO NTIP_REZERVAC (SIFRA, OPIS, INTERNI_OPIS, ACTIVE) SELECT c.SIFRA, c.OPIS, c.OPIS, 'Y' FROM (SELECT 'TR' AS SIFRA, 'Transit' AS OPIS FROM DUAL
UNION ALL SELECT 'PO', 'Contract' FROM DUAL UNION ALL SELECT 'CR', 'Crane' FROM DUAL) c WHERE NOT EXISTS (SELECT 1 FROM NTIP_REZERVAC t WHERE t.SIFRA = c.SIFRA);
-- PLATNI_INSTRUMENTI: the kinds of money of PlatniInstrumenti.MoneyType, the required type of a payment type (NNCARDS).
INSERT INTO PLATNI_INSTRUMENTI (PLATNI_INSTRUMENT, OPIS, INTERNI_OPIS, ACTIVE) SELECT c.CODE, c.OPIS, c.OPIS, 'Y' FROM (SELECT 'GOD' AS CODE, 'Cash' AS OPIS FROM DUAL
UNION ALL SELECT 'GOT', 'Foreign cash' FROM DUAL UNION ALL SELECT 'CEK', 'Cheque' FROM DUAL UNION ALL SELECT 'KAR', 'Credit card' FROM DUAL
UNION ALL SELECT 'MEK', 'Member card' FROM DUAL UNION ALL SELECT 'VIR', 'Account transfer' FROM DUAL UNION ALL SELECT 'TRF', 'Income transfer' FROM DUAL
UNION ALL SELECT 'SAL', 'Generated record' FROM DUAL) c WHERE NOT EXISTS (SELECT 1 FROM PLATNI_INSTRUMENTI t WHERE t.PLATNI_INSTRUMENT = c.CODE);
-- TIPI_TRANS: the transaction types of TipiTrans.TipiTransType that a money line (MONEY.ID_TIP_TRANS) takes, named in register transactions.
INSERT INTO TIPI_TRANS (ID_TIP_TRANS, OPIS, INTERNI_OPIS) SELECT c.CODE, c.OPIS, c.OPIS FROM (SELECT 'INK' AS CODE, 'Collection' AS OPIS FROM DUAL
UNION ALL SELECT 'ZR', 'Foreign currency collection' FROM DUAL UNION ALL SELECT 'KAR', 'Credit card' FROM DUAL
UNION ALL SELECT 'KAA', 'Credit card preauthorization' FROM DUAL UNION ALL SELECT 'TRF', 'Income transfer' FROM DUAL
UNION ALL SELECT 'ZAC', 'Opening balance' FROM DUAL UNION ALL SELECT 'DOT', 'Deposit to register' FROM DUAL
UNION ALL SELECT 'IZD', 'Expense from register' FROM DUAL UNION ALL SELECT 'POL', 'Deposit' FROM DUAL) c
WHERE NOT EXISTS (SELECT 1 FROM TIPI_TRANS t WHERE t.ID_TIP_TRANS = c.CODE);
-- NNVALUTE: the home currency of PARAM (EUR; SIFRA is the numeric code that the payment gateways are sent), active (D),
-- whose amounts are rounded to cents (ZAOKROZI_NA, a RoundType code).
INSERT INTO NNVALUTE (SIFRA, OZNAKA, OPIS, INTERNI_OPIS, AKTIVNA, ENOTA, ZAOKROZI_NA) SELECT '978', 'EUR', 'Euro', 'Euro', 'D', 1, '0.01' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM NNVALUTE WHERE OZNAKA = 'EUR');
-- NNDVIGAL: one crane, for every planner type and location, for the crane planning to book.
INSERT INTO NNDVIGAL (SIFRA, ID, OPIS, INTERNI_OPIS) SELECT 'CRANE', 1, 'Crane', 'Crane' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM NNDVIGAL);
-- NNOBJEKT: an area at sea and one on land (NnobjektObjectType SEA, LAND), for the berths.
INSERT INTO NNOBJEKT (SIFRA, OPIS, INTERNI_OPIS, OBJECT_TYPE, ACTIVE) SELECT c.SIFRA, c.OPIS, c.OPIS, c.SIFRA, 'Y' FROM (SELECT 'SEA' AS SIFRA, 'Sea' AS OPIS FROM DUAL
UNION ALL SELECT 'LAND', 'Land' FROM DUAL) c WHERE NOT EXISTS (SELECT 1 FROM NNOBJEKT);
-- NPRIKLJ: the meter types of Npriklj.NprikljType (EL, WT), of the kinds of NprikljTypeType.
INSERT INTO NPRIKLJ (SIFRA, OPIS, INTERNI_OPIS, NPRIKLJ_TYPE, ACT) SELECT c.SIFRA, c.OPIS, c.OPIS, c.NTYPE, 'Y' FROM (SELECT 'EL' AS SIFRA, 'Electricity' AS OPIS, 'ELECTRICITY' AS NTYPE FROM DUAL
UNION ALL SELECT 'WT', 'Water', 'WATER' FROM DUAL) c WHERE NOT EXISTS (SELECT 1 FROM NPRIKLJ t WHERE t.SIFRA = c.SIFRA);
-- QUESTIONNAIRE_TYPE: the fixed ids 1-16 of QuestionnaireType.Type (11: online induction).
INSERT INTO QUESTIONNAIRE_TYPE (ID, OPIS, INTERNI_OPIS, ACT) SELECT c.ID, c.OPIS, c.OPIS, 'Y' FROM (SELECT 1 AS ID, 'Regular' AS OPIS FROM DUAL
UNION ALL SELECT 2, 'Reservation' FROM DUAL UNION ALL SELECT 3, 'Charter agreement' FROM DUAL UNION ALL SELECT 4, 'Contact us' FROM DUAL
UNION ALL SELECT 5, 'Reservation agreement' FROM DUAL UNION ALL SELECT 6, 'Boat' FROM DUAL UNION ALL SELECT 7, 'Work order' FROM DUAL
UNION ALL SELECT 8, 'Checklist' FROM DUAL UNION ALL SELECT 9, 'New customer' FROM DUAL UNION ALL SELECT 10, 'Crane planning' FROM DUAL
UNION ALL SELECT 11, 'Online induction' FROM DUAL UNION ALL SELECT 12, 'New contact' FROM DUAL UNION ALL SELECT 13, 'Waitlist' FROM DUAL
UNION ALL SELECT 14, 'Charter checklist' FROM DUAL UNION ALL SELECT 15, 'Members draw' FROM DUAL UNION ALL SELECT 16, 'Contract approval' FROM DUAL) c
WHERE NOT EXISTS (SELECT 1 FROM QUESTIONNAIRE_TYPE t WHERE t.ID = c.ID);
-- WAITLIST_STATUS: the fixed ids of WaitlistStatus.Status; an open or followed-up entry offers a reservation, an offer,
-- a contract and a crane plan, and shows with the dock walk's waitlist. Statuses made next take ids past the fixed ones.
INSERT INTO WAITLIST_STATUS (ID_WAITLIST_STATUS, DESCRIPTION, INTERNAL_DESCRIPTION, ACTIVE, SHOW_WAITLIST_FILTER, RESERVATION, OFFER, CONTRACT, CRANE_PLAN)
SELECT c.ID, c.DESCRIPTION, c.DESCRIPTION, 'Y', c.OPEN, c.OPEN, c.OPEN, c.OPEN, c.OPEN FROM (SELECT 1 AS ID, 'Open' AS DESCRIPTION, 'Y' AS OPEN FROM DUAL
UNION ALL SELECT 2, 'Completed', 'N' FROM DUAL UNION ALL SELECT 3, 'Follow-up', 'Y' FROM DUAL UNION ALL SELECT -1, 'Deleted', 'N' FROM DUAL
UNION ALL SELECT -2, 'Cancelled', 'N' FROM DUAL UNION ALL SELECT -3, 'Reservation cancelled', 'N' FROM DUAL
UNION ALL SELECT -4, 'Contract cancelled', 'N' FROM DUAL) c WHERE NOT EXISTS (SELECT 1 FROM WAITLIST_STATUS t WHERE t.ID_WAITLIST_STATUS = c.ID);
SELECT SETVAL(WAITLIST_STATUS_SEQ, 3) FROM DUAL;
-- NNISKANJE: the quick searches of Nniskanje.QuickSearchType, in the web and the mobile application.
INSERT INTO NNISKANJE (SIFRA, OPIS, INTERNI_OPIS, ACT, WEB_APP, MOBILE_APP, SORT) SELECT c.SIFRA, c.OPIS, c.OPIS, 'Y', 'Y', 'Y', c.SORT FROM (
SELECT 'DOG' AS SIFRA, 'Events' AS OPIS, 1 AS SORT FROM DUAL UNION ALL SELECT 'STO', 'Open services', 2 FROM DUAL
UNION ALL SELECT 'NEF', 'Uninvoiced work orders', 3 FROM DUAL UNION ALL SELECT 'MAP', 'Document folders', 4 FROM DUAL
UNION ALL SELECT 'PRE', 'Offers', 5 FROM DUAL UNION ALL SELECT 'NAR', 'Open orders', 6 FROM DUAL UNION ALL SELECT 'ODP', 'Open work orders', 7 FROM DUAL
UNION ALL SELECT 'SAL', 'Debtors', 8 FROM DUAL UNION ALL SELECT 'PIS', 'Office documents', 9 FROM DUAL UNION ALL SELECT 'REZ', 'Reservations', 10 FROM DUAL
UNION ALL SELECT 'BTH', 'Berths', 11 FROM DUAL UNION ALL SELECT 'BER', 'Berth reservations', 12 FROM DUAL UNION ALL SELECT 'TRA', 'Transit boats', 13 FROM DUAL
UNION ALL SELECT 'CON', 'Contract boats', 14 FROM DUAL UNION ALL SELECT 'BOW', 'Berth owners', 15 FROM DUAL UNION ALL SELECT 'PRR', 'Private rentals', 16 FROM DUAL
UNION ALL SELECT 'OWO', 'Owner occupied', 17 FROM DUAL UNION ALL SELECT 'BSU', 'Sublease owners', 18 FROM DUAL UNION ALL SELECT 'RPO', 'Rental pool', 19 FROM DUAL
UNION ALL SELECT 'LIV', 'Liveaboards', 20 FROM DUAL UNION ALL SELECT 'OCO', 'Owner contracts on berths', 21 FROM DUAL
UNION ALL SELECT 'SOA', 'Statements of accounts', 22 FROM DUAL UNION ALL SELECT 'DEP', 'Deposits', 23 FROM DUAL UNION ALL SELECT 'BTF', 'Boat files', 24 FROM DUAL
UNION ALL SELECT 'OWF', 'Owner files', 25 FROM DUAL) c WHERE NOT EXISTS (SELECT 1 FROM NNISKANJE t WHERE t.SIFRA = c.SIFRA);
-- Warehouse, POS, register and F&B (jobs 20-25): what no screen of the program makes.
-- The modules that no screen switches on: purchase orders, the store (RacuniPos) and F&B; the counter that numbers
-- the F&B orders (FbOrderEJB.getOrderNumber), made at its first use.
INSERT INTO S_NASTAVITVE (FILTER, SEKCIJA, NAZIV, VREDNOST) SELECT 'MARINA', 'MARINA', c.NAZIV, c.VREDNOST FROM (SELECT 'PurchaseOrders' AS NAZIV, '1' AS VREDNOST FROM DUAL
UNION ALL SELECT 'RacuniPos', '1' FROM DUAL UNION ALL SELECT 'FbModule', '1' FROM DUAL UNION ALL SELECT 'FbOrderNumberCounter', 'FB_ORDER' FROM DUAL) c
WHERE NOT EXISTS (SELECT 1 FROM S_NASTAVITVE s WHERE s.FILTER = 'MARINA' AND s.SEKCIJA = 'MARINA' AND s.NAZIV = c.NAZIV);
-- S_LOKACIJE: two warehouses (the warehouse form has no opener), selectable in the warehouse menu, which shows the
-- internal description in English and the name otherwise; a transfer moves stock from one to the other.
INSERT INTO S_LOKACIJE (ID_LOKACIJA, NAZIV, INTERNI_OPIS, SELECTABLE, CENTRAL) SELECT c.ID_LOKACIJA, c.NAZIV, c.NAZIV, 'Y', 'N' FROM (SELECT '1' AS ID_LOKACIJA, 'Warehouse' AS NAZIV FROM DUAL
UNION ALL SELECT '2', 'Store' FROM DUAL) c WHERE NOT EXISTS (SELECT 1 FROM S_LOKACIJE);
-- The POS customer (KupciEJB.getPosCustomerId: the company's, else the setting KupecPos, neither set by a screen), the
-- payer of a store sale and of an F&B order; the register closure gives the next day's opening cash to the owner of
-- the setting ZAKLJUCEKBLAGAJNE/KUPEC, the same one.
INSERT INTO KUPCI (ID, PRIIMEK, ACT) SELECT KUPCI_SEQ.NEXTVAL, 'POS customer', 'Y' FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM S_NASTAVITVE WHERE FILTER = 'MARINA' AND SEKCIJA = 'MARINA' AND NAZIV = 'KupecPos');
INSERT INTO S_NASTAVITVE (FILTER, SEKCIJA, NAZIV, VREDNOST) SELECT 'MARINA', c.SEKCIJA, c.NAZIV, (SELECT MAX(ID) FROM KUPCI WHERE PRIIMEK = 'POS customer')
FROM (SELECT 'MARINA' AS SEKCIJA, 'KupecPos' AS NAZIV FROM DUAL UNION ALL SELECT 'ZAKLJUCEKBLAGAJNE', 'KUPEC' FROM DUAL) c
WHERE NOT EXISTS (SELECT 1 FROM S_NASTAVITVE s WHERE s.FILTER = 'MARINA' AND s.SEKCIJA = c.SEKCIJA AND s.NAZIV = c.NAZIV);
-- S_KLJUCI: the counter of the card closures (Exchange.CloseCounterType.CARDS_CLOSE), which the closure reads as a plain
-- number (a counter made at its first use ends in /YY).
INSERT INTO S_KLJUCI (IDKLJUC, STEVEC, TIP, VIDEN, VERSION) SELECT 'ZAKLJUCEKKARTIC', 1, '1', 1, 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM S_KLJUCI WHERE IDKLJUC = 'ZAKLJUCEKKARTIC');
-- F&B: an area that sells from the first warehouse, with one table, and the fixed order and reservation statuses of
-- FbOrderStatus.Status and FbReservationStatus.Status.
INSERT INTO FB_LOCATION (ID_FB_LOCATION, DESCRIPTION, ACTIVE, ID_LOKACIJA) SELECT FB_LOCATION_SEQ.NEXTVAL, 'Restaurant', 'Y', '1' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM FB_LOCATION);
INSERT INTO FB_TABLE (ID_FB_TABLE, ID_FB_LOCATION, DESCRIPTION, ACTIVE, CAPACITY) SELECT FB_TABLE_SEQ.NEXTVAL, (SELECT MIN(ID_FB_LOCATION) FROM FB_LOCATION), 'Table 1', 'Y', 4 FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM FB_TABLE);
INSERT INTO FB_ORDER_STATUS (ID_FB_ORDER_STATUS, DESCRIPTION, ACTIVE) SELECT c.ID, c.DESCRIPTION, 'Y' FROM (SELECT -10 AS ID, 'Deleted' AS DESCRIPTION FROM DUAL
UNION ALL SELECT -1, 'Cancelled' FROM DUAL UNION ALL SELECT 1, 'Open' FROM DUAL UNION ALL SELECT 2, 'Wastage' FROM DUAL UNION ALL SELECT 10, 'Invoiced' FROM DUAL) c
WHERE NOT EXISTS (SELECT 1 FROM FB_ORDER_STATUS);
INSERT INTO FB_RESERVATION_STATUS (ID_FB_RESERVATION_STATUS, DESCRIPTION, ACTIVE) SELECT c.ID, c.DESCRIPTION, 'Y' FROM (SELECT -10 AS ID, 'Deleted' AS DESCRIPTION FROM DUAL
UNION ALL SELECT -1, 'Cancelled' FROM DUAL UNION ALL SELECT 1, 'Open' FROM DUAL) c WHERE NOT EXISTS (SELECT 1 FROM FB_RESERVATION_STATUS);
-- The statuses that the program makes next take their ids from the sequences, past the fixed ones.
SELECT SETVAL(FB_ORDER_STATUS_SEQ, 10) FROM DUAL;
SELECT SETVAL(FB_RESERVATION_STATUS_SEQ, 1) FROM DUAL;
-- CHARTER_STATUS: the fixed statuses of CharterStatus.Status, which every charter booking takes (job 5).
INSERT INTO CHARTER_STATUS (ID_CHARTER_STATUS, DESCRIPTION, ACTIVE) SELECT c.ID, c.DESCRIPTION, 'Y' FROM (SELECT -10 AS ID, 'Deleted' AS DESCRIPTION FROM DUAL
UNION ALL SELECT -1, 'Cancelled' FROM DUAL UNION ALL SELECT 1, 'Open' FROM DUAL UNION ALL SELECT 2, 'Invoiced' FROM DUAL
UNION ALL SELECT 3, 'Completed' FROM DUAL UNION ALL SELECT 4, 'Offer created' FROM DUAL) c WHERE NOT EXISTS (SELECT 1 FROM CHARTER_STATUS);
SELECT SETVAL(CHARTER_STATUS_SEQ, 4) FROM DUAL;
-- NNSTATDN: the work order statuses of NnstatdnType, which no screen makes.
INSERT INTO NNSTATDN (SIFRA, OPIS, INTERNI_OPIS, SORT, ACTIVE) SELECT c.SIFRA, c.OPIS, c.OPIS, c.SORT, 'Y' FROM (SELECT 'O' AS SIFRA, 'Open' AS OPIS, 1 AS SORT FROM DUAL
UNION ALL SELECT 'B', 'In progress', 2 FROM DUAL UNION ALL SELECT 'N', 'Closed', 3 FROM DUAL UNION ALL SELECT 'F', 'Invoiced', 4 FROM DUAL
UNION ALL SELECT 'S', 'Reversed', 5 FROM DUAL UNION ALL SELECT 'A', 'Order', 6 FROM DUAL UNION ALL SELECT 'R', 'Announcement', 7 FROM DUAL
UNION ALL SELECT 'P', 'Offer', 8 FROM DUAL UNION ALL SELECT 'Z', 'Closed offer', 9 FROM DUAL UNION ALL SELECT 'D', 'Draft', 10 FROM DUAL
UNION ALL SELECT 'I', 'Internal open', 11 FROM DUAL UNION ALL SELECT 'X', 'Internal closed', 12 FROM DUAL UNION ALL SELECT 'Y', 'Internal transfer', 13 FROM DUAL) c
WHERE NOT EXISTS (SELECT 1 FROM NNSTATDN t WHERE t.SIFRA = c.SIFRA);
-- SC_VISIBILITY_TYPE and SC_EVPRICETYPE: the fixed ids of ScVisibilityType.ScVisibilitytype and ScEvPriceType.ScEvpricetype,
-- which every course event and enrolment names.
INSERT INTO SC_VISIBILITY_TYPE (ID, NAME) SELECT c.ID, c.NAME FROM (SELECT 1 AS ID, 'Public' AS NAME FROM DUAL UNION ALL SELECT 2, 'By owner type' FROM DUAL) c
WHERE NOT EXISTS (SELECT 1 FROM SC_VISIBILITY_TYPE t WHERE t.ID = c.ID);
INSERT INTO SC_EVPRICETYPE (ID, NAME) SELECT c.ID, c.NAME FROM (SELECT 1 AS ID, 'Per event' AS NAME FROM DUAL UNION ALL SELECT 2, 'Per participation' FROM DUAL) c
WHERE NOT EXISTS (SELECT 1 FROM SC_EVPRICETYPE t WHERE t.ID = c.ID);
-- SC_EVTYPE, SC_APPFORM, SC_EVSUB: one course event type, one application form template (no event) and one event subtype of
-- them, public and priced per event, which the event form requires (STCEventEJB.saveEvType/saveEvSub and
-- STCEnrollEJB.saveAppForm have no screen).
INSERT INTO SC_EVTYPE (ID, NAME, INTERNAL_NAME) SELECT SC_EVTYPE_SEQ.NEXTVAL, 'Course', 'Course' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM SC_EVTYPE);
INSERT INTO SC_APPFORM (ID, NAME) SELECT SC_APPFORM_SEQ.NEXTVAL, 'Application form' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM SC_APPFORM);
INSERT INTO SC_EVSUB (ID, NAME, SC_EVTYPE_ID, SC_APPFORM_ID, SC_PRICETYPE_ID, SC_VISIBILITY_TYPE_ID, MIN_PARTICIPANTS, MAX_PARTICIPANTS)
SELECT SC_EVSUB_SEQ.NEXTVAL, 'Course', (SELECT MIN(ID) FROM SC_EVTYPE), (SELECT MIN(ID) FROM SC_APPFORM WHERE SC_EVENT_ID IS NULL), 1, 1, 3, 30 FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM SC_EVSUB);
-- NNPAYMENT_SYSTEM: the codes of NnpaymentSystem.PaymentSystem, the payment systems of a payment type (NNCARDS.USE_PAYMENT_SYSTEM).
INSERT INTO NNPAYMENT_SYSTEM (ID, SIFRA, OPIS, INTERNI_OPIS, AKT) SELECT NNPAYMENT_SYSTEM_SEQ.NEXTVAL, c.SIFRA, c.OPIS, c.OPIS, 'Y' FROM (SELECT 'TEST' AS SIFRA, 'Test' AS OPIS FROM DUAL
UNION ALL SELECT 'MW', 'Merchant Warrior' FROM DUAL UNION ALL SELECT 'PP', 'PayPal' FROM DUAL UNION ALL SELECT 'FW', 'Freeway' FROM DUAL
UNION ALL SELECT 'VM', 'Vista Money' FROM DUAL UNION ALL SELECT 'RC', 'RCB' FROM DUAL UNION ALL SELECT 'AP', 'Apcopay' FROM DUAL
UNION ALL SELECT 'VW', 'Viva Wallet' FROM DUAL UNION ALL SELECT 'NI', 'Network International' FROM DUAL UNION ALL SELECT 'NE', 'Nexi' FROM DUAL
UNION ALL SELECT 'SQ', 'Square' FROM DUAL UNION ALL SELECT 'ST', 'Stripe' FROM DUAL UNION ALL SELECT 'MO', 'Monri' FROM DUAL) c
WHERE NOT EXISTS (SELECT 1 FROM NNPAYMENT_SYSTEM t WHERE t.SIFRA = c.SIFRA);
-- NNAJAVE_STATUS: the crane booking statuses of NnajaveStatus.NajaveStatus.
INSERT INTO NNAJAVE_STATUS (SIFRA, OPIS, INTERNI_OPIS, AKT) SELECT c.SIFRA, c.OPIS, c.OPIS, 'Y' FROM (SELECT 'OPN' AS SIFRA, 'Open' AS OPIS FROM DUAL
UNION ALL SELECT 'CON', 'Confirmed' FROM DUAL UNION ALL SELECT 'COM', 'Completed' FROM DUAL UNION ALL SELECT 'CAN', 'Cancelled' FROM DUAL) c
WHERE NOT EXISTS (SELECT 1 FROM NNAJAVE_STATUS t WHERE t.SIFRA = c.SIFRA);
-- NNACTIVITY_TYPE: the owner activity types of NnactivityType.ActivityType (the owner CRM needs NFA).
INSERT INTO NNACTIVITY_TYPE (ID_NNACTIVITY_TYPE, SIFRA, OPIS, INTERNI_OPIS, AKT) SELECT NNACTIVITY_TYPE_SEQ.NEXTVAL, c.SIFRA, c.OPIS, c.OPIS, 'Y' FROM (SELECT 'EML' AS SIFRA, 'E-mail' AS OPIS FROM DUAL
UNION ALL SELECT 'BHC', 'Birthday card' FROM DUAL UNION ALL SELECT 'NFA', 'No further action' FROM DUAL) c
WHERE NOT EXISTS (SELECT 1 FROM NNACTIVITY_TYPE t WHERE t.SIFRA = c.SIFRA);
-- NCARD_TYPE: one access card type per code of NcardType.CardType.
INSERT INTO NCARD_TYPE (ID, CARD_TYPE, OPIS, INTERNI_OPIS, ACT) SELECT NCARD_TYPE_SEQ.NEXTVAL, c.CODE, c.OPIS, c.OPIS, 'Y' FROM (SELECT 'C' AS CODE, 'Card' AS OPIS FROM DUAL
UNION ALL SELECT 'M', 'Mobile' FROM DUAL UNION ALL SELECT 'B', 'Card and mobile' FROM DUAL UNION ALL SELECT 'A', 'Car' FROM DUAL) c
WHERE NOT EXISTS (SELECT 1 FROM NCARD_TYPE t WHERE t.CARD_TYPE = c.CODE);
-- SIFRANT NUSER_ACCESS_TOKEN/APP_CODE: the application of the users' access tokens (Tools > Code table > ACCESS_TOKENS), which no screen makes.
INSERT INTO SIFRANT (ID_SIFRANT, STRINGTABLE, ID_STRING, KODA_SIFRANT, NAZIV_SIFRANT, INTERNI_OPIS) SELECT (SELECT NVL(MAX(ID_SIFRANT), 0) + 1 FROM SIFRANT), 'NUSER_ACCESS_TOKEN', 'APP_CODE', 'MMWEB',
'Marina web', 'Marina web' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM SIFRANT WHERE STRINGTABLE = 'NUSER_ACCESS_TOKEN' AND ID_STRING = 'APP_CODE');
-- S_NASTAVITVE BerthReservationSystem: on, which no screen switches; it shows Control > Berth reservation system and
-- Reservations management, where a reservation is made on the timeline.
INSERT INTO S_NASTAVITVE (FILTER, SEKCIJA, NAZIV, VREDNOST) SELECT 'MARINA', 'MARINA', 'BerthReservationSystem', '1' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM S_NASTAVITVE WHERE FILTER = 'MARINA' AND SEKCIJA = 'MARINA' AND NAZIV = 'BerthReservationSystem');
-- NNPOMOL: one dock in the area at sea, for the berths (the dock form has no opener).
INSERT INTO NNPOMOL (SIFRA, NAZIV, INTERNI_OPIS, NNPOMOL_TYPE) SELECT 'A', 'Dock A', 'Dock A', 'REGULAR' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM NNPOMOL);
-- MAINTENANCE_STATUS: the fixed ids of MaintenanceStatus.Status; MAINTENANCE_TYPE: one type of each main type (asset, checklist),
-- which no screen makes, for Assets & maintenance > Maintenance planning.
INSERT INTO MAINTENANCE_STATUS (ID_MAINTENANCE_STATUS, DESCRIPTION, ACTIVE) SELECT c.ID, c.DESCRIPTION, 'Y' FROM (SELECT -10 AS ID, 'Deleted' AS DESCRIPTION FROM DUAL
UNION ALL SELECT -1, 'Cancelled' FROM DUAL UNION ALL SELECT 1, 'Open' FROM DUAL UNION ALL SELECT 2, 'Confirmed' FROM DUAL UNION ALL SELECT 3, 'Completed' FROM DUAL) c
WHERE NOT EXISTS (SELECT 1 FROM MAINTENANCE_STATUS);
INSERT INTO MAINTENANCE_TYPE (ID_MAINTENANCE_TYPE, DESCRIPTION, TYPE, ACTIVE) SELECT MAINTENANCE_TYPE_SEQ.NEXTVAL, c.DESCRIPTION, c.TYPE, 'Y' FROM (SELECT 'Asset service' AS DESCRIPTION, 'AST' AS TYPE FROM DUAL
UNION ALL SELECT 'Checklist round', 'CHK' FROM DUAL) c WHERE NOT EXISTS (SELECT 1 FROM MAINTENANCE_TYPE);
-- WORKER_TASK_STATUS: the fixed ids of WorkerTaskStatus.Status, shown by the worker calendars.
INSERT INTO WORKER_TASK_STATUS (ID_WORKER_TASK_STATUS, DESCRIPTION, ACTIVE) SELECT c.ID, c.DESCRIPTION, 'Y' FROM (SELECT 1 AS ID, 'Open' AS DESCRIPTION FROM DUAL
UNION ALL SELECT 2, 'Approved' FROM DUAL) c WHERE NOT EXISTS (SELECT 1 FROM WORKER_TASK_STATUS);
-- NOTIFICATION_STATUS: the fixed ids of NotificationStatus.Status, which the notification list's status filter offers (Deleted left out).
INSERT INTO NOTIFICATION_STATUS (ID_NOTIFICATION_STATUS, DESCRIPTION, INTERNAL_DESCRIPTION, ACTIVE) SELECT c.ID, c.DESCRIPTION, c.DESCRIPTION, 'Y' FROM (SELECT 0 AS ID, 'Not sent' AS DESCRIPTION FROM DUAL
UNION ALL SELECT 1, 'Sent' FROM DUAL UNION ALL SELECT -1, 'Error' FROM DUAL UNION ALL SELECT -2, 'Deleted' FROM DUAL) c
WHERE NOT EXISTS (SELECT 1 FROM NOTIFICATION_STATUS t WHERE t.ID_NOTIFICATION_STATUS = c.ID);
-- NNTIP: two vessel types offered by the portal's online booking (PORTAL = 'Y'), which its default customer type requires and no screen flags.
INSERT INTO NNTIP (SIFRA, OPIS, INTERNI_OPIS, PORTAL) SELECT c.SIFRA, c.OPIS, c.OPIS, 'Y' FROM (SELECT 'MB' AS SIFRA, 'Motor boat' AS OPIS FROM DUAL
UNION ALL SELECT 'SB', 'Sailing boat' FROM DUAL) c WHERE NOT EXISTS (SELECT 1 FROM NNTIP t WHERE t.SIFRA = c.SIFRA);
-- NNSPOL, NSTAGOS, NNDOKUME: the genders (Nnspol.Gender), the guest status "0" (full tourist tax, RegistrationEJB's default)
-- and two document types that the guest form offers and requires, and which no screen edits; AJPES reads their codes.
INSERT INTO NNSPOL (SIFRA, OPIS, INTERNI_OPIS) SELECT c.SIFRA, c.OPIS, c.OPIS FROM (SELECT 'M' AS SIFRA, 'Male' AS OPIS FROM DUAL
UNION ALL SELECT 'F', 'Female' FROM DUAL) c WHERE NOT EXISTS (SELECT 1 FROM NNSPOL t WHERE t.SIFRA = c.SIFRA);
INSERT INTO NSTAGOS (SIFRA, OPIS, INTERNI_OPIS) SELECT '0', 'Full tourist tax', 'Full tourist tax' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM NSTAGOS);
INSERT INTO NNDOKUME (SIFRA, OPIS, INTERNI_OPIS) SELECT c.SIFRA, c.OPIS, c.OPIS FROM (SELECT 'P' AS SIFRA, 'Passport' AS OPIS FROM DUAL
UNION ALL SELECT 'I', 'Identity card' FROM DUAL) c WHERE NOT EXISTS (SELECT 1 FROM NNDOKUME);
-- NNVRSKUP: one owner type (no screen makes them): a yacht club type (VRSTA 'YC') with a loyalty level, so it is both the
-- member type of a membership application and a loyalty type of Owner & boat > Loyalty management.
INSERT INTO NNVRSKUP (SIFRA, OPIS, INTERNI_OPIS, VRSTA, ACTIVE, LEVEL_LOYALTY) SELECT 'M', 'Member', 'Member', 'YC', 'Y', 1 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM NNVRSKUP);
-- NNVRSCORR: the correspondence types of NnvrscorrType, each of its kind (TIP) of NntipcorrType; an owner's e-mail is
-- rebuilt from his preferred correspondences of kind E.
INSERT INTO NNVRSCORR (SIFRA, OPIS, INTERNI_OPIS, TIP, AKT) SELECT c.SIFRA, c.OPIS, c.OPIS, c.TIP, 'Y' FROM (SELECT '001' AS SIFRA, 'Residential address' AS OPIS, 'P' AS TIP FROM DUAL
UNION ALL SELECT '002', 'Business address', 'P' FROM DUAL UNION ALL SELECT '003', 'Overseas address', 'P' FROM DUAL
UNION ALL SELECT '004', 'Home telephone', 'T' FROM DUAL UNION ALL SELECT '005', 'Company telephone', 'T' FROM DUAL
UNION ALL SELECT '006', 'Personal fax', 'F' FROM DUAL UNION ALL SELECT '007', 'Company fax', 'F' FROM DUAL
UNION ALL SELECT '008', 'Personal e-mail', 'E' FROM DUAL UNION ALL SELECT '009', 'Company e-mail', 'E' FROM DUAL
UNION ALL SELECT '010', 'Mobile phone', 'M' FROM DUAL UNION ALL SELECT '011', 'Facebook', 'FB' FROM DUAL UNION ALL SELECT '012', 'Twitter', 'TW' FROM DUAL
UNION ALL SELECT '013', 'LinkedIn', 'L' FROM DUAL UNION ALL SELECT '014', 'WhatsApp', 'W' FROM DUAL
UNION ALL SELECT '020', 'Other personal e-mail', 'E' FROM DUAL UNION ALL SELECT '998', 'Other', 'O' FROM DUAL) c
WHERE NOT EXISTS (SELECT 1 FROM NNVRSCORR t WHERE t.SIFRA = c.SIFRA);
-- NNAPLICATION: the applications of Nnaplication.NnaplicationType, by whose codes the form field properties are looked up.
INSERT INTO NNAPLICATION (SIFRA, OPIS, INTERNI_OPIS, AKT) SELECT c.SIFRA, c.OPIS, c.OPIS, 'Y' FROM (SELECT 'MWE' AS SIFRA, 'Web' AS OPIS FROM DUAL
UNION ALL SELECT 'MPO', 'Portal' FROM DUAL UNION ALL SELECT 'MWM', 'Web mobile' FROM DUAL UNION ALL SELECT 'MPM', 'Portal mobile' FROM DUAL
UNION ALL SELECT 'SYS', 'System' FROM DUAL) c WHERE NOT EXISTS (SELECT 1 FROM NNAPLICATION t WHERE t.SIFRA = c.SIFRA);
-- NNRACUN_SKRIPTE: the invoice script codes of NnracunSkripte.NnracunSkripteType; ANDROID is the mobile application's print script.
INSERT INTO NNRACUN_SKRIPTE (SIFRA, OPIS, INTERNI_OPIS) SELECT 'ANDROID', 'Mobile print', 'Mobile print' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM NNRACUN_SKRIPTE WHERE SIFRA = 'ANDROID');
