// 后端替身（backend replacement）的升级接口：提供数据中登记的新版本安装包的下载。
package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 数据 upgrade：releases（版本号 → 应用的 AppVersionInfo 字段，BackendServer.release 把其一发布为 appVersion）、
 * apks（安装包文件名 → 包内各文件名与内容）。安装包按 ZIP 打出，/apk/{文件名} 下载；没有该包时为空文件。
 */
class UpgradeApi {

    private final BackendServer server;
    private final JSONObject data;

    UpgradeApi(BackendServer server) {
        this.server = server;
        this.data = server.data.getJSONObject("upgrade");
    }

    void register() {
        server.route("GET", "/apk/*", this::apk);
    }

    private Object apk(BackendServer.Req r) {
        JSONObject entries = data.getJSONObject("apks").getJSONObject(r.args.get(0));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (entries != null) {
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                for (Map.Entry<String, Object> e : entries.entrySet()) {
                    zip.putNextEntry(new ZipEntry(e.getKey()));
                    zip.write(String.valueOf(e.getValue()).getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out.toByteArray();
    }
}
