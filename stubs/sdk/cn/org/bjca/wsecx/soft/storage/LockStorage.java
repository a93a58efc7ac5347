// Stand-in for the BJCA security engine type LockStorage (no registry serves the SDK).
package cn.org.bjca.wsecx.soft.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Stand-in for the BJCA security engine type LockStorage: a named table of records kept in SharedPreferences.
 * Rows are numbered from 1 in insertion order; deleteTable empties the table, so numbering starts again at 1.
 */
public class LockStorage {

    private final SharedPreferences sp;
    private final SharedPreferences.Editor editor;

    public LockStorage(String name, Context context, boolean writable) {
        sp = context.getSharedPreferences("bjca_lock_" + name, Context.MODE_PRIVATE);
        editor = writable ? sp.edit() : null;
    }

    public CertificateService query(int row) {
        if (row < 1 || row > sp.getInt("rows", 0)) {
            return null;
        }
        String data = sp.getString("data" + row, "");
        return new CertificateService(sp.getString("id" + row, null), Base64.decode(data, Base64.NO_WRAP));
    }

    public void insert(CertificateService record) {
        int row = sp.getInt("rows", 0) + 1;
        write(row, record);
        editor.putInt("rows", row).commit();
    }

    public void update(String id, CertificateService record) {
        for (int row = 1; row <= sp.getInt("rows", 0); row++) {
            if (id != null && id.equals(sp.getString("id" + row, null))) {
                write(row, record);
                editor.commit();
            }
        }
    }

    public void deleteTable(String name) {
        editor.clear().commit();
    }

    public void close() {
    }

    private void write(int row, CertificateService record) {
        editor.putString("id" + row, record.getId())
                .putString("data" + row, Base64.encodeToString(record.getData(), Base64.NO_WRAP));
    }
}
