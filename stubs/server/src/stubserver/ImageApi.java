// Stands in for the app's backend: photo uploads of the upload queue and the image/file downloads.
package stubserver;

import com.developer.bismo.utility.Constant;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Response;

import static stubserver.StubServer.obj;

/**
 * Uploaded photos are kept as files "asset/NAME" (served at images/asset/NAME) and described in table
 * "uploaded_images" (the request fields without image_data, plus created_at). A file that was never
 * stored is answered with a solid placeholder PNG, one colour per folder.
 */
class ImageApi {

    private static final Map<String, Integer> PLACEHOLDER_COLOURS = new HashMap<>();
    private static final Map<String, byte[]> placeholders = new HashMap<>();

    static {
        PLACEHOLDER_COLOURS.put("profile", 0x9E9E9E);
        PLACEHOLDER_COLOURS.put("asset", 0x1E88E5);
        PLACEHOLDER_COLOURS.put("color", 0xFB8C00);
        PLACEHOLDER_COLOURS.put("files", 0x43A047);
    }

    static void register(StubServer s) {
        String[][] uploads = {
                {"api/postuploadimagewo", Constant.Code.Tipe_Image_CM},
                {"api/uploadimageasset", Constant.Code.Tipe_Image_Asset},
                {"api/uploadtaskimage", Constant.Code.Tipe_Image_Task},
                {"api/uploadimageasset360", Constant.Code.Tipe_Image_Asset_360}};
        for (String[] upload : uploads) {
            String tipe = upload[1];
            s.on("POST", upload[0], r -> {
                String name = r.field("image_name");
                if (name.isEmpty() || name.contains("/")) {
                    throw new Fail(400, "image_name is missing or invalid");
                }
                r.store.files.put("asset/" + name, decode(r.field("image_data")));
                List<JSONObject> images = r.store.list("uploaded_images");
                images.removeAll(r.store.where("uploaded_images", "image_name", name));
                JSONObject row = Store.copy(r.json(), "image_data");
                row.put("tipe_image", tipe);
                row.put("created_at", Store.now());
                r.store.insert("uploaded_images", row);
                return Response.ok(obj("message", "Image uploaded", "image_name", name));
            });
        }
        for (String folder : new String[]{"images/profile/", "images/asset/", "images/color/", "files/"}) {
            String kind = folder.startsWith("images/") ? folder.substring(7, folder.length() - 1) : "files";
            s.on("GET", folder, r -> {
                byte[] file = r.store.files.get(kind + "/" + r.rest);
                if (file == null) {
                    file = placeholder(kind);
                }
                return new Response(200, extension(file).equals(".png") ? "image/png" : "image/jpeg", file);
            });
        }
    }

    /** The bytes of a base64 image (line breaks allowed); 400 when empty or not base64. */
    static byte[] decode(String base64) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            if (bytes.length > 0) {
                return bytes;
            }
        } catch (IllegalArgumentException ignored) {
            // answered below
        }
        throw new Fail(400, "image_data is missing or not base64");
    }

    /** ".png" for PNG bytes, else ".jpg". */
    static String extension(byte[] image) {
        return image.length > 3 && (image[0] & 0xFF) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G'
                ? ".png" : ".jpg";
    }

    private static byte[] placeholder(String kind) throws IOException {
        byte[] png = placeholders.get(kind);
        if (png == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, PLACEHOLDER_COLOURS.get(kind));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            placeholders.put(kind, png);
        }
        return png;
    }
}
