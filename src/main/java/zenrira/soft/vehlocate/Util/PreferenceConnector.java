/*
 * Stores and reads typed values in one private SharedPreferences file, keyed by the string
 * constants declared here. Each write method opens a fresh editor, puts one value and commits it
 * before returning. Each read method returns the stored value, or the caller's default when the
 * key is absent. Every method goes through getPreferences, so all keys share the same file.
 */
package zenrira.soft.vehlocate.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceConnector {

    /**
     * A key must be read with the same type it was written with, since SharedPreferences throws
     * ClassCastException on a type mismatch.
     */
    public static final String PLAYERSTATUS = "PLAYERSTATUS";
    public static final String NODEPLAYERSTATUS = "NODEPLAYERSTATUS";
    public static final String PAUSESTATUS = "PAUSESTATUS";
    public static final String PAGENO = "PAGENO";
    public static final String FRAGMENTNAME = "FRAGMENTNAME";
    public static final String CLIENTNAME = "CLIENTNAME";
    public static final String CLIENTID = "CLIENTID";
    public static final String USERID = "USERID";
    public static final String USERTYPE = "USERTYPE";
    public static final String MESSAGEARRAY = "MESSAGEARRAY";
    public static final String ALERTTYPEDATA = "ALERTTYPEDATA";
    public static final String BACKPRESS = "BACKPRESS";
    public static final String LOGINSTATUS = "LOGINSTATUS";
    public static final String CLIENT_LOGINSTATUS = "CLIENT_LOGINSTATUS";
    public static final String USER_LOGINSTATUS = "USER_LOGINSTATUS";
    public static final String VIDDEOVEHICLENO = "VIDDEOVEHICLENO";
    public static final String URLLIVEIPADDRESS = "URLLIVEIPADDRESS";
    public static final String STATIONNAME = "STATIONNAME";
    public static final String USERURL = "USERURL";
    public static final String AUTHURL = "AUTHURL";
    public static final String LIVEVIDEOURL = "LIVEVIDEOURL";

    /**
     * Name of preference
     */
    public static final String PREF_NAME = "PEOPLE_PREFERENCES";

    /**
     * Mode of preference
     */
    public static final int MODE = Context.MODE_PRIVATE;

    public static void writeBoolean(Context context, String key, boolean value) {
        // commit runs synchronously, so the value is stored when this returns; its boolean result
        // is not passed on, and the same holds for every write method below.
        getEditor(context).putBoolean(key, value).commit();
    }

    public static boolean readBoolean(Context context, String key,
                                      boolean defValue) {
        // defValue comes back only when the key is missing; a key stored under another type throws
        // instead.
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void writeInteger(Context context, String key, int value) {
        getEditor(context).putInt(key, value).commit();
    }

    public static int readInteger(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void writeString(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }

    public static String readString(Context context, String key, String defValue) {
        // Returns null when the key is absent and null was passed as defValue.
        return getPreferences(context).getString(key, defValue);
    }

    public static void writeFloat(Context context, String key, float value) {
        getEditor(context).putFloat(key, value).commit();
    }

    public static float readFloat(Context context, String key, float defValue) {
        return getPreferences(context).getFloat(key, defValue);
    }

    public static void writeLong(Context context, String key, long value) {
        getEditor(context).putLong(key, value).commit();
    }

    public static long readLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    // Get Preference
    public static SharedPreferences getPreferences(Context context) {
        // Every call looks the file up by PREF_NAME in private mode, so only this app can read it.
        return context.getSharedPreferences(PREF_NAME, MODE);
    }

    // Get Editor
    public static SharedPreferences.Editor getEditor(Context context) {
        // Returns a new editor each time, so values put on an editor are kept only if that same
        // editor is committed.
        return getPreferences(context).edit();
    }

}
