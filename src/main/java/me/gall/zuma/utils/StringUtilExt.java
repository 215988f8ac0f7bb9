/*
 * Text helpers for dialog messages, placeholders, a sensitive-word check and hex conversion. A
 * message may be plain text, or XML whose text child holds the message and whose script/button
 * child holds the left, right and middle button labels. fillString and fillCharacters take out the
 * text and then replace each map key in it. The parser and the map are shared statics, so getMap
 * returns the same cleared map on every call and empties any map handed out earlier.
 */
package me.gall.zuma.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

import java.io.ByteArrayOutputStream;

import me.gall.gdxx.Dialog;

public class StringUtilExt {

    /**
     * Placeholder keys for the maps given to fillString and fillCharacters; each one is replaced
     * literally wherever it occurs.
     */
    public static String ITEM_NAME = "[name=item]";
    public static String PLAYER_NAME = "[name=player]";
    public static String ITEM_FULL_NAME = "[name=full]";
    public static String ITEM_NUM = "[num=item]";
    public static String ITEM_LEVEL = "[level=item]";
    public static String PLAYER_LEVEL = "[level=player]";
    public static String INGOT_NUM = "[num=ingot]";
    public static String LEVEL_LIMIT = "[level=limit]";
    public static String VIP_LEVEL = "[level=vip]";

    private static ObjectMap<String, String> map;

    private static XmlReader xmlReader;

    /**
     * Returns the shared map holding only this pair, because earlier pairs are cleared first.
     */
    public static ObjectMap<String, String> getMap(String key, String value) {
        map = getMap();
        map.put(key, value);
        return map;
    }

    public static ObjectMap<String, String> getMap() {
        if (map == null) {
            map = new ObjectMap<String, String>();
        } else {
            map.clear();
        }
        return map;
    }

    public static String fillString(String msg, ObjectMap<String, String> map) {
        if (xmlReader == null) {
            xmlReader = new XmlReader();
        }
        if (msg == null) {
            return null;
        } else {
            String result = msg;
            // Only text starting with '<' is parsed. If parsing fails, the raw message is kept and
            // its placeholders are still replaced.
            if (msg.startsWith("<")) {
                try {
                    XmlReader.Element element = xmlReader.parse(msg);
                    result = element.getChildByName("text").getText();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (map != null && map.size > 0) {
                for (ObjectMap.Entry<String, String> entry : map) {
                    result = result.replace(entry.key, entry.value);
                }
            }
            return result;
        }
    }

    public static void fillCharacters(String msg, ObjectMap<String, String> map, Dialog.Characters characters) {
        if (xmlReader == null) {
            xmlReader = new XmlReader();
        }
        if (msg != null) {
            String result = msg;
            if (msg.startsWith("<")) {
                try {
                    XmlReader.Element element = xmlReader.parse(msg);
                    // A missing root or text element returns early, leaving the message and the
                    // button labels of characters as they were.
                    if (element == null) {
                        return;
                    }

                    XmlReader.Element text = element.getChildByName("text");
                    if (text == null) {
                        return;
                    }
                    result = text.getText();

                    XmlReader.Element script = element.getChildByName("script");
                    if (script != null) {
                        XmlReader.Element button = script.getChildByName("button");

                        if (button != null) {
                            // A missing attribute sets that label to null instead of keeping an
                            // earlier value.
                            characters.leftButton = button.get("left", null);
                            characters.rightButton = button.get("right", null);
                            characters.middleButton = button.get("middle", null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (map != null && map.size > 0) {
                for (ObjectMap.Entry<String, String> entry : map) {
                    result = result.replace(entry.key, entry.value);
                }
            }
            characters.message = result;
        }
    }

    public static String getLeftButtonString(String msg) {
        XmlReader.Element elment = getButton(msg);
        return elment == null ? null : elment.get("left");
    }

    public static String getRightButtonString(String msg) {
        XmlReader.Element elment = getButton(msg);
        return elment == null ? null : elment.get("right");
    }

    /**
     * Returns the script/button element, or null for null input, unparsable text or a missing
     * element; parse errors are swallowed.
     */
    public static XmlReader.Element getButton(String msg) {
        if (msg != null) {
            try {
                if (xmlReader == null) {
                    xmlReader = new XmlReader();
                }
                XmlReader.Element elment = xmlReader.parse(msg);
                if (elment != null) {
                    elment = elment.getChildByName("script");
                    if (elment != null) {
                        return elment.getChildByName("button");
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Replaces the span from the first '[' to the first ']' with content, so ("Lv [x] of [y]",
     * "5") gives "Lv 5 of [y]". Without both brackets the string comes back unchanged.
     */
    private static String fillString(String str, String content) {
        int start, end;
        start = str.indexOf('[');
        end = str.indexOf(']');
        if (start >= 0 && end > 0) {
            return str.substring(0, start) + content + str.substring(end + 1);
        }
        return str;
    }

    /**
     * Fills one bracket span per value, left to right, so ("[a]/[b]", "1", "2") gives "1/2".
     */
    public static String fillString(String str, String... content) {
        if (content != null) {
            String con = str;
            int len = content.length;
            for (int i = 0; i < len; i++) {
                con = fillString(con, content[i]);
            }
            str = con;
        }
        return str;
    }


    /**
     * 过滤敏感词文件
     */
    private static String[] sensitiveWords;

    /**
     * Loads the list once, split on CRLF, and reports whether str contains any non-empty entry. A
     * read failure returns false and leaves the list unloaded, so the next call tries again.
     */
    public static boolean isSensitiveWord(String str) {
        try {
            if (sensitiveWords == null) {
                FileHandle handle = KUtils.getFileHandleByAddress("data/textRes/sensitiveWords.txt");
                String content = handle.readString();
                sensitiveWords = content.split("\r\n");
            }
        } catch (Exception e) {
            return false;
        }
        if (sensitiveWords != null) {
            for (String sensitiveWord : sensitiveWords) {
                if (!sensitiveWord.equals("")) {
                    if (str.contains(sensitiveWord)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Clears the cached list so the next check reads the file again.
     */
    public static void clearSensitiveWords() {
        sensitiveWords = null;
    }


    /**
     * Turns each two-character backslash-n sequence into a real newline; null is returned as is.
     */
    public static CharSequence replaceNewline(CharSequence content) {
        if (content != null) {
            String str = content.toString();
            content = str.replace("\\n", "\n");
        }
        return content;
    }

    private static String hexString = "0123456789ABCDEF";

    /**
     * Writes each byte as two uppercase hex digits, high nibble first. The masks also cover
     * negative bytes, so (byte) -1 gives "FF".
     */
    public static String encode(byte[] bytes) {

        StringBuilder sb = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {

            sb.append(hexString.charAt((bytes[i] & 0xf0) >> 4));

            sb.append(hexString.charAt((bytes[i] & 0x0f) >> 0));

        }
        return sb.toString();
    }

    /**
     * Reverses encode by turning each digit pair into one byte, so "3C" gives 0x3C.
     */
    public static byte[] decode(String bytes) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bytes.length() / 2);
        // 将每2位16进制整数组装成一个字节
        for (int i = 0; i < bytes.length(); i += 2)
            baos.write((hexString.indexOf(bytes.charAt(i)) << 4 | hexString.indexOf(bytes.charAt(i + 1))));
        return baos.toByteArray();
    }
}
