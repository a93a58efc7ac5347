/*
 * Serializable holder for one HashMap<Long, String>; getMap returns the same reference setMap
 * stored, or null if it was never set.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 把已选疾病（id -> 名称）装进 Bundle 传给 GoodAtActivity 的外壳。
 */
public class SerializableHashMap implements Serializable {
    private HashMap<Long, String> map;

    public HashMap<Long, String> getMap() {
        return map;
    }

    public void setMap(HashMap<Long, String> map) {
        this.map = map;
    }
}
