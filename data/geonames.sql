-- geonames.sqlite: a few real countries and cities in the GeoNames layout that LocationDatabaseHandler reads.
-- Build: sqlite3 src/main/assets/geonames.sqlite < data/geonames.sql
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE countries (ISO TEXT PRIMARY KEY, country TEXT);
INSERT INTO countries VALUES
 ('EG', 'Egypt'), ('GB', 'United Kingdom'), ('PK', 'Pakistan'), ('SA', 'Saudi Arabia'), ('US', 'United States');
CREATE TABLE cities (geonameid INTEGER PRIMARY KEY, name TEXT, asciiname TEXT, alternatenames TEXT,
 latitude REAL, longitude REAL, country_code TEXT, admin1 TEXT, population INTEGER, timezone TEXT);
INSERT INTO cities VALUES
 (360630, 'Cairo', 'Cairo', 'Al Qahirah,Le Caire,El Cairo', 30.06263, 31.24967, 'EG', '11', 9606916, 'Africa/Cairo'),
 (361058, 'Alexandria', 'Alexandria', 'Al Iskandariyah,Alexandrie', 31.20176, 29.91582, 'EG', '06', 3811516, 'Africa/Cairo'),
 (2643743, 'London', 'London', 'Londres,Londra,Lundun', 51.50853, -0.12574, 'GB', 'ENG', 8961989, 'Europe/London'),
 (2643123, 'Manchester', 'Manchester', 'Mancunium', 53.48095, -2.23743, 'GB', 'ENG', 395515, 'Europe/London'),
 (2655603, 'Birmingham', 'Birmingham', 'Brum', 52.48142, -1.89983, 'GB', 'ENG', 984333, 'Europe/London'),
 (1174872, 'Karachi', 'Karachi', 'Karachai,Karatschi', 24.8608, 67.0104, 'PK', '05', 11624219, 'Asia/Karachi'),
 (1172451, 'Lahore', 'Lahore', 'Lahor,Lakhor', 31.558, 74.35071, 'PK', '04', 6310888, 'Asia/Karachi'),
 (1176615, 'Islamabad', 'Islamabad', 'Islamabado', 33.72148, 73.04329, 'PK', '08', 601600, 'Asia/Karachi'),
 (104515, 'Mecca', 'Mecca', 'Makkah,La Mecque,Makka', 21.42664, 39.82563, 'SA', '14', 1323624, 'Asia/Riyadh'),
 (109223, 'Medina', 'Medina', 'Madinah,Al Madinah,Medine', 24.46861, 39.61417, 'SA', '05', 1300000, 'Asia/Riyadh'),
 (108410, 'Riyadh', 'Riyadh', 'Ar Riyad,Riad', 24.68773, 46.72185, 'SA', '10', 4205961, 'Asia/Riyadh'),
 (105343, 'Jeddah', 'Jeddah', 'Jiddah,Djeddah', 21.54238, 39.19797, 'SA', '14', 2867446, 'Asia/Riyadh'),
 (5128581, 'New York City', 'New York City', 'New York,Nueva York,NYC', 40.71427, -74.00597, 'US', 'NY', 8804190, 'America/New_York'),
 (5368361, 'Los Angeles', 'Los Angeles', 'LA,Los Angeles', 34.05223, -118.24368, 'US', 'CA', 3898747, 'America/Los_Angeles'),
 (4887398, 'Chicago', 'Chicago', 'Chicagua,Chi-town', 41.85003, -87.65005, 'US', 'IL', 2746388, 'America/Chicago');
