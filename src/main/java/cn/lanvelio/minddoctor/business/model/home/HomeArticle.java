/*
 * Article card data: a cover, title, description, a link URL and a nullable boxed Long id.
 */
package cn.lanvelio.minddoctor.business.model.home;

public class HomeArticle {

    public String cover;
    public String title;
    public String describe;
    public String evaluationUrl;
    public Long id;
}
