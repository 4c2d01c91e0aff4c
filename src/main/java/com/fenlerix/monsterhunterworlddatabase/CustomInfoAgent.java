/*
 * Keeps the user's custom equipment sets in an XML file in app-private storage and mirrors them as
 * CustomInfo objects for the UI. On first use the singleton loads or creates the file, then
 * setCustomInfoMap walks the root's children and builds three lookups keyed by each set's
 * position: the key list, the DOM element and the decoded CustomInfo. Adding, updating and
 * deleting edit the in-memory DOM and rebuild those lookups, but nothing reaches disk until
 * saveCustomInfoAgent runs. Item IDs are stored in the file as unique IDs and translated both ways
 * through the customSearch table. Backups copy the saved file into a timestamped file shared
 * through a FileProvider, and restores copy a chosen file over the working file.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

class CustomInfoAgent {

    /*---------------------------------------------------------------------------------------------
     *                                  Application Field
     *---------------------------------------------------------------------------------------------
     */
    private final String APP_PROVIDER_AUTHORITY;
    /**
     * Name of the working XML file in the app's files directory, read from resources once in the
     * constructor; loading, restoring and backing up all use this one file.
     */
    private final String FILE_NAME;
    private final String BACKUP_FOLDER_NAME;
    private final String BACKUP_FILE_NAME;
    private final String BACKUP_FILE_EXTENSION;
    /**
     * SimpleDateFormat pattern that stamps each backup file name; its resolution decides whether
     * two backups made close together get separate files or the later one overwrites the earlier.
     */
    private final String BACKUP_FILE_TIME_FORMAT;

    /*---------------------------------------------------------------------------------------------
     *                                  Final Field
     *---------------------------------------------------------------------------------------------
     */
    private static final String TAG_CUSTOM = "UNI";
    /**
     * The file is a ROOT element holding one UNI element per set; each set holds one WPN, HED,
     * TSO, ARM, WST, FET and CRM child, any number of JWL children and, once updated, one WCS
     * child.
     */
    private static final String TAG_ROOT = "ROOT";
    private static final String TAG_WEAPON = "WPN";
    private static final String TAG_HEAD = "HED";
    private static final String TAG_TORSO = "TSO";
    private static final String TAG_ARMS = "ARM";
    private static final String TAG_WAIST = "WST";
    private static final String TAG_FEET = "FET";
    private static final String TAG_CHARM = "CRM";
    private static final String TAG_DECORATION = "JWL";
    private static final String TAG_WEAPON_CUSTOM_SLOT = "WCS";

    private static final String ATTR_NAME = "name";
    /**
     * Has the same value as ATTR_NAME: on a set element the attribute holds the set name, and on
     * each child element it holds the stored unique ID.
     */
    private static final String ATTR_ITEM_ID = "name";
    /**
     * Each element added through xmlAddElement gets an 18-character id checked against its
     * siblings; sets are not looked up by this id but by position.
     */
    private static final String ATTR_ID = "id";

    /**
     * Returned for a missing root or a failed lookup and stored for an empty slot; both database
     * lookups return it when no row matches.
     */
    private final static long NULL_ID = -1;

    /**
     * Volatile so that a thread reading it outside the lock sees a fully constructed agent.
     */
    private static volatile CustomInfoAgent instance = null;
    private static final Object lock = new Object();

    /*---------------------------------------------------------------------------------------------
     *                                  Field
     *---------------------------------------------------------------------------------------------
     */
    private Document document = null;
    private Element rootElement = null;
    /**
     * outputList, elementMap and customInfoMap share one key space: the position 0..n-1 of each
     * set among the root's element children. setCustomInfoMap replaces all three together, so keys
     * shift down by one after a delete.
     */
    private List<Long> outputList = new ArrayList<>();
    private LongSparseArray<Element> elementMap = new LongSparseArray<>();
    private LongSparseArray<CustomInfo> customInfoMap = new LongSparseArray<>();

    /*---------------------------------------------------------------------------------------------
     *                                  Method
     *---------------------------------------------------------------------------------------------
     */
    static CustomInfoAgent getInstance(Context context) {
        // Double-checked locking: the unsynchronized read skips the lock once the agent exists,
        // and the second read inside the lock stops two threads from both constructing it. Only
        // the first caller's Context is used, to load resources, the file and the database.
        CustomInfoAgent inst = instance;
        if (inst == null) {
            synchronized (lock) {
                inst = instance;
                if (inst == null) {
                    inst = new CustomInfoAgent(context);
                    instance = inst;
                }
            }
        }
        return inst;
    }

    private CustomInfoAgent(Context context) {
        // Resource strings must be read before initialCustomInfoAgent, which opens FILE_NAME, and
        // setCustomInfoMap must come after it because it reads rootElement.
        APP_PROVIDER_AUTHORITY = context.getString(R.string.app_provider_authority);
        FILE_NAME = context.getString(R.string.custom_info_agent_file_name_main);
        BACKUP_FOLDER_NAME = context.getString(R.string.custom_info_backup_folder_name);
        BACKUP_FILE_NAME = context.getString(R.string.custom_info_backup_file_name);
        BACKUP_FILE_EXTENSION = context.getString(R.string.custom_info_backup_file_extension);
        BACKUP_FILE_TIME_FORMAT = context.getString(R.string.custom_info_backup_file_time_format);

        initialCustomInfoAgent(context);
        setCustomInfoMap(context);
    }

    /*---------------------------------------------------------------------------------------------
     *                                  Public Method
     *---------------------------------------------------------------------------------------------
     */

    // getCustomInfo : get CustomInfo by given customId. return null if not found.
    @Nullable
    CustomInfo getCustomInfo(long customId) {
        // Keys are positions, so customId 0 is the first set in the file; LongSparseArray.get
        // gives null for an absent key, and that null is returned.
        CustomInfo customInfo = customInfoMap.get(customId);
        if (customInfo == null) {
            customInfo = null;
        }
        return customInfo;
    }

    // addCustomSet : append new element at the end of existing list, maintain order of XML list. return new ID of this new element.
    Long addCustomSet(String name, @NonNull Context context) {
        Long customId;

        // With no root loaded nothing is added and NULL_ID comes back. Otherwise the new set gets
        // the seven slot children with no item attribute, which setCustomInfoMap reads as NULL_ID,
        // that is, empty slots.
        if (rootElement != null) {
            Element newElement = document.createElement(TAG_CUSTOM);
            if (name != null) {
                newElement.setAttribute(ATTR_NAME, name);
            }

            xmlAddElement(document.createElement(TAG_WEAPON), newElement);
            xmlAddElement(document.createElement(TAG_HEAD), newElement);
            xmlAddElement(document.createElement(TAG_TORSO), newElement);
            xmlAddElement(document.createElement(TAG_ARMS), newElement);
            xmlAddElement(document.createElement(TAG_WAIST), newElement);
            xmlAddElement(document.createElement(TAG_FEET), newElement);
            xmlAddElement(document.createElement(TAG_CHARM), newElement);
            xmlAddElement(newElement, rootElement);

            setCustomInfoMap(context);

            // The set was appended after every existing set, so after the rebuild it holds the
            // highest key: with three sets already present it becomes key 3, which keyAt(size - 1)
            // returns.
            customId = customInfoMap.keyAt(customInfoMap.size() - 1);
        } else {
            customId = NULL_ID;
        }
        return customId;
    }

    // updateCustomSet : update existing element according to given customInfo.
    @SuppressWarnings("WeakerAccess")
    void updateCustomSet(long customId, @NonNull CustomInfo customInfo, @NonNull Context context) {
        // Does nothing when no root is loaded or customId is not a current position. Each item ID
        // is turned into its stored unique ID first; one with no match in customSearch is written
        // as -1.
        if (rootElement != null) {
            Element oldElement = elementMap.get(customId);
            if (oldElement != null) {
                String name = customInfo.getName();
                long weaponId = databaseGetUniqueIdFromItemId(context, customInfo.getItemWeaponId());
                long headId = databaseGetUniqueIdFromItemId(context, customInfo.getItemHeadId());
                long torsoId = databaseGetUniqueIdFromItemId(context, customInfo.getItemTorsoId());
                long armsId = databaseGetUniqueIdFromItemId(context, customInfo.getItemArmsId());
                long waistId = databaseGetUniqueIdFromItemId(context, customInfo.getItemWaistId());
                long feetId = databaseGetUniqueIdFromItemId(context, customInfo.getItemFeetId());
                long charmId = databaseGetUniqueIdFromItemId(context, customInfo.getItemCharmId());

                // A null decoration list writes no JWL children; otherwise one child is written
                // per entry, in list order, and setCustomInfoMap reads them back in that same
                // order.
                List<Long> tmpDecorationList = customInfo.getItemDecorationList();
                List<Long> decorationList = new ArrayList<>();
                if (tmpDecorationList != null) {
                    for (int i = 0; i < tmpDecorationList.size(); i++) {
                        long uniqueId = databaseGetUniqueIdFromItemId(context, tmpDecorationList.get(i));
                        decorationList.add(uniqueId);
                    }
                }
                // The slot level goes through the same item-to-unique lookup and is narrowed to
                // int; setCustomInfoMap reverses it with databaseGetItemIdFromUniqueId.
                int weaponSlotCustomLevel = (int)databaseGetUniqueIdFromItemId(context, customInfo.getWeaponSlotCustomLevel());

                // A whole new set element is built instead of editing the old one, so children
                // present before but absent now do not linger; its children get ids checked only
                // against each other.
                Element newElement = document.createElement(TAG_CUSTOM);
                if (name != null) {
                    newElement.setAttribute(ATTR_NAME, name);
                }

                Element childNode = document.createElement(TAG_WEAPON);
                childNode.setAttribute(ATTR_ITEM_ID, Long.toString(weaponId));
                xmlAddElement(childNode, newElement);

                childNode = document.createElement(TAG_HEAD);
                childNode.setAttribute(ATTR_ITEM_ID, Long.toString(headId));
                xmlAddElement(childNode, newElement);

                childNode = document.createElement(TAG_TORSO);
                childNode.setAttribute(ATTR_ITEM_ID, Long.toString(torsoId));
                xmlAddElement(childNode, newElement);

                childNode = document.createElement(TAG_ARMS);
                childNode.setAttribute(ATTR_ITEM_ID, Long.toString(armsId));
                xmlAddElement(childNode, newElement);

                childNode = document.createElement(TAG_WAIST);
                childNode.setAttribute(ATTR_ITEM_ID, Long.toString(waistId));
                xmlAddElement(childNode, newElement);

                childNode = document.createElement(TAG_FEET);
                childNode.setAttribute(ATTR_ITEM_ID, Long.toString(feetId));
                xmlAddElement(childNode, newElement);

                childNode = document.createElement(TAG_CHARM);
                childNode.setAttribute(ATTR_ITEM_ID, Long.toString(charmId));
                xmlAddElement(childNode, newElement);

                for (int i = 0; i < decorationList.size(); i++) {
                    long decorationId = decorationList.get(i);
                    childNode = document.createElement(TAG_DECORATION);
                    childNode.setAttribute(ATTR_ITEM_ID, Long.toString(decorationId));
                    xmlAddElement(childNode, newElement);
                }

                childNode = document.createElement(TAG_WEAPON_CUSTOM_SLOT);
                childNode.setAttribute(ATTR_ITEM_ID, Integer.toString(weaponSlotCustomLevel));
                xmlAddElement(childNode, newElement);

                // replaceChild keeps the set at the same position among the root's children, so
                // its key is unchanged after the rebuild.
                xmlUpdateElement(newElement, oldElement, rootElement);

                setCustomInfoMap(context);
            }
        }
    }

    // deleteCustomSet : delete one element from existing list. maintain order of XML list.
    void deleteCustomSet(long customId, @NonNull Context context) {
        if (rootElement != null) {
            Element element = elementMap.get(customId);
            if (element != null) {
                // Every set after the removed one moves up one position, so after the rebuild its
                // key drops by one; IDs held from before must be reread from getCustomList.
                xmlRemoveElement(element, rootElement);
                setCustomInfoMap(context);
            }
        }
    }

    // getCustomList : return outputList
    List<Long> getCustomList() {
        // Returns the current list object itself; the next rebuild assigns a new list, so a
        // reference taken now does not see later changes.
        return outputList;
    }

    // saveCustomInfoAgent
    void saveCustomInfoAgent(Context context){
        // Writes the in-memory DOM over the working file; adds, updates and deletes exist only in
        // memory until this runs. Only an IOException from closing the file reaches this catch,
        // and it is printed.
        String FILE_NAME = context.getString(R.string.custom_info_agent_file_name_main);
        try {
            fileSaveDocument(document, FILE_NAME, context);
        } catch (IOException e){
            e.printStackTrace();
        }
    }

    // refreshCustomInfoAgent
    void refreshCustomInfoAgent(@NonNull Context context){
        // Rereads the file and rebuilds the lookups, dropping unsaved DOM edits; calling it after
        // loadBackupFileUri makes the agent show the restored file.
        initialCustomInfoAgent(context);
        setCustomInfoMap(context);
    }

    // loadBackupFileUri
    boolean loadBackupFileUri(@NonNull Uri uri, @NonNull Context context){
        boolean result = false;
        try {
            // The content is read twice because parsing consumes the stream: the first pass only
            // checks that it is well-formed XML, the second copies the raw bytes. A parse failure
            // throws before any byte is copied, so the working file is left as it was and false is
            // returned.
            InputStream is = context.getContentResolver().openInputStream(uri);
            if (is != null) {
                //test whether uri is valid
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                //external entities are never resolved
                documentBuilder.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });
                try {
                    documentBuilder.parse(is);
                } finally {
                    is.close();
                }
                //now copy file into application file
                is = context.getContentResolver().openInputStream(uri);
                if (is != null) {
                    FileOutputStream fos = null;
                    try {
                        // Mode 0 is private mode, which truncates the working file so the restored
                        // content replaces it fully; the in-memory document is not reloaded here.
                        fos = context.openFileOutput(FILE_NAME, 0);
                        byte[] buffer = new byte[1024];
                        int length;
                        while((length = is.read(buffer)) >= 0){
                            fos.write(buffer, 0, length);
                        }
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                        is.close();
                    }
                    // Reached only when both opens gave a stream and the copy finished; a null
                    // stream from either open leaves the result false.
                    result = true;
                }
            }
        } catch(Exception e){
            e.printStackTrace();
            Log.d("CIA", "loadBackupFileUri e.toString : " + e.toString());
        }
        return result;
    }

    // getBackupFile : return File for backing up
    @Nullable
    File getBackupFile(@NonNull Context context){
        //get current datetime string
        Date date = new Date();
        // The backup copies the saved file, not the in-memory DOM, so unsaved edits are not in it.
        SimpleDateFormat timeFormat = new SimpleDateFormat(BACKUP_FILE_TIME_FORMAT);
        String datetimeText = timeFormat.format(date);
        //generate internal path for backup file
        String backupFileName = BACKUP_FOLDER_NAME + File.separator + BACKUP_FILE_NAME + "_" + datetimeText + "." + BACKUP_FILE_EXTENSION;
        //create backup folder exclusively for app if not exist
        File dir = new File(context.getFilesDir(), BACKUP_FOLDER_NAME);
        // mkdir makes only the last level, which is enough because getFilesDir returns an existing
        // directory.
        if(!dir.exists()){
            dir.mkdir();
        }
        //generate backup file
        File file = new File(context.getFilesDir(), backupFileName);
        try{
            FileInputStream fis = context.openFileInput(FILE_NAME);
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            while((length = fis.read(buffer)) >= 0){
                fos.write(buffer, 0, length);
            }
            fos.close();
            fis.close();
            return file;
        } catch(Exception e){
            e.printStackTrace();
            Log.d("CIA", "getBackupFileUri e.toString : " + e.toString());
        }
        // Any failure, including a missing working file, ends here with null.
        return null;
    }

    // getBackupFileUri : return Uri for backing up
    @Nullable
    Uri getBackupFileUri(@NonNull Context context){
        Uri uri = null;
        //generate backup file
        File file = getBackupFile(context);
        if(file != null) {
            //prepare uri from backup file for providing to calling function
            uri = FileProvider.getUriForFile(context, APP_PROVIDER_AUTHORITY, file);
        }
        return uri;
    }

    /*---------------------------------------------------------------------------------------------
     *                                  Private Method
     *---------------------------------------------------------------------------------------------
     */
    private void initialCustomInfoAgent(@NonNull Context context) {
        // fileGetDocument returns null when parsing fails, so getDocumentElement then throws and
        // the catch leaves rootElement null; after that, adding returns NULL_ID, updates and
        // deletes do nothing and the list is empty.
        try {
            //get XML document
            document = fileGetDocument(FILE_NAME, context);
            //get root element
            rootElement = document.getDocumentElement();
        } catch (Exception e) {
            // No sets are kept from an earlier load when the file can't be read.
            rootElement = null;
            Log.d("CIA", "initialCustomInfoAgent exception : " + e.toString());
        }
    }

    /**
     * Rebuilds all three lookups from the DOM. Positions count only element children, so
     * whitespace between sets does not use up a key.
     */
    private void setCustomInfoMap(@NonNull Context context) {
        Element customNode;
        CustomInfo customInfo;
        Element tmpNode;
        String tmpTag;
        String tmpUniqueId;
        String customName;
        long itemId;
        long uniqueId;

        //initialize
        outputList = new ArrayList<>();
        elementMap = new LongSparseArray<>();
        customInfoMap = new LongSparseArray<>();

        if(rootElement != null) {
            NodeList nodeList = rootElement.getChildNodes();
            if(nodeList != null) {
                long count = 0;
                for(int i = 0; i < nodeList.getLength(); i++) {
                    // A text or comment node between elements is skipped.
                    customNode = nodeList.item(i) instanceof Element ? (Element)nodeList.item(i) : null;
                    if(customNode != null) {
                        customName = customNode.getAttribute(ATTR_NAME);
                        customInfo = new CustomInfo(customName);
                        NodeList tmpNodeList = customNode.getChildNodes();
                        if(tmpNodeList != null) {
                            for(long j = 0; j < tmpNodeList.getLength(); j++) {
                                if(!(tmpNodeList.item((int)j) instanceof Element)) {
                                    continue;
                                }
                                tmpNode = (Element)tmpNodeList.item((int)j);
                                // Each child starts as NULL_ID; a present attribute is parsed and
                                // mapped to an item ID, while an absent one reads as empty and
                                // stays NULL_ID. A non-numeric value throws NumberFormatException
                                // out of this method.
                                itemId = NULL_ID;
                                tmpUniqueId = tmpNode.getAttribute(ATTR_ITEM_ID);
                                if(tmpUniqueId != null && tmpUniqueId.length() > 0) {
                                    uniqueId = Long.parseLong(tmpUniqueId);
                                    itemId = databaseGetItemIdFromUniqueId(context, uniqueId);
                                }
                                tmpTag = tmpNode.getTagName();
                                // Single-slot tags overwrite, so if a tag appears twice the later
                                // one wins; JWL children accumulate in document order, and unknown
                                // tags are only logged.
                                switch(tmpTag) {
                                    case TAG_WEAPON:
                                        customInfo.setItemWeaponId(itemId);
                                        break;
                                    case TAG_HEAD:
                                        customInfo.setItemHeadId(itemId);
                                        break;
                                    case TAG_TORSO:
                                        customInfo.setItemTorsoId(itemId);
                                        break;
                                    case TAG_ARMS:
                                        customInfo.setItemArmsId(itemId);
                                        break;
                                    case TAG_WAIST:
                                        customInfo.setItemWaistId(itemId);
                                        break;
                                    case TAG_FEET:
                                        customInfo.setItemFeetId(itemId);
                                        break;
                                    case TAG_CHARM:
                                        customInfo.setItemCharmId(itemId);
                                        break;
                                    case TAG_DECORATION:
                                        // A decoration with no stored ID is skipped instead of
                                        // being added as NULL_ID; one whose ID has no database
                                        // match is still added, as NULL_ID.
                                        if(tmpUniqueId != null && tmpUniqueId.length() > 0) {
                                            customInfo.addItemDecorationId(itemId);
                                        }
                                        break;
                                    case TAG_WEAPON_CUSTOM_SLOT:
                                        // The WCS value is cast back to int after the reverse
                                        // lookup; a missing row gives -1.
                                        customInfo.setWeaponSlotCustomLevel((int) itemId);
                                        break;
                                    default:
                                        Log.d("CIA", "setCustomInfoMap with invalid tmpTag : " + tmpTag);
                                }
                            }
                        }
                        // count advances only for element children, which keeps the keys 0..n-1
                        // with no gaps.
                        outputList.add(count);
                        elementMap.put(count, customNode);
                        customInfoMap.put(count, customInfo);
                        count++;
                    }
                }
            }
        }
    }

    private void xmlAddElement(@NonNull Element element, @NonNull Element parentElement) {
        // Draws IDs until one differs from every direct child's id. If the draws keep colliding,
        // the method returns after about a hundred retries without setting an id or attaching the
        // element.
        int timesTry = 0;
        //element need to have new ID unoccupied by children of parent.
        String id = xmlNewElementId();
        // The new element is not yet a child, so it cannot match its own id.
        while(xmlIsElementIdOccupied(id, parentElement)){
            id = xmlNewElementId();
            timesTry++;
            if(timesTry > 100){
                return;
            }
        }
        element.setAttribute(ATTR_ID, id);
        parentElement.appendChild(element);
    }

    private void xmlUpdateElement(@NonNull Element newElement, @NonNull Element oldElement, @NonNull Element parentElement) {
        // oldElement must be a child of parentElement, or the DOM throws a DOMException.
        parentElement.replaceChild(newElement, oldElement);
    }

    private void xmlRemoveElement(@NonNull Element element, @NonNull Element parentElement) {
        // The element must be a child of parentElement, or the DOM throws; elementMap holds only
        // direct children of the root.
        parentElement.removeChild(element);
    }

    private String xmlNewElementId() {
        //use current time to generate new element ID
        //example of new ID : yyyyMMddHHmmss (time) + 9999 (random number between 0 and 9999) = 18 digitals
        SimpleDateFormat idTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        String idTimeString = idTimeFormat.format(date);
        DecimalFormat decimalFormat = new DecimalFormat("0000");
        String randomNumber = decimalFormat.format((new Random()).nextInt(10000));
        return (idTimeString + randomNumber);
    }

    private boolean xmlIsElementIdOccupied(String elementId, @NonNull Element parentElement){
        boolean isOccupied = false;
        Element tmpNode;
        // Only direct children are compared, so the same id may appear at different depths.
        NodeList nodeList = parentElement.getChildNodes();
        if(nodeList != null && nodeList.getLength() > 0) {
            for (int i = 0; i < nodeList.getLength(); i++) {
                tmpNode = nodeList.item(i) instanceof Element ? (Element) nodeList.item(i) : null;
                // The whole list is scanned without an early exit; other nodes are skipped, as in
                // setCustomInfoMap.
                if(tmpNode != null && tmpNode.getAttribute(ATTR_ID).equals(elementId)){
                    isOccupied = true;
                }
            }
        }
        return isOccupied;
    }

    private Document fileGetDocument(String fileName, Context context) throws IOException{
        //check if filename exists or not
        File f = new File(context.getFilesDir(), fileName);
        // A missing file is first created with an empty root, so a first run parses that file
        // instead of failing.
        if(!f.exists()) {
            //create new file
            fileCreateNew(fileName, context);
        }

        Document document = null;
        InputStream inputStream = null;
        try {
            inputStream = context.openFileInput(fileName);
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            //external entities are never resolved
            documentBuilder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            // Any open or parse failure is logged and null is returned; only an IOException from
            // close in the finally block leaves this method.
            document = documentBuilder.parse(inputStream);
            inputStream.close();
        } catch (Exception e) {
            Log.d("FIA", "fileGetDocument exception : " + e.toString());
        } finally {
            if(inputStream != null){
                inputStream.close();
            }
        }
        return document;
    }

    private void fileSaveDocument(@NonNull Document doc, @NonNull String fileName, Context context) throws IOException{
        FileOutputStream fos = null;
        try {
            // Mode 0 truncates, then the default Transformer writes the whole DOM as the new file
            // content; transform errors are logged, not thrown.
            fos = context.openFileOutput(fileName, 0);
            StreamResult streamResult = new StreamResult(fos);
            DOMSource source = new DOMSource (doc);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.transform(source, streamResult);
        } catch (Exception e) {
            Log.d("CIA", "fileSaveDocument exception : " + e.toString());
        } finally {
            if(fos != null){
                fos.close();
            }
        }
    }

    private void fileCreateNew(String fileName, @NonNull Context context) {
        // The encoding name comes from a resource string and goes to startDocument with standalone
        // set, giving an XML declaration and an empty ROOT element with a fresh id. Failures are
        // only logged; fileGetDocument then finds no file or one it cannot parse, and returns
        // null.
        String FILE_DECODE = context.getString(R.string.custom_info_agent_file_decode);
        try {
            //new ID for root element
            String elementId = xmlNewElementId();
            FileOutputStream fos = context.openFileOutput(fileName, 0);
            StringWriter stringWriter = new StringWriter();
            XmlSerializer xmlSerializer = Xml.newSerializer();
            xmlSerializer.setOutput(stringWriter);
            xmlSerializer.startDocument(FILE_DECODE, true);
            xmlSerializer.startTag(null, TAG_ROOT);
            xmlSerializer.attribute(null, ATTR_ID, elementId);
            xmlSerializer.endTag(null, TAG_ROOT);
            xmlSerializer.endDocument();
            fos.write(stringWriter.toString().getBytes());
            fos.close();
        } catch (Exception e) {
            Log.d("CIA", "fileCreateNew exception : " + e.toString());
        }
    }

    private long databaseGetItemIdFromUniqueId(@NonNull Context context, long uniqueId) {
        // Takes the id of the first customSearch row whose uniqueId matches, or keeps NULL_ID when
        // no row matches.
        long itemId = NULL_ID;
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        //open database for reading contents
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        //Query for getting ID with specific UniqueID
        String query = "SELECT id FROM customSearch WHERE uniqueId='%s'";
        query = String.format(query, uniqueId);
        Cursor cursor = db.rawQuery(query, null);
        if(cursor != null) {
            int KEY_ITEM_ID= cursor.getColumnIndex("id");
            if (cursor.moveToFirst()) {
                itemId = cursor.getLong(KEY_ITEM_ID);
            }
            cursor.close();
        }
        //no need to close connection to database
        return itemId;
    }

    private long databaseGetUniqueIdFromItemId(@NonNull Context context, long itemId) {
        // Inverse of databaseGetItemIdFromUniqueId: the first row with that id gives its uniqueId,
        // and NULL_ID comes back when none matches, such as for an empty slot passed in as -1
        // unless the table has that id.
        long uniqueId = NULL_ID;
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        //open database for reading contents
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        //Query for getting Unique with specific ID
        String query = "SELECT uniqueId FROM customSearch WHERE id='%s'";
        query = String.format(query, itemId);
        Cursor cursor = db.rawQuery(query, null);
        if(cursor != null) {
            int KEY_UNIQUE_ID = cursor.getColumnIndex("uniqueId");
            if (cursor.moveToFirst()) {
                uniqueId = cursor.getLong(KEY_UNIQUE_ID);
            }
            cursor.close();
        }
        //no need to close connection to database
        return uniqueId;
    }
}
