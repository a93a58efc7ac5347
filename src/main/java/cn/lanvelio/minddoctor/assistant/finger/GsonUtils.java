package cn.lanvelio.minddoctor.assistant.finger;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Gson工具类.
 *
 */
public class GsonUtils {

    /** Gson类. */
    private static Gson gson = new Gson();

    /**
     * Instantiates a new gson utils.
     */
    private GsonUtils() {};

    /**
     * json数据转换为bean.
     *
     * @param json
     *            the json
     * @param typeOfT
     *            the typeOfT
     * @return the object
     */
    public static Object fromJson(String json, Type typeOfT) {
    	 // Malformed JSON is only logged and yields null, so callers must null-check before
    	 // casting.
    	 Object object = null;
    	 try {
    		 object = gson.fromJson(json, typeOfT);
    	} catch (JsonSyntaxException jse) {
    		 jse.printStackTrace();
    	 }
    	 return object;
    }

    /**
     * bean转换为json.
     *
     * @param object
     *            the object
     * @return the string
     */
    public static String toJson(Object object) {
    	String jsonString = null;
    	// A null object becomes the JSON text "null" rather than a null result.
    	if (null == object) {
    		jsonString = gson.toJson(JsonNull.INSTANCE);
    	} else {
        	try {
        		jsonString = gson.toJson(object);
           } catch (JsonSyntaxException jse) {
           		jse.printStackTrace();
           }
        }
        // Null only if serialization threw JsonSyntaxException.
        return jsonString;
    }

}
