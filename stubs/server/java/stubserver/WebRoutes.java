package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.imageio.ImageIO;

import static stubserver.SignInRoutes.text;
import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * Web pages, share and points beside the start's routes: the event report that counts each share
 * (type, page and target), kept in shareReports with the reporting user; how a job or an article is
 * shared to WeChat (a mini-program card for a job, a web page otherwise); the QR code of a page's
 * link for a signed-in user (a PNG kept with the uploads and served from there).
 */
class WebRoutes {

    static void register() {
        route("POST", "/legacy/event_report_url", WebRoutes::eventReport);
        route("POST", "/sty/share/mini/pro", WebRoutes::shareWay);
        route("POST", "/legacy/two_code_url", WebRoutes::qrCode);
    }

    /** Makes the QR code of jumpUrl as a PNG (the same link gives the same file) and answers its address as uri. */
    private static Object qrCode(StubServer.Call c) {
        c.user();
        return qrCode(c.store(), c.required("jumpUrl"));
    }

    /** The QR code of the text, made once as a PNG upload: its address as uri. */
    static JsonObject qrCode(Store store, String text) {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        } catch (WriterException tooLong) {
            throw new StubServer.ApiError(BAD_REQUEST, "链接过长");
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        String md5;
        try {
            ImageIO.write(image, "png", png);
            md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(png.toByteArray())));
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        String resName = "qrcode/" + md5;
        if (store.find("uploads", "resName", resName) == null) {
            JsonObject upload = new JsonObject();
            upload.addProperty("resName", resName);
            upload.addProperty("md5", md5);
            upload.addProperty("size", png.size());
            upload.addProperty("data", Base64.getEncoder().encodeToString(png.toByteArray()));
            store.list("uploads").add(upload);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("uri", UploadRoutes.url(resName));
        return answer;
    }

    /**
     * Content type 0 and 5 are jobs, 1, 2 and 4 articles (type 2 also a short video): its mini-program path, web page
     * and share type (2 a card).
     */
    private static Object shareWay(StubServer.Call c) {
        String id = c.required("id");
        String type = c.required("type");
        boolean job = "0".equals(type) || "5".equals(type);
        if (!job && !"1".equals(type) && !"2".equals(type) && !"4".equals(type)) {
            throw new StubServer.ApiError(BAD_REQUEST, "不支持的分享类型");
        }
        String kind = job ? "job" : "article";
        if (c.store().find(job ? "jobs" : "articles", "id", id) == null) {
            if (!"2".equals(type) || c.store().find("smallVideos", "id", id) == null) {
                throw new StubServer.ApiError(NOT_FOUND, job ? "职位不存在" : "文章不存在");
            }
            kind = "video";
        }
        JsonObject way = new JsonObject();
        way.addProperty("path", "pages/" + kind + "/detail?id=" + id);
        way.addProperty("webpageUrl", "https://www.company.example/h5/" + kind + "/detail.html?id=" + id);
        way.addProperty("shareType", job ? 2 : 1);
        return way;
    }

    /** A list of events {type, exta: JSON text of {url, shareTarget}}; each is counted. */
    private static Object eventReport(StubServer.Call c) {
        JsonElement body = c.param("body");
        if (body == null || !body.isJsonArray()) {
            throw new StubServer.ApiError(BAD_REQUEST, "缺少事件");
        }
        JsonObject user = c.store().userOfToken(c.token());
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject event = e.getAsJsonObject();
            JsonObject exta;
            try {
                exta = JsonParser.parseString(text(event, "exta")).getAsJsonObject();
            } catch (RuntimeException notJson) {
                throw new StubServer.ApiError(BAD_REQUEST, "exta 不是JSON");
            }
            JsonObject report = new JsonObject();
            report.addProperty("userId", user == null ? "" : text(user, "id"));
            report.add("type", event.get("type"));
            report.add("url", exta.get("url"));
            report.add("shareTarget", exta.get("shareTarget"));
            c.store().list("shareReports").add(report);
        }
        return new JsonObject();
    }
}
