/*
 * Builds the again-open path by appending diseaseOpenId to a fixed prefix, then sends it through
 * the inherited sendService with the given callback.
 */
package pelvodex;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class PelvoDexRequest  extends HttpRequestService {
    public PelvoDexRequest()
    {

    }

    public void sendPelvoDex(String diseaseOpenId, ResponseCallback responseCallback)
    {
        String path = "/appDoctor/dr/diseaseRecord/againOpen/";
        // The id is appended as it is, so an empty id leaves the path ending in a slash.
        Request request = new Request(path  + diseaseOpenId);
        sendService(request, 2, responseCallback);
    }

    public static PelvoDexRequest newInstance() {
        return new PelvoDexRequest();
    }
}
