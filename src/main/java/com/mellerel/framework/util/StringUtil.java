/*
 * Provides static string helpers for MD5 hex digests, Base64, flattening JSON into a map, turning
 * an XML root's children into JSON text, and building a key-sorted "k=v&k=v" string. jsonToMap
 * merges nested objects through setMap, and sortParamMap orders entries with EntryKeyComparator.
 * Most failures are printed and become null or "" instead of being thrown.
 */
package com.mellerel.framework.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.io.StringReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class StringUtil {

    private static String sLogTag = StringUtil.class.getSimpleName();

    /**
     * Hashes the bytes of the platform default charset and returns 32 lowercase hex characters. A
     * null input throws inside the try, so the method returns null.
     */
    public static final String MD5(String s) {
        char hexDigits[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
                'd', 'e', 'f'
        };
        try {
            byte[] btInput = s.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is widened with sign extension: 0xA3 becomes 0xFFFFFFA3, >>>4 gives
                // 0x0FFFFFFA, and the & 0xf keeps only the high nibble 0xA.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final String deBase64fromString(String data) {
        // Decodes with DEFAULT flags and builds the String with the default charset. Base64.decode
        // throws IllegalArgumentException on malformed input, and nothing here catches it.
        String dataBase64 = new String(Base64.decode(data, Base64.DEFAULT));
        return dataBase64;
    }

    /**
     * Joins every frame with a trailing newline. The exception's message and cause are not
     * included.
     */
    public static final String getStackMsg(Throwable e) {
        StringBuffer sb = new StringBuffer();
        StackTraceElement[] stackArray = e.getStackTrace();
        for (int i = 0; i < stackArray.length; i++) {
            StackTraceElement element = stackArray[i];
            sb.append(element.toString() + "\n");
        }
        return sb.toString();
    }

    /**
     * 把json 转换为 Map
     *
     * @param jsonObj
     * @return Map<String, String>
     */
    public static final Map<String, String> jsonToMap(JSONObject jsonObj) {
        // Flattens the JSON into one map. Strings are stored as they are, other scalars through
        // obj + "" (5 becomes "5"), and nested objects and array elements are merged under their
        // own keys, so the parent key is dropped. On a duplicate key, whichever entry is processed
        // last wins.
        Map<String, String> valueMap = new HashMap<String, String>();
        Iterator<String> it = jsonObj.keys();
        // 遍历jsonObject数据，添加到Map对象
        while (it.hasNext()) {
            String key = String.valueOf(it.next());
            try {
                Object obj = jsonObj.get(key);
                if (obj instanceof String) {
                    String value = (String) obj;
                    MelleRelLog.d(sLogTag, "jsonToMap: key=" + key + " ,value=" + value);
                    valueMap.put(key, value);
                } else if (obj instanceof JSONObject) {
                    JSONObject json = (JSONObject) obj;
                    if (json.keys().hasNext()) {
                        // setMap copies into valueMap and returns the same map, so this assignment
                        // keeps the one accumulating map.
                        valueMap = setMap(jsonToMap(json), valueMap);
                    }
                } else if (obj instanceof JSONArray) {
                    JSONArray jsonarray = (JSONArray) obj;
                    // A non-object element makes getJSONObject throw. The catch below then skips
                    // the rest of that array and moves on to the next key.
                    for (int s = 0; s < jsonarray.length(); s++) {
                        JSONObject json = jsonarray.getJSONObject(s);
                        if (json.keys().hasNext()) {
                            valueMap = setMap(jsonToMap(json), valueMap);
                        }
                    }
                } else {
                    valueMap.put(key, obj + "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return valueMap;
    }

    /**
     * 解析 XML 字符串，把根节点的子节点转换为 JSON 字符串
     *
     * @param result
     * @return String
     */
    public static final String parseResultParam(String result) {
        // Turns each child of the root into a name-to-first-text entry. For example,
        // "<r><a>1</a><b/></r>" gives {"a":"1","b":""}. Unparseable input gives "".
        Document document = null;
        // 使用 DOM 读入XML
        DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
        // 禁止解析外部实体
        domfac.setExpandEntityReferences(false);
        try {
            // Each setFeature can throw if the parser does not support the feature. That exception
            // is only printed, and parsing goes ahead.
            domfac.setFeature("http://xml.org/sax/features/external-general-entities", false);
            domfac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        MelleRelLog.d(sLogTag, "parseResultParam: " + result);
        DocumentBuilder dombuilder = null;
        try {
            dombuilder = domfac.newDocumentBuilder();
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        }
        // 使用 StringReader 把字符串包装为 InputSource
        StringReader stringReader = new StringReader(result);
        InputSource isInputSource = new InputSource(stringReader);
        try {
            document = dombuilder.parse(isInputSource);
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        if (document == null) {
            return "";
        }

        Node rootElement = document.getDocumentElement();
        if (rootElement == null) {
            return "";
        }
        JSONObject obj = new JSONObject();
        NodeList nodes = rootElement.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node != null) {
                try {
                    // Whitespace text nodes between elements are children too; they appear as
                    // "#text" with no first child. A child whose first child is an element has a
                    // null node value. Repeated names overwrite earlier ones.
                    obj.put(node.getNodeName(),
                            node.getFirstChild() != null ? node.getFirstChild().getNodeValue() : "");
                } catch (DOMException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj.toString();
    }

    /**
     * Copies every entry of reMap into tempMap and returns tempMap itself, or a new map when
     * tempMap is null. Values from reMap win on duplicate keys.
     */
    public static Map<String, String> setMap(Map<String, String> reMap,
                                             Map<String, String> tempMap) {
        Map<String, String> valueMap = new HashMap<String, String>();
        if (tempMap == null) {
            valueMap = new HashMap<String, String>();
        } else {
            valueMap = tempMap;
        }
        for (String key : reMap.keySet()) {
            valueMap.put(key, reMap.get(key));
        }
        return valueMap;
    }

    /**
     * Sorts the entries by key and joins them with "&", e.g. {b=2, a=1} gives "a=1&b=2". Keys and
     * values are not URL-encoded, and an empty map gives "".
     */
    public static final String sortParamMap(final Map<String, String> paramMap) {
        ArrayList<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(paramMap.entrySet());

        Collections.sort(infoIds, new EntryKeyComparator());
        String waitHandlerStr = "";
        for (int i = 0; i < infoIds.size(); i++) {
            // The first formatted pair always contains "=", so after it the string is never empty
            // and every later pair gets the "&" prefix.
            if (TextUtils.isEmpty(waitHandlerStr)) {
                waitHandlerStr += String.format("%s=%s", infoIds.get(i).getKey(), infoIds.get(i).getValue());
            } else {
                waitHandlerStr += String.format("&%s=%s", infoIds.get(i).getKey(), infoIds.get(i).getValue());
            }
        }
        return waitHandlerStr;
    }

    /**
     * Inserts the separator only when both parts are non-empty: ("a","b",",") gives "a,b",
     * ("","b",",") gives "b", ("a",null,",") gives "a", and two null parts give "".
     */
    public static final String spliceString(String start, String end, String splice) {
        if (start == null || start.equals("")) {
            start = end == null ? "" : end;
        } else {
            if (end == null || end.equals("")) {
            } else {
                start += (splice + end);
            }
        }
        return start;
    }

    public static final String toBase64fromString(String data) {
        String dataBase64 = Base64.encodeToString(data.getBytes(),
                Base64.DEFAULT);
        // DEFAULT encoding inserts line breaks every 76 characters, and removing them here yields
        // a single-line string.
        return dataBase64.replace("\n", "").replace(" ", "");
    }

}
