/*
 * Immutable key/value pair whose identity is its key alone.
 */
package app.push.model;

public final class ConfigItem {
    // 关键字
    private String key;
    // 值
    private String value;

    public ConfigItem(String key,String pValue) {
        this.key = key;
        value = pValue;
    }

    @Override
    public final boolean equals(Object pO) {
        if (this == pO) {
            return true;
        }
        if (pO == null) {
            return false;
        }
        if (ConfigItem.class != pO.getClass()) {
            return false;
        }
        // equals and hashCode both use only key. Two items with the same key but different values
        // are therefore equal and collapse to one entry in a hash set. A null key equals only
        // another null key.
        ConfigItem other = (ConfigItem) pO;
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        }
        else if (!key.equals(other.key)) {
            return false;
        }
        return true;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Starting from 1 with prime 31, a null key hashes to 31; otherwise the hash is 31 plus
        // the key's hash.
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "ConfigItem{" +
            "mKey='" + key + '\'' +
            ", mValue='" + value + '\'' +
            '}';
    }
}
