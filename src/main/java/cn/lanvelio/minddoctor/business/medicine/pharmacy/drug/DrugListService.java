/*
 * Builds the drug page request for one classification, with sort 1, and sends it to the given
 * callback. The paging parameters depend on whether a nextId is given.
 */
package cn.lanvelio.minddoctor.business.medicine.pharmacy.drug;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class DrugListService extends HttpRequestService {

    public void requestPage(Long classificationId, Long nextId, Integer pageSize, ResponseCallback callback) {
        Request request = new Request("/appDoctor/dr/drug/page");
        request.params.buildRequest("classificationId", classificationId)
                .buildRequest("sort", 1);
        // -1 means no cursor, so only pageSize is sent. Any other value sends both nextId and
        // pageSize. nextId must be non-null, because the comparison unboxes it.
        if (nextId != -1) {
            request.params.buildRequest("nextId", nextId)
                    .buildRequest("pageSize", pageSize);
        } else {
            request.params.buildRequest("pageSize", pageSize);

        }

        sendService(request, 0, callback);

    }

    /**
     * Factory equivalent to calling the constructor directly.
     */
    public static DrugListService create() {
        return new DrugListService();
    }
}
