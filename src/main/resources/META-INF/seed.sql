-- What the start and the login need, run after views.sql at each start and for the tests
-- (mm.util.SchemaScriptsObserver); each row only into a table that has none yet.
-- PARAM: the one settings row that SettingsEJB reads at start; STEVILOLICENC (the licence) stays empty.
INSERT INTO PARAM (DOMACAVALUTA) SELECT 'EUR' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARAM);
-- The first user: ADMIN, password admin (not case sensitive). PASSWORD holds it as the old algorithm stores it
-- (SecurityUtils.encryptPasswordWithOldAlgorithm("ADMIN", "ADMIN")); ApplicationEJB's start gives it salt and hash.
INSERT INTO NUSER (NUSER, ID, USER_, AKT, PASSWORD) SELECT 'ADMIN', 1, 'ADMIN', 'Y', '72F99E5972' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM NUSER);
