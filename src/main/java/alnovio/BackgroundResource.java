/*
 * Loads the table background in a variant picked for the current screen ratio and registers it
 * under the map key "BG", whatever key the JSON entry has.
 */
package alnovio;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundResource extends DynamicResource {


    public BackgroundResource(String bundleName) {
        super(bundleName);
    }

    @Override
    public void setFileName(String fileName){
        // A name with no dot resolves to null, so nothing is set or loaded and the key and file
        // list stay unset.
        String resolvedPath = resolvePath(fileName);
        if(resolvedPath != null) {
            super.setFileName(resolvedPath);
            super.setKey(resolvedPath);
        }
    }

    private String resolvePath(String fileName) {
        String result = null;
        // Only the parts before the first and second dots are kept. With a ratio name of "16/9",
        // "bg/table.jpg" becomes "bg/table_169.jpg" and "a.b.c" becomes "a_169.b".
        String[] pathCominations = fileName.split("\\.");
        if(pathCominations.length > 1){
            String extension = pathCominations[0];
            String fileType = pathCominations[1];
            String dimensions = "_" + ScreenConfig.ratio.getName().replace("/","");
            result = extension + dimensions + "." + fileType;
        }
        return result;
    }

    public static HashMap<String, DynamicResource> parseBackground(JSONObject textures, String bundleName) throws JSONException {
        HashMap<String, DynamicResource> result = new HashMap<>();
        BackgroundResource background = new BackgroundResource(bundleName);
        background.setFileName(textures.getString("value"));
        result.put("BG", background);
        return result;
    }
}
