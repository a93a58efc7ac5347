/*
 * Sends certification and dictionary requests through the inherited HTTP service. Each method
 * builds a Request for a fixed path, adds its arguments as named parameters with chained
 * buildRequest calls, and hands the request to sendService. The caller's callback receives the
 * outcome. The service keeps no fields of its own, and calls can be made in any order.
 */
package app.service;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

import app.model2.CertifyImages;

public class CertifyService extends HttpRequestService {

    /**
     * Each call returns a new, separate instance.
     */
    public static CertifyService create(){
        return new CertifyService();
    }

    /**
     * 专家认证图片上传
     * @param imgList 图片列表
     * @param consultingOrientationCodes 咨询方向code
     * @param nonConsultingOrientationCodes 不咨询的方向code
     * @param viewCallback call back
     */
    public void consultCertified( ArrayList<CertifyImages> imgList, ArrayList<String> consultingOrientationCodes, ArrayList<String> nonConsultingOrientationCodes, final ResponseCallback viewCallback){
        final Request request = new Request("/appDoctor/dr/consultCertified");
        // fastjson turns each list into a JSON array. The cast depends on each argument converting
        // to an array, which is what JSON.toJSON produces for a list.
        request.params.buildRequest("imgList", (JSONArray)JSON.toJSON(imgList))
        .buildRequest("consultingOrientationCodes", (JSONArray)JSON.toJSON(consultingOrientationCodes))
        .buildRequest("nonConsultingOrientationCodes",(JSONArray)JSON.toJSON(nonConsultingOrientationCodes));
        // Passes 1 as the second argument, as docCertified does; selectDict passes 0.
        sendService(request, 1, viewCallback);

    }

    /**
     * 字典查询
     * @param dictType 字典类型
     * @param viewCallback
     */
    public void selectDict( String dictType, ResponseCallback viewCallback){
        final Request request = new Request("/center/dict/select");
        // Sends the dictionary type as a single plain string parameter.
        request.params.buildRequest("dictType", dictType);
        sendService(request, 0, viewCallback);

    }

    /**
     * 提交医生认证
     * @param img1
     * @param img2
     * @param imgType
     * @param viewCallback
     */
    public void docCertified( String img1, String img2, String imgType,  final ResponseCallback viewCallback){
        final Request request = new Request("/appDoctor/dr/docCertified");
        // The two image strings and the type go out as three separate named parameters, not as a
        // list.
        request.params.buildRequest("img1", img1)
                .buildRequest("img2",img2)
                .buildRequest("imgType",imgType);
        sendService(request, 1, viewCallback);

    }
}
