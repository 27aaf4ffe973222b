/*
 * Base downloadable asset. setFiles starts one download per file through a new ImageQueue and
 * listens to its load events to keep a loaded flag. isReady combines that flag with a check that
 * the file really exists on external storage under the path built from the key. The key and the
 * file list are set separately: subclasses pick the key from their file list, and parseResource
 * uses the single file name.
 */
package alnovio;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicResource implements EventHandler {

    private String key;
    private String bundleName;
    private boolean loaded;
    private LinkedList<String> fileNames;

    public DynamicResource(String bundleName){
        this.bundleName = bundleName;
    }

    public void setFileName(String fileName){
        LinkedList<String> files = new LinkedList<String>();
        files.add(fileName);
        // Loading therefore starts here, before parseResource sets the key.
        setFiles(files);
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Each call builds a new queue and sends a new batch of requests; an empty list still sends an
     * empty batch.
     */
    public void setFiles(LinkedList<String> files) {
        this.fileNames = files;
        ImageQueue dispatcher = createResultHandler();
        ImageRequest[] requests = new ImageRequest[files.size()];
        for (int i = 0; i < requests.length; i++) {
            requests[i] = createLoadRequest(files.get(i));
        }
        dispatcher.load(null, -1, requests);
    }

    private ImageRequest createLoadRequest(String file) {
        SaveMode mode =  SaveMode.SAVE_TO_DB;
        // Each request fetches bundleName + file and stores it under baseDir + file, so the local
        // copy keeps the same relative path.
        ImageRequest request = new ImageRequest(
                bundleName + file,this,
                mode, BinaryAssetTask.class);
        request.setLocalPath(DynamicResourceRegistry.baseDir + file);
        return request;
    }

    private ImageQueue createResultHandler() {
        ImageQueue dispatcher = new ImageQueue();
        dispatcher.addListener(LoadEventType.COMPLETE_WITH_FAILURE, new ListenerBundle(this));
        dispatcher.addListener(LoadEventType.COMPLETE, new ListenerBundle(this));
        dispatcher.addListener(LoadEventType.PROGRESS, new ListenerBundle(this));
        dispatcher.addListener(LoadEventType.FAILURE, new ListenerBundle(this));
        return dispatcher;
    }

    @Override
    public void onDispatchEvent(DispatchEvent event) {
        switch (event.getDispatchMacroType()) {
            // Only macro type 8 is treated as a load event; every other event is ignored.
            case 8:
                LoadEvent loadEvent = (LoadEvent) event;
                updateLoadState(loadEvent);
                break;
        }
    }

    private void updateLoadState(LoadEvent event) {
        // Only COMPLETE sets loaded, and a later progress or failure event clears it again.
        switch (event.getEventType()) {
            case COMPLETE_WITH_FAILURE:
                loaded = false;
                break;
            case COMPLETE:
                loaded = true;
                break;
            case PROGRESS:
                loaded = false;
                break;
            case FAILURE:
                loaded = false;
                break;
        }
    }

    public String getKey() {
        return key;
    }

    public boolean isReady(){
        // A completed load is not enough: the file must also exist at the game-relative form of
        // baseDir + key.
        String relativePath = DynamicResourceManager.toGamePath(getFullPath());
        FileHandle file = Gdx.files.getFileHandle(relativePath , Files.FileType.External);
        return loaded && file.exists();
    }

    public static String getFileName(String file){
        // Returns the text after the last dot, so "fonts/main.fnt" gives "fnt". With no dot,
        // lastIndexOf gives -1 and the whole string comes back.
        return file.substring(file.lastIndexOf(".") + 1);
    }

    public String getFullPath(){
        return DynamicResourceRegistry.baseDir + key;
    }

    public LinkedList<String> getFiles(){
        return fileNames;
    }

    /**
     * The map key is the JSON "key", while the resource key that builds its path is the JSON
     * "value".
     */
    public static HashMap<String, DynamicResource> parseResource(JSONObject resource, String bundleName) throws JSONException {
        HashMap<String, DynamicResource> result = new HashMap<>();
        String key = resource.getString("key");
        String value = resource.getString("value");
        DynamicResource file = new DynamicResource(bundleName);
        file.setFileName(value);
        file.setKey(value);
        result.put(key, file);
        return result;
    }
}
