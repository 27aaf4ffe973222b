/*
 * Builds every dynamic resource from a JSON object whose keys name a category (font, texture,
 * particle or atlas) and keeps them all in one map keyed by name. Parsing runs in the constructor,
 * and each resource starts downloading as soon as it is built. getResource hands out only
 * resources whose files are ready, and getAllFiles lists the files of every resource.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicResourceRegistry {

    /**
     * Computed once, when the class loads, from FileManager's root path; every resource's local
     * and full path starts with it.
     */
    public static final String baseDir = FileManager.getRootPath() + "dynamicResources/";
    private HashMap<String,DynamicResource> resources;
    private String bundlePrefix;

    public DynamicResourceRegistry(JSONObject dynamicPaths, String fileName) {
        bundlePrefix = fileName;
        resources = new HashMap<>();
        parseAll(dynamicPaths);

    }

    private void parseAll(JSONObject dynamicPaths) {
        // Each category is parsed on its own, so a JSON error in one is reported and the others
        // still load.
        for (Iterator iterator = dynamicPaths.keys(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            parseEntry(dynamicPaths, key);
        }
    }

    private void parseEntry(JSONObject dynamicPaths, String key) {
        try {
            parseByType(key, dynamicPaths);
        } catch (JSONException e) {
            String message = "Failed parsing dynamic resource key: " + key;
            BaseApplication.reportError(e, message);
        }
    }

    private void parseByType(String key, JSONObject dynamicPaths) throws JSONException {
        // Keys other than these four are ignored. All categories share one map, so a repeated key
        // keeps whichever entry was parsed last.
        if (key.equals("font")) {
            JSONArray fonts = dynamicPaths.getJSONArray("font");
            parseFonts(fonts);
        } else if (key.equals("texture")) {
            JSONArray textures = dynamicPaths.getJSONArray("texture");
            parseTextures(textures);
        } else if (key.equals("particle")) {
            JSONArray particles = dynamicPaths.getJSONArray("particle");
            // Particles and atlases join the map only after their whole array parses, so one bad
            // entry drops every entry of that category.
            HashMap<String, DynamicResource> particleMap = ParticleResource.parseParticles(particles, bundlePrefix);
            resources.putAll(particleMap);
        } else if (key.equals("atlas")) {
            JSONArray atlases = dynamicPaths.getJSONArray("atlas");
            HashMap<String, DynamicResource> atlasMap = AtlasResource.parseAtlases(atlases, bundlePrefix);
            resources.putAll(atlasMap);
        }
    }

    private void parseTextures(JSONArray textures) throws JSONException {
        for (int i = 0; i < textures.length(); i++) {
            JSONObject resource = textures.getJSONObject(i);
            String key = resource.getString("key");
            // A failing texture entry stops the loop, but entries added before it stay in the map.
            if (key.equals("BG")) {
                resources.putAll(BackgroundResource.parseBackground(resource, bundlePrefix));
                continue;
            }
            resources.putAll(DynamicResource.parseResource(resource, bundlePrefix));
        }
    }

    private void parseFonts(JSONArray fonts) throws JSONException {
        for (int i = 0; i < fonts.length(); i++) {
            JSONObject resource = fonts.getJSONObject(i);
            resources.putAll(DynamicResource.parseResource(resource, bundlePrefix));
        }
    }

    public DynamicResource getResource(String key) {
        // The table background is asked for by its path but stored under "BG". A missing resource,
        // or one that is not ready yet, gives null.
        if (key.equals(TableAssets.getBackgroundPath())) {
            key = "BG";
        }
        DynamicResource image = resources.get(key);
        if (image != null && image.isReady()) {
            return image;
        }
        return null;
    }

    public LinkedList<String> getAllFiles() {
        Set<String> keys = resources.keySet();
        LinkedList<String> names = new LinkedList<>();
        for (String key : keys) {
            DynamicResource resouce = resources.get(key);
            names.addAll(resouce.getFiles());
        }
        return names;
    }
}
