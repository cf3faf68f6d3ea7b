/*
 * Reads the bundled quran-data.xml asset into a DOM and turns its seven sections into lists of
 * sura, juz, hizb, manzil, ruku, page and sajda records. For each page it then works out the
 * 1-based global aya number where that page starts. The constructor runs these steps in a fixed
 * order, and each step uses fields the previous one filled: asset text, then dom, then the lists,
 * then pageGlobalAyaValue. GetPageFromGlobalAya answers lookups from that array. A parse failure,
 * or a missing or non-numeric attribute, throws during construction.
 */
package com.obmevio.voiceofquran;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QuranData {


    /**
     * Used only to open the asset.
     */
    Context mContext;
    /**
     * Holds the raw asset text. LoadXMLData reads the file only while this still has its initial
     * value.
     */
    String xmlData = "";
    Document dom;

    /**
     * Kept in document order. ParsePagePerGlobalAya looks up sura N at position N-1, so the suras
     * must appear in the file in ascending order starting from 1.
     */
    ArrayList<DataSura> SuraList;
    /**
     * Like SuraList, each of these lists gets one entry per attributed child element, in document
     * order.
     */
    ArrayList<DataJuz> JuzList;
    ArrayList<DataHizb> HizbsList;
    ArrayList<DataManzil> ManzilList;
    ArrayList<DataRuku> RukuList;
    ArrayList<DataPage> PageList;
    ArrayList<DataSajda> SajdaList;

    /**
     * The order matters: parseXML needs xmlData, ParseDom needs dom, and ParsePagePerGlobalAya
     * needs SuraList and PageList.
     */
    public QuranData(Context context){
        mContext = context;

        xmlData = LoadXMLData();
        parseXML();
        ParseDom();
        ParsePagePerGlobalAya();
    }

    /**
     * A failure is thrown on with its cause, since every list is built from dom.
     */
    public void parseXML(){
        try{
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // The text is turned back into UTF-8 bytes because DocumentBuilder.parse takes a
            // stream, not a String.
            InputStream is = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
            DocumentBuilder builder = dbFactory.newDocumentBuilder();
            Document doc = builder.parse(is);
            dom = doc;
        }catch(Exception ex){
            throw new IllegalStateException("quran-data.xml", ex);
        }
    }

    public void ParseDom(){
        // sections sit at the odd child indices, between whitespace text nodes
        NodeList list = dom.getFirstChild().getChildNodes();


        // The section order is fixed: suras, juz, hizbs, manzils, rukus, pages, sajdas. A file
        // with these sections in another order would give each parser the wrong section.
        Node suraEle = list.item(1);
        Node juzInfoEle = list.item(3);
        Node hizpsInfoEle = list.item(5);
        Node manzilInfoEle = list.item(7);
        Node rukuEle = list.item(9);
        Node pageEle = list.item(11);
        Node sajdaInfoEle = list.item(13);


        //Parse Surah Information
        NodeList suraEleChildList = suraEle.getChildNodes();
        // Each list is created fresh before it is filled, so calling ParseDom again rebuilds the
        // lists instead of adding to them.
        SuraList = new ArrayList<DataSura>();
        parseSura(suraEleChildList);

        //Parse Juz Information
        NodeList juzInfoEleChildList = juzInfoEle.getChildNodes();
        JuzList = new ArrayList<DataJuz>();
        parseJuz(juzInfoEleChildList);

        //Parse Hizps Information
        NodeList hizpsInfoEleChildList = hizpsInfoEle.getChildNodes();
        HizbsList = new ArrayList<DataHizb>();
        parseHizb(hizpsInfoEleChildList);

        //Parse Manzil Information
        NodeList manzilInfoEleChildList = manzilInfoEle.getChildNodes();
        ManzilList = new ArrayList<DataManzil>();
        parseManzil(manzilInfoEleChildList);

        //Parse Ruku Information
        NodeList rukuEleChildList = rukuEle.getChildNodes();
        RukuList = new ArrayList<DataRuku>();
        parseRuku(rukuEleChildList);

        //Parse Page Information
        NodeList pageEleChildList = pageEle.getChildNodes();
        PageList = new ArrayList<DataPage>();
        parsePage(pageEleChildList);

        //Parse Sajda Information
        NodeList sajdaInfoEleChildList = sajdaInfoEle.getChildNodes();
        SajdaList = new ArrayList<DataSajda>();
        parseSajda(sajdaInfoEleChildList);

        Log.e("RRRR", "here");
    }

    private void parseSura(NodeList nodeList) {
        for (int i=0;i<nodeList.getLength();i++){

            Node dt= nodeList.item(i);
            // Whitespace text nodes between elements have no attributes, so this check skips them
            // and only element entries are read.
            if(dt.hasAttributes()){
                DataSura obj = new DataSura();
                // getNamedItem returns null for a missing attribute, so the getNodeValue call then
                // throws NullPointerException.
                String index= dt.getAttributes().getNamedItem("index").getNodeValue();
                String ayas= dt.getAttributes().getNamedItem("ayas").getNodeValue();
                String start= dt.getAttributes().getNamedItem("start").getNodeValue();
                String name= dt.getAttributes().getNamedItem("name").getNodeValue();
                String tname= dt.getAttributes().getNamedItem("tname").getNodeValue();
                String ename= dt.getAttributes().getNamedItem("ename").getNodeValue();
                String type= dt.getAttributes().getNamedItem("type").getNodeValue();
                String order= dt.getAttributes().getNamedItem("order").getNodeValue();
                String rukus= dt.getAttributes().getNamedItem("rukus").getNodeValue();

                // parseInt throws NumberFormatException for any non-numeric value. The name fields
                // are stored as they are.
                obj.index = Integer.parseInt(index);
                obj.ayas = Integer.parseInt(ayas);
                // start is the offset that ParsePagePerGlobalAya adds to an aya number within this
                // sura.
                obj.start = Integer.parseInt(start);
                obj.Name = name;
                obj.TName = tname;
                obj.EName = ename;
                obj.Type = type;
                obj.order = Integer.parseInt(order);
                obj.rukus = Integer.parseInt(rukus);

                SuraList.add(obj);
            }

        }
    }

    /**
     * Follows the same pattern as parseSura, with only index, sura and aya. The hizb, manzil, ruku
     * and page parsers below have the same shape.
     */
    private void parseJuz(NodeList nodeList) {
        for (int i=0;i<nodeList.getLength();i++){

            Node dt= nodeList.item(i);
            if(dt.hasAttributes()){

                DataJuz obj = new DataJuz();
                String index= dt.getAttributes().getNamedItem("index").getNodeValue();
                String sura= dt.getAttributes().getNamedItem("sura").getNodeValue();
                String aya= dt.getAttributes().getNamedItem("aya").getNodeValue();

                obj.index = Integer.parseInt(index);
                obj.sura = Integer.parseInt(sura);
                obj.aya = Integer.parseInt(aya);

                JuzList.add(obj);
            }

        }
    }

    private void parseHizb(NodeList nodeList) {
        for (int i=0;i<nodeList.getLength();i++){

            Node dt= nodeList.item(i);
            if(dt.hasAttributes()){

                DataHizb obj = new DataHizb();
                String index= dt.getAttributes().getNamedItem("index").getNodeValue();
                String sura= dt.getAttributes().getNamedItem("sura").getNodeValue();
                String aya= dt.getAttributes().getNamedItem("aya").getNodeValue();

                obj.index = Integer.parseInt(index);
                obj.sura = Integer.parseInt(sura);
                obj.aya = Integer.parseInt(aya);

                HizbsList.add(obj);
            }

        }
    }

    private void parseManzil(NodeList nodeList) {
        for (int i=0;i<nodeList.getLength();i++){

            Node dt= nodeList.item(i);
            if(dt.hasAttributes()){

                DataManzil obj = new DataManzil();
                String index= dt.getAttributes().getNamedItem("index").getNodeValue();
                String sura= dt.getAttributes().getNamedItem("sura").getNodeValue();
                String aya= dt.getAttributes().getNamedItem("aya").getNodeValue();

                obj.index = Integer.parseInt(index);
                obj.sura = Integer.parseInt(sura);
                obj.aya = Integer.parseInt(aya);

                ManzilList.add(obj);
            }

        }
    }

    private void parseRuku(NodeList nodeList) {
        for (int i=0;i<nodeList.getLength();i++){

            Node dt= nodeList.item(i);
            if(dt.hasAttributes()){

                DataRuku obj = new DataRuku();
                String index= dt.getAttributes().getNamedItem("index").getNodeValue();
                String sura= dt.getAttributes().getNamedItem("sura").getNodeValue();
                String aya= dt.getAttributes().getNamedItem("aya").getNodeValue();

                obj.index = Integer.parseInt(index);
                obj.sura = Integer.parseInt(sura);
                obj.aya = Integer.parseInt(aya);

                RukuList.add(obj);
            }

        }
    }

    /**
     * Each page's sura and aya mark where that page begins. ParsePagePerGlobalAya turns them into
     * one global number per page.
     */
    private void parsePage(NodeList nodeList) {
        for (int i=0;i<nodeList.getLength();i++){

            Node dt= nodeList.item(i);
            if(dt.hasAttributes()){

                DataPage obj = new DataPage();
                String index= dt.getAttributes().getNamedItem("index").getNodeValue();
                String sura= dt.getAttributes().getNamedItem("sura").getNodeValue();
                String aya= dt.getAttributes().getNamedItem("aya").getNodeValue();

                obj.index = Integer.parseInt(index);
                obj.sura = Integer.parseInt(sura);
                obj.aya = Integer.parseInt(aya);

                PageList.add(obj);
            }

        }
    }

    private void parseSajda(NodeList nodeList) {
        for (int i=0;i<nodeList.getLength();i++){

            Node dt= nodeList.item(i);
            if(dt.hasAttributes()){

                DataSajda obj = new DataSajda();
                String index= dt.getAttributes().getNamedItem("index").getNodeValue();
                String sura= dt.getAttributes().getNamedItem("sura").getNodeValue();
                String aya= dt.getAttributes().getNamedItem("aya").getNodeValue();
                // The sajda type is stored as the raw attribute string.
                String type= dt.getAttributes().getNamedItem("type").getNodeValue();

                obj.index = Integer.parseInt(index);
                obj.sura = Integer.parseInt(sura);
                obj.aya = Integer.parseInt(aya);
                obj.type = type;

                SajdaList.add(obj);
            }

        }
    }

    private String LoadXMLData(){
        if(xmlData.equals("")){
            AssetManager manager = mContext.getAssets();
            InputStream inStr = null;
            try {
                // A failed open is only logged, and inStr stays null.
                inStr = manager.open("quran-data.xml");
            } catch (IOException e) {
                Log.e("tag", e.getMessage());
            }
            xmlData = readTextFile(inStr);
            return xmlData;
        }else{
            return xmlData;
        }
    }

    private String readTextFile(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        byte buf[] = new byte[1024];
        int len;
        try {
            // Copies the stream in 1024-byte chunks until read returns -1.
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
        }
        // If an IOException occurs, the copy stops and the text read so far is returned. toString
        // decodes the bytes with the platform default charset.
        return outputStream.toString();
    }

    public void ParsePagePerGlobalAya(){
        pageGlobalAyaValue = new int[PageList.size()];

        for(int i = 0; i < PageList.size(); i++){
            // Adds the page's aya within its sura to that sura's start. For example, if sura 2 has
            // start 7, a page beginning at sura 2 aya 1 gets 7 + 1 = 8. A sura value of 0 or above
            // SuraList.size() throws IndexOutOfBoundsException.
            int aya = SuraList.get(PageList.get(i).sura-1).start + PageList.get(i).aya;
            pageGlobalAyaValue[i] = aya;
        }

    }

    /**
     * Returns the index of the last page that starts at or before the 0-based global aya gblaya.
     * The values are 1-based, so with values [1, 8, 149], gblaya 7 (value 8) gives 1 and 100
     * gives 1, 148 gives 2.
     */
    public int GetPageFromGlobalAya(int gblaya){

        // Stays 0 when no value is at or below gblaya + 1. For example, with values [1, 8, 149],
        // gblaya -5 compares against -4 and gives 0.
        int page = 0;
        for(int i = 0; i < pageGlobalAyaValue.length; i++){
            // The loop never stops early, so the last matching index wins. This gives the right
            // page only while the values rise with i.
            if(pageGlobalAyaValue[i] <= gblaya + 1){
                page = i;
            }
        }

        return page;
    }

    /**
     * Has one entry per PageList element, in the same order, and is filled by
     * ParsePagePerGlobalAya.
     */
    public int[] pageGlobalAyaValue;
}
