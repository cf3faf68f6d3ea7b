-- islamicVideos_db.db: in the layout that DatabaseHelpherIslamicVideo reads. The videos are the live
-- streams whose YouTube ids VideoPlayerActivity names. Build:
--   sqlite3 src/main/assets/islamicVideos_db.db < data/islamicVideos_db.sql
PRAGMA user_version = 1;
CREATE TABLE VideosData (id INTEGER PRIMARY KEY, VideoTitle TEXT, VideoID TEXT, VideoUrl TEXT, VideoCategory INTEGER,
 VideoDate TEXT, SearchTags TEXT, Extra TEXT, VideoImageUrl TEXT);
CREATE TABLE VideoTagsRef (tags TEXT, vid INTEGER, youtubevideoid TEXT, videoCategory INTEGER);
CREATE TEMP TABLE v (id INTEGER, title TEXT, vid TEXT, cat INTEGER, tags TEXT);
INSERT INTO v VALUES
 (1, 'Makkah live', 'Q4HpfyE8yps', 1, 'Makkah,Live'),
 (2, 'Makkah live, second stream', '0BnTWO_T9fQ', 1, 'Makkah,Live'),
 (3, 'Madinah live', '8IwCzAvKByo', 1, 'Madinah,Live'),
 (4, 'Makkah live (Urdu)', 'SX2U_apzuEg', 0, 'Makkah,Live'),
 (5, 'Madinah live (Urdu)', 'RjTxCHxsJLI', 0, 'Madinah,Live');
INSERT INTO VideosData SELECT id, title, vid, 'https://www.youtube.com/watch?v=' || vid, cat, '', tags, '',
 'https://img.youtube.com/vi/' || vid || '/0.jpg' FROM v;
INSERT INTO VideoTagsRef SELECT 'Live', id, vid, cat FROM v;
INSERT INTO VideoTagsRef SELECT substr(tags, 1, instr(tags, ',') - 1), id, vid, cat FROM v;
