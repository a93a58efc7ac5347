// Stand-in for the BJCA security engine type LockCounter (no registry serves the SDK).
package cn.org.bjca.wsecx.soft.lock;

/**
 * Stand-in for the BJCA security engine type LockCounter: a small persisted counter.
 */
public interface LockCounter {

    byte nextValue();

    byte readValue();

    void writeValue(byte value);

    void reset();

    boolean isLimitReached();
}
