/*
 * Callback contract: besides what RequestListener declares, implementers receive the loaded
 * organizations as an ArrayList in showOrganizations.
 */
package app.organization;

import java.util.ArrayList;

import cn.lanvelio.minddoctor.business.model.mine.other.organization.OrganizationListItem;
import cn.lanvelio.minddoctor.framework.RequestListener;

/**
 * 接收医生所属机构列表
 */
public interface OrganizationListCallBack extends RequestListener {
    void showOrganizations(ArrayList<OrganizationListItem> organizations);
}
