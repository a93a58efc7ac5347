/*
 * Wraps Android SharedPreferences in two ways: one default store, set up by init and returned by
 * getInstance, and one cached store per user id, kept in the file named after the id plus ".pfs".
 * Each wrapper creates a single Editor when it is built and reuses it for every write. Staged
 * writes are stored either by the typed put methods, which apply or commit straight away, or by
 * the separate apply and commit calls. Reads go directly to the SharedPreferences and fall back to
 * the given default, or else to false, 0 or null. getInstance returns null until init has run.
 */
package cn.lanvelio.minddoctor.framework.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;

import cn.lanvelio.minddoctor.app.BaseApplication;

import java.util.Map;
import java.util.Set;

/**
 * 偏好设置工具类
 */
public class SpUtils {
  private static SpUtils instance;

  /**
   * Cache of per-user wrappers keyed by user id, so repeated calls for the same id share one
   * SharedPreferences and one Editor.
   */
  private static Map<String, SpUtils> userInstances = new androidx.collection.ArrayMap<>();
  private static final String logTag = "p";

  private Context context;
  private SharedPreferences prefs;
  private SharedPreferences.Editor editor;

  /**
   * Synchronized so that two threads asking for the same new id at once do not build two wrappers;
   * for example, id "42" reads and writes the private file "42.pfs".
   */
  public static synchronized SpUtils getUserInstance(String userId) {
    SpUtils utils = userInstances.get(userId);
    if (utils == null) {
      utils = new SpUtils();
      utils.context = BaseApplication.getInstance();
      utils.prefs = BaseApplication.getInstance().getSharedPreferences(userId + ".pfs",
              Context.MODE_PRIVATE);
      utils.editor = utils.prefs.edit();

      userInstances.put(userId, utils);
    }
    return utils;
  }

  /**
   * Each call builds a new default wrapper and replaces the previous one, which getInstance then
   * returns; earlier holders keep the old wrapper and its editor.
   */
  public static void init(Context context, String pfsname, int mode) {
    instance = new SpUtils();
    instance.context = context;
    instance.prefs = context.getSharedPreferences(pfsname, mode);
    instance.editor = instance.prefs.edit();
  }

  private SpUtils() {

  }

  public static synchronized SpUtils getInstance() {
    return instance;
  }


  /**
   * Only stages the value in the shared editor; nothing is stored until apply or commit runs.
   */
  private SpUtils putStringChained(String key, String value) {
    editor.putString(key, value);
    return this;
  }

  /**
   * 保存String
   * @param key key
   * @param value value
   * @param isApply if enable apply
   */
  public void putString(String key, String value, Boolean isApply) {
    // When isApply is true, the write is queued with apply and stored in the background; when
    // false, commit blocks until it is stored. A null isApply throws NullPointerException on
    // unboxing.
    editor.putString(key, value);
    if (isApply){
      editor.apply();
    }else {
      editor.commit();
    }
  }


  /**
   * 保存StringSet
   * @param key key
   * @param value value
   * @return SpUtils
   */
  @TargetApi(11)
  public SpUtils putStringSet(String key, Set<String> value) {
    // Unlike the other typed puts, this always applies at once, and it returns this so calls can
    // be chained.
    editor.putStringSet(key, value);
    apply();
    return this;
  }

  private SpUtils putBooleanChained(String key, boolean value) {
    editor.putBoolean(key, value);
    return this;
  }

  /**
   * 保存Boolean
   * @param key key
   * @param value value
   * @param isApply if enable apply
   */
  public void putBoolean(String key, boolean value, Boolean isApply) {
    editor.putBoolean(key, value);
    if (isApply){
      editor.apply();
    }else {
      editor.commit();
    }
  }

  private SpUtils putFloatChained(String key, float value) {
    editor.putFloat(key, value);
    return this;
  }

  /**
   * 保存Float
   * @param key key
   * @param value value
   * @param isApply if enable apply
   */
  public void putFloat(String key, float value, Boolean isApply) {
    editor.putFloat(key, value);
    if (isApply){
      editor.apply();
    }else {
      editor.commit();
    }
  }

  private SpUtils putIntChained(String key, int value) {
    editor.putInt(key, value);
    return this;
  }

  /**
   * 保存int
   * @param key key
   * @param value value
   * @param isApply if enable apply
   */
  public void putInt(String key, int value, Boolean isApply) {
    editor.putInt(key, value);
    if (isApply){
      editor.apply();
    }else {
      editor.commit();
    }
  }

  private SpUtils putLongChained(String key, long value) {
    editor.putLong(key, value);
    return this;
  }

  /**
   * 保存long
   * @param key key
   * @param value value
   * @param isApply if enable apply
   */
  public void putLong(String key, long value, Boolean isApply) {
    editor.putLong(key, value);
    if (isApply){
      editor.apply();
    }else {
      editor.commit();
    }
  }

  /**
   * 移除
   * @param key key
   * @return SpUtils
   */
  public SpUtils remove(String key) {
    // Only stages the removal. Because every write shares one editor, the removal is stored by the
    // next apply or commit, including the one made inside any later put.
    editor.remove(key);
    return this;
  }

  /**
   * apply
   */
  public void apply() {
    editor.apply();
  }

  /**
   * commit
   */
  public void commit() {
    editor.commit();
  }

  /**
   * 获得所有
   * @return Map
   */
  public Map<String, ?> getAll() {
    return prefs.getAll();
  }

  /**
   * 获得值
   * @param key key
   * @return boolean
   */
  public boolean getBoolean(String key) {
    // A missing key gives false here; the one-argument getFloat, getInt and getLong return 0, and
    // getString and getStringSet return null.
    return prefs.getBoolean(key, false);
  }

  public boolean getBoolean(String key, boolean defaultVal) {
    return prefs.getBoolean(key, defaultVal);
  }

  public float getFloat(String key) {
    return prefs.getFloat(key, 0);
  }

  public float getFloat(String key, float defaultVal) {
    return prefs.getFloat(key, defaultVal);
  }

  public int getInt(String key) {
    return prefs.getInt(key, 0);
  }

  public int getInt(String key, int defaultVal) {
    return prefs.getInt(key, defaultVal);
  }

  public long getLong(String key) {
    return prefs.getLong(key, 0);
  }

  public long getLong(String key, long defaultVal) {
    return prefs.getLong(key, defaultVal);
  }

  public String getString(String key) {
    return prefs.getString(key, null);
  }

  public String getString(String key, String defaultVal) {
    return prefs.getString(key, defaultVal);
  }

  @TargetApi(11)
  public Set<String> getStringSet(String key) {
    return prefs.getStringSet(key, null);
  }

  @TargetApi(11)
  public Set<String> getStringSet(String key, Set<String> defaultVal) {
    return prefs.getStringSet(key, defaultVal);
  }
}
