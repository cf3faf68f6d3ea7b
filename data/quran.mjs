// Builds src/main/assets/quran-data.xml and the SQL for quran.sqlite from the npm packages
// quran-json 3.1.2 (text, transliteration, translations) and quran-meta 6.0.17 (suras, juz, hizb
// quarters, manzils, rukus, pages, sajdas).
//   npm install --no-save quran-json@3.1.2 quran-meta@6.0.17
//   node data/quran.mjs && sqlite3 src/main/assets/quran.sqlite < target/quran.sql
import { readFileSync, writeFileSync, mkdirSync } from "fs";
import { quran as hafs } from "quran-meta";

const json = (name) => JSON.parse(readFileSync(new URL(`../node_modules/quran-json/dist/${name}.json`, import.meta.url)));
const quran = json("quran_transliteration");
const en = json("quran_en");

const ref = (ayahId) => { const [sura, aya] = hafs.findSurahAyahByAyahId(ayahId); return `sura="${sura}" aya="${aya}"`; };
const section = (tag, list, item) =>
  `\t<${tag}>\n` + list.slice(1, -1).map((id, i) => `\t\t<${item} index="${i + 1}" ${ref(id)}/>\n`).join("") + `\t</${tag}>\n`;
const attr = (s) => s.replace(/&/g, "&amp;").replace(/"/g, "&quot;").replace(/</g, "&lt;");

const suras = hafs.lists.SurahList;
let xml = `<?xml version="1.0" encoding="utf-8"?>\n<quran>\n\t<suras>\n`;
for (let s = 1; s <= 114; s++) {
  const [start, ayas, order, rukus] = suras[s];
  const c = quran[s - 1];
  xml += `\t\t<sura index="${s}" ayas="${ayas}" start="${start - 1}" name="${attr(c.name)}" tname="${attr(c.transliteration)}"` +
    ` ename="${attr(en[s - 1].translation)}" type="${c.type === "meccan" ? "Meccan" : "Medinan"}" order="${order}" rukus="${rukus}"/>\n`;
}
xml += `\t</suras>\n`;
xml += section("juzs", hafs.lists.JuzList, "juz");
xml += section("hizbs", hafs.lists.HizbQuarterList, "quarter");
xml += section("manzils", hafs.lists.ManzilList, "manzil");
xml += section("rukus", [0, ...hafs.lists.RukuList.filter((id) => id > 0 && id < 6237), 6237], "ruku");
xml += section("pages", hafs.lists.PageList, "page");
// quran-meta gives no sajda kind: type stays empty
xml += `\t<sajdas>\n` + hafs.lists.SajdaList.map((id, i) => `\t\t<sajda index="${i + 1}" ${ref(id)} type=""/>\n`).join("") + `\t</sajdas>\n</quran>\n`;
writeFileSync(new URL("../src/main/assets/quran-data.xml", import.meta.url), xml);

// every table holds the 6236 ayas in order: index (1-based), sura, aya, text
const q = (s) => "'" + s.replace(/'/g, "''") + "'";
let sql = "PRAGMA user_version = 1;\nCREATE TABLE android_metadata (locale TEXT);\nINSERT INTO android_metadata VALUES ('en_US');\nBEGIN;\n";
const table = (name, text) => {
  sql += `CREATE TABLE ${name} ("index" INTEGER PRIMARY KEY, sura INTEGER, aya INTEGER, text TEXT);\n`;
  let index = 1;
  quran.forEach((c, ci) => c.verses.forEach((v, vi) => { sql += `INSERT INTO ${name} VALUES (${index++}, ${c.id}, ${v.id}, ${q(text(ci, vi, v))});\n`; }));
};
const edition = (lang) => { const d = json(`quran_${lang}`); return (ci, vi) => d[ci].verses[vi].translation; };
// the sukun as U+0652, the mark that the search strips, where the package writes U+06E1
const arabic = (ci, vi, v) => v.text.replace(/\u06E1/g, "\u0652");
table("quran_text_uthmanic", arabic);
table("quran_text", arabic); // no IndoPak edition in the package: the Uthmani text
table("en_transliteration", (ci, vi, v) => v.transliteration);
for (const t of ["en_pickthall", "en_maududi", "en_yusufali", "en_sahih"]) table(t, edition("en"));
for (const t of ["ur_jalandhry", "ur_ahmedali", "ur_jawadi", "ur_taqiusmani"]) table(t, edition("ur"));
table("es_bornez", edition("es"));
table("ru_abuadel", edition("ru"));
table("bn_bengali", edition("bn"));
table("zh_jian", edition("zh"));
for (const t of ["ar_jalalayn", "hi_farooq"]) table(t, () => ""); // languages the package does not have
sql += "COMMIT;\n";
mkdirSync(new URL("../target", import.meta.url), { recursive: true });
writeFileSync(new URL("../target/quran.sql", import.meta.url), sql);
