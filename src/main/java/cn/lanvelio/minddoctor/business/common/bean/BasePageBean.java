package cn.lanvelio.minddoctor.business.common.bean;

/**
 * 分页数据的基类，子类加上各自的翻页字段（如 CursorPageBean 的 nextId）。
 */
public class BasePageBean {
}
