/*
 * Mutable banner record whose id, image, target and title start non-null, while share starts null.
 */
package app.banner;

public class BannerItem {
    public Long id = 0L;
    public String img = "", target = "";
    /**
     * The default of -1 matches none of the TYPE constants 0 to 3 below.
     */
    public Integer targetType = -1;
    public String title = "";
    public ShareInfo share;
    public boolean needLogin;

    public final static int TYPE_DOCTOR = 0;
    public final static int TYPE_CONSULTANT = 1;
    public final static int TYPE_TEST = 2;
    public final static int TYPE_URL = 3;
}
