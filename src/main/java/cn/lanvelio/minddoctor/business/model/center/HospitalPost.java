/*
 * Holds one post's code, postId and postName behind getters and setters, plus a public parentName.
 * HospitalPostGroup keeps a list of these.
 */
package cn.lanvelio.minddoctor.business.model.center;

public class HospitalPost {

    /**
     * Set and read directly, since it has no accessor.
     */
    public String parentName;

    private String code;

    private Long postId;

    private String postName;// 职位名称

    public HospitalPost() {
    }

    public String getCode() {
        return code;
    }

    public Long getPostId() {
        return postId;
    }

    public String getPostName() {
        return postName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }
}
