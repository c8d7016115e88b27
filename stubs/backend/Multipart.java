// Stub backend: reads a multipart/form-data request (the app's uploads) into the JSON body the
// parts get: text fields as strings, each file field as a list of {filename, content (base64)}.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    private Multipart() {
    }

    static boolean isMultipart(String contentType) {
        return contentType != null && contentType.startsWith("multipart/form-data");
    }

    static JsonObject parse(String contentType, byte[] request) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        JsonObject body = new JsonObject();
        // ISO-8859-1 maps each byte to one char and back, so file contents survive the split.
        for (String part : new String(request, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(headers, "name"), filename = attribute(headers, "filename");
            if (filename == null) {
                body.addProperty(name, new String(content, StandardCharsets.UTF_8));
            } else {
                if (!body.has(name)) {
                    body.add(name, new JsonArray());
                }
                JsonObject file = new JsonObject();
                file.addProperty("filename", filename);
                file.addProperty("content", Base64.getEncoder().encodeToString(content));
                body.getAsJsonArray(name).add(file);
            }
        }
        return body;
    }

    private static String attribute(String headers, String key) {
        Matcher matcher = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }
}
