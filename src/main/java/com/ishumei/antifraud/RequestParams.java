/*
 * Holds one request's input values as plain fields, each tagged with a ParamKey whose name is that
 * field's key; the key number always matches the field's suffix, as in param9 under a9. Every
 * field has exactly one setter and no getters are declared, so the private fields can be read only
 * inside this class or by reflection. Setters differ in access: some are public for callers
 * outside the package, most are package-private, and two are private.
 */
package com.ishumei.antifraud;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 请求入参
 *
 */
public class RequestParams {

    /**
     * 注解标明各请求参数项对应的 key
     */
    @ParamKey(name = "a1") private String param1;
    @ParamKey(name = "a2") private String param2;
    @ParamKey(name = "a3") private String param3;
    @ParamKey(name = "a4") private String param4;
    @ParamKey(name = "a5") private String param5;
    @ParamKey(name = "a6") private String param6;
    @ParamKey(name = "a7") private String param7;
    @ParamKey(name = "a8") private String param8;
    /**
     * Boxed Long, so unlike param113 it can stay null; every object-typed field here likewise
     * starts null until its setter runs.
     */
    @ParamKey(name = "a9") private Long param9;
    @ParamKey(name = "a10") private String param10;
    @ParamKey(name = "a11") private String param11;
    @ParamKey(name = "a15") private String param15;
    /**
     * Lists, maps and sets are stored as the same object the caller passed, with no copy, so a
     * caller who later changes the collection changes what this object holds.
     */
    @ParamKey(name = "a17") private List<String> param17;
    @ParamKey(name = "a18") private Map<String, String> param18;
    @ParamKey(name = "a19") private String param19;
    @ParamKey(name = "a20") private String param20;
    /**
     * Only the private setParam21 assigns this field, so it can be set only from code inside this
     * class.
     */
    @ParamKey(name = "a21") private String param21;
    @ParamKey(name = "a24") private String param24;
    @ParamKey(name = "a25") private String param25;
    @ParamKey(name = "a27") private List<String> param27;
    @ParamKey(name = "a29") private String param29;
    @ParamKey(name = "a30") private String param30;
    @ParamKey(name = "a31") private String param31;
    /**
     * Integer values are boxed like the Long ones; no setter checks ranges or rejects negatives,
     * so any int, or null, is stored.
     */
    @ParamKey(name = "a32") private Integer param32;
    @ParamKey(name = "a33") private String param33;
    @ParamKey(name = "a34") private Integer param34;
    @ParamKey(name = "a36") private String param36;
    @ParamKey(name = "a37") private Integer param37;
    @ParamKey(name = "a38") private String param38;
    @ParamKey(name = "a39") private String param39;
    @ParamKey(name = "a40") private Long param40;
    @ParamKey(name = "a44") private String param44;
    @ParamKey(name = "a45") private String param45;
    /**
     * Maps come in three value types here: String to String, String to Object, and param72's
     * String to Integer; the generic type limits what a caller can put in at compile time.
     */
    @ParamKey(name = "a46") private Map<String, String> param46;
    @ParamKey(name = "a47") private List<String> param47;
    @ParamKey(name = "a48") private Long param48;
    @ParamKey(name = "a49") private String param49;
    @ParamKey(name = "a50") private Map<String, String> param50;
    /**
     * Object-valued maps accept any value type at compile time, so nothing here limits what nested
     * values end up in the request.
     */
    @ParamKey(name = "a52") private Map<String, Object> param52;
    @ParamKey(name = "a53") private Map<String, Object> param53;
    @ParamKey(name = "a54") private String param54;
    @ParamKey(name = "a55") private String param55;
    @ParamKey(name = "a56") private String param56;
    @ParamKey(name = "a57") private Integer param57;
    @ParamKey(name = "a60") private String param60;
    @ParamKey(name = "a62") private String param62;
    @ParamKey(name = "a63") private List<String> param63;
    @ParamKey(name = "a64") private Map<String, Object> param64;
    @ParamKey(name = "a65") private Long param65;
    /**
     * Like param21, set only through a private setter.
     */
    @ParamKey(name = "a66") private Map<String, String> param66;
    @ParamKey(name = "a67") private Map<String, String> param67;
    @ParamKey(name = "a68") private List<String> param68;
    @ParamKey(name = "a69") private Long param69;
    @ParamKey(name = "a70") private Long param70;
    @ParamKey(name = "a71") private Long param71;
    @ParamKey(name = "a72") private Map<String, Integer> param72;
    @ParamKey(name = "a73") private Integer param73;
    @ParamKey(name = "a74") private Integer param74;
    @ParamKey(name = "a75") private Integer param75;
    @ParamKey(name = "a76") private String param76;
    @ParamKey(name = "a77") private Map<String, Object> param77;
    /**
     * Set<Object> here, against param85's Set<String>; the passed set already holds no duplicates,
     * and this class does no further filtering.
     */
    @ParamKey(name = "a78") private Set<Object> param78;
    @ParamKey(name = "a79") private String param79;
    @ParamKey(name = "a80") private String param80;
    @ParamKey(name = "a83") private String param83;
    @ParamKey(name = "a84") private String param84;
    @ParamKey(name = "a85") private Set<String> param85;
    @ParamKey(name = "a86") private String param86;
    @ParamKey(name = "a88") private String param88;
    @ParamKey(name = "a90") private Integer param90;
    @ParamKey(name = "a92") private String param92;
    @ParamKey(name = "a93") private Integer param93;
    /**
     * Key numbers are not contiguous, e.g. nothing is declared for a94 between a93 and a95; only
     * keys declared here can be carried.
     */
    @ParamKey(name = "a95") private Integer param95;
    @ParamKey(name = "a96") private String param96;
    @ParamKey(name = "a97") private String param97;
    @ParamKey(name = "a98") private String param98;
    @ParamKey(name = "a99") private String param99;
    @ParamKey(name = "a100") private String param100;
    @ParamKey(name = "a101") private String param101;
    @ParamKey(name = "a102") private List<String> param102;
    @ParamKey(name = "a103") private String param103;
    @ParamKey(name = "a105") private Map<String, Object> param105;
    @ParamKey(name = "a107") private Map<String, Object> param107;
    @ParamKey(name = "a108") private String param108;
    @ParamKey(name = "a109") private String param109;
    @ParamKey(name = "a110") private String param110;
    @ParamKey(name = "a111") private String param111;
    @ParamKey(name = "a112") private Map<String, Object> param112;
    /**
     * The only primitive field, so it holds 0, not null, until setParam113 is first called.
     */
    @ParamKey(name = "a113") private int param113;
    /**
     * The last field; its key a124 follows a113 with nothing declared in between.
     */
    @ParamKey(name = "a124") private String param124;



    // 参数值被忽略，始终写入 1
    public final void setParam113 (int param113) {
        // The field therefore has just two observable states: 0 before the first call and 1 after
        // any call.
        this.param113 = 1;
    }

    /**
     * Package-private setters like this one can be called only from classes in
     * com.ishumei.antifraud; they assign without null checks, so passing null clears the value.
     */
    final void setParam1(String param1) {
        this.param1 = param1;
    }

    final void setParam2(String param2) {
        this.param2 = param2;
    }

    final void setParam3(String param3) {
        this.param3 = param3;
    }

    final void setParam4(String param4) {
        this.param4 = param4;
    }

    final void setParam5(String param5) {
        this.param5 = param5;
    }

    /**
     * Public, so code outside the package may set a6 directly; the value is stored unchecked and a
     * repeat call overwrites the earlier one.
     */
    public final void setParam6(String param6) {
        this.param6 = param6;
    }

    final void setParam7(String param7) {
        this.param7 = param7;
    }

    final void setParam8(String param8) {
        this.param8 = param8;
    }

    /**
     * Public setter for a Long; null is accepted and stored as given.
     */
    public final void setParam9(Long param9) {
        this.param9 = param9;
    }

    final void setParam10(String param10) {
        this.param10 = param10;
    }

    final void setParam11(String param11) {
        this.param11 = param11;
    }

    final void setParam15(String param15) {
        this.param15 = param15;
    }

    /**
     * Public and keeps the caller's list itself, so the caller and this object share one list
     * afterwards.
     */
    public final void setParam17(List<String> param17) {
        this.param17 = param17;
    }

    final void setParam18(Map<String, String> param18) {
        this.param18 = param18;
    }

    final void setParam19(String param19) {
        this.param19 = param19;
    }

    final void setParam20(String param20) {
        this.param20 = param20;
    }

    /**
     * Private: not callable from outside this class, unlike the package-private setters around it.
     */
    private void setParam21(String param21) {
        this.param21 = param21;
    }

    final void setParam24(String param24) {
        this.param24 = param24;
    }

    final void setParam25(String param25) {
        this.param25 = param25;
    }

    final void setParam27(List<String> param27) {
        this.param27 = param27;
    }

    final void setParam29(String param29) {
        this.param29 = param29;
    }

    final void setParam30(String param30) {
        this.param30 = param30;
    }

    final void setParam31(String param31) {
        this.param31 = param31;
    }

    final void setParam32(Integer param32) {
        this.param32 = param32;
    }

    final void setParam33(String param33) {
        this.param33 = param33;
    }

    final void setParam34(Integer param34) {
        this.param34 = param34;
    }

    final void setParam36(String param36) {
        this.param36 = param36;
    }

    final void setParam37(Integer param37) {
        this.param37 = param37;
    }

    final void setParam38(String param38) {
        this.param38 = param38;
    }

    final void setParam39(String param39) {
        this.param39 = param39;
    }

    final void setParam40(Long param40) {
        this.param40 = param40;
    }

    /**
     * Another public entry point; a later call replaces the earlier string rather than adding to
     * it.
     */
    public final void setParam44(String param44) {
        this.param44 = param44;
    }

    final void setParam45(String param45) {
        this.param45 = param45;
    }

    final void setParam46(Map<String, String> param46) {
        this.param46 = param46;
    }

    final void setParam47(List<String> param47) {
        this.param47 = param47;
    }

    final void setParam48(Long param48) {
        this.param48 = param48;
    }

    final void setParam49(String param49) {
        this.param49 = param49;
    }

    final void setParam50(Map<String, String> param50) {
        this.param50 = param50;
    }

    final void setParam52(Map<String, Object> param52) {
        this.param52 = param52;
    }

    final void setParam53(Map<String, Object> param53) {
        this.param53 = param53;
    }

    final void setParam54(String param54) {
        this.param54 = param54;
    }

    final void setParam55(String param55) {
        this.param55 = param55;
    }

    final void setParam56(String param56) {
        this.param56 = param56;
    }

    final void setParam57(Integer param57) {
        this.param57 = param57;
    }

    /**
     * Public string setter; an empty string is stored as an empty string, not treated as null.
     */
    public final void setParam60(String param60) {
        this.param60 = param60;
    }

    final void setParam62(String param62) {
        this.param62 = param62;
    }

    final void setParam63(List<String> param63) {
        this.param63 = param63;
    }

    final void setParam64(Map<String, Object> param64) {
        this.param64 = param64;
    }

    final void setParam65(Long param65) {
        this.param65 = param65;
    }

    /**
     * Private like setParam21, so a66 can be set only from within this class.
     */
    private void setParam66(Map<String, String> param66) {
        this.param66 = param66;
    }

    final void setParam67(Map<String, String> param67) {
        this.param67 = param67;
    }

    final void setParam68(List<String> param68) {
        this.param68 = param68;
    }

    /**
     * setParam69, setParam70 and setParam71 are consecutive public Long setters; each takes a
     * boxed value, so null clears the field.
     */
    public final void setParam69(Long param69) {
        this.param69 = param69;
    }

    public final void setParam70(Long param70) {
        this.param70 = param70;
    }

    public final void setParam71(Long param71) {
        this.param71 = param71;
    }

    /**
     * The map's Integer values are not unboxed or checked here, so null values inside the map pass
     * through untouched.
     */
    final void setParam72(Map<String, Integer> param72) {
        this.param72 = param72;
    }

    final void setParam73(Integer param73) {
        this.param73 = param73;
    }

    final void setParam74(Integer param74) {
        this.param74 = param74;
    }

    final void setParam75(Integer param75) {
        this.param75 = param75;
    }

    final void setParam76(String param76) {
        this.param76 = param76;
    }

    final void setParam77(Map<String, Object> param77) {
        this.param77 = param77;
    }

    /**
     * Stores the set reference; element types are unchecked beyond Object.
     */
    final void setParam78(Set<Object> param78) {
        this.param78 = param78;
    }

    final void setParam79(String param79) {
        this.param79 = param79;
    }

    final void setParam80(String param80) {
        this.param80 = param80;
    }

    final void setParam83(String param83) {
        this.param83 = param83;
    }

    final void setParam84(String param84) {
        this.param84 = param84;
    }

    final void setParam85(Set<String> param85) {
        this.param85 = param85;
    }

    /**
     * Public; repeat calls overwrite, and null returns the field to its initial state.
     */
    public final void setParam86(String param86) {
        this.param86 = param86;
    }

    final void setParam88(String param88) {
        this.param88 = param88;
    }

    final void setParam90(Integer param90) {
        this.param90 = param90;
    }

    final void setParam92(String param92) {
        this.param92 = param92;
    }

    final void setParam93(Integer param93) {
        this.param93 = param93;
    }

    final void setParam95(Integer param95) {
        this.param95 = param95;
    }

    final void setParam96(String param96) {
        this.param96 = param96;
    }

    final void setParam97(String param97) {
        this.param97 = param97;
    }

    final void setParam98(String param98) {
        this.param98 = param98;
    }

    final void setParam99(String param99) {
        this.param99 = param99;
    }

    final void setParam100(String param100) {
        this.param100 = param100;
    }

    final void setParam101(String param101) {
        this.param101 = param101;
    }

    final void setParam102(List<String> param102) {
        this.param102 = param102;
    }

    /**
     * Public string setter; no trimming or length limit is applied.
     */
    public final void setParam103(String param103) {
        this.param103 = param103;
    }

    final void setParam105(Map<String, Object> param105) {
        this.param105 = param105;
    }

    final void setParam107(Map<String, Object> param107) {
        this.param107 = param107;
    }

    /**
     * From here to setParam124 every setter is public, covering a108 through a112 and a124.
     */
    public final void setParam108(String param108) {
        this.param108 = param108;
    }

    public final void setParam109(String param109) {
        this.param109 = param109;
    }

    public final void setParam110(String param110) {
        this.param110 = param110;
    }

    public final void setParam111(String param111) {
        this.param111 = param111;
    }

    /**
     * Public and stores the map reference itself; the map's Object values pass through with no
     * conversion.
     */
    public final void setParam112(Map<String, Object> param112) {
        this.param112 = param112;
    }

    /**
     * Highest key in the class; like the rest, it overwrites without validation.
     */
    public final void setParam124(String param124) {
        this.param124 = param124;
    }
}
