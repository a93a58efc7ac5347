// Stand-in for the BJCA security engine type CertificateService (no registry serves the SDK).
package cn.org.bjca.wsecx.soft.storage;

/**
 * Stand-in for the BJCA security engine type CertificateService: one record (id and bytes) of a LockStorage table.
 */
public class CertificateService {

    private final String id;
    private byte[] data;

    public CertificateService(String id, byte[] data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
