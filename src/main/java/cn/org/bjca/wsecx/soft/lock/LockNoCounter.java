/*
 * Keeps a one-byte counter in the "BJCA_LOCKNO" LockStorage table as the first data byte of record
 * 1. nextValue reads, adds one and writes back, reset drops the table and writes 0, and
 * isLimitReached reports the stored value reaching 9. Each read, write and reset opens its own
 * LockStorage and closes it before returning.
 */
package cn.org.bjca.wsecx.soft.lock;

import android.content.Context;

import cn.org.bjca.wsecx.soft.storage.CertificateService;
import cn.org.bjca.wsecx.soft.storage.LockStorage;

public class LockNoCounter implements LockCounter {

    private Context context;

    public LockNoCounter(Context context) {
        this.context = context;
    }

    @Override
    public byte nextValue() {
        // The byte cast wraps, so a stored 127 becomes -128 rather than overflowing.
        byte value = (byte) (readValue() + 1);
        writeValue(value);
        return value;
    }

    @Override
    public byte readValue() {

        LockStorage db = new LockStorage("BJCA_LOCKNO", this.context, false);
        CertificateService record = db.query(1);
        db.close();
        // A missing record, such as after a fresh install, counts as 0.
        if (record == null) {
            return 0;
        } else {
            return (byte) record.getData()[0];
        }
    }

    @Override
    public void reset() {

        LockStorage db = new LockStorage("BJCA_LOCKNO", this.context, true);
        db.deleteTable("BJCA_LOCKNO");
        db.close();
        this.writeValue((byte) 0);
    }

    @Override
    public void writeValue(byte value) {

        LockStorage db = new LockStorage("BJCA_LOCKNO", this.context, true);
        CertificateService record = db.query(1);
        // The first write inserts the record; later writes update it in place by its id.
        if (record == null) {
            db.insert(new CertificateService("0", new byte[]{value}));
        } else {
            record.setData(new byte[]{value});
            db.update(record.getId(), record);
        }
        db.close();
    }

    @Override
    public boolean isLimitReached() {
        // Example: after nine nextValue calls from 0 the value is 9 and this returns true.
        return (readValue() >= 9);
    }
}
