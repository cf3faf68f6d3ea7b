-- dua_db.db: duas of the Quran, their Arabic, English and Urdu taken from quran.sqlite (quran-json 3.1.2),
-- in the layout that DatabaseHelpherDua reads. Build (after quran.sqlite):
--   sqlite3 src/main/assets/dua_db.db < data/dua_db.sql
PRAGMA user_version = 1;
ATTACH 'src/main/assets/quran.sqlite' AS quran;
CREATE TABLE tbl_dua (dua_ID INTEGER, dua_title TEXT, dua_seq TEXT, dua_desc TEXT, dua_arabic TEXT, dua_urdu TEXT,
 dua_eng TEXT, dua_ref TEXT, dua_cat TEXT, dua_uid INTEGER PRIMARY KEY);
CREATE TABLE tbl_dua_Urdu (dua_ID INTEGER, dua_title TEXT);
CREATE TEMP TABLE pick (dua_ID INTEGER, dua_title TEXT, dua_seq TEXT, dua_cat TEXT, dua_uid INTEGER, sura INTEGER, aya INTEGER);
INSERT INTO pick VALUES
 (1, 'Dua for forgiveness of Adam and Hawwa', '1', 'Forgiveness', 1, 7, 23),
 (1, 'Dua of the believers for forgiveness', '2', 'Forgiveness', 2, 3, 16),
 (2, 'Dua for the straight path', '1', 'Guidance', 3, 1, 6),
 (2, 'Dua for steadfast hearts', '2', 'Guidance', 4, 3, 8),
 (3, 'Dua for parents', '1', 'Parents', 5, 17, 24),
 (3, 'Dua of Ibrahim for himself and his parents', '2', 'Parents', 6, 14, 41);
INSERT INTO tbl_dua SELECT p.dua_ID, p.dua_title, p.dua_seq, 'A dua of the Quran', a.text, u.text, e.text, 'Quran ' || p.sura || ':' || p.aya, p.dua_cat, p.dua_uid
 FROM pick p JOIN quran.quran_text_uthmanic a ON a.sura = p.sura AND a.aya = p.aya
 JOIN quran.en_sahih e ON e."index" = a."index" JOIN quran.ur_jalandhry u ON u."index" = a."index";
INSERT INTO tbl_dua_Urdu VALUES (1, 'مغفرت'), (2, 'ہدایت'), (3, 'والدین');
