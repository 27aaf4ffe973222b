/*
 * Builds particle resources from JSON entries that have a key, a base path and a file list.
 * parseParticles sets the file key and the base path before calling loadFiles. loadFiles joins
 * each name to the base path, picks the resource key and starts the downloads.
 */
package alnovio;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParticleResource extends DynamicResource {

    private String basePath;
    private String fileKey;

    public ParticleResource(String bundleName) {
        super(bundleName);
    }

    public void setBasePath(String basePath){
        this.basePath = basePath;
    }

    public void loadFiles(JSONArray files) throws JSONException {
        LinkedList<String> fileNames = new LinkedList<String>();
        for (int i = 0; i < files.length(); i++) {
            String fileName = files.getString(i);
            // Example: key "fx.p", path "particles/fire/" and files ["fire.p", "fire.png"] give
            // the file key "p", so the resource key becomes "particles/fire/fire.p".
            String fullName = basePath + fileName;
            fileNames.add(fullName);
            // setFileKey and setBasePath must run first. Matching uses the bare file name, but the
            // key stored is the full name.
            if (this.getKey() == null && fileKey.equals(getFileName(fileName))) {
                setKey(fullName);
            }
        }
        setFiles(fileNames);
    }

    public void setFileKey(String key){
        fileKey = getFileName(key);
    }

    /**
     * Local directory of this particle's files, baseDir + basePath.
     */
    public String getRootPath() {
        return DynamicResourceRegistry.baseDir + basePath;
    }

    public static HashMap<String, DynamicResource> parseParticles(JSONArray particles, String bundleName) throws JSONException {

        HashMap<String, DynamicResource> result = new HashMap<>();
        for (int i = 0; i < particles.length(); i++) {
            JSONObject particle = particles.getJSONObject(i);
            String key = particle.getString("key");
            ParticleResource file = new ParticleResource(bundleName);
            file.setFileKey(key);
            file.setBasePath(particle.getString("path"));
            file.loadFiles(particle.getJSONArray("files"));
            result.put(key, file);
        }
        return result;
    }
}
