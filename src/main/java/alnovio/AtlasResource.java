/*
 * Builds atlas resources from JSON entries that each have a key, a path prefix and a list of
 * suffixes. parseAtlases calls setAtlasName, then setFileName, then loadSuffixes on a new
 * instance, and loadSuffixes depends on the first two having run. Its setFiles call is what starts
 * the downloads.
 */
package alnovio;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtlasResource extends DynamicResource {

    private String pathPrefix;
    private String atlasName;

    public AtlasResource (String bundleName){
        super(bundleName);
    }

    /**
     * Keeps only the text after the last dot, so "ui.atlas" gives "atlas".
     */
    public void setAtlasName(String file){
        atlasName = getFileName(file);
    }

    /**
     * Prepare textures for the atlas, dont set a real path here
     * setFiles should be called with the real files instead
     */
    @Override
    public void setFileName(String pathPrefix){
        this.pathPrefix = pathPrefix;
    }

    public void loadSuffixes(JSONArray suffixes) throws JSONException {
        LinkedList<String> files = new LinkedList<String>();
        for (int i = 0; i < suffixes.length(); i++) {
            String suffix = suffixes.getString(i);
            String fullPath = pathPrefix + suffix;
            files.add(fullPath);
            // The first full path whose text after its last dot equals the atlas name becomes the
            // key. Example: atlas name "atlas", prefix "ui/main", suffixes [".png", ".atlas"] give
            // the files "ui/main.png" and "ui/main.atlas", and the key "ui/main.atlas". If nothing
            // matches, the key stays null.
            if (getKey() == null && atlasName.equals(getFileName(fullPath))) {
                setKey(fullPath);
            }
        }
        setFiles(files);
    }

    public static HashMap<String, DynamicResource> parseAtlases(JSONArray atlases, String bundleName) throws JSONException {

        HashMap<String, DynamicResource> result = new HashMap<>();
        for (int i = 0; i < atlases.length(); i++) {
            JSONObject atlasJson = atlases.getJSONObject(i);
            String key = atlasJson.getString("key");
            AtlasResource atlas = new AtlasResource(bundleName);
            atlas.setAtlasName(key);
            atlas.setFileName(atlasJson.getString("value"));
            atlas.loadSuffixes(atlasJson.getJSONArray("suffixes"));
            result.put(key, atlas);
        }
        return result;
    }
}
